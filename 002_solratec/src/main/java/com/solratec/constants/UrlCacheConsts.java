package com.solratec.constants;

/**
 * Every entry is a path with no scheme or host, so the full address is formed only by prefixing a
 * base. Most player-center, data-report and redeem-mall paths already end in "?api-version=1", so
 * any further parameter must be added with "&". The pay notify paths, AD_MSG_URL, PAY_WAY_URL,
 * IP_AREA_URL, the yidun paths, MEDIADATA and ORDER_QUERY carry no query. SDK_360_GETINFO_URL ends
 * in "/", so whatever follows it is appended directly, with no separator. TF_REPORTT_CONFIG_URL
 * starts at "/api" with no service segment, unlike all the others. Letter case varies between
 * paths ("Player" and "player") and is kept exactly as written.
 */
public class UrlCacheConsts {

    //注册
    public static final String REGIST_URL = "/openplatformplayercenter/api/Player/Regist?api-version=1";
    //查询账户信息
    public static final String QUERY_URL = "/openplatformplayercenter/api/player/getaccountinfo?api-version=1";
    //发送短信验证码
    public static final String SMS_URL = "/openplatformplayercenter/api/VerifyCode/sms?api-version=1";
    //重置密码
    public static final String RESET_PASSWORD_URL = "/openplatformplayercenter/api/Player/ResetPassword?api-version=1";
    //token
    public static final String TOKEN_URL = "/connect/token?api-version=1";
    //支付
    public static final String PAY_URL = "/openplatformstrategypayapi/v2/pay";
    //XiaoMiPay
    public static final String PAY_MI_URL = "/openplatformstrategypayapi/notify/mi";
    //360Pay
    public static final String PAY_360_URL = "/openplatformstrategypayapi/notify/360";
    //支付宝
    public static final String PAY_ALIPAY_URL = "/openplatformstrategypayapi/notify/alipay";
    //UC
    public static final String PAY_UC_URL = "/openplatformstrategypayapi/notify/uc";
    //baidu
    public static final String PAY_BAIDU_URL = "/openplatformstrategypayapi/notify/baidu";
    //OppoPay
    public static final String PAY_OPPO_URL = "/openplatformstrategypayapi/notify/oppo";
    //vivoPay
    public static final String PAY_VIVO_URL = "/openplatformstrategypayapi/notify/vivo";
    //Lenovo
    public static final String PAY_Lenovo_URL = "/openplatformstrategypayapi/notify/lenovo";
    //MuMu
    public static final String PAY_MUMU_URL = "/openplatformstrategypayapi/notify/mumu";
    //酷派
    public static final String PAY_CoolPad_URL = "/openplatformstrategypayapi/notify/kupai";
    //渠道支付小米登录验证
    public static final String SDK_XiaoMi_GETINFO_URL = "/openplatformthirdpartyoauth/api/openapi/mi/loginvalid";
    //游戏充值业务平台-Google支付接口
    public static final String PAY_Google_URL = "/openplatformstrategypayapi/notify/google";
    //搜狗支付
    public static final String PAY_Sougou_URL = "/openplatformstrategypayapi/notify/sougou";
    //应用宝支付
    public static final String PAY_YSDK_URL = "/openplatformstrategypayapi/notify/yyb";
    //百度多酷(朵酷)支付
    public static final String PAY_DUOKU_URL = "/openplatformstrategypayapi/notify/baiduduoku";
    //bilibili支付
    public static final String PAY_BILIBILI_URL = "/openplatformstrategypayapi/notify/biligame";
    //华为HMS支付
    public static final String PAY_HMS_FA_URL = "/openplatformstrategypayapi/notify/hms";
    //微信支付
    public static final String PAY_WXCHAT_URL = "/openplatformstrategypayapi/notify/wechatpay";
    //绑定推广码
    public static final String PROMOTE_URL = "/openplatformplayercenter/api/player/binding?api-version=1";
    //更新用户密码(游客注册)
    public static final String UPDATE_PASSWORD_URL = "/openplatformplayercenter/api/player/updatepassword?api-version=1";
    //获取商品列表
    public static final String GOODSLIST_URL = "/openplatformredeemmall/api/goods/getgoodslist?api-version=1";
    //绑定身份证
    public static final String BIND_IDCARD_URL = "/openplatformplayercenter/api/player/RealNameAuthentication?api-version=1";
    //广告信息
    public static final String AD_MSG_URL = "/openplatformadvertise/api/ad/config";
    //支付方式（渠道支付配置）
    public static final String PAY_WAY_URL = "/openplatformstrategypayapi/pay/way";
    //安全中心
    //问题列表
    public static final String QUESTION_LIST_URL = "/openplatformplayercenter/api/SecurityQuestion/PlayerQuestionList?api-version=1";
    //回答问题
    public static final String ANSWER_QUESTION_URL = "/openplatformplayercenter/api/SecurityQuestion/Judge?api-version=1";
    //热云接口
    public static final String REYUN_REGIST = "/toufangdatareport/api/event/register?api-version=1";
    /**
     * All REYUN_ paths share the "/toufangdatareport/api/event/" prefix, and only the last segment
     * picks the event. MEDIADATA uses the same prefix but has no api-version query.
     */
    public static final String REYUN_OPENAPP = "/toufangdatareport/api/event/startup?api-version=1";
    public static final String REYUN_LOGIN = "/toufangdatareport/api/event/login?api-version=1";
    public static final String REYUN_OPENAPP_FIRST = "/toufangdatareport/api/event/firststartup?api-version=1";
    public static final String REYUN_PAY = "/toufangdatareport/api/event/payment?api-version=1";
    /**
     * This path ends in PaymentAllInfo, an endpoint separate from REYUN_PAY's payment. It pairs by
     * name with TAG_LOG_REYUN_PAY2.
     */
    public static final String REYUN_PAY2 = "/toufangdatareport/api/event/PaymentAllInfo?api-version=1";

