/*
 * Holds a single url string and nothing else.
 */
package com.soltevio.gxt.model;

public class IP {
    public String url;
}
