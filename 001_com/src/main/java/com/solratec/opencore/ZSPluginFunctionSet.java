/*
 * Static helpers that turn app calls into calls on the ZSOpenCore singleton, each naming a plugin
 * key and a method name followed by the arguments in order. Most helpers pass their arguments
 * through unchanged. A few first change the form of their input: an image path becomes a decoded
 * Bitmap, file paths become a WBShareData of file Uris, or a JSON string becomes a JSONObject.
 * When that JSON parse fails, nothing is forwarded. A separate helper copies one asset into the
 * app's external files directory on a background thread, unless the target file already exists.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.solratec.listener.IZSAppAdapter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSRewardVideoListener;
import com.solratec.plugin.weibo.WBShareData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state. Each method calls ZSOpenCore.getInstance() at call time, so it acts on whatever
 * state that singleton has at that moment.
 */
public class ZSPluginFunctionSet {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 公共函数
    ////////////////////////////////////////////////////////////////////////////////////////////////

    ///////// 微信

    public static void wechatShare(String title, String description, String url, String scene, String imagePath, IZSListener listener)
    {
        // decodeFile returns null when the path is missing or is not a decodable image, and that
        // null is forwarded as the image argument.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        // Uses the same "wechat"/"share" pair as wechatShareImage, so the two calls differ only by
        // their arguments: six here, three there.
        ZSOpenCore.getInstance().callFunction("wechat", "share", title, description, url, scene, image, listener);
    }
    public static void wechatShareImage(String scene, String imagePath, IZSListener listener)
    {
        // Same decoding as wechatShare, so an unreadable path also forwards a null image.
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        ZSOpenCore.getInstance().callFunction("wechat", "share", scene, image, listener);
    }

    ///////// 微博

    public static void weiboShare(Activity activity, String text, ArrayList<String> pathList, String videoPath, IZSListener listener)
    {
        // Text, images and video are each set only when supplied. Null or empty input leaves that
        // WBShareData field untouched.
        WBShareData shareData = new WBShareData();
        // An empty string counts as absent, the same as null.
        if(text != null && !text.equals("")) {
            shareData.setText(text);
        }
        // An empty list is skipped like null, so setPathList is only called with at least one Uri.
        if(pathList != null && pathList.size() > 0) {
            ArrayList<Uri> list = new ArrayList<>();
            for (String path : pathList) {
                list.add(Uri.fromFile(new File(path)));
            }
            shareData.setPathList(list);
        }
        if(videoPath != null && !videoPath.equals("")) {
            shareData.setVideoUri(Uri.fromFile(new File(videoPath)));
        }
        // The activity is passed alongside the share data.
        ZSOpenCore.getInstance().callFunction("weibo", "share", activity, shareData, listener);
    }

    ///////// QQ

    public static void QQShare(Activity activity, final boolean bShareToQzone, final Bundle params, IZSListener listener)
    {
        // bShareToQzone and params are forwarded exactly as given, with no preparation.
        ZSOpenCore.getInstance().callFunction("qq", "share", activity, bShareToQzone,  params, listener);
    }


    ///////// 广告

    public static void showVideoAd(String code, int uid, Activity act, IZSOpenListenter listener, IZSRewardVideoListener videoListener)
    {
        // Two listeners go through: listener and videoListener, in that order after the activity.
        ZSOpenCore.getInstance().callFunction("advert", "showVideo", code, uid, act, listener, videoListener);
    }

    public static void showInteractionAd(Activity act, IZSOpenListenter listener)
    {
        ZSOpenCore.getInstance().callFunction("advert", "showInteraction", act, listener);
    }

    ///////// 广点通

