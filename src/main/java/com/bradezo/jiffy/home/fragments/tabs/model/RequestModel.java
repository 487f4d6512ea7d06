/*
 * Builds a paged list request ordered by one column and direction, always starting at offset 0
 * with a limit of 100.
 */
package com.bradezo.jiffy.home.fragments.tabs.model;

public class RequestModel {

    OrderModel order;
    int offset, limit;

    public RequestModel(String column, String dir) {
        this.order = new OrderModel(column, dir);
        this.offset = 0;
        this.limit = 100;
    }

    /**
     * Non-static, so each instance belongs to an enclosing RequestModel.
     */
    public class OrderModel {

        String column, order;

        public OrderModel(String column, String order) {
            this.column = column;
            this.order = order;
        }
    }
}
