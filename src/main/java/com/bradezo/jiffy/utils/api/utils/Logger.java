/*
 * Stores the tag passed to its constructor in a private field.
 */
package com.bradezo.jiffy.utils.api.utils;

public class Logger {

    private String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
