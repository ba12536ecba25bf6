/*
 * Collects device, network and install details when an activity starts, and posts signed JSON
 * reports for app launch, registration, login and purchase. initActivity fills the cached fields
 * and then fires the launch report. getBaseMap copies those cached fields into a fresh map for
 * every report. report signs the map with the app secret, adds the signature and posts it. Because
 * every report reads the cached fields, any report sent before initActivity carries the field
 * defaults, which are mostly empty strings.
 */
package com.solratec.plugin.platformreport;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.solratec.common.ZSVersions;
import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.DeviceUtil;
import com.solratec.util.HmacSHA256Util;
import com.solratec.util.IPUtil;
import com.solratec.util.IPv6Util;
import com.solratec.util.MacUtil;
import com.solratec.util.OaidUtil;
import com.solratec.util.URLUtil;
import com.solratec.util.ZSCoreUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSProperties;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Plugin whose fields are written once by initActivity and then only read by getBaseMap and the
 * report builders.
 */
public class PluginModelPlatformReport extends BaseTFPluhin {

    /**
     * Preference key for the first-launch time in seconds, stored through ZSCoreUtil; if a value
     * is already stored, the device is treated as activated before.
     */
    private final String mActivityTimeSaveKey = "zs_activity_time";
    /**
     * True only from initActivity finding no stored activation time until onLaunchApp picks the
     * first-install report and clears the flag.
     */
    private boolean RE_IsFirstActivate = false;
    private String RE_DeviceActivateTime = "";

    private final String RE_Ryos = "Android";
    /**
     * Sent unchanged as DeviceSystemType in every base map.
     */
    private static final String RE_DeviceSystemType = "1";
    private String Re_Manufacturer;
    private String Re_GmtTimeZone = "";
    private String Re_Mac = "";
    private String Re_DeviceIdentifier = "";
    private String Re_AndroidId = "";
    private String Re_Imei = "";
    private String Re_AppVersion = "";
    private String Re_IP = "";
    private String Re_RyosVersion = "";
    private String Re_RydeviceType = "";
    private String Re_Op = "";
    private String Re_Resolution = "";
    /**
     * Also the result getNetworkType falls back to for codes it does not map.
     */
    private String Re_NetworkType = "WIFI";
    private String Re_Ua = "";
    private String Re_Guid = "";
    private String Re_ReportStrategy = "";


    /**
     * Sets mTfType to TF; onPurchase later passes it to getReportAmount to work out the reported
     * amount.
     */
    public PluginModelPlatformReport(@NotNull String type){
        super(type);
        mTfType = ZSTfUtil.ADTYPE.TF;
    }

    @Override
    protected void setFunctionMap() {
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
    }

