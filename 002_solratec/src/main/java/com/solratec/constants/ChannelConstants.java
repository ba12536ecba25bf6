package com.solratec.constants;

/**
 * Values are lowercase tags and several differ from their constant names: LEVOVO is "lenovo",
 * HUAWEI is "huaweihms", KUAISHOU is "ksgame", G8U is "game8u". Match on the value, not the name.
 */
public class ChannelConstants {
    public static final String DKONLINE = "dkonline";
    //官网
    public static final String OFFICIALANDRIOD = "officialandriod";
    public static final String BAIDU = "baidu";
    public static final String MEIZU = "meizu";
    public static final String LEVOVO = "lenovo";
    public static final String UC = "uc";
    public static final String UCONLINE = "uconline";
    public static final String LEIDIAN = "leidian";
    public static final String COOLPAD = "coolpad";
    //奇虎360
    public static final String QIHOO = "360";
    public static final String XIAOMI = "xiaomi";
    //华为
    public static final String HUAWEI = "huaweihms";
    public static final String OPPO_ONLINE = "oppoonline";
    public static final String MUMU = "mumu";
    public static final String OPPO_ASTORE = "oppoastore";
    public static final String SAMSUNG = "samsung";
    public static final String OPPO = "oppo";
    public static final String VIVO = "vivo";
    public static final String YINGYONGBAO = "yingyongbao";
    public static final String G8U = "game8u";
    public static final String NUBIA = "nubia";
    public static final String RRTV = "rrtv";
    public static final String DROI = "droi";
    //4399
    public static final String OC4399 = "4399";
    //虎牙
    public static final String HUYA = "huya";
    public static final String MENGDOU = "mengdou";

    public static final String BILIBILI = "bilibili";

    public static final String KUAISHOU = "ksgame";

    public static final String DOUYIN = "douyin";

}
