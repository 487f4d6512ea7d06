/*
 * Mutable holder for one start/stop card and its detail rows. Each getter returns its field and
 * each setter stores its argument as given, with no checks and no link between fields.
 */
package com.bradezo.jiffy.home.fragments.tabs.apps.card.model;

import java.util.List;

/**
 * A start/stop card: title, detail rows, expanded flag, bot id, the bot's status code and the
 * last action pressed (status: 0 start, 1 pause, 2 stop, -1 none).
 */
public class StartStop {
    private String title;
    /**
     * Null until setListDetails is called; the list is kept by reference, so later changes to the
     * caller's list show through getListDetails.
     */
    private List<StartStopDetails> listDetails;
    /**
     * Both flags start false, and setting one never changes the other.
     */
    private boolean expand;
    private boolean needExpandClick;
    /**
     * Starts at 0 until setStatus is called, and any int is accepted, including values outside the
     * listed codes.
     */
    private int status;
    private int botStatus;
    /**
     * Starts at 0; getId returns whatever setId last stored.
     */
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StartStopDetails> getListDetails() {
        return listDetails;
    }

    public void setListDetails(List<StartStopDetails> listDetails) {
        this.listDetails = listDetails;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isNeedExpandClick() {
        return needExpandClick;
    }

    public void setNeedExpandClick(boolean needExpandClick) {
        this.needExpandClick = needExpandClick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBotStatus() {
        return botStatus;
    }

    public void setBotStatus(int botStatus) {
        this.botStatus = botStatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * One row: an icon, a key and a value.
     */
    public static class StartStopDetails {
        /**
         * Stays 0 when setIcon is never called; key and value stay null until set.
         */
        private int icon;
        private String key;
        private String value;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
