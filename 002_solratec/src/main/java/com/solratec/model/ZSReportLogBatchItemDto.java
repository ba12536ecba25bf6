/*
 * Holds the five values of one log row, set once by the constructor; with no accessors, Gson reads
 * the private fields directly, so each field name becomes that row's JSON key.
 */
package com.solratec.model;

/**
 * One row of the log table as the batch log report sends it (serialized by Gson).
 */
public class ZSReportLogBatchItemDto {
    private int level;
    private String log;
    private long recordTime;
    private String tag;
    private String batchId;

    public ZSReportLogBatchItemDto(int level, String log, long recordTime, String tag, String batchId) {
        this.level = level;
        this.log = log;
        this.recordTime = recordTime;
        this.tag = tag;
        this.batchId = batchId;
    }
}
