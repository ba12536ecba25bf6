/*
 * Uploads log rows that were already collected in one POST, serialising them with Gson and giving
 * the server's answer to the caller's listener under the platform-log tag.
 */
package com.solratec.zscommon;

import com.google.gson.Gson;
import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.ZSReportLogBatchItemDto;
import com.solratec.network.ZSHttpUtil;
import com.solratec.util.URLUtil;
import com.solratec.zslog.ZSActionType;

import java.util.List;

/**
 * 平台日志上报
 */
public class ZSLogReportManager {

    /**
     * Sends the rows as one JSON array. The callback's onSuccess means the server stored them.
     * Nothing here writes through ZSLog, so an upload adds no rows of its own to the log table.
     */
    public static void batchReportPlatform(List<ZSReportLogBatchItemDto> logList, IZSOpenListenter callback, ZSActionType actionType) {
        // An empty list is still sent, as the JSON text [].
        String params = new Gson().toJson(logList);
        ZSHttpUtil.post(URLUtil.getUrlBatchLogPlatform(), params,
                new IZSHttpListenter(HttpTagConsts.TAG_REPORT_PLATFORM_LOG, callback), actionType);
    }
}