    public static void onRegister_GDTACTION(String error, boolean success)
    {
        // The "gdtaction" helpers forward their parameters in declaration order. Only
        // logActionParam_GDTACTION changes its input's form before sending.
        ZSOpenCore.getInstance().callFunction("gdtaction", "onRegister", error, success);
    }
    public static void onLogin_GDTACTION(String error, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onLogin", error, success);
    }
    public static void onBindAccount_GDTACTION(String error, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onBindAccount", error, success);
    }
    public static void onQuestFinish_GDTACTION(String questId, String questName, String questType, int questCount, String questResult, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onQuestFinish", questId, questName, questType, questCount, questResult, success);
    }
    public static void onCreateRole_GDTACTION(String name)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onCreateRole", name);
    }
    public static void onUpdateLevel_GDTACTION(int level)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onUpdateLevel", level);
    }
    public static void onShare_GDTACTION(String error, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onShare", error, success);
    }
    public static void onCheckout_GDTACTION(String orderId, String productId, String productName, int productCount, boolean paySuccess, String currencyType, String payType, boolean success)
    {
        // paySuccess comes before currencyType here, while onPurchase puts price after payType;
        // each helper simply keeps its own parameter order.
        ZSOpenCore.getInstance().callFunction("gdtaction", "onCheckout", orderId, productId, productName, productCount, paySuccess, currencyType, payType, success);
    }
    public static void onPurchase_GDTACTION(String orderid, String productName, String productId, int productCount, String currencyType, String payType, int price, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "onPurchase", orderid, productName, productId, productCount, currencyType, payType, price, success);
    }
    public static void setUserUniqueId_GDTACTION(String gdt_user_id)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "setUserUniqueId", gdt_user_id);
    }
    public static void logAction_GDTACTION(String name)
    {
        ZSOpenCore.getInstance().callFunction("gdtaction", "logAction", name);
    }
    public static void logActionParam_GDTACTION(String name, String param)
    {
        try {
            // new JSONObject throws JSONException for text that is not a JSON object, e.g. "abc"
            // or "[1]". The stack trace is then printed, the event is not sent and the caller is
            // not told.
            JSONObject jsonParam = new JSONObject(param);
            ZSOpenCore.getInstance().callFunction("gdtaction", "logActionParam", name, jsonParam);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    ///////// TurboAgente
    public static void onAppActive_TURBOAGENT()
    {
        // The "turboagent" helpers take no argument or a single int or String and forward it
        // unchanged.
        ZSOpenCore.getInstance().callFunction("turboagent", "onAppActive");
    }
    public static void onNextDayStay_TURBOAGENT()
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onNextDayStay");
    }
    public static void onWeekStay_TURBOAGENT()
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onWeekStay");
    }
    public static void onRegister_TURBOAGENT()
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onRegister");
    }
    public static void onPay_TURBOAGENT(int inCount)
    {
        // inCount is forwarded as given; no unit or range is checked here.
        ZSOpenCore.getInstance().callFunction("turboagent", "onPay", inCount);
    }
    public static void onGameConsumption_TURBOAGENT(int inCount)
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onGameConsumption", inCount);
    }
    public static void onGameCreateRole_TURBOAGENT(String roleName)
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onGameCreateRole", roleName);
    }
    public static void onGameUpgradeRole_TURBOAGENT(int level)
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onGameUpgradeRole", level);
    }
    public static void onGameWatchRewardVideo_TURBOAGENT()
    {
        ZSOpenCore.getInstance().callFunction("turboagent", "onGameWatchRewardVideo");
    }

    ///////// 百度渠道
    public static void logAction_BAIDUACTION(String name)
    {
        // The "baiduaction" helpers mirror the GDT logAction, logActionParam and onPurchase
        // helpers under a different plugin key.
        ZSOpenCore.getInstance().callFunction("baiduaction", "logAction", name);
    }
    public static void logActionParam_BAIDUACTION(String name, String param)
    {
        try {
            // A failed parse drops the event, as in logActionParam_GDTACTION.
            JSONObject jsonParam = new JSONObject(param);
            ZSOpenCore.getInstance().callFunction("baiduaction", "logActionParam", name, jsonParam);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    public static void onPurchase_BAIDUACTION(String orderid, String productName, String productId, int productCount, String currencyType, String payType, int price, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("baiduaction", "onPurchase", orderid, productName, productId, productCount, currencyType, payType, price, success);
    }


    ///////// 穿山甲渠道

    public static void onEventRegister_RANGERSAPPLOG(String method, boolean success)
    {
        // The "rangersapplog" helpers forward unchanged, except onEventV3, which parses its JSON
        // first.
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventRegister", method, success);
    }
    public static void onEventLogin_RANGERSAPPLOG(String method, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventLogin", method, success);
    }
    public static void onEventPurchase_RANGERSAPPLOG(String orderId, String productId, String producetName, int productCount, String currencyType, String payType, boolean success, int price)
    {
        // Here success comes before price, the reverse of the onPurchase helpers for the other
        // keys, where price precedes success.
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventPurchase", orderId, productId, producetName, productCount, currencyType, payType, success, price);
    }
    public static void onEventAccessAccount_RANGERSAPPLOG(String accountId, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventAccessAccount", accountId, success);
    }
    public static void onEventQuest_RANGERSAPPLOG(String questId, String questName, String questType, int questNumber, boolean success, String error)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventQuest", questId, questName, questType, questNumber, success, error);
    }
    public static void onEventUpdateLevel_RANGERSAPPLOG(int level)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventUpdateLevel", level);
    }
    public static void onEventCreateGameRole_RANGERSAPPLOG(String roleName)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventCreateGameRole", roleName);
    }
    public static void onEventCheckOut_RANGERSAPPLOG(String orderId, String productId, String producetName, int productCount, boolean success, String currencyType, String payType, boolean paid, int price)
    {
        // Two booleans are forwarded: success before currencyType and paid after payType.
        ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventCheckOut", orderId, productId, producetName, productCount, success, currencyType, payType, paid, price);
    }
    public static void setUserUniqueID_RANGERSAPPLOG(String user_unique_id)
    {
        ZSOpenCore.getInstance().callFunction("rangersapplog", "setUserUniqueID", user_unique_id);
    }
    public static void onEventV3_RANGERSAPPLOG(String event, String param)
    {
        try {
            // An unparsable param means the event is not sent; only a stack trace is printed.
            JSONObject jsonEvent = new JSONObject(param);
            ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventV3", event, jsonEvent);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }


    ///////// OpenInstall
    public static void getInstallData_OPENINSTALL(IZSAppAdapter listener)
    {
        // These helpers return nothing, so any result can only reach the caller through the
        // listener passed on.
        ZSOpenCore.getInstance().callFunction("openinstall", "getInstallData", listener);
    }
    public static void getWakeupData_OPENINSTALL(IZSAppAdapter listener)
    {
        ZSOpenCore.getInstance().callFunction("openinstall", "getWakeupData", listener);
    }


    ///////// GISM
    public static void onLaunchApp_GISM()
    {
        // The "gism" launch and exit helpers take no arguments.
        ZSOpenCore.getInstance().callFunction("gism", "onLaunchApp");
    }
    public static void onExitApp_GISM()
    {
        ZSOpenCore.getInstance().callFunction("gism", "onExitApp");
    }
    public static void onEvent_GISM(String eventId, String valueJson)
    {
        try {
            // A JSON object string such as "{\"k\":1}" parses and is sent; any other text stops
            // the event here.
            JSONObject param = new JSONObject(valueJson);
            ZSOpenCore.getInstance().callFunction("gism", "onEvent", eventId, param);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }


    ///////// 清流渠道
    public static void logAction_QILINKTRANS(String name)
    {
        // The "qilinktrans" helpers repeat the baiduaction set under their own plugin key.
        ZSOpenCore.getInstance().callFunction("qilinktrans", "logAction", name);
    }
    public static void logActionParam_QILINKTRANS(String name, String param)
    {
        try {
            // A failed parse drops the event, as in the other logActionParam helpers.
            JSONObject jsonParam = new JSONObject(param);
            ZSOpenCore.getInstance().callFunction("qilinktrans", "logActionParam", name, jsonParam);
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    public static void onPurchase_QILINKTRANS(String orderid, String productName, String productId, int productCount, String currencyType, String payType, int price, boolean success)
    {
        ZSOpenCore.getInstance().callFunction("qilinktrans", "onPurchase", orderid, productName, productId, productCount, currencyType, payType, price, success);
    }


    /**
     * The asset keeps its name in the copy, so the target path is fixed for a given fileName. The
     * method returns at once, and the copy may still be running when it does.
     */
    public static void copyAssetsFileToAssets(final Activity context, final String fileName) {
        // /storage/emulated/0/Android/data/应用包名/files
        File cacheFile = new File(context.getExternalFilesDir(null).getPath() + "/" + fileName);

        // Existence alone decides whether to copy. The contents of an existing file are not
        // compared with the asset.
        if (!cacheFile.exists()) {
            // 开子线程打开文件
            // Running on a new thread keeps the read and write off the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取Assets资源管理
                    AssetManager asm = context.getAssets();
                    //通过管理器打开文件并读取
                    //定义输出流到指定文件
                    try (InputStream is = asm.open(fileName); FileOutputStream fos = new FileOutputStream(cacheFile)) {
                        // Starts at -1 but is reassigned by each read before use.
                        int len = -1;
                        // Each read fills at most 1444 bytes. A 3000-byte asset is read as 1444,
                        // 1444 and 112 bytes at most, and then read returns -1.
                        byte[] buffer = new byte[1444];
                        while ((len = is.read(buffer)) != -1) {
                            // Writing only len bytes keeps the unused tail of a short final read
                            // out of the file.
                            fos.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        // A part copied is removed, so that a later call copies again. Failures are
                        // only logged, and the caller receives no result either way.
                        cacheFile.delete();
                        // The log tag is "ss", so failures appear under that tag with the
                        // exception message.
                        Log.e("ss", "copyFile error " + e.getMessage());
                    }
                }
            }).start();
        }
    }

}
