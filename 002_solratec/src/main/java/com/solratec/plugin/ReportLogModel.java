/*
 * Records the outcome of one plugin call as public mutable fields; the constructor stamps time
 * with System.currentTimeMillis(), so time marks when the record was built, in epoch milliseconds.
 */
package com.solratec.plugin;

/**
 * One call a report plugin made, kept in memory for the report log view.
 */
public class ReportLogModel {
    public boolean status;
    public String funcname;
    public String funcdesc;
    public String param;
    public String pluginType;
    public long time;

    public ReportLogModel(boolean status, String funcname, String funcdesc, String param, String pluginType) {
        this.status = status;
        this.funcname = funcname;
        this.funcdesc = funcdesc;
        this.param = param;
        this.pluginType = pluginType;
        this.time = System.currentTimeMillis();
    }
}
