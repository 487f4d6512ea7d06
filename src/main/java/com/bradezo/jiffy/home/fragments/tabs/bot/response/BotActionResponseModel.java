package com.bradezo.jiffy.home.fragments.tabs.bot.response;

/**
 * Bot action answer: {"data": {"msg", "status"}}, status being the bot's new status text.
 */
public class BotActionResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String msg;
        private String status;

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }
    }
}
