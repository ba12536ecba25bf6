/*
 * Builds the device and app fields sent to the server for registration or login, in two shapes: a
 * JSONObject for registration and a string-keyed HashMap for login. Both read the channel code,
 * package code and app key from the ZSDataCache singleton, so that cache should be filled before
 * either is called. Device values come from the util classes, with the given action type passed to
 * those that take one.
 */
package com.solratec.zscommon;

import com.solratec.opencore.ZSApplication;
import com.solratec.util.DeviceUtil;
import com.solratec.util.IPUtil;
import com.solratec.util.MacUtil;
import com.solratec.util.OaidUtil;
import com.solratec.zslog.ZSActionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParams {

    /**
     * Numeric values stay numeric here: terminalType is the int 1 and networkState keeps the type
     * getNetworkType returns, unlike the string forms in getLoginMaps.
     */
    public static JSONObject getRegistParams(ZSActionType actionType) throws JSONException{
        JSONObject obj = new JSONObject();
        obj.put("channelNo", ZSDataCache.getInstance().getChannelCode());
        obj.put("packageNo", ZSDataCache.getInstance().getPackageCode());
        obj.put("ip", IPUtil.getIp());
        obj.put("machineCode", DeviceUtil.getDeviceIdentifier(actionType));
        obj.put("appId", ZSDataCache.getInstance().getAppKey());
        obj.put("terminalType",1);
        obj.put("osVersion",DeviceUtil.getSystemVersion());
        obj.put("machineModel", DeviceUtil.getPhoneModel());
        obj.put("networkState", DeviceUtil.getNetworkType());
        obj.put("wifiName", DeviceUtil.getWifiName());
        obj.put("oaid", OaidUtil.getOaid());
        return obj;
    }

    /**
     * Carries the same keys as getRegistParams plus scope, imei and mac; terminalType and
     * networkState become strings by concatenating with an empty string.
     */
    public static HashMap<String, Object> getLoginMaps(ZSActionType actionType) {
        HashMap<String, Object> maps = new HashMap<>();
        int terminalType = 1;//终端登录客户端:1:android
        maps.put("channelNo", ZSDataCache.getInstance().getChannelCode());
        maps.put("packageNo", ZSDataCache.getInstance().getPackageCode());
        maps.put("ip", IPUtil.getIp());
        maps.put("machineCode", DeviceUtil.getDeviceIdentifier(actionType));
        maps.put("appId", ZSDataCache.getInstance().getAppKey());
        maps.put("terminalType", terminalType + "");
        maps.put("osVersion",DeviceUtil.getSystemVersion());
        maps.put("machineModel", DeviceUtil.getPhoneModel());
        maps.put("networkState", DeviceUtil.getNetworkType() + "");
        maps.put("wifiName", DeviceUtil.getWifiName());
        // Fixed, space-separated list of scope names sent with every login.
        maps.put("scope", "packageapi gateway pushapi redeemmallapi datareportapi offline_access playerapi advertiseapi merchantapi commonapi");
        maps.put("imei", DeviceUtil.getDeviceIMEI(actionType));
        maps.put("oaid", OaidUtil.getOaid());
        // The MAC lookup receives whatever ZSApplication reports as the current activity at call
        // time.
        maps.put("mac",MacUtil.getMac(ZSApplication.currentActivity()));
        return maps;
    }
}
