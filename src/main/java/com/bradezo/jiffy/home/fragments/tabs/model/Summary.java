package com.bradezo.jiffy.home.fragments.tabs.model;

/**
 * A summary tile: a title (the figure), a description, an icon and a background image.
 */
public class Summary {
    private String title;
    private String description;
    private int icon;
    private int background;

    public Summary(String title, String description, int icon, int background) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.background = background;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackground() {
        return background;
    }
}
