package com.bradezo.jiffy.home.fragments.tabs.bot.response;

/**
 * Tenant bot list answer; only the total is read: {"data": {"total_count"}}.
 */
public class BotListResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int total_count;

        public int getTotal_count() {
            return total_count;
        }
    }
}
