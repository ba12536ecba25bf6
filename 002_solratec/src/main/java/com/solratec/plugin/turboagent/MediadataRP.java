/*
 * Builds media attribution data. report assembles a base map of app keys, device identifiers and a
 * persisted first-activation time, signs it with the app secret, adds the signature and posts the
 * map as JSON to the media-data URL. getMediaDataKs assembles a larger device and app profile and
 * returns it as a JSON string without sending it. Both read from ZSDataCache, DeviceUtil and
 * OaidUtil. The activation time survives restarts through ZSCoreUtil.
 */
package com.solratec.plugin.turboagent;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.util.DeviceUtil;
import com.solratec.util.HmacSHA256Util;
import com.solratec.util.IPUtil;
import com.solratec.util.MacUtil;
import com.solratec.util.OaidUtil;
import com.solratec.util.URLUtil;
import com.solratec.util.ZSCoreUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MediadataRP {

    private static final String TAG = "MediadataRP";

    /**
     * 媒体数据激活时间保存key
     */
    private static final String mActivityTimeSaveKey = "zs_activity_time";


    /**
     * The listener only logs success or failure. There is no retry, and the caller gets no result.
     */
    public static void report(String MediaTag, String data) {


        Map<String, Object> map = getBaseMap(MediaTag, data);


        IZSOpenListenter listenter = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                ZSLog.info(TAG, "上报媒体成功");
            }

            @Override
            public void onFailed(int code) {
                ZSLog.info(TAG, "上报媒体失败");
            }
        };

        try {

            // The signature is computed before "Sign" is put into the map, so it covers only the
            // base fields. Fields added to the map after this line would not be covered.
            String sign = HmacSHA256Util.SignDesposit(map, ZSDataCache.getInstance().getAppScret(), ZSActionType.initActivity);


            map.put("Sign", sign);

            JSONObject json = new JSONObject(map);
            String params = json.toString();

            ZSHttpUtil.post(URLUtil.getUrlMediadata(), params, new IZSHttpListenter(HttpTagConsts.TAG_LOG_MEDIA_DATA, listenter), ZSActionType.initActivity);

        } catch (UnsupportedEncodingException e) {
            // If signing throws, nothing is posted and a printed stack trace is the only record.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }


    }


    private static Map<String, Object> getBaseMap(String MediaTag, String data) {
        Map<String, Object> map = new HashMap<>();
        map.put("SubpackageNumber", ZSDataCache.getInstance().getPackageCode());
        map.put("PlatformAppId", ZSDataCache.getInstance().getAppKey());
        map.put("MediaTag", MediaTag);
        map.put("DeviceSystemType", 1);

        // The first call stores the current time in seconds as a string (for example 1000500 ms
        // gives "1000"), then reads it back. This run and every later run therefore send the same
        // stored value.
        String RE_DeviceActivateTime = ZSCoreUtil.getParam(mActivityTimeSaveKey, "");

        if (TextUtils.isEmpty(RE_DeviceActivateTime)) {
            ZSCoreUtil.saveParam(mActivityTimeSaveKey, System.currentTimeMillis() / 1000 + "");
            RE_DeviceActivateTime = ZSCoreUtil.getParam(mActivityTimeSaveKey, "");
        }

        map.put("Imei", (DeviceUtil.getDeviceIMEI(ZSActionType.initActivity)));
        map.put("AndroidId", DeviceUtil.getAndroidId(ZSActionType.initActivity));
        map.put("OaId", OaidUtil.getOaid());
        map.put("DeviceActivateTime", RE_DeviceActivateTime);
        map.put("ExtendedField", data);


        return map;
    }


    /**
     * context is used directly by getPackageName, so a null context throws here, unlike the
     * MediaUtil helpers, which swallow their errors.
     */
    public static String getMediaDataKs(Context context, String appId, String appName) {
        JSONObject obj = new JSONObject();

        // Numeric fields, including int results such as densityDpi, displayH and timezone, go
        // through JsonUtil's double overload.
        JsonUtil.put(obj, "sdkVersion", 1.0);
        JsonUtil.put(obj, "sdkVersionName", "1.0.8");
        JsonUtil.put(obj, "appId", appId);
        JsonUtil.put(obj, "appName", appName);
        JsonUtil.put(obj, "appChannel", ZSDataCache.getInstance().getPackageCode());
        JsonUtil.put(obj, "packageName", context.getPackageName());
        JsonUtil.put(obj, "osType", "Android");
        JsonUtil.put(obj, "osVersion", Build.VERSION.RELEASE);
        JsonUtil.put(obj, "deviceModel", Build.MODEL);
        JsonUtil.put(obj, "deviceBrand", Build.BRAND);
        JsonUtil.put(obj, "deviceManufacturer", Build.MANUFACTURER);
        // String concatenation never yields null, so rom is always present, possibly containing
        // the text "null".
        JsonUtil.put(obj, "rom", RomUtil.getName() + " " + RomUtil.getVersion());
        JsonUtil.put(obj, "cpuAbi", Build.CPU_ABI);
        JsonUtil.put(obj, "densityDpi", MediaUtil.densityDpi(context));
        JsonUtil.put(obj, "displayH", MediaUtil.displayH(context));
        JsonUtil.put(obj, "displayW", MediaUtil.displayW(context));
        JsonUtil.put(obj, "language", Locale.getDefault().getLanguage());
        JsonUtil.put(obj, "timezone", MediaUtil.timezone());
        JsonUtil.put(obj, "region", Locale.getDefault().getCountry());
        JsonUtil.put(obj, "imei", (DeviceUtil.getDeviceIMEI(ZSActionType.InitSdk)));
        // An empty string is stored as an empty value, because the String overload checks only the
        // key.
        JsonUtil.put(obj, "globalId", "");
        JsonUtil.put(obj, "ua", ZSHttpUtil.getUserAgent(context));
        JsonUtil.put(obj, "oaid", OaidUtil.getOaid());
        JsonUtil.put(obj, "mac", MacUtil.getMac(context));
        JsonUtil.put(obj, "clientIp", IPUtil.getIp());
        JsonUtil.put(obj, "netType", MediaUtil.netType());
        JsonUtil.put(obj, "androidId", DeviceUtil.getAndroidId(ZSActionType.InitSdk));
        // appList is a JSONArray, so it takes the Object overload. It is empty or partial on
        // failure but never null, so the key is always written.
        JsonUtil.put(obj, "appList", MediaUtil.appList(context));

        String s = obj.toString();

        // Only the call is logged: the payload holds the device's identifiers.
        Log.i(TAG, "getMediaDataKs");

        return s;
    }

}
