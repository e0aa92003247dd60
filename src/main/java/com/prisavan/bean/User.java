/*
 * Session user parsed from the stored "user" JSON.
 */
package com.prisavan.bean;

/**
 * 登录用户；未登录时为游客，各字段为空串
 */
public class User {
    /**
     * Fields default to empty strings, so a visitor's User from App.getUser yields "" rather than
     * null.
     */
    private String uid = "";
    private String sessionid = "";
    private String nickname = "";
    private String username = "";

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