    @Override
    public Object callFunction(@NotNull String functionName, Object... params) {
        // Hands every call on to the base class's callFunctionEX; this class adds no functions of
        // its own.
        return callFunctionEX(functionName,params);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        //初始化打点数据
        Re_Manufacturer = Build.BRAND;
        // Each identifier is read once here and cached, so later reports reuse these values
        // instead of querying the device again.
        Re_GmtTimeZone = DeviceUtil.getGmtTimeZone();
        Re_Mac = MacUtil.getMac(activity);
        Re_DeviceIdentifier = DeviceUtil.getDeviceIdentifier(ZSActionType.initActivity);
        Re_AndroidId = DeviceUtil.getAndroidId(ZSActionType.initActivity);
        Re_Imei = DeviceUtil.getDeviceIMEI(ZSActionType.initActivity);
        Re_AppVersion = DeviceUtil.getAppVersionName(ZSActionType.initActivity);
        Re_IP = IPUtil.getIp();
        Re_RyosVersion = DeviceUtil.getSystemVersion();
        Re_RydeviceType = DeviceUtil.getPhoneModel();
        Re_Op = DeviceUtil.getOperatorName(ZSActionType.initActivity);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width and height in pixels joined by '*', for example 1080*2340.
        Re_Resolution = dm.widthPixels + "*" + dm.heightPixels;
        Re_NetworkType = getNetworkType();
        // Reset before the stored-time check, so only a missing stored value can set it to true.
        RE_IsFirstActivate = false;

        // On the first run nothing is stored yet, so the current time is saved in whole seconds
        // (for example 123456789 ms becomes "123456"). Later runs read that same value back and
        // keep the flag false.
        RE_DeviceActivateTime = ZSCoreUtil.getParam(mActivityTimeSaveKey,"");
        if(TextUtils.isEmpty(RE_DeviceActivateTime)){
            ZSCoreUtil.saveParam(mActivityTimeSaveKey,"" + System.currentTimeMillis() / 1000);
            // Read back from storage so the field holds exactly the string that later runs will
            // also read.
            RE_DeviceActivateTime = ZSCoreUtil.getParam(mActivityTimeSaveKey,"");
            RE_IsFirstActivate = true;
        }
        Re_Ua = ZSHttpUtil.getUserAgent(activity);
        //guid
        Re_Guid = ZSProperties.getValue(activity,"guid",ZSActionType.initActivity);
        // A null or empty guid becomes "", so the Guid key in every report is an empty string
        // rather than null.
        if(TextUtils.isEmpty(Re_Guid))
            Re_Guid = "";
        //渠道上报策略
        Re_ReportStrategy = ZSTfUtil.getInstance().getAdverReportConfigData();

        // Only logs values; the OAID, Wi-Fi name and IPv6 address are fetched here just for the
        // log and are fetched again when each report map is built.
        ZSLog.debug(TAG,ZSActionType.initActivity,"激活时间：" + RE_DeviceActivateTime);
        ZSLog.debug(TAG,ZSActionType.initActivity,"时区：" + Re_GmtTimeZone);
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备品牌：" + Re_Manufacturer);
        ZSLog.debug(TAG,ZSActionType.initActivity,"mac地址：" + Re_Mac);
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备id：" + Re_DeviceIdentifier);
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备imei：" + Re_Imei);
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备oaid：" + OaidUtil.getOaid());
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备系统版本：" + Re_RyosVersion);
        ZSLog.debug(TAG,ZSActionType.initActivity,"设备类型：" + Re_RydeviceType);
        ZSLog.debug(TAG,ZSActionType.initActivity,"网络运营商：" + Re_Op);
        ZSLog.debug(TAG,ZSActionType.initActivity,"app版本：" + Re_AppVersion);
        ZSLog.debug(TAG,ZSActionType.initActivity,"ip：" + Re_IP);
        ZSLog.debug(TAG,ZSActionType.initActivity,"分辨率：" + Re_Resolution);
        ZSLog.debug(TAG,ZSActionType.initActivity,"网络类型：" + Re_NetworkType);
        ZSLog.debug(TAG,ZSActionType.initActivity,"WIFi名字：" + DeviceUtil.getWifiName());
        ZSLog.debug(TAG,ZSActionType.initActivity,"网络ipv6：" + IPv6Util.getIp());

        // For the one matching channel, asks the channel plugin for its cursor only to log it;
        // getHuaWeiCursor repeats this lookup for every report.
        String channelName = ZSOpenCore.getInstance().getChannelName();
        logi("channel name :"+channelName);
        if("huaweihms".equals(channelName)){
            if(ZSOpenCore.getInstance().isSupportPluginFunction("channel","getHuaWeiCursor")){
                String huaWeiCursor = (String)ZSOpenCore.getInstance().callFunction("channel","getHuaWeiCursor");
                ZSLog.debug(TAG,ZSActionType.initActivity,"huaWeiCursor ： " + huaWeiCursor);
            }
        }

        // Marks the plugin as initialised and then sends the launch report with a listener that
        // ignores the result.
        mInitSuccess = true;
        onLaunchApp(new IZSListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int msg) {

            }
        });
    }

    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject jsonObject) {
        // parseData is empty, so the application-level config object is ignored.
        parseData(jsonObject);
    }

    /**
     * If the plugin is disabled, only a failure log entry is written. Otherwise the launch is
     * reported at most once while hasActive stays set. The callback receives the server result
     * through the wrapping listener.
     */
    public void onLaunchApp(IZSListener callback) {
        if(!isEnabled()){
            ZSLog.info(TAG,"status false");
            alog("onLaunchApp","启动","无",false);
        }else{
            // hasActive is set before the request goes out, so a second call skips the report even
            // if the first request has not finished.
            if(!hasActive){
                hasActive = true;
                IZSOpenListenter listenter = new IZSOpenListenter() {
                    @Override
                    public void onSuccess(String s) {
                        ZSLog.info(TAG,"上报启动事件成功");
                        if(callback != null)
                            callback.onSuccess();
                    }

                    @Override
                    public void onFailed(int code) {
                        ZSLog.info(TAG,"上报启动事件失败:"+code);
                        if(callback != null)
                            callback.onFailed(code);
                    }
                };

                // A first install goes to the first-open endpoint with extra device keys; any
                // other launch goes to the ordinary open endpoint.
                if(RE_IsFirstActivate){
                    reportOpenFirst(listenter);
                }else{
                    reportOpenEvery(listenter);
                }

                // Cleared so that a later launch report, if hasActive ever allows one, is sent as
                // an ordinary launch.
                RE_IsFirstActivate = false;



                // Logged as success once the request is handed off, not when the server answers.
                alog("onLaunchApp","启动","无",true);
            }
        }


    }

    //每次启动上报
    private void reportOpenEvery(IZSOpenListenter listenter){
        // An ordinary launch sends only the base map plus the optional cursor.
        ZSActionType at = ZSActionType.initActivity;
        Map<String, Object> map = getBaseMap(at);


        map = getHuaWeiCursor(map);
        report(URLUtil.getUrlReyunOpen(),map,new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_OPEN,listenter),at);
    }

    /**
     * Adds the cursor key only when all three hold: the channel name matches, the channel plugin
     * supports the function, and the returned value is non-empty. Otherwise the map is returned
     * unchanged. It changes and returns the same map object.
     */
    private Map<String,Object> getHuaWeiCursor(Map<String,Object> map){
        String channelName = ZSOpenCore.getInstance().getChannelName();
        logi("channel name :"+channelName);
        if("huaweihms".equals(channelName)){
            if(ZSOpenCore.getInstance().isSupportPluginFunction("channel","getHuaWeiCursor")){
                logi("channel name :"+channelName);
                String huaWeiCursor = (String)ZSOpenCore.getInstance().callFunction("channel","getHuaWeiCursor");
                ZSLog.debug(TAG,ZSActionType.initActivity,"huaWeiCursor ： " + huaWeiCursor);
                if(!TextUtils.isEmpty(huaWeiCursor)){
                    map.put("HuaWeiCursor",huaWeiCursor);
                }
            }

        }

        return map;
    }

    //首次安装上报
    private void reportOpenFirst(IZSOpenListenter listenter){
        // A first install adds Manufacturer, Ryos, Network and Resolution on top of the base map.
        ZSActionType at = ZSActionType.initActivity;
        Map<String, Object> map = getBaseMap(at);
        map.put("Manufacturer",Re_Manufacturer);
        map.put("Ryos",RE_Ryos);
        map.put("Network",Re_NetworkType);
        map.put("Resolution",Re_Resolution);

        map = getHuaWeiCursor(map);

        report(URLUtil.getUrlReyunOpenFirst(),map,new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_FIRST,listenter),at);
    }

    @Override
    public void onRegister(String accountId,String loginWay) {
        // loginWay is not used; the result of the register report is ignored.
        onRegisterR(accountId, new IZSListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int msg) {

            }
        });
    }

    @Override
    public void onLogin(String accountId,String loginWay) {
        onLoginR(accountId, new IZSListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int msg) {

            }
        });
    }

    /**
     * mapr exists only for the alog entry; the request body is built separately from getBaseMap.
     */
    private void onRegisterR(final String accountId, final IZSListener callback){
        Map<String,Object> mapr = new HashMap<>();
        mapr.put("openId",accountId);
        if(!isEnabled()){
            ZSLog.info(TAG,"status false");
            alog("onRegister","注册",mapr.toString(),false);
        }else{
            // Registration uses the doLogin action type, the same one login uses, for both signing
            // and posting.
            ZSActionType at = ZSActionType.doLogin;
            Map<String, Object> map = getBaseMap(at);
            map.put("OpenId",accountId);


            map = getHuaWeiCursor(map);
            IZSOpenListenter listenter = new IZSOpenListenter() {
                @Override
                public void onSuccess(String s) {
                    ZSLog.info(TAG,"上报打点记录成功");
                    if(callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onFailed(int code) {
                    ZSLog.info(TAG,"上报打点记录失败:"+code);
                    if(callback != null)
                        callback.onFailed(code);
                }
            };
            report(URLUtil.getUrlReyunRegist(),map,new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_REGIST,listenter),at);
            alog("onRegister","注册",mapr.toString(),true);
        }

    }

    private void onLoginR(final String accountId, final IZSListener callback){
        Map<String,Object> mapr = new HashMap<>();
        mapr.put("openId",accountId);
        if(!isEnabled()){
            ZSLog.info(TAG,"status false");
            alog("onLogin","登录",mapr.toString(),false);
        }else {
            ZSActionType at = ZSActionType.doLogin;
            Map<String, Object> map = getBaseMap(at);
            map.put("OpenId", accountId);
            // CaidModel is always sent as an empty string.
            map.put("CaidModel","");


            map = getHuaWeiCursor(map);
            IZSOpenListenter listenter = new IZSOpenListenter() {
                @Override
                public void onSuccess(String s) {
                    ZSLog.info(TAG, "上报打点记录成功");
                    if(callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onFailed(int code) {
                    ZSLog.info(TAG, "上报打点记录失败:" + code);
                    if(callback != null)
                        callback.onFailed(code);
                }
            };
            report(URLUtil.getUrlReyunLogin(), map, new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_LOGIN, listenter), at);
            alog("onLogin","登录",mapr.toString(),true);
        }


    }

    @Override
    public void logAction(String s, JSONObject jsonObject) {

    }

    @Override
    public void onPurchase(String sdkorder,String orderId,String uid, String type, String name, String id, String channel, int value) {
        // uid becomes openId, orderId becomes cpOrderNO and channel becomes paymentType. sdkorder,
        // type, name and id are not used.
        final String openId = uid;
        final String cpOrderNO = orderId;
        final String CurrencyType = "CNY";
        // Integer division drops the remainder, so a value of 1999 becomes 19.
        final int CurrencyAmount = value / 100;
        final String PaymentType = channel;
        onPurchase(openId, cpOrderNO, PaymentType, CurrencyType, CurrencyAmount, new IZSListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed(int msg) {

            }
        });
    }

    /**
     * Sends up to two reports. The first goes to the pay2 endpoint every time. The second goes to
     * the pay endpoint only when isPayEnabled is true and uses the adjusted amount. The callback
     * is attached to the first report only.
     */
    public void onPurchase(final String openId, final String cpOrderNO, final String paymentType,
                           final String currencyType, final int currencyAmount, final IZSListener callback){
        ZSActionType at = ZSActionType.doPay;

        Map<String,Object> mapr = new HashMap<>();
        mapr.put("openId",openId);
        mapr.put("cpOrderNO",cpOrderNO);
        mapr.put("paymentType",paymentType);
        mapr.put("currencyType",currencyType);
        mapr.put("currencyAmount",currencyAmount);

        Map<String, Object> map = getBaseMap(at);
        //上报服务器
        {
            // This first report is sent whatever isPayEnabled returns, and it carries no cursor
            // key.
            IZSOpenListenter listenter = new IZSOpenListenter() {
                @Override
                public void onSuccess(String s) {
                    ZSLog.info(TAG, "上报打点记录成功");
                    if(callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onFailed(int code) {
                    ZSLog.info(TAG, "上报打点记录失败:" + code);
                    if(callback != null)
                        callback.onFailed(code);
                }
            };

            // BigDecimal built from an int is exact, so the JSON value is the whole number.
            BigDecimal CAm = new BigDecimal(currencyAmount);

            map.put("OpenId", openId);
            map.put("CpOrderNO", cpOrderNO);
            map.put("PaymentType", paymentType);
            map.put("CurrencyType", currencyType);
            map.put("CurrencyAmount", CAm);

            report(URLUtil.getUrlReyunPay2(), map, new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_PAY2, listenter), at);
        }

        if(!isPayEnabled()){
            ZSLog.info(TAG,"status false");
            alog("onPurchase","充值",mapr.toString(),false);
        }else {


            // The result of the second report is only logged; the caller's callback is not told.
            IZSOpenListenter listenter = new IZSOpenListenter() {
                @Override
                public void onSuccess(String s) {
                    ZSLog.info(TAG, "上报打点记录成功");
                }

                @Override
                public void onFailed(int code) {
                    ZSLog.info(TAG, "上报打点记录失败:" + code);
                }
            };

            // ZSTfUtil may change the amount for this plugin's type, so the pay endpoint can
            // receive a different figure from pay2.
            int ramount = ZSTfUtil.getInstance().getReportAmount(mTfType, currencyAmount);

            BigDecimal CAm = new BigDecimal(ramount);

            // A fresh base map is needed because report added Sign to the earlier map, and that
            // Sign would otherwise be part of the data signed again.
            map = getBaseMap(at);
            map.put("OpenId", openId);
            map.put("CpOrderNO", cpOrderNO);
            map.put("PaymentType", paymentType);
            map.put("CurrencyType", currencyType);
            map.put("CurrencyAmount", CAm);
            // The base map already has RydeviceType with this same value, so this put does not
            // change it.
            map.put("RydeviceType",Re_RydeviceType);


            map = getHuaWeiCursor(map);
            report(URLUtil.getUrlReyunPay(), map, new IZSHttpListenter(HttpTagConsts.TAG_LOG_REYUN_PAY, listenter), at);
            alog("onPurchase","充值",mapr.toString(),true);
        }




    }

    //上报打点数据的接口---------------------------------------------------------

    private void report(String url, Map<String, Object> map,IZSHttpListenter httplistenter,ZSActionType actionType) {
        // Builds the signature from the map before Sign exists, adds it, serialises the whole map
        // to JSON and posts it with the action type.
        try {
            String sign = HmacSHA256Util.SignDesposit(map,ZSDataCache.getInstance().getAppScret(),actionType);
            // 将签名信息添加到map当中
            map.put("Sign", sign);
            // JSONObject copies the map's entries, including the Sign just added.
            JSONObject s = new JSONObject(map);
            String par = s.toString();
            ZSHttpUtil.post(url, par,httplistenter,actionType);
        } catch (Exception e) {
            // Any exception is printed and swallowed; if it happens before post, the listener is
            // never called and the caller's callback gets no result.
            e.printStackTrace();
        }
    }

    //获取NetworkType
    private String getNetworkType(){
        // Codes 0 to 4 map to WIFI, 2G, 3G, 4G and 5G; any other code, such as -1, stays "WIFI".
        String _NetworkType = "WIFI";
        int NT = DeviceUtil.getNetworkType();
        if(NT == 0)
            _NetworkType = "WIFI";
        else if(NT == 1)
            _NetworkType = "2G";
        else if(NT == 2)
            _NetworkType = "3G";
        else if(NT == 3)
            _NetworkType = "4G";
        else if(NT == 4)
            _NetworkType = "5G";

        return _NetworkType;
    }

    //获取device_id
    private String getDeviceId(){
        // Uses the first non-empty value in this order: IMEI, then OAID, then Android ID, else "".
        if(!TextUtils.isEmpty(Re_Imei)){
            return Re_Imei;
        }else{
            if(!TextUtils.isEmpty(OaidUtil.getOaid()))
                return OaidUtil.getOaid();
            else if(!TextUtils.isEmpty(Re_AndroidId)){
                return Re_AndroidId;
            }else {
                return "";
            }
        }
    }

    //获得一个基础的
    private Map<String, Object> getBaseMap(ZSActionType at){
        // A new map is built for every report because report adds Sign to it. The keys are the
        // same for every action type; at is not used.
        Map<String, Object> map = new HashMap<>();
        map.put("SubpackageNumber", ZSDataCache.getInstance().getPackageCode());
        map.put("PlatformAppId",ZSDataCache.getInstance().getAppKey());
        map.put("LibVersion",ZSVersions.getInstance().getSdkVersion());
        map.put("DeviceId", getDeviceId());
        map.put("Imei", Re_Imei);
        // The AndroidId key carries Re_DeviceIdentifier. Re_AndroidId is used only as the last
        // DeviceId fallback.
        map.put("AndroidId",Re_DeviceIdentifier);
        // The OAID and the IPv6 address are fetched again for every report, unlike the cached
        // fields.
        map.put("OaId",OaidUtil.getOaid());
        map.put("RyosVersion", Re_RyosVersion);
        map.put("Op", Re_Op);
        map.put("RydeviceType", Re_RydeviceType);
        map.put("Ip", Re_IP);
        map.put("Ipv6",IPv6Util.getIp());
        map.put("Tz", Re_GmtTimeZone);
        map.put("AppVersion", Re_AppVersion);
        map.put("DeviceSystemType", RE_DeviceSystemType);

        map.put("Mac", Re_Mac);
        // Holds the stored first-launch seconds, which stay the same across later runs as long as
        // the stored value remains.
        map.put("DeviceActivateTime", RE_DeviceActivateTime);
        map.put("ReportStrategy",Re_ReportStrategy);

        map.put("Guid",Re_Guid);
        map.put("Ua",Re_Ua);

        return map;
    }



}
