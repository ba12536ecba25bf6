package com.solratec.constants;

public class ZSPluginType {
    public static final String CHANNEL              = "channel";               // channel 插件
    public static final String ALIPAY               = "aliPay";                // 阿里支付接口
     public static final String UNIONPAY            = "unionpay";              // 银联支付接口
    public static final String WECHAT               = "wechat";                // 微信
    public static final String QQ                   = "qq";                    // QQ
    public static final String WEIBO                = "weibo";                 // 新浪微博
    public static final String GOOGLELOGIN          = "googlelogin";           // 谷歌登录
    public static final String GOOGLEPLAY           = "googleplay";            // 谷歌支付
    public static final String FACEBOOK             = "facebook";              // facebook
    public static final String JPUSH                = "jpush";                 // jpush 推送
    public static final String XIAOMIPUSH           = "xiaomipush";            // 小米推送
    public static final String HUAWEIPUSH           = "huaweipush";            // 华为推送
    public static final String QMFPAY               = "qmfpay";                // 千米风支付
    public static final String OPENINSTALL          = "openinstall";           // openinstall
    public static final String ANALYSIS             = "analysis";              // tga
    public static final String GRAVITYENGINE        = "GravityEngine";         // 重力引擎
    public static final String RANGERSAPPLOG        = "rangersapplog";         // 头条广告监测
    public static final String TOBID                = "tobidpartner";          // 竞价广告
    public static final String HTPROTECT            = "htprotect";             // 华为和睦加固
    public static final String TRACKING             = "tracking";              // 外链_tracking
    public static final String APPSFLYER            = "appsflyer";             // sdk 埋点
    public static final String GISM                 = "gism";                  // game id
    public static final String JVERIFICATION        = "jverification";         // 极光认证
    public static final String GDTREADER            = "gdtreader";             // 优量汇SDK
    public static final String OAUTHREADER          = "oauthsubjar";           // 618绿源SDK
    public static final String TURBOAGENT           = "turboagent";            // 第三方adsdk
    public static final String TOUTIAOPARTENER      = "toutiaopartner";        // 头条广告sdk
    public static final String ADMOB                = "admobpartner";          // admob广告sdk
    public static final String ADNETPARTNER         = "adnetpartner";          // 中介广告sdk
    public static final String QUICK_LOGIN          = "quicklogin";            // 一键登录sdk
    public static final String QILINKTRANS          = "qilinktrans";           // qilink投放sdk
    public static final String BAIDUACTION          = "baiduaction";           // 百度注册事件sdk
    public static final String GDTACTION            = "gdtaction";             // 优量注册事件sdk
    public static final String HIANALYTICS  = "hianalytics";//华为PPS统计sdk
    public static final String OAID  = "oaid";//oaid sdk
    public static final String OAID2  = "oaid2";//oaid2 sdk
    public static final String PLATFORMREPORT  = "platformreport";//platformreport sdk

    public static final String MAXPARTNER = "maxpartner";//广告变现

    public static final String KSJARREAD  = "kuaishou_jar_read";//旧开屏广告sdk
    public static final String ADVERT     = "advert";//旧聚合广告sdk

}
