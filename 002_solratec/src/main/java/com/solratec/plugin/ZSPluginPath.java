/*
 * Builds the table that maps each plugin key to the fully qualified class name of its model.
 * ZSPlugin copies it in its constructor and instantiates entries by reflection, so a key only
 * takes effect when the plugin config enables it under the same key and the named class can be
 * loaded. Keys are case-sensitive and must match the config keys and callFunction plugin types
 * exactly, as with the mixed-case "GravityEngine".
 */
package com.solratec.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only a static factory method and no state.
 */
public class ZSPluginPath {

    /**
     * 存储包含插件的代码路径
     */
    public static Map<String, String> getPlugPath() {
        // A new map is built on each call, so the caller may change its copy without touching
        // other callers.
        Map<String, String> pulgPathMap = new HashMap<>();

        // IM
        pulgPathMap.put("wechat", "com.solratec.plugin.wechat.PluginModelWx");
        pulgPathMap.put("qq", "com.solratec.plugin.qq.PluginModelQQ");
        pulgPathMap.put("weibo", "com.solratec.plugin.weibo.PluginModelWeiBo");
        // All eight keys in ZSPlugin.ReportPluginKeys have entries in this table; dropping one
        // means its model is never created and its report-log list never opens.
        pulgPathMap.put("turboagent", "com.solratec.plugin.turboagent.PluginModelTurboAgent");
        // alipay
        pulgPathMap.put("aliPay", "com.solratec.plugin.alipay.PluginModelAlipay");
        // 上报
        pulgPathMap.put("rangersapplog", "com.solratec.plugin.rangersapplog.PluginModelRangersAppLog");
        pulgPathMap.put("gdtaction", "com.solratec.plugin.gdtaction.PluginModelGdtAction");

        // 广告
        pulgPathMap.put("adnetpartner", "com.solratec.plugin.advert.adnetpartner.PluginModelAdnetpartner");
        pulgPathMap.put("toutiaopartner", "com.solratec.plugin.advert.toutiaopartner.PluginModelToutiaopartner");

        // 登录
        pulgPathMap.put("quicklogin", "com.solratec.plugin.quicklogin.PluginModelQuickLogin");
        // 推送
        pulgPathMap.put("jpush", "com.solratec.plugin.push.jg.PluginModelPushJG");
        // 广告
        pulgPathMap.put("advert", "com.solratec.plugin.advert.ZSPluginAdvert");
        // 百度
        pulgPathMap.put("baiduaction", "com.solratec.plugin.baiduaction.ZSPluginBaiduAction");
        // 裂变
        pulgPathMap.put("openinstall", "com.solratec.plugin.openinstall.PluginModelOpenInstall");
        // 爱奇艺裂变
        pulgPathMap.put("qilinktrans", "com.solratec.plugin.qilinktrans.PluginModelQiLinkTrans");
        // 阿里裂变
        pulgPathMap.put("gism", "com.solratec.plugin.gism.PluginModelGism");
        //小米推送
        pulgPathMap.put("xiaomipush", "com.solratec.plugin.push.xiaomi.PluginModelPushXiaoMi");
        //华为推送
        pulgPathMap.put("huaweipush", "com.solratec.plugin.push.huawei.PluginModelPushHuawei");
        pulgPathMap.put("oauthsubjar", "com.solratec.plugin.oauth.read.PluginModelOauthRead");
        // verification
        pulgPathMap.put("jverification", "com.solratec.plugin.jverification.PluginModelJverification");
        // 热云
        pulgPathMap.put("tracking", "com.solratec.plugin.tracking.PluginModelTracking");
        // platformreport
        pulgPathMap.put("platformreport", "com.solratec.plugin.platformreport.PluginModelPlatformReport");


        //unionpay
        pulgPathMap.put("unionpay", "com.solratec.plugin.unionpay.PluginModelUnionpay");
        //hianalytics
        pulgPathMap.put("hianalytics", "com.solratec.plugin.hianalytics.PluginModelHianalytics");
        pulgPathMap.put("qmfpay", "com.solratec.plugin.qmfpay.PluginModelQmfPay");
        pulgPathMap.put("tobidpartner","com.solratec.plugin.advert.tobid.PluginModelTobid");
        pulgPathMap.put("htprotect","com.solratec.plugin.htprotect.PluginModelHtprotect");
        pulgPathMap.put("kuaishou_jar_read","com.solratec.plugin.ksread.PluginModelKSRead");
        // This key keeps its mixed case; config keys and callers must use the same spelling.
        pulgPathMap.put("GravityEngine","com.solratec.plugin.gravityengine.PluginModelGE");

        pulgPathMap.put("jdpay","com.solratec.plugin.jd.PluginModelJdPay");
        //taptap
        pulgPathMap.put("taptap","com.solratec.plugin.taptap.PluginModelTaptap");


        pulgPathMap.put("facebook","com.solratec.plugin.facebook.PluginModelFacebook");

        pulgPathMap.put("admobpartner","com.solratec.plugin.admob.PluginModelAdmob");
        pulgPathMap.put("appsflyer","com.solratec.plugin.appsflyer.ZSPluginModelAppsflyer");
        pulgPathMap.put("analysis","com.solratec.plugin.analysis.PluginModelAnalysis");
        pulgPathMap.put("maxpartner","com.solratec.plugin.max.PluginModelMax");
        pulgPathMap.put("googleplay","com.solratec.plugin.googleplay.PluginModelGoogleplay");
        pulgPathMap.put("googlelogin","com.solratec.plugin.google.login.PluginModelGoogleLogin");
        // If a key were put twice, the later class name would replace the earlier one.
        return pulgPathMap;
    }
}
