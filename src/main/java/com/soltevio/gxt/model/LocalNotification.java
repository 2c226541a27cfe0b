/*
 * Holds a title, content text and url for a notice.
 */
package com.soltevio.gxt.model;

/**
 * for notice text.
 *
 */
public class LocalNotification {
    public String title;
    public String content;
    public String url;
}
