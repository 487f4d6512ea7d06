package com.bradezo.jiffy.home.fragments.tabs.apps.response;

/**
 * One app of a category (the app list answer is a JSON array of these). "thumbnail" is null when
 * the app has none.
 */
public class AppsResponseModel {
    private String name;
    private String thumbnail;
    private String parentId;

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getParentId() {
        return parentId;
    }
}
