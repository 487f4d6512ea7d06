/*
 * Keeps the server base URL in a private SharedPreferences file under a single key. The
 * constructor opens that file, so every later read and write goes through the same instance.
 */
package com.bradezo.jiffy.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseUrlPref {

    Context context;
    private static final String URL_PREFERENCES = "url";
    SharedPreferences sharedpreferences;

    public BaseUrlPref(Context context) {
        this.context = context;
        setSharedpreferences();

    }


    public SharedPreferences getSharedpreferences() {
        return sharedpreferences;
    }


    public void setSharedpreferences() {
        // Called from the constructor because getBaseUrl and both editors use this field directly,
        // so it must be set first.
        this.sharedpreferences = context.getSharedPreferences(URL_PREFERENCES, Context.MODE_PRIVATE);
    }


    /**
     * set base url in sharedPreferences
     *
     * @param url base url
     */

    public void setBaseUrl(String url) {
        SharedPreferences.Editor edit = getSharedpreferences().edit();
        edit.putString("base_url", url);
        edit.apply();

    }

    /**
     * reset all stored keys
     */

    public void clearAll() {
        SharedPreferences.Editor edit = getSharedpreferences().edit();
        edit.clear();
        edit.apply();
    }

    public String getBaseUrl() {
        // Returns an empty string when no URL has been stored yet or after clearAll.
        return sharedpreferences.getString("base_url", "");
    }
}
