package com.solratec.constants;

/**
 * 网络请求tag的常量
 */

public class HttpTagConsts {
    //注册
    public static final int TAG_REGIST = 1;
    //查询账号信息
    public static final int TAG_QUERY = 2;
    //获取短信验证码
    public static final int TAG_SMS = 3;
    //重置密码
    public static final int TAG_RESET_PASSWORD = 6;
    //获取token
    public static final int TAG_TOKEN = 4;
    //支付
    public static final int TAG_PAY = 5;
    //绑定推广码
    public static final int TAG_PROMOTE = 7;
    //更新用户密码(游客注册)
    public static final int TAG_UPDATE_PASSWORD = 8;
    //获取商品列表
    public static final int TAG_GOODLIST = 9;
    //绑定身份证
    public static final int TAG_BINDIDCARD = 10;
    // 修改发货状态
    public static final int TAG_PAY_FAHUO = 11;
    // 获取广告配置信息
    public static final int TAG_GETADCONFIG = 12;
    // 广告返回
    public static final int TAG_GETADBACK = 13;
    //获取IP地址
    public static final int TAG_GET_IP = 14;
    //获取支付方式（渠道支付）
    public static final int TAG_PAY_WAY = 15;

    /**
     * Tags 1 to 40 are each used exactly once. They are declared out of order (6 comes before 4
     * and 5), so a new tag should take 41 to avoid a collision.
     */
    public static final int TAG_LOG_REYUN_FIRST = 16;
    public static final int TAG_LOG_REYUN_OPEN = 17;
    public static final int TAG_LOG_REYUN_REGIST = 18;
    public static final int TAG_LOG_REYUN_LOGIN = 19;
    /**
     * This tag (20) and TAG_LOG_REYUN_PAY2 (33) are separate codes, and each must keep its own
     * value.
     */
    public static final int TAG_LOG_REYUN_PAY = 20;
    public static final int TAG_REPORT_PRODUCT_LOG = 21;
    public static final int TAG_REPORT_PLATFORM_LOG = 22;
    /**
     * The 23/24 pair matches by name CANCLELLATION_APP_URL and CANCLELLATION_URL. The misspelling
     * is part of the names and appears in both files.
     */
    public static final int TAG_CANCLELLATION_APP = 23;
    public static final int TAG_CANCLELLATION = 24;
    //登录配置接口
    public static final int TAG_GET_LOGINCONFIG = 25;

    public static final int TAG_GET_TICKET = 26;

    public static final int TAG_UPDATE_THIRD_REALNAME = 27;
    //小米登录验证
    public static final int TAG_GET_XIAOMI_INFO = 28;
    // 获取360的用户信息
    public static final int TAG_GET_QIHOO_USERINFO = 29;

    public static final int TAG_GET_COOLPAD_USERINFO = 30;
    //刷新判断用户
    public static final int TAG_REFER_TOKEN = 31;
    //刷新判断本地用户
    public static final int TAG_REFER_TOKEN_LOCAL = 32;
    //热云支付结果上传
    public static final int TAG_LOG_REYUN_PAY2 = 33;
    //上报businessticket
    public static final int TAG_BUSINESSTICKER = 34;
    // 获取投放上报配置
    public static final int TAG_GET_TFCONFIG = 35;
    //获取IP地址
    public static final int TAG_GET_IPAREA = 36;
    //获取易盾配置参数
    public static final int TAG_GET_YIDUN_CONFIG = 37;
    //提交易盾风控验证
    public static final int TAG_YIDUN_CHECK = 38;

    //媒体打点数据上报
    public static final int TAG_LOG_MEDIA_DATA = 39;

    public static final int TAG_PAY_ORDER_QUERY = 40;
}
