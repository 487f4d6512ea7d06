package com.bradezo.jiffy.home.fragments.tabs.apps.response;

import java.util.List;

/**
 * Task list answer: {"data": {"results": [{"id", "name"}]}}; "data" may be null when there are no
 * tasks.
 */
public class TaskListResponseModel {
    private Taskdata data;

    public Taskdata getData() {
        return data;
    }

    public static class Taskdata {
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }
    }

    public static class ResultsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
