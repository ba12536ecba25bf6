/*
 * Sends one success report for a node type and action through the ZSController singleton, using
 * its current product-report batch ID and empty detail fields.
 */
package com.solratec.zsopensdk;

import com.solratec.zslog.ZSActionType;

/**
 * 主流程上报: reports that a step of the game's start succeeded, in the current batch.
 */
public class ZSProductReport {
    public static void reportSucc(int nodeType, ZSActionType action) {
        ZSController controller = ZSController.getInstance();
        controller.reportProduct(controller.getProductReportBatchID(false), nodeType, ZSController.NODE_STATE_SUCCESS,
                "", "", null, action);
    }
}
