package com.solratec.constants;

/**
 * The LOGIN_TYPE_VALUE_ codes run from 1 to 11 with no gaps or repeats. They are declared out of
 * order (3 comes first), so a new type should take 12.
 */
public class ZSLoginConstants {
    /**
     * account（可用于account、qq、微信、游客）
     * password
     * type 用户注册的类型
     */
    public static final String LOGIN_ACCOUNT_KEY = "account";
    public static final String LOGIN_PASSWORD_KEY = "password";
    public static final int LOGIN_TYPE_VALUE_ACCOUNT = 3;//账号登录
    public static final String LOGIN_TYPE_KEY = "type";
    /**
     * mobile
     * smscode
     * smskey
     */
    public static final String LOGIN_MOBILE_KEY = "mobile";
    public static final String LOGIN_SMSCODE_KEY = "smscode";
    public static final String LOGIN_SMSKEY_KEY = "smskey";
    public static final int LOGIN_TYPE_VALUE_MOBILE = 1;//手机登录

    public static final int LOGIN_TYPE_VALUE_TOURIST = 2;//游客
    public static final int LOGIN_TYPE_VALUE_QUICK = 4;//一键登录
    //标识切换账号
    public static final int LOGIN_TYPE_VALUE_SWITCH = 5;

    //首次登录
    public static final int LOGIN_TYPE_VALUE_LOCAL = 6;
    /**
     * openid
     * permissions
     * regist（true或false）
     */
    public static final String LOGIN_OPENID_KEY = "openid";
    public static final String LOGIN_PERMISSIONS_KEY = "permissions";
    /**
     * The three _KEY strings above are field names and must keep their exact lowercase spelling.
     */
    public static final String LOGIN_REGIST_KEY = "regist";
    public static final int LOGIN_TYPE_VALUE_WECHAT = 7;
    public static final int LOGIN_TYPE_VALUE_QQ = 8;
    public static final int LOGIN_TYPE_VALUE_FACEBOOK = 9;
    public static final int LOGIN_TYPE_VALUE_GOOGLE = 10;
    public static final int LOGIN_TYPE_VALUE_TAPTAP = 11;
}
