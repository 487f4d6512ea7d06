package com.bradezo.jiffy.utils.api.models;

/**
 * The server's error body ({"message": ...}), or a failed call's message.
 */
public class ErrorObject {

    private String message;

    public ErrorObject(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
