package com.bradezo.jiffy.home.fragments.tabs.model;

/**
 * A heading row in a list.
 */
public class Title {
    private String title;

    public Title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
