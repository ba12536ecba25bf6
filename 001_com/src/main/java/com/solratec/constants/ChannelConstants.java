package com.solratec.constants;

public class ChannelConstants {
    /**
     * 360渠道
     */
    public static final String QIHOO = "360";

    /**
     * 4399渠道
     */
    public static final String OC4399 = "4399";

    /**
     * 华为渠道
     */
    public static final String HUAWEI = "huaweihms";
    /**
     * 小米渠道
     */
    public static final String XIAOMI = "xiaomi";

    /**
     * 联想渠道
     */
    public static final String LEVOVO = "lenovo";
    /**
     * OPPO渠道
     */
    public static final String OPPO = "oppo";
    /**
     * OPPO Astore渠道
     */
    public static final String OPPO_ASTORE = "oppoastore";

    /**
     * 酷派渠道
     */
    public static final String COOLPAD = "coolpad";
    /**
     * 腾讯应用宝渠道
     */
    public static final String YINGYONGBAO = "yingyongbao";
    /**
     * 百度渠道
     */
    public static final String BAIDU = "baidu";
    /**
     * VIVO渠道
     */
    public static final String VIVO = "vivo";
    /**
     * 魅族渠道
     */
    public static final String MEIZU = "meizu";
    /**
     * 游戏8u渠道
     */
    public static final String G8U = "game8u";
    /**
     * 梦斗渠道
     */
    public static final String MENGDOU = "mengdou";

    /**
     * 雷电渠道
     */
    public static final String LEIDIAN = "leidian";

    /**
     * 虎牙渠道
     */
    public static final String HUYA = "huya";

    /**
     * BILIBILI渠道
     */
    public static final String BILIBILI = "bilibili";

    /**
     * UC渠道
     */
    public static final String UC = "uc";

    /**
     * rrtv渠道
     */
    public static final String RRTV = "rrtv";

    /**
     * dkonline渠道
     */
    public static final String DKONLINE = "dkonline";

    /**
     * oppoonline渠道
     */
    public static final String OPPO_ONLINE = "oppoonline";

    /**
     * douyin渠道
     */
    public static final String DOUYIN = "douyin";

    /**
     * OFFICIALANDRIOD渠道
     */
    public static final String OFFICIALANDRIOD = "officialandriod";

    /**
     * uconline渠道
     */
    public static final String UCONLINE = "uconline";

    /**
     * mumu渠道
     */
    public static final String MUMU = "mumu";

    /**
     * kuaishou渠道
     */
    public static final String KUAISHOU = "ksgame";
}
