/*
 * Keeps the ids in a ConcurrentHashMap, so actions on different threads can create, read and
 * delete them without locking.
 */
package com.solratec.util;

import com.solratec.zslog.ZSActionType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 染色: one trace id per action name. An id created for "bindIDCard" is the same entry as the one
 * for ZSActionType.bindIDCard. ZSLog stamps the rows logged under an action with its id.
 */
public class DyeUtil {
    private static final Map<String, String> sDyeIds = new ConcurrentHashMap<>();

    public static String createDyeId(ZSActionType actionType) {
        return createDyeId(actionType.name());
    }

    /**
     * A new id replaces the one the action had.
     */
    public static String createDyeId(String action) {
        // A UUID without its four dashes: 32 lowercase hex characters.
        String dyeId = UUID.randomUUID().toString().replace("-", "");
        // A null action throws NullPointerException, because ConcurrentHashMap takes no null keys;
        // getDyeId checks for null first for the same reason.
        sDyeIds.put(action, dyeId);
        return dyeId;
    }

    public static void deleteDyeId(ZSActionType actionType) {
        deleteDyeId(actionType.name());
    }

    public static void deleteDyeId(String action) {
        sDyeIds.remove(action);
    }

    /**
     * @return the action's id, or null when it has none
     */
    public static String getDyeId(String action) {
        return action == null ? null : sDyeIds.get(action);
    }
}
