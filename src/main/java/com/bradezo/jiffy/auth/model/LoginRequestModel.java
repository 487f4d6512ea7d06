package com.bradezo.jiffy.auth.model;

/**
 * Login request body; Gson writes the JSON keys "username" and "password".
 */
public class LoginRequestModel {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