    //上报产品日志
    public static final String REPORT_PRODUCT_DATA_URL = "/openplatformdatareport/api/Product/report?api-version=1";
    //批量上报平台日志
    public static final String REPORT_PLATFORM_BATCH_DATA_URL = "/openplatformdatareport/api/Log/report/batch?api-version=1";
    //上报平台日志
    public static final String REPORT_PLATFORM_DATA_URL = "/openplatformdatareport/api/Log/report?api-version=1";
    //应用注销
    public static final String CANCLELLATION_APP_URL = "/openplatformplayercenter/api/player/CancellationAppId?api-version=1";
    //用户注销
    public static final String CANCLELLATION_URL = "/openplatformplayercenter/api/player/Cancellation?api-version=1";
    //登录配置
    public static final String LGING_CONFIG_URL = "/openplatformmerchantcenter/api/LoginConfig/channelSubpackage/product/Loginconfig?api-version=1";

    //登录异常手机验证
    public static final String LOGIN_EXCEPTION_VERIFY_MOBILE_URL = "/openplatformplayercenter/api/Player/LoginExceptionVerify/mobile?api-version=1";

    //获取tkt
    public static final String GET_TICKET_URL = "/openplatformplayercenter/api/Player/Ticket?api-version=1";
    //更新用户实名信息
    public static final String UPDATE_THIRD_REALNAME_URL = "/openplatformplayercenter/api/player/thirdpartyrealnameinfo?api-version=1";
    //businessticket上报
    public static final String BUSINESSTICKET_URL = "/openplatformplayercenter/api/player/businessticket?api-version=1";
    //查询ip地址
    public static final String IP_AREA_URL = "/openplatformcommon/api/ip/info";
    //查询手机号是否已注册
    public static final String QUERY_MOBILE_URL = "/openplatformplayercenter/api/Player/CheckPhoneRegisted?api-version=1";
    //360 获取用户信息
    public static final String SDK_360_GETINFO_URL = "/openplatformthirdpartyoauth/api/openapi360/user/";
    //coolpad 获取用户信息
    public static final String SDK_COOLPAD_GETINFO_URL = "/openplatformthirdpartyoauth/api/openapi/userinfo";
    // 投放上报配置
    public static final String TF_REPORTT_CONFIG_URL = "/api/sdkconfig/sdkreportconfig";

    //获取易盾配置参数
    public static final String YIDUN_CONFIG_URL = "/openplatformsdkservice/api/yidun/getconfig";
    //提交易盾信息
    public static final String YIDUN_CHECK_URL = "/openplatformsdkservice/api/yidun/checkrisk";

    //媒体打点上报
    public static final String MEDIADATA = "/toufangdatareport/api/event/mediadata";
    //订单查询
    public static final String ORDER_QUERY = "/openplatformstrategypayapi/Order/QueryOrderInfos";
}
