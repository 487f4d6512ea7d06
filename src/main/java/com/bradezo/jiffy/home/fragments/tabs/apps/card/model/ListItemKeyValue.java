package com.bradezo.jiffy.home.fragments.tabs.apps.card.model;

import java.util.List;

/**
 * Holds a list of entries, each a key with a value.
 */
public class ListItemKeyValue {
    public List<Items> listDetails;

    public static class Items{
        public String key;
        public String value;

        public Items(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
