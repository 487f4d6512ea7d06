/*
 * Gson target for the bot list: Data wraps the results list, and each ResultsBean is one bot read
 * through plain getters. A missing key leaves its field at the default, null for lists and strings
 * and 0 for id.
 */
package com.bradezo.jiffy.home.fragments.tabs.bot.response;

import java.util.List;

/**
 * Bot list answer of the service-alias filter: {"data": {"results": [bot, ...]}}. The JSON keys are
 * the field names, with their underscores.
 */
public class BotResponseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Null when "results" is absent, but an empty list for an empty JSON array, so callers can
         * tell the two apart.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }
    }

    public static class ResultsBean {
        private int id;
        private String name;
        /**
         * The status comes as text, not a code, and is kept as whatever string the server sends.
         */
        private String status;
        private String client_version;
        private String machine_name;
        private String machine_type;
        private String started_by;
        private String bot_started_user;
        /**
         * Like the other strings here, this is null when the key is absent and stays as sent when
         * it is present but empty.
         */
        private String last_executed_on;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getClient_version() {
            return client_version;
        }

        public String getMachine_name() {
            return machine_name;
        }

        public String getMachine_type() {
            return machine_type;
        }

        public String getStarted_by() {
            return started_by;
        }

        public String getBot_started_user() {
            return bot_started_user;
        }

        public String getLast_executed_on() {
            return last_executed_on;
        }
    }
}
