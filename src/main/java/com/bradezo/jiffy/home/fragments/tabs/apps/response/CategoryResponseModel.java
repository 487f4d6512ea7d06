package com.bradezo.jiffy.home.fragments.tabs.apps.response;

/**
 * One category (the category answer is a JSON array of these); its name is also the id of its app
 * list.
 */
public class CategoryResponseModel {
    private String name;

    public String getName() {
        return name;
    }
}
