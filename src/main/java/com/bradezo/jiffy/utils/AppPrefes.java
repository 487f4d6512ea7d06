package com.bradezo.jiffy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the app's data (token, cookie, cached responses) in the private "app" preferences file.
 */
public class AppPrefes {

    private SharedPreferences sharedPreferences;

    public AppPrefes(Context context) {
        sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is not stored.
     */
    public String getData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void clearData() {
        sharedPreferences.edit().clear().apply();
    }
}
