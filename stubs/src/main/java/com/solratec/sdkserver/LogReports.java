/*
 * Part of the stand-in for the game's SDK server (see SdkServer): the platform log report.
 */
package com.solratec.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores the log batches the SDK uploads (URLUtil.getUrlBatchLogPlatform): a JSON array of
 * {level, log, recordTime, tag, batchId}. It answers the number of logs stored; a body that is not
 * such an array is refused.
 */
public class LogReports {
    /** Each batch received, in order. */
    public final List<JsonArray> batches = Collections.synchronizedList(new ArrayList<>());

    LogReports(SdkServer server) {
        server.on("/openplatformdatareport/api/Log/report/batch", this::batch);
    }

    private String batch(SdkServer.Request request) {
        JsonArray items = JsonParser.parseString(request.body).getAsJsonArray();
        for (JsonElement item : items) {
            if (!item.getAsJsonObject().has("batchId")) {
                throw new IllegalArgumentException("a log without batchId");
            }
        }
        batches.add(items);
        return SdkServer.ok(items.size());
    }
}
