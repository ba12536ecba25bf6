/*
 * Pairs an OAID listener with the action type it was requested for. Both are final, and the
 * constructor does not check either for null.
 */
package com.solratec.model;

import com.solratec.listener.IZSOaidListenter;
import com.solratec.zslog.ZSActionType;

/**
 * One waiting OAID request in OaidUtil's queue.
 */
public class ZSOaidListenerInfo {
    private final IZSOaidListenter listener;
    private final ZSActionType actionType;

    public ZSOaidListenerInfo(IZSOaidListenter listener, ZSActionType actionType) {
        this.listener = listener;
        this.actionType = actionType;
    }

    public IZSOaidListenter getListener() {
        return listener;
    }

    public ZSActionType getActionType() {
        return actionType;
    }
}
