/*
 * Request body for setBotAction. Gson serializes fields by name, so id and exec_type become JSON
 * keys with those same names, and the empty constructor lets Gson create instances.
 */
package com.bradezo.jiffy.utils.api;

public class BotActionRequest {
    private int id;
    private String exec_type;

    public BotActionRequest() {
    }

    public BotActionRequest(int id, String exec_type) {
        this.id = id;
        this.exec_type = exec_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExec_type() {
        return exec_type;
    }

    public void setExec_type(String exec_type) {
        this.exec_type = exec_type;
    }
}
