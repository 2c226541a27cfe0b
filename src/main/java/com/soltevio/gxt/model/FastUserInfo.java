/*
 * Plain holder for a user name and password, together with a result code and message.
 */
package com.soltevio.gxt.model;

public class FastUserInfo {

    public String userName;
    public String userPwd;
    public String message;
    public int code;


}
