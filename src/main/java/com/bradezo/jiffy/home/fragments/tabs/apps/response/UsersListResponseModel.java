/*
 * Gson target for the users answer. The total is read as getData().getViewConfig().getCount();
 * either object is null when its key is missing, and a missing count reads 0.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.response;

/**
 * Users answer; only the total is read: {"data": {"viewConfig": {"count"}}}.
 */
public class UsersListResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ViewConfig viewConfig;

        public ViewConfig getViewConfig() {
            return viewConfig;
        }
    }

    public static class ViewConfig {
        private int count;

        public int getCount() {
            return count;
        }
    }
}
