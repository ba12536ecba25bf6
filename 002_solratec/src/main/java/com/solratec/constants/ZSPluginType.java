package com.solratec.constants;

/**
 * Plugin type strings must be kept exactly as written, because their case is not uniform. Most are
 * lowercase, but ALIPAY is "aliPay" and GRAVITYENGINE is "GravityEngine". OAID and OAID2 are
 * distinct values, "oaid" and "oaid2".
 */
public class ZSPluginType {
    //渠道
    public static final String CHANNEL = "channel";
    public static final String ALIPAY = "aliPay";
    public static final String WECHAT = "wechat";
    public static final String ADVERT = "advert";
    //GooglePlay
    public static final String GOOGLEPLAY = "googleplay";
    //华为推送
    public static final String HUAWEIPUSH = "huaweipush";
    //小米推送
    public static final String XIAOMIPUSH = "xiaomipush";
    public static final String JPUSH = "jpush";
    public static final String UNIONPAY = "unionpay";
    public static final String JDPAY = "jdpay";
    public static final String OPENINSTALL = "openinstall";
    //appsflyer
    public static final String APPSFLYER = "appsflyer";
    public static final String TURBOAGENT = "turboagent";

    public static final String ANALYSIS = "analysis";
    /**
     * This is one of only two mixed-case values here; the other is ALIPAY's "aliPay".
     */
    public static final String GRAVITYENGINE = "GravityEngine";
    public static final String GISM = "gism";
    public static final String FACEBOOK = "facebook";
    public static final String GOOGLELOGIN = "googlelogin";
    public static final String WEIBO = "weibo";

    //广告SDK配置
    public static final String ADMOB = "admobpartner";
    public static final String ADNETPARTNER = "adnetpartner";
    public static final String TOUTIAOPARTENER = "toutiaopartner";
    public static final String BAIDUACTION = "baiduaction";
    public static final String GDTREADER = "gdtreader";
    public static final String GDTACTION = "gdtaction";
    public static final String TOBID = "tobidpartner";
    public static final String MAXPARTNER = "maxpartner";

    /**
     * The value "oauthsubjar" does not follow the constant name.
     */
    public static final String OAUTHREADER = "oauthsubjar";
    public static final String QQ = "qq";
    public static final String TRACKING = "tracking";
    public static final String JVERIFICATION = "jverification";
    public static final String PLATFORMREPORT= "platformreport";
    public static final String HIANALYTICS = "hianalytics";
    public static final String RANGERSAPPLOG = "rangersapplog";
    public static final String TAPTAP = "taptap";
    /**
     * This is the only value here that contains underscores.
     */
    public static final String KSJARREAD = "kuaishou_jar_read";
    //加固
    public static final String HTPROTECT = "htprotect";

    //OAID获取
    public static final String OAID = "oaid";
    public static final String QUICK_LOGIN = "quicklogin";
    //OAID获取
    public static final String OAID2 = "oaid2";

    public static final String QILINKTRANS = "qilinktrans";
    public static final String QMFPAY = "qmfpay";
}
