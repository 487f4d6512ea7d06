package com.bradezo.jiffy.auth.response;

/**
 * Login answer: "status" says whether the credentials were accepted, "token" is set when they were.
 */
public class LoginResponseModel {
    private boolean status;
    private String token;

    public boolean isStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
