/*
 * Plain data holder: a list of entries, each with a title and a count.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.card.model;

import java.util.List;

public class ListItem {
    public List<Items> listDetails;

    public static class Items{
        public String title;
        public int count;
    }
}
