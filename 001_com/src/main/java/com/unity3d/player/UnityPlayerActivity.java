/*
 * Hosts the Unity player and bridges game calls, made by method name, to native account, payment,
 * anti-addiction, reporting, device and permission features, mostly through the ZSOpenCore
 * singleton. Callers pass a LuaName/MethodName/CbKey triple or an EventName. Answers return
 * asynchronously as JSON that CallCSharpFunc or CallPureCSharpFunc sends to the Unity object
 * "AndroidPlatform", while the Ea methods return strings directly. SDK-wide listeners installed by
 * initSdk answer through slots in three parallel arrays, cleared after one use, and through named
 * persistent callbacks that fire every time. onCreate must run first: it may show the permission
 * agreement, creates the player, keeps one instance and initializes the SDK.
 */
package com.unity3d.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.ts.agree_sdk.PCApiFactory;
import com.ts.agree_sdk.ResultCallback;
import com.unity3d.player.util.FBFileProvider;
import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSAppAdapter;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.opencore.ZSPayInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//扩展unity生成的默认活动，这样我们就可以重写一些东西
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
    // 设置日志标签
    protected String TAG = "UnityTag";
    //记录回调信息
    protected String[] aGeneralLuaName = new String[6];
    /**
     * Read with the array above and the one below: one index picks one pending request's target.
     * Slot 0 is login, 1 exit, 2 logout, 3 pay, 4 the time-limit notice and 5 the login-limit
     * notice. Each slot holds a single target, so a second request of the same kind made before
     * the first is answered overwrites it, and the answer goes to the newer caller.
     */
    protected String[] aGeneralMethodName = new String[6];
    protected String[] aGeneralCbKey = new String[6];

    /**
     * Created in onCreate. CallCSharpFunc and CallPureCSharpFunc post through this reference, so
     * any reply sent before onCreate has created the player cannot be delivered.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Set only by the first instance to reach onCreate. Later instances compare themselves against
     * it and finish, and the SDK listeners call back through it, so all persistent callbacks live
     * in this instance's map.
     */
    public static UnityPlayerActivity mAppActivity;
    /**
     * The target saved by setDataNetworkState. onActivityResult answers it once the network
     * settings screen returns with request code 1001; a second call before that return overwrites
     * the first.
     */
    protected String mDataLuaName = "";
    protected String mDatamethodName= "";
    protected String mDataCBKey= "";
    /**
     * Maps a binding name such as "LoginCallBack" to a target. put replaces any earlier entry with
     * the same name. invokePermanentCallBack reads entries without removing them, so one
     * registration answers every later event. The "OpenWebview" entry is the exception: it is
     * removed after its single "Close" reply.
     */
    private HashMap<String, PermanentCallBack> mPermanentCallBackMap = new HashMap<String,PermanentCallBack>();
    /**
     * Holds the event name from a checkPermissions call made before the SDK's pre-init finished.
     * It keeps only one name, and onInitSdk answers it and resets it to "".
     */
    private String mcheckPermissionEventName = "";
    /**
     * Drives the repeated full-screen attempts started in onWindowFocusChanged. It is set to null
     * after the twentieth tick, and from then on focus changes schedule nothing more.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Counts ticks over every task ever scheduled on mTimer and is never reset. Ticks run by a
     * task that a later focus change replaced therefore still count toward the limit of 20.
     */
    private int mTimerIndex = 0;
    /**
     * Earliest wall-clock time, in milliseconds, at which the next update-progress value is
     * forwarded; see onUpdateProgress.
     */
    private long preSyncTime = 0;
    private long sdkSyncTime = 0;
    /**
     * Becomes true in onInitSdk. From then on, checkPermissions answers at once instead of storing
     * the event name.
     */
    private boolean sdkPreInit = false;
    /**
     * Message codes for handler: MARGIN_SIZE reports the screen margins, and OPEN_FULL_SCREEN
     * reapplies the full-screen window flags.
     */
    private final int MARGIN_SIZE = 1;
    private final int OPEN_FULL_SCREEN = 2;
    /**
     * Request codes given to startActivityForResult. onActivityResult matches them to pick the
     * network-settings reply or the web-page close reply.
     */
    private final int RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS  = 1001;
    private final int OPEN_WEB_VIEW_FOR_PAY  = 600000;

    //刘海屏安全区域边距
    static int screenTopMargin;
    /**
     * Together with screenTopMargin, these hold the display cutout safe insets in pixels. Only the
     * insets listener installed by getScreenMargin writes them. They stay 0 until a cutout with at
     * least one bounding rectangle is reported.
     */
    static int screenBottomMargin;
    static int screenLeftMargin;
    static int screenRightMargin;

    /**
     * The Handler is built without a Looper, so it binds to the thread that constructs the
     * activity, which is the main thread. That lets timer and caller threads hand window work to
     * the main thread by sending messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bundle carries the triple that getMarginSize packed, under the keys "LuaName",
            // "MethodName" and "CbKey".
            if (msg.what == MARGIN_SIZE) {
                Bundle bundle = (Bundle) msg.obj;
                String LuaName = bundle.getString("LuaName");
                String MethodName = bundle.getString("MethodName");
                String CbKey = bundle.getString("CbKey");
                String jsonData;
                try {
                    // Both margins at 0 means no cutout has been recorded yet, so
                    // openFullScreenMode runs first and installs the insets listener. The JSON
                    // below is still built from the static fields as they stand now. Values the
                    // listener writes later reach only the next request.
                    if (screenTopMargin == 0 && screenLeftMargin == 0) {
                        openFullScreenMode();
                    }
                    JSONObject marginJson = new JSONObject();
                    marginJson.put("screenTopMargin", screenTopMargin);
                    marginJson.put("screenBottomMargin", screenBottomMargin);
                    marginJson.put("screenLeftMargin", screenLeftMargin);
                    marginJson.put("screenRightMargin", screenRightMargin);
                    jsonData = marginJson.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonData = "";
                }
                Log.d(TAG, "getMarginSize: jsonData" + jsonData);
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, jsonData);
            } else if (msg.what == OPEN_FULL_SCREEN) {
                openFullScreenMode();
            }
        }
    };

    //动态权限列表
    public void requestPermission(final String LuaName, final String MethodName, final String CbKey) {
        // Asks the SDK to request its own default permission set. Both outcomes are reported to
        // the triple, code 0 for granted and code 1 for denied, each with a JSON array of
        // permission names such as ["android.permission.INTERNET"].
        Log.d(TAG, "requestPermission() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        ZSOpenCore.getInstance().requestPermission(new IZSPermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsGranted() called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                // Only request code 10891 is forwarded. Results that carry any other code are
                // logged and dropped, so the caller gets no answer for them.
                if (requestCode == 10891) {
                    JsonArray info = new JsonArray();
                    for (int i = 0; i < permissions.length; i++) {
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermission() called onPermissionsGranted with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" + info.toString() + "]");

                    CallCSharpFunc(LuaName,MethodName,CbKey,0,info.toString());
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsDenied() called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                if (requestCode == 10891) {
                    JsonArray info = new JsonArray();
                    for (int i = 0; i < permissions.length; i++) {
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermission() called onPermissionsDenied with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" + info.toString() + "]");

                    CallCSharpFunc(LuaName,MethodName,CbKey,1,info.toString());
                }
            }
        });
    }

    //自定义权限
    public void requestPermissionCustom(final String LuaName, final String MethodName, final String CbKey, final String jsonStr) throws JSONException{
        // Same reporting as requestPermission, but for permissions the caller names.
        Log.d(TAG, "requestPermissionCustom() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        //注意：以逗号来隔开
        String[] permissionArray = jsonStr.split(",");
        ZSOpenCore.getInstance().requestPermission(permissionArray,new IZSPermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsGranted() called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                if(requestCode == 10891){
                    JsonArray info = new JsonArray();

                    for(int i = 0 ; i < permissions.length; i++){
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermissionCustom() called onPermissionsGranted with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" + info.toString() + "]");

                    CallCSharpFunc(LuaName,MethodName,CbKey,0,info.toString());
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsDenied() called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                if(requestCode == 10891){
                    JsonArray info = new JsonArray();

                    for(int i = 0 ; i < permissions.length; i++){
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermissionCustom() called onPermissionsDenied with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], info = [" + info.toString() + "]");

                    CallCSharpFunc(LuaName,MethodName,CbKey,1,info.toString());
                }
            }
        });
    }

    public void requestPermission_CSharp(final String EventName) {
        // Event-name variant. It asks for a fixed list of five network and phone-state permissions
        // and answers through CallPureCSharpFunc: code 0 with the granted names, or code 1 with
        // the denied names.
        Log.d(TAG, "requestPermission_CSharp() called with: EventName = [" + EventName + "]");
        String[] permissionArray = {
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET",
                "android.permission.READ_PHONE_STATE",
        };
        ZSOpenCore.getInstance().requestPermission(permissionArray, new IZSPermissionListener() {
            @Override
            public void onPermissionsGranted(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsGranted() CSharp called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                if(requestCode == 10891){
                    JsonArray info = new JsonArray();

                    for (int i = 0; i < permissions.length; i++) {
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermission_CSharp() CSharp called onPermissionsGranted with: EventName = [" + EventName + "], info = [" + info.toString() + "]");

                    CallPureCSharpFunc(EventName, 0, info.toString());
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, String... permissions) {
                Log.d(TAG, "onPermissionsDenied() CSharp called with: var1 = [" + requestCode + "], var2 = [" + permissions + "]");
                if (requestCode == 10891) {
                    JsonArray info = new JsonArray();

                    for (int i = 0; i < permissions.length; i++) {
                        info.add(permissions[i]);
                    }

                    Log.d(TAG, "requestPermission_CSharp() CSharp called onPermissionsDenied with:  EventName = [" + EventName + "], info = [" + info.toString() + "]");

                    CallPureCSharpFunc(EventName, 1, info.toString());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The system result goes to super and then to ZSOpenCore. ZSOpenCore is what calls back
        // the IZSPermissionListener instances above, so without this forward none of the
        // permission requests in this class would ever answer.
        Log.d(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");

        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        ZSOpenCore.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    //SDK预初始化完成后回调，否则等待onInitSdk时回调
    public void checkPermissions(final String EventName, final String name){
        // Answers with code 0 and "0" once the SDK has pre-initialized. Otherwise it parks the
        // event name so onInitSdk can answer it later. The name parameter is only logged.
        Log.d(TAG, "checkPermissions() called with: EventName = [" + EventName + "], name = [" + name + "]");
        if(sdkPreInit){
            CallPureCSharpFunc(EventName, 0, "0");
        }
        else {
            mcheckPermissionEventName = EventName;
        }
    }

    public void getAPKComment(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getAPKComment() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The comment string comes straight from the SDK and is sent back with code 0 whatever it
        // contains.
        String comment = ZSOpenCore.getInstance().getAPKComment();

        Log.d(TAG, "comment: " + comment);

        CallCSharpFunc(LuaName, MethodName, CbKey, 0, comment);
    }

    //绑定身份证
    public void bindIDCard(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "bindIDCard() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        // get throws JSONException when "realName" or "ID" is missing. String.valueOf also accepts
        // numbers, so an ID of 123 becomes "123". A failure passes the SDK's code through, with
        // the text "failed".
        JSONObject jsonObject = new JSONObject(jsonStr);
        String realName = String.valueOf(jsonObject.get("realName"));
        String id = String.valueOf(jsonObject.get("ID"));

        com.solratec.opencore.ZSOpenCore.getInstance().bindIDCard(realName, id,
                new com.solratec.listener.IZSListener(){
                    @Override
                    public void onSuccess() {
                        CallCSharpFunc(LuaName,MethodName,CbKey,0,"success");
                    }

                    @Override
                    public void onFailed(int i) {
                        CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
                    }
                }
        );
    }

    //游戏逻辑开始和结束时分别调用一次
    public void setAntiAddictGameStatus(final String LuaName, final String MethodName, final String CbKey, final String isStart) {
        // Sends no reply; the triple is only logged.
        Log.d(TAG, "setAntiAddictGameStatus() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], isStart = [" + isStart + "]");

        // 游戏逻辑开始调用
        if (isStart.equals("1")) {
            com.solratec.opencore.ZSOpenCore.getInstance().setAntiAddictGameStart();
        } else {
            // 游戏逻辑结束调用
            com.solratec.opencore.ZSOpenCore.getInstance().setAntiAddictGameEnd();
        }
    }

    //注册防沉迷时长提示回调
    public void registTimeLimitNotify(final String LuaName, final String MethodName, final String CbKey){
        Log.d(TAG, "registFCMHandler() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Only stores slot 4. The SDK listener that reads this slot is installed by
        // registAntiAddictCallback, which registLoginLimitNotify calls, so time-limit notices need
        // that call as well.
        aGeneralLuaName[4] = LuaName;
        aGeneralMethodName[4] = MethodName;
        aGeneralCbKey[4] = CbKey;
    }
    //注册防沉迷登录限制回调
    public void registLoginLimitNotify(final String LuaName, final String MethodName, final String CbKey){
        Log.d(TAG, "registLoginLimitNotify() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[5] = LuaName;
        aGeneralMethodName[5] = MethodName;
        aGeneralCbKey[5] = CbKey;
        // Installing the listener after slot 5 is filled means a login-limit notice arriving right
        // after registration already has a target.
        registAntiAddictCallback();
    }

    //防沉迷结果回调
    public void registAntiAddictCallback()
    {
        // Both handlers read slots 4 and 5 when a notice arrives, not when registering, so
        // re-registering a slot changes where later notices go. Each call installs a new listener
        // object in the SDK.
        com.solratec.opencore.ZSOpenCore.getInstance().setAntiAddictionCallBack(new IZSAntiAddictionListener() {
            @Override
            public void onTimeLimitNotify(String msg) {
                Log.d(TAG, "onTimeLimitNotify() called with: var1 = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[4], aGeneralMethodName[4], aGeneralCbKey[4], 0, msg);
            }

            @Override
            public void onLoginLimitNotify(String msg) {
                Log.d(TAG, "onLoginLimitNotify() called with: var1 = [" + msg + "]");
                CallCSharpFunc(aGeneralLuaName[5], aGeneralMethodName[5], aGeneralCbKey[5], 0, msg);
            }
        });
    }


    //注册持续回调
    //bindMethod：注册回调的名字
    public void registPermanentCallBack(final String LuaName, final String MethodName, final String CbKey, final String bindMethod){
        Log.d(TAG, "registPermanentCallBack() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]"+"bindMethod ="+ bindMethod);

        // Registering the same bindMethod again replaces the earlier target. Names the SDK
        // listeners use include "InitSDKCallBack", "LoginCallBack", "LogoutCallBack",
        // "ExitCallBack", "SwitchCallBack", "showRewardVideo" and the update events.
        PermanentCallBack cb = new PermanentCallBack(LuaName,MethodName,CbKey);
        mPermanentCallBackMap.put(bindMethod,cb);
    }

    //回调已注册的本地回调
    public boolean invokePermanentCallBack(String bindMethod, int code, String result){
        // Returns true after sending to the registered target, and false when nothing is
        // registered under bindMethod. Either way the entry stays in the map.
        PermanentCallBack cb = mPermanentCallBackMap.get(bindMethod);
        if(null != cb){
            Log.d(TAG, "invokePermanentCallBack() called with: bindMethod = [" + bindMethod + "], code = [" + code + "], data = [" + result + "]");

            CallCSharpFunc(cb.mLuaName,cb.mMethodName,cb.mCBKey,code,result);
        }else{
            Log.d(TAG, String.format("%s not regist persistent call back method code=%d,result=%s", bindMethod, code, result));
            return false;
        }

        return true;
    }
    /**
     获取产品上报批次号
     flag为"1"时获取新批次号，否则获取旧批次号
     */
    public void getReportBatchID(final String LuaName, final String MethodName, final String CbKey,final String flag){
        Log.d(TAG, "getReportBatchID: "+flag);
        // flag "1" asks the SDK for a new batch ID; any other value returns the current one. The
        // ID is always sent with code 0.
        String batchID = com.solratec.opencore.ZSOpenCore.getInstance().getProductReportBatchID(flag.equals("1"));
        Log.d(TAG, "getReportBatchID: "+batchID);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,batchID);
    }

    /**
     * Synchronous variant for callers that want the value returned rather than messaged back. Like
     * the other Ea methods, it returns the SDK's value as is.
     */
    public String getReportBatchIDEa(final String flag){
        Log.d(TAG, "getReportBatchIDEa: "+flag);
        String batchID = com.solratec.opencore.ZSOpenCore.getInstance().getProductReportBatchID(flag.equals("1"));
        Log.d(TAG, "getReportBatchID: "+batchID);
        return batchID;
    }

    public void getReportBatchID_CSharp(final String EventName,final String flag){
        Log.d(TAG, "getReportBatchID_CSharp() called with: EventName = [" + EventName + "]");
        // Same lookup as getReportBatchID, answered through the event channel.
        String batchID = com.solratec.opencore.ZSOpenCore.getInstance().getProductReportBatchID(flag.equals("1"));
        Log.d(TAG, "getReportBatchID: "+batchID);
        CallPureCSharpFunc(EventName, 0, batchID);
    }

    /**
     产品上报
     批次号传空则使用旧批次号
     */
    public void reportProduct(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        System.out.println("UnityPlayerActivity:reportProduct()"); 
        // batchID, nodeType, nodeState and errorMsg are required, and getString or getInt throws
        // JSONException when one is missing. extendField is optional and defaults to "".
        JSONObject jsonObject = new JSONObject(jsonStr);
        String batchID = jsonObject.getString("batchID");
        // An empty batchID is replaced with the current batch ID, so callers may leave it blank to
        // continue the current batch.
        if(batchID.equals("")) {
            batchID = com.solratec.opencore.ZSOpenCore.getInstance().getProductReportBatchID(false);
        }
        int nodeType = jsonObject.getInt("nodeType");
        int nodeState = jsonObject.getInt("nodeState");
        String message  = jsonObject.getString("errorMsg");
        String extendMessage = jsonObject.optString("extendField","");

        // The outcome goes to the triple: code 0 with "success", or the SDK error code with
        // "failed".
        com.solratec.opencore.ZSOpenCore.getInstance().reportProduct(batchID, nodeType, nodeState, message, extendMessage, new com.solratec.listener.IZSListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "reportProduct onSuccess() called with:");
                CallCSharpFunc(LuaName,MethodName,CbKey,0,"success");
            }

            @Override
            public void onFailed(int errCode) {
                Log.d(TAG, "reportProduct onFailure() called with: errCode = [" + errCode + "]");
                CallCSharpFunc(LuaName,MethodName,CbKey,errCode,"failed");
            }
        });
    }

    public void reportProduct_CSharp(final String EventName, final String jsonStr) throws JSONException{
        Log.d(TAG, "reportProduct_CSharp() called with: EventName = [" + EventName + "], jsonStr = [" + jsonStr + "]");

        // Unlike reportProduct, an empty batchID is passed to the SDK unchanged rather than
        // replaced with the current one.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String batchID = jsonObject.getString("batchID");
        int nodeType = jsonObject.getInt("nodeType");
        int nodeState = jsonObject.getInt("nodeState");
        String message = jsonObject.getString("errorMsg");
        String extendMessage = jsonObject.optString("extendField","");

        com.solratec.opencore.ZSOpenCore.getInstance().reportProduct(batchID, nodeType, nodeState, message, extendMessage, new com.solratec.listener.IZSListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "reportProduct_CSharp onSuccess() called with:");

                CallPureCSharpFunc(EventName,  0, "success");
            }

            @Override
            public void onFailed(int errCode) {
                Log.d(TAG, "reportProduct_CSharp onFailure() called with: errCode = [" + errCode + "]");
                CallPureCSharpFunc(EventName,  errCode,"failed");
            }
        });
    }

    /**
     获取AccessToken
     */
    public void getAccessToken(final String LuaName, final String MethodName, final String CbKey) {
        System.out.println("UnityPlayerActivity:getAccessToken()");
        // On success the token string itself is the result. On failure the SDK code is sent with
        // "failed".
        ZSOpenCore.getInstance().getAccessToken(new com.solratec.listener.IZSOpenListenter(){
            @Override
            public void onSuccess(String s) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0 ,s);
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
            }
        });
    }

    /**
     发送验证码
     参数：手机号码，短信验证码类型，服务商类型，smsKey
     */
    public void sendSMS(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "sendSMS() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        // All four keys are required, and get throws JSONException if one is absent.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String type = String.valueOf(jsonObject.get("type"));
        String smsProvider = String.valueOf(jsonObject.get("smsProvider"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        // type and smsProvider must be integer text, such as 1 or "1". Any other text makes
        // parseInt throw NumberFormatException out of this method, before the SDK is called.
        com.solratec.opencore.ZSOpenCore.getInstance().sendSms(mobile, Integer.parseInt(type), Integer.parseInt(smsProvider),smsKey, new com.solratec.listener.IZSListener() {
                @Override
                public void onSuccess() {
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,"success");
                }

                @Override
                public void onFailed(int err) {
                    CallCSharpFunc(LuaName,MethodName,CbKey,err,"failed");
                }
            }
        );
    }


    /**
     重置密码
     mobile = 手机号码
     smsCode=验证码
     smsKey
     password= 新密码
     */
    public void doUpdatePassword(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "doUpdatePassword() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // All four keys are required. Each value is converted with String.valueOf, so numeric
        // values arrive as their text.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        com.solratec.opencore.ZSOpenCore.getInstance().doUpdatePassword(mobile, smsCode, smsKey, password, new com.solratec.listener.IZSListener() {
                    @Override
                    public void onSuccess() {
                        CallCSharpFunc(LuaName,MethodName,CbKey,0,"success");
                    }

                    @Override
                    public void onFailed(int err) {
                        CallCSharpFunc(LuaName,MethodName,CbKey,err,"failed");
                    }
                }
        );
    }

    /**
     找回密码
     mobile = 手机号码
     smsCode=验证码
     smsKey
     password= 新密码
     */
    public void doResetPassword(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        System.out.println("UnityPlayerActivity:doResetPassword()");
        // Same inputs and reply shape as doUpdatePassword, sent to the SDK's reset call instead.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));
        com.solratec.opencore.ZSOpenCore.getInstance().doResetPassword(mobile,smsCode, smsKey, password, new com.solratec.listener.IZSListener() {
                    @Override
                    public void onSuccess() {
                        CallCSharpFunc(LuaName,MethodName,CbKey,0,"success");
                    }

                    @Override
                    public void onFailed(int err) {
                        CallCSharpFunc(LuaName,MethodName,CbKey,err,"failed");
                    }
                }
        );
    }


    /**
     登出，结果通过setLogoutCallBack回调
     */
    public void doLogout(final String LuaName, final String MethodName, final String CbKey) {
        System.out.println("doLogout()");

        // Fills slot 2 before calling the SDK. The answer arrives later through the logout
        // listener installed in initSdk, which sends it to this triple and then clears the slot.
        aGeneralLuaName[2] = LuaName;
        aGeneralMethodName[2] = MethodName;
        aGeneralCbKey[2] = CbKey;

        ZSOpenCore.getInstance().doLogout();
    }

    /**
     * 登录，结果通过setLoginCallBack回调
     */
    public void login(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "login() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // Slot 0 is filled before the JSON is parsed. If parsing throws, the slot still holds this
        // triple, and the next login result is sent to it.
        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        //json格式的字符串  参数有 type mobile account password smscode smskey regist openid permissions
        //type:登录类型 1为手机号登录 2为游客登录 3为账号密码登录 4为快速登录 5为切换到指定账号登录 6为本地历史账号登录 7为微信登录 8为QQ登录
        //regist : true--注册，false--登录
        Bundle pBundle = new Bundle();
        // A null or empty jsonStr skips parsing and sends an empty bundle to doLogin. Otherwise
        // "type" is required, and getInt throws if it is missing or not a number.
        if(!TextUtils.isEmpty(jsonStr))
        {
            JSONObject jsonObject = new JSONObject(jsonStr);
            pBundle.putInt("type", jsonObject.getInt("type"));

            // Optional string keys are copied only when non-empty, so the SDK sees no key rather
            // than "". For example, {"type":3,"account":"a","password":"p"} yields a bundle with
            // type 3, account, password and regist false.
            String mobile = jsonObject.optString("mobile", "");
            if (!mobile.isEmpty()) {
                pBundle.putString("mobile", mobile);
            }

            String username = jsonObject.optString("account", "");
            if (!username.isEmpty()) {
                pBundle.putString("account", username);
            }

            String password = jsonObject.optString("password", "");
            if (!password.isEmpty()) {
                pBundle.putString("password", password);
            }

            String smsCode = jsonObject.optString("smscode", "");
            if (!smsCode.isEmpty()) {
                pBundle.putString("smscode", smsCode);
            }

            String smsKey = jsonObject.optString("smskey", "");
            if (!smsKey.isEmpty()) {
                pBundle.putString("smskey", smsKey);
            }

            // regist is always put and defaults to false, so a bundle built from JSON always says
            // whether this is a registration.
            pBundle.putBoolean("regist", jsonObject.optBoolean("regist", false));

            String OpenId = jsonObject.optString("openid", "");
            if (!OpenId.isEmpty()) {
                pBundle.putString("openid", OpenId);
            }

            String permissions = jsonObject.optString("permissions", "");
            if (!permissions.isEmpty()) {
                pBundle.putString("permissions", permissions);
            }
        }

        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 三方插件的数据上报
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportData(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "commonReportData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");
        //json格式的字符串
        //"plugin"是不同插件的标签
        //"func"是同一插件下的不同方法，对应库中方法名
        //"paramsArray"这个字段是需要传递的参数，按照顺序传递

        JSONObject jsonObject = new JSONObject(jsonStr);

        // Missing "plugin" or "func" becomes "". The triple is only logged, and no reply is sent
        // to the game.
        String plugin = jsonObject.optString("plugin");
        String func = jsonObject.optString("func");
        JSONArray array = jsonObject.optJSONArray("paramsArray");
        // Parameters keep their JSON order and types. For example,
        // {"plugin":"p","func":"f","paramsArray":[1,"x"]} calls callFunction("p","f",1,"x"). A
        // missing or empty array calls the two-argument form.
        if(array != null && array.length() > 0){
            Object[] param = new Object[array.length()];
            for(int i = 0; i < array.length(); ++i){
                param[i] = array.get(i);
            }

            ZSOpenCore.getInstance().callFunction(plugin,func,param);
        }
        else {
            ZSOpenCore.getInstance().callFunction(plugin,func);
        }
    }

    /**
     * 需要返回数据的统一数据上报，回调作为最后一个参数传入
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportDataListener(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "commonReportData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");
        //json格式的字符串
        //"plugin"是不同插件的标签
        //"func"是同一插件下的不同方法，对应库中方法名
        //"paramsArray"这个字段是需要传递的参数，按照顺序传递

        JSONObject jsonObject = new JSONObject(jsonStr);

        String plugin = jsonObject.optString("plugin");
        String func = jsonObject.optString("func");

        // The SDK function answers through this listener. Its success string goes to the triple
        // with code 0; a failure sends the code with "failed".
        com.solratec.listener.IZSOpenListenter listener =  new com.solratec.listener.IZSOpenListenter(){
            @Override
            public void onSuccess(String msg) {
                CallCSharpFunc(LuaName,MethodName,CbKey,0,msg);
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
            }
        };

        JSONArray array = jsonObject.optJSONArray("paramsArray");
        if(array != null && array.length() > 0)
        {
            // One extra slot holds the listener, which the target function receives as its last
            // argument. For example, two parameters give a three-element array with the listener
            // at index 2.
            Object[] param = new Object[array.length() + 1];
            for (int i = 0; i < array.length(); ++i) {
                param[i] = array.get(i);
            }
            param[array.length()] = listener;

            ZSOpenCore.getInstance().callFunction(plugin, func, param);
        }
        else
        {
            // With no parameters, the listener is the only argument.
            ZSOpenCore.getInstance().callFunction(plugin, func, listener);
        }
    }

    /**
     *app启动时调用这个接口，封装了platformreport和gism的launch
     *如果只需要某一个功能，可以使用commonReportData调用需要的方法
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportLaunchApp(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // jsonStr is only logged. Each plugin is checked on its own, and only the "platformreport"
        // call replies to the triple. If that plugin is not supported, the game receives no
        // answer.
        Log.d(TAG, "commonReportLaunchApp() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");
        if(ZSOpenCore.getInstance().isSupportPlugin("platformreport"))
        {
            com.solratec.listener.IZSListener listener =  new com.solratec.listener.IZSListener(){
                @Override
                public void onSuccess() {
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,"sucess");
                }

                @Override
                public void onFailed(int i) {
                    CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
                }
            };

            // On success the reply text is "sucess", spelled as it stands, so game code matching
            // on it must use that spelling.
            ZSOpenCore.getInstance().callFunction("platformreport", "onLaunchApp", listener);
        }

        //gism launch
        if(ZSOpenCore.getInstance().isSupportPlugin("gism"))
        {
            Log.d(TAG,"commonReportLaunchApp gism");
            ZSOpenCore.getInstance().callFunction("gism", "onLaunchApp");
        }
    }

    /**
     *登陆时有账号信息后调用这个接口，封装了platformreport的login
     *如果只需要某一个功能，可以使用commonReportData调用需要的方法
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportLogin(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "commonReportLogin() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");

        JSONObject jsonObject = new JSONObject(jsonStr);
        // optString gives "" when "openId" is absent, and that empty value is passed on to the
        // plugin.
        String openId = jsonObject.optString("openId");

        // platformreport login
        if(ZSOpenCore.getInstance().isSupportPlugin("platformreport"))
        {
            com.solratec.listener.IZSListener listener =  new com.solratec.listener.IZSListener(){
                @Override
                public void onSuccess() {
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,"sucess");
                }

                @Override
                public void onFailed(int i) {
                    CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
                }
            };

            ZSOpenCore.getInstance().callFunction("platformreport", "onLogin", openId,listener);
        }

    }

    /**
     *充值时调用这个接口，封装了platformreport,gdtaction,turboagent,tracking,qilinktrans,gism,baiduaction,rangersapplog和GravityEngine的purchase
     *如果只需要某一个功能，可以使用commonReportData调用需要的方法
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportPurchase(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "commonReportPurchase() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");

        // Every field is read with opt*, so missing strings become "" and missing integers become
        // 0. Two amounts are kept: currencyAmount and currencyAmountYuan, and each plugin call
        // below uses the one its arguments expect.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String contentType = jsonObject.optString("type");
        String contentName = jsonObject.optString("name");
        String contentId = jsonObject.optString("id");
        int num = jsonObject.optInt("number");
        String channel = jsonObject.optString("channel");
        String paymentType = jsonObject.optString("paymentType");
        String currencyType = jsonObject.optString("currencyType");
        int currencyAmount = jsonObject.optInt("currencyAmount");
        int currencyAmountYuan = jsonObject.optInt("currencyAmountYuan");
        int isSuccess = jsonObject.optInt("success");
        // Only "success":1 counts as a successful purchase; 0, a missing key or any other number
        // means false.
        boolean isPurChaseSuccese = isSuccess == 1;
        String openId = jsonObject.optString("openId");
        String orderNumber = jsonObject.optString("cpOrderNO");

        //  platformreport purchase 接口，参数以元为单位的整数
        if(ZSOpenCore.getInstance().isSupportPlugin("platformreport")) {
            com.solratec.listener.IZSListener listener =  new com.solratec.listener.IZSListener(){
                @Override
                public void onSuccess() {
                    Log.d(TAG, "commonReportPurchase platformreport report Purchase Success");
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,"sucess");
                }

                @Override
                public void onFailed(int i) {
                    Log.d(TAG, "commonReportPurchase platformreport report Purchase Failed "+Integer.toString(i));
                    CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
                }
            };

            Log.d(TAG, "commonReportPurchase platformreport report Purchase = " +Integer.toString(currencyAmountYuan));
            // This call gets currencyAmountYuan. For example,
            // {"currencyAmount":600,"currencyAmountYuan":6} sends 6 here, while the "gdtaction"
            // call below sends 600.
            ZSOpenCore.getInstance().callFunction("platformreport", "onPurchase", openId, orderNumber ,paymentType, currencyType, currencyAmountYuan, listener);
        }
        //  gdtAction purchase
        if(ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {

            Log.d(TAG, "commonReportPurchase gdtaction report Purchase = " +Integer.toString(currencyAmount));
            ZSOpenCore.getInstance().callFunction("gdtaction", "onPurchase", contentType, contentName, contentId, num, channel, currencyType, currencyAmount, isPurChaseSuccese);
        }
        //  turboagent Purchase 接口参数以元为单位的整数
        if(ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "commonReportPurchase turboagent report Purchase = " +Integer.toString(currencyAmountYuan));
            ZSOpenCore.getInstance().callFunction("turboagent", "onPay", currencyAmountYuan);
        }
        //  tracking Purchase 接口参数以元为单位的整数
        if(ZSOpenCore.getInstance().isSupportPlugin("tracking")) {
            Log.d(TAG, "commonReportPurchase tracking report Purchase = " +Integer.toString(currencyAmountYuan));
            ZSOpenCore.getInstance().callFunction("tracking", "reportPay", contentId, channel, currencyType, currencyAmountYuan);
        }
        // QILINKTRANS purchase
        if(ZSOpenCore.getInstance().isSupportPlugin("qilinktrans")) {
            Log.d(TAG, "commonReportPurchase qilinktrans report Purchase = " +Integer.toString(currencyAmount));
            ZSOpenCore.getInstance().callFunction("qilinktrans", "onPurchase", contentType, contentName, contentId, num, channel, currencyType, currencyAmount, isPurChaseSuccese);
        }
        // GISM pay  接口参数以元为单位
        if(ZSOpenCore.getInstance().isSupportPlugin("gism")) {

            Log.d(TAG, "commonReportPurchase gism report Purchase = " +Integer.toString(currencyAmountYuan));
            // This plugin takes a JSON payload instead of positional arguments. It is built from
            // the same parsed fields under the plugin's own key names.
            JSONObject PayObject = new JSONObject();
            PayObject.put("isPaySuccess",isPurChaseSuccese);
            PayObject.put("payAmount",currencyAmountYuan);
            PayObject.put("contentType",contentType);
            PayObject.put("contentName",contentName);
            PayObject.put("payChannelName",channel);
            PayObject.put("moneyType",currencyType);

            ZSOpenCore.getInstance().callFunction("gism", "onEvent", "PAY", PayObject);
        }

        //  baiduaction PAY
        if(ZSOpenCore.getInstance().isSupportPlugin("baiduaction")) {
            Log.d(TAG, "commonReportPurchase baiduaction report Purchase = " +Integer.toString(currencyAmount));
            ZSOpenCore.getInstance().callFunction("baiduaction", "onPurchase", contentType, contentName, contentId, num, channel, currencyType, currencyAmount, isPurChaseSuccese);

        }
        //  rangersapplog   pay 接口参数以元为单位
        if(ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "commonReportPurchase rangersapplog report Purchase = " +Integer.toString(currencyAmountYuan));
            ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventPurchase",contentType,contentName,contentId,num,channel,currencyType,isPurChaseSuccese,currencyAmountYuan);
        }

        // GravityEngine purchase
        if(ZSOpenCore.getInstance().isSupportPlugin("GravityEngine")) {
            Log.d(TAG, "commonReportPurchase GravityEngine report Purchase = " +Integer.toString(currencyAmount));
            // Besides the fields the other plugins get, this call also receives the order number
            // from "cpOrderNO".
            ZSOpenCore.getInstance().callFunction("GravityEngine", "trackPayEvent",contentType,contentName,contentId,num,channel,currencyType,currencyAmount, orderNumber);
        }
    }

    /**
     *注册账号时调用这个接口，封装了platformreport,tracking,gism,turboagent,rangersapplog,qilinktrans,baiduaction和gdtaction的register
     *如果只需要某一个功能，可以使用commonReportData调用需要的方法
     * @param jsonStr
     * @throws JSONException
     */
    public void commonReportRegister(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "commonReportRegister() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],jsonStr = [" + jsonStr + "]");

        // Missing fields default to "" or false. Only the "platformreport" call below replies to
        // the triple.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String registType = jsonObject.optString("registerType");
        boolean isRegisterSeccess = jsonObject.optBoolean("isRegisterSuccess");
        String openId= jsonObject.optString("openId");

        // platformreport register 接口
        if(ZSOpenCore.getInstance().isSupportPlugin("platformreport")) {
            com.solratec.listener.IZSListener listener =  new com.solratec.listener.IZSListener(){
                @Override
                public void onSuccess() {
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,"sucess");
                }

                @Override
                public void onFailed(int i) {
                    CallCSharpFunc(LuaName,MethodName,CbKey,i,"failed");
                }
            };

            Log.d(TAG, "commonReportRegister platformreport report register");
            ZSOpenCore.getInstance().callFunction("platformreport", "onRegister",openId,listener);
        }

        // tracking  register 接口
        if(ZSOpenCore.getInstance().isSupportPlugin("tracking")) {
            Log.d(TAG, "commonReportRegister tracking report register");
            ZSOpenCore.getInstance().callFunction("tracking", "reportRegiest", openId);
        }

        // GISM register 接口
        if(ZSOpenCore.getInstance().isSupportPlugin("gism")) {
            Log.d(TAG, "commonReportRegister gism report register");
            // This plugin receives the whole parsed request object, including any extra keys the
            // caller included.
            ZSOpenCore.getInstance().callFunction("gism", "onEvent", "REGISTER", jsonObject);
        }

        // TurboAgent register 接口
        if(ZSOpenCore.getInstance().isSupportPlugin("turboagent")) {
            Log.d(TAG, "commonReportRegister turboagent report register");
            ZSOpenCore.getInstance().callFunction("turboagent", "onRegister");
        }

        // rangersapplog register 接口
        if(ZSOpenCore.getInstance().isSupportPlugin("rangersapplog")) {
            Log.d(TAG, "commonReportRegister rangersapplog report register");
            ZSOpenCore.getInstance().callFunction("rangersapplog", "onEventRegister", registType, isRegisterSeccess);
        }

        //  qilinktrans register
        if(ZSOpenCore.getInstance().isSupportPlugin("qilinktrans")) {
            Log.d(TAG, "commonReportRegister qilinktrans report register");
            ZSOpenCore.getInstance().callFunction("qilinktrans", "logAction", "register");
        }
        //  baiduaction register
        if(ZSOpenCore.getInstance().isSupportPlugin("baiduaction")) {
            Log.d(TAG, "commonReportRegister baiduaction report register");

            ZSOpenCore.getInstance().callFunction("baiduaction", "logAction", "REGISTER");
        }
        //  gdtaction register
        if(ZSOpenCore.getInstance().isSupportPlugin("gdtaction")) {
            Log.d(TAG, "commonReportRegister gdtaction report register");

            ZSOpenCore.getInstance().callFunction("gdtaction", "onRegister", registType, isRegisterSeccess);
        }
    }

    /**
     * 使用本地历史账号登录
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doLoginLocal(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // Logs in with one account from local history, using login type 6.
        Log.d(TAG, "doLoginLocal() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        //json格式的字符串    形如： {"openId":"openId"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String openId = String.valueOf(jsonObject.get("openId"));
        if(!TextUtils.isEmpty(openId)) {
            Bundle pBundle = new Bundle();
            pBundle.putInt("type", 6);
            pBundle.putString("openid", openId);

            ZSOpenCore.getInstance().doLogin(pBundle);

        }else{
            Log.d(TAG, "没有已登录的历史账号");
        }
    }

    /**
     * 切换账号
     */
    public void doSwitchAccount(final String LuaName, final String MethodName, final String CbKey) {
        System.out.println("doSwitchAccount()");

        ZSOpenCore.getInstance().doSwitchAccount();
    }

    /**
     * 切换至指定历史账号
     * @param jsonStr
     * @throws JSONException
     */
    public void doSwitch2Account(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // Switches to a history account with login type 5. It does not fill slot 0, so the result
        // reaches the game through the persistent "LoginCallBack" entry, unless an earlier
        // unanswered login left slot 0 filled.
        Log.d(TAG, "doSwitch2Account() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        //json格式的字符串    形如： {"openId":"openId"}

        JSONObject jsonObject = new JSONObject(jsonStr);
        String openId = String.valueOf(jsonObject.get("openId"));
        if (!TextUtils.isEmpty(openId)) {
            Bundle pBundle = new Bundle();
            pBundle.putInt("type", 5);
            pBundle.putString("openid", openId);

            ZSOpenCore.getInstance().doLogin(pBundle);
        } else {
            Log.d(TAG, "没有已登录的历史账号");
        }
    }

    /**
     * 手机号登录
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doLoginMobile(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // Logs in by mobile number with login type 1 and regist false. The three keys are
        // required, and the camel-case JSON keys are stored under the bundle's lower-case names
        // "smscode" and "smskey".
        Log.d(TAG, "doLoginMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        //json格式的字符串    形如： {"mobile" : "mobile", "smsCode" : "smsCode", "smsKey" : "smsKey"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 1);
        pBundle.putString("mobile", mobile);
        pBundle.putString("smscode", smsCode);
        pBundle.putString("smskey", smsKey);
        pBundle.putBoolean("regist", false);

        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 手机号注册
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doRegistMobile(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // Same bundle as doLoginMobile, plus the password and regist true, so the SDK registers
        // instead of logging in.
        Log.d(TAG, "doRegistMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        //json格式的字符串    形如： {"mobile" : "mobile", "smsCode" : "smsCode", "smsKey" : "smsKey", "password" : "password"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 1);
        pBundle.putString("password", password);
        pBundle.putString("mobile", mobile);
        pBundle.putString("smscode", smsCode);
        pBundle.putString("smskey", smsKey);
        pBundle.putBoolean("regist", true);

        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 手机号注册升级
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doPromoteByMobile(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // The upgrade answers through its own listener. Slot 0 is still filled, so the next result
        // from the login listener is also sent to this triple.
        Log.d(TAG, "doPromoteByMobile() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        //json格式的字符串    形如： {"mobile" : "mobile", "smsCode" : "smsCode", "smsKey" : "smsKey", "password" : "password"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String mobile = String.valueOf(jsonObject.get("mobile"));
        String smsCode = String.valueOf(jsonObject.get("smsCode"));
        String smsKey = String.valueOf(jsonObject.get("smsKey"));
        String password = String.valueOf(jsonObject.get("password"));

        ZSOpenCore.getInstance().doPromoteByMobile(mobile, smsCode, smsKey, password, new com.solratec.listener.IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int err) {
                CallCSharpFunc(LuaName, MethodName, CbKey, err, "failed");
            }
        });
    }

    /**
     * 账号登录
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doLoginUsername(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // The JSON key is "username", but the bundle key is "account", the name the login bundle
        // uses for accounts elsewhere in this class.
        Log.d(TAG, "doLoginUsername() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        //json格式的字符串    形如： {"username" : "username", "password" : "password"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String username = String.valueOf(jsonObject.get("username"));
        String password = String.valueOf(jsonObject.get("password"));

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 3);
        pBundle.putString("password", password);
        pBundle.putString("account", username);
        pBundle.putBoolean("regist", false);

        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 账号注册
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void doRegistAccount(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        // Registration with login type 3: the same fields as doLoginUsername but with regist true,
        // and the JSON key here is "account".
        Log.d(TAG, "doRegistAccount() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        //json格式的字符串    形如： {"account" : "account", "password" : "password"}

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        JSONObject jsonObject = new JSONObject(jsonStr);
        String account = String.valueOf(jsonObject.get("account"));
        String password = String.valueOf(jsonObject.get("password"));

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 3);
        pBundle.putString("password", password);
        pBundle.putString("account", account);
        pBundle.putBoolean("regist", true);

        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 游客注册
     */
    public void doRegistVisitor(final String LuaName, final String MethodName, final String CbKey) {
        // Type 2 needs no other fields. The result comes back through the login listener and slot
        // 0.
        Log.d(TAG, "doRegistVisitor() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 2);
        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 微信登录
     */
    public void doWXLogin(final String LuaName, final String MethodName, final String CbKey) {
        // Login type 7 with no other fields.
        Log.d(TAG, "doWXLogin() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 7);
        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * QQ登录
     */
    public void doQQLogin(final String LuaName, final String MethodName, final String CbKey) {
        // Login type 8 with no other fields.
        Log.d(TAG, "doQQLogin() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 8);
        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 微信登录升级
     */
    public void doPromoteByWX(final String LuaName, final String MethodName, final String CbKey) {
        // Answers through its own listener and leaves slot 0 untouched.
        Log.d(TAG, "doPromoteByWX() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        ZSOpenCore.getInstance().doPromoteByWX(new com.solratec.listener.IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "success");
            }

            @Override
            public void onFailed(int err) {
                CallCSharpFunc(LuaName, MethodName, CbKey, err, "failed");
            }
        });
    }

    /**
     * 快速登录
     */
    public void doLoginQuick(final String LuaName, final String MethodName, final String CbKey, String jsonStr) {
        // Login type 4. jsonStr is only logged.
        Log.d(TAG, "doLoginQuick() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        Bundle pBundle = new Bundle();
        pBundle.putInt("type", 4);
        ZSOpenCore.getInstance().doLogin(pBundle);
    }

    /**
     * 第三方登录
     * @param jsonStr 登录类型，应用宝渠道下为 QQ 或 WECHAT，其他渠道直接调用 doLogin(null)
     */
    public void doLogin3rd(final String LuaName, final String MethodName, final String CbKey, String jsonStr) {
        Log.d(TAG, "doLogin3rd() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], loginType = [" + jsonStr + "]");

        aGeneralLuaName[0] = LuaName;
        aGeneralMethodName[0] = MethodName;
        aGeneralCbKey[0] = CbKey;

        // On the one channel this method special-cases, jsonStr must be exactly "QQ" (type 8) or
        // "WECHAT" (type 7). Any other value starts no login and leaves slot 0 filled. On every
        // other channel, doLogin(null) lets the SDK pick the login flow.
        String channelName = ZSOpenCore.getInstance().getChannelName();
        if ("yingyongbao".equals(channelName)) {//应用宝渠道
            if(jsonStr.equals("QQ"))//QQ登录
            {
                Bundle pBundle = new Bundle();
                pBundle.putInt("type", 8);
                ZSOpenCore.getInstance().doLogin(pBundle);
            }
            else if(jsonStr.equals("WECHAT"))//微信登录
            {
                Bundle pBundle = new Bundle();
                pBundle.putInt("type", 7);
                ZSOpenCore.getInstance().doLogin(pBundle);
            }
        }
        else{
            ZSOpenCore.getInstance().doLogin(null);
        }
    }

    /*
     走SDK的退出逻辑
     如果渠道不支持退出框这里会直接回调
     */
    public void doExit(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "doExit() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // When the SDK shows its own exit dialog, the triple waits in slot 1 for the exit
        // listener. Otherwise the reply is immediate, with code 0 and "unsupported", and no SDK
        // exit happens.
        if (ZSOpenCore.getInstance().isShowExitDialog()){
            aGeneralLuaName[1] = LuaName;
            aGeneralMethodName[1] = MethodName;
            aGeneralCbKey[1] = CbKey;

            ZSOpenCore.getInstance().doExit();
        }else{//渠道没有提供退出框直接返回
            Log.d(TAG,"渠道不支持退出弹窗");
            CallCSharpFunc(LuaName,MethodName,CbKey,0,"unsupported");
        }
    }

    /*
     注销接口，结果通过setLogoutCallBack回调
     */
    public void logout(final String LuaName, final String MethodName, final String CbKey) {
        // Same as doLogout: fills slot 2 and waits for the logout listener.
        Log.d(TAG, "logout() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        aGeneralLuaName[2] = LuaName;
        aGeneralMethodName[2] = MethodName;
        aGeneralCbKey[2] = CbKey;

        ZSOpenCore.getInstance().doLogout();
    }

    public void doQueryPurchasesThird(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "doQueryPurchasesThird() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The query is fire-and-forget. The reply of code 0 and "0" is sent right away and does
        // not reflect the query's outcome.
        ZSOpenCore.getInstance().doQueryPurchasesThird();

        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    /**
     * 支付，结果通过setPayCallBack回调
     * @param jsonStr
     */
    public void doPay(final String LuaName, final String MethodName, final String CbKey, String jsonStr) {
        Log.d(TAG, "doPay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        // 支付回调
        aGeneralLuaName[3] = LuaName;
        aGeneralMethodName[3] = MethodName;
        aGeneralCbKey[3] = CbKey;

        // Gson maps JSON fields to ZSPayInfo fields by name. Malformed JSON throws
        // JsonSyntaxException, and an empty string yields null. The result arrives through the pay
        // listener and slot 3.
        Gson gson = new Gson();
        ZSPayInfo payInfo = gson.fromJson(jsonStr, ZSPayInfo.class);

        ZSOpenCore.getInstance().doPay(payInfo);
    }

    /**
     * 查询账号信息
     */
    public void queryAccount(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getAccountInfo() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The account data string from the SDK is forwarded unchanged; on failure the SDK code
        // comes with "failed".
        ZSOpenCore.getInstance().queryAccount(new com.solratec.listener.IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "getAccountInfo onSuccess() called with: msg = [" + msg + "]");

                CallCSharpFunc(LuaName, MethodName, CbKey, 0, msg);
            }

            @Override
            public void onFailed(int code) {
                Log.d(TAG, "getAccountInfo onFailed() called with: code = [" + code + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, code, "failed");
            }
        });
    }

    //开启Sdk的日志模式
    public void setDebugMode(final String LuaName, final String MethodName, final String CbKey, final String flag){
        Log.d(TAG, "UnityPlayerActivity:setDebugMode()"+flag);
        // Only "1" turns logging on; any other value turns it off. The reply is always code 0 and
        // "0".
        if(flag.equals("1")){
            Log.d(TAG, "ZSOpenCore.getInstance().setDebugMode(true)");
            ZSOpenCore.getInstance().setDebugMode(true);
        }else{
            ZSOpenCore.getInstance().setDebugMode(false);
        }

        CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
    }

    public void getChannelNo(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getChannelNo()");

        // The value returned here is the SDK's package code, not its channel name or type.
        String result = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    /**
     * The flag argument is ignored, and the other Ea getters below that take one ignore it as
     * well.
     */
    public String getChannelNoEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getChannelNoEa()");

        String result = ZSOpenCore.getInstance().getPackageCode();
        Log.d(TAG," msg == " + result);
        return result;
    }

    public void getChannelNo_CSharp(final String EventName) {
        String result = ZSOpenCore.getInstance().getPackageCode();

        Log.d(TAG, "getChannelNo_CSharp() called with: EventName = [" + EventName + "], msg= [" + result + "]");

        CallPureCSharpFunc(EventName, 0, result);
    }

    //SDK信息
    public String getPackageSdkInfoEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getPackageSdkInfoEa()");

        String result = ZSOpenCore.getInstance().getPackageSdkInfo();
        Log.d(TAG," msg == " + result);
        return result;
    }

    public void getChannelName(final String LuaName, final String MethodName, final String CbKey) {
        String result = ZSOpenCore.getInstance().getChannelName();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    public String getChannelNameEa(final String flag) {
        String result = ZSOpenCore.getInstance().getChannelName();
        Log.d(TAG," msg == " + result);
        return result;
    }

    //渠道类型
    public void getChannelType(final String LuaName, final String MethodName, final String CbKey) {
        // The integer channel type is sent as decimal text, for example "3".
        int result = ZSOpenCore.getInstance().getChannelType();
        Log.d(TAG," msg == " + Integer.toString(result));
        CallCSharpFunc(LuaName,MethodName,CbKey,0, Integer.toString(result));
    }

    public String getChannelTypeEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity.getChannelTypeEa()");

        int result = ZSOpenCore.getInstance().getChannelType();
        String msg = Integer.toString(result);
        Log.d(TAG," msg == " + msg);
        return msg;
    }

    //传渠道对应的档位值
    public void getPayWayEx(final String LuaName, final String MethodName, final String CbKey,final String amount){
        Log.d(TAG, "getPayWay() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], amount = [" + amount + "]");
        // amount must be integer text. "600" becomes the BigDecimal 600, while "6.5" makes
        // parseInt throw NumberFormatException before the SDK is called.
        ZSOpenCore.getInstance().getPayWay(BigDecimal.valueOf(Integer.parseInt(amount)), new com.solratec.listener.IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "onSuccess() called with: msg = [" + msg + "]");
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, msg);
            }

            @Override
            public void onFailed(int err) {
                Log.d(TAG, "onFailed() called with: code = [" + err + "]");
                CallCSharpFunc(LuaName,MethodName,CbKey,err,"failed");
            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param jsonStr
     * @throws JSONException
     */
    public void getGoodsList(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "getGoodsList() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");
        JSONObject jsonObject = new JSONObject(jsonStr);
        // All three keys are required, and each is converted to text, so a numeric 20 is passed as
        // "20".
        String pageSize = String.valueOf(jsonObject.get("pageSize"));
        String pageIndex = String.valueOf(jsonObject.get("pageIndex"));
        String currencyId = String.valueOf(jsonObject.get("currencyId"));

        ZSOpenCore.getInstance().getGoodsList(pageSize, pageIndex, currencyId, new com.solratec.listener.IZSOpenListenter() {
                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "onSuccess() called with: s = [" + s + "]");
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,s);
                }

                @Override
                public void onFailed(int err) {
                    CallCSharpFunc(LuaName,MethodName,CbKey,err,"failed");
                }
            }
        );
    }


    /**
     * 返回本地历史登录数据
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getAccountInfos(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getAccountInfos()");

        // Gson turns the list into JSON array text, for example ["a","b"]; a null list is sent as
        // "null".
        List<String> result = ZSOpenCore.getInstance().getAccountInfos();
        Gson gson = new Gson();
        String msg = gson.toJson(result);
        Log.d(TAG," msg == " + msg);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, msg);
    }

    //返回历史登录
    public String getAccountInfosEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getAccountInfosEa()");

        List<String> result = ZSOpenCore.getInstance().getAccountInfos();
        Gson gson = new Gson();
        String msg = gson.toJson(result);
        Log.d(TAG," msg == " + msg);
        return msg;
    }
    /**
     * 返回当前连接的WIFI名字
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getWifiName(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getWifiName()");

        String result = ZSOpenCore.getInstance().getWifiName();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, result);
    }

    //当前连接的WiFi名字
    public String getWifiNameEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getWifiNameEa()");

        String result = ZSOpenCore.getInstance().getWifiName();
        Log.d(TAG," msg == " + result);
        return result;
    }

    /**
     * 返回当前网络类型
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getNetworkType(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getNetworkType()");

        // The SDK's network type value is converted to text with String.valueOf.
        String result = String.valueOf(ZSOpenCore.getInstance().getNetworkType());
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, result);
    }

    //获取当前网络类型
    public String getNetworkTypeEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getNetworkTypeEa()");

        String result = String.valueOf(ZSOpenCore.getInstance().getNetworkType());
        Log.d(TAG," msg == " + result);
        return result;
    }
    /**
     * 获取设备唯一标识
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getDeviceIdentifier(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getDeviceIdentifier() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // Forwards the SDK's identifier unchanged with code 0.
        String result = ZSOpenCore.getInstance().getDeviceIdentifier();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, result);
    }

    //设备唯一标识
    public String getDeviceIdentifierEa(final String flag) {
        Log.d(TAG, "getDeviceIdentifierEa() called with: ");

        String result = ZSOpenCore.getInstance().getDeviceIdentifier();
        Log.d(TAG," msg == " + result);
        return result;
    }


    /**
     * 获取设备IMEI
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getDeviceIMEI(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getDeviceIMEI()");

        String result = ZSOpenCore.getInstance().getDeviceIMEI();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, result);
    }

    //获取设备IMEI
    public String getDeviceIMEIEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getDeviceIMEIEa()");

        String result = ZSOpenCore.getInstance().getDeviceIMEI();
        Log.d(TAG," msg == " + result);
        return result;
    }

    /**
     * 获取设备型号
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getDeviceModel(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getDeviceModel()");

        // Read from Build.MODEL, not from the SDK.
        String Model = android.os.Build.MODEL; // 手机型号
        Log.d(TAG," msg == " + Model);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, Model);
    }
    //获取设备型号
    public String getDeviceModelEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getDeviceModelEa()");

        String Model = android.os.Build.MODEL; // 手机型号
        Log.d(TAG," msg == " + Model);
        return Model;
    }

    //获取本机公网IP地址
    public void getOpenIP(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getOpenIP() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The address comes synchronously from the SDK, and the game receives it unchanged with
        // code 0.
        String result = ZSOpenCore.getInstance().getIp();
        Log.d(TAG,"getOpenIP: " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0, result);
    }

    //获取本机公网IP地址
    public String getOpenIPEa(final String flag) {
        Log.d(TAG, "getOpenIPEa() called with:");
        String result = ZSOpenCore.getInstance().getIp();

        Log.d(TAG,"getOpenIPEa: " + result);
        return result;
    }

    //根据ip返回ip所在的地区
    public void getIPArea(final String LuaName, final String MethodName, final String CbKey) {
        // The IP is fetched synchronously and then passed to an asynchronous area lookup. The area
        // string or "get ip area failed" comes back through the listener.
        String result = ZSOpenCore.getInstance().getIp();
        ZSOpenCore.getInstance().getIPArea(result, new com.solratec.listener.IZSOpenListenter(){

            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, "getIPArea onSuccess: " + msg);
                CallCSharpFunc(LuaName,MethodName,CbKey,0, msg);
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey,i, "get ip area failed");
            }
        });
    }

    //版本信息
    public void appVersionCodeLua(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:appVersionCodeLua()"+LuaName+MethodName);
        // Reads versionCode from this app's own PackageInfo. If the lookup throws, "0" is sent
        // with code 0, so "0" is the only sign of failure. The three variants below differ only in
        // how they deliver the value.
        final PackageManager pm = getPackageManager();
        String versionCode = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallCSharpFunc(LuaName,MethodName,CbKey,0,versionCode);
    }

    public String appVersionCodeEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:appVersionCodeEa(final String empty)");
        final PackageManager pm = getPackageManager();
        String versionCode = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String appVersionCodeEa() {
        Log.d(TAG, "UnityPlayerActivity:appVersionCodeEa()");
        final PackageManager pm = getPackageManager();
        String versionCode = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public void appVersionCode(final String EventName) {
        Log.d(TAG, "UnityPlayerActivity:appVersionCode()"+EventName);
        final PackageManager pm = getPackageManager();
        String versionCode = "0";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CallPureCSharpFunc(EventName, 0, versionCode);
    }
    public String getPackageNameCbEa(final String EventName) {
        // Returns "" when the lookup fails; pi.packageName is used otherwise.
        final PackageManager pm = getPackageManager();
        String packageName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            packageName = pi.packageName;

            Log.d(TAG,"this.getPackageName:" + getPackageName());
            Log.d(TAG,"PackageName:" + packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG,"获取apk包名失败:");

        }
        return packageName;
    }

    public void getPackageNameCb(final String LuaName, final String MethodName, final String CbKey) {

        // Unlike the Ea form, a failed lookup replies with code -1 and "" instead of code 0.
        final PackageManager pm = getPackageManager();
        String packageName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            packageName = pi.packageName;

            Log.d(TAG,"this.getPackageName:" + getPackageName());
            Log.d(TAG,"PackageName:" + packageName);
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, packageName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG,"获取apk包名失败:");
            CallCSharpFunc(LuaName, MethodName, CbKey, -1, packageName);

        }
    }
    /**
     * 获取apk版本
     *
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getApkVersion(final String LuaName, final String MethodName, final String CbKey,String apkPath) {
        Log.d(TAG, "getApkVersion()"+apkPath);
        // The suffix check ignores case, so ".APK" passes. A path with any other ending gets no
        // reply at all.
        if(apkPath.toLowerCase().endsWith(".apk")) {
            int version = 0;
            try {
                PackageManager pm = mAppActivity.getPackageManager();
                // getPackageArchiveInfo returns null for a file it cannot parse. The field access
                // then throws, and the catch replies with code -1 and "0".
                PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                version = packageInfo.versionCode;
                Log.d(TAG, "获取apk版本:" + apkPath + version);
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, String.valueOf(version));
            } catch (Exception e) {
                Log.d(TAG, "获取apk信息失败:" + apkPath);
                CallCSharpFunc(LuaName, MethodName, CbKey, -1, String.valueOf(version));
            }
        }
    }

    //安装apk
    public void installApk(final String LuaName, final String MethodName, final String CbKey,String apkName){

        Log.d(TAG, "installApk()"+apkName);
        try {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // On API 23 and later, two permissions are requested with code 112, but the install
            // intent below starts right away without waiting for the answer.
            if (currentapiVersion >= 23) {
                Log.e("TAG", "向用户申请该组权限installApk");
                requestPermissions(
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.INSTALL_PACKAGES"}
                        , 112);
            }
            Log.d(TAG,"installApk apkName:"+apkName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FBFileProvider fills in the intent's data URI and the APK MIME type for the file.
            // The final true argument is passed to it as given.
            FBFileProvider.setIntentDataAndType(
                    this,
                    intent,
                    "application/vnd.android.package-archive",
                    new File(apkName),
                    true);
            UnityPlayerActivity.this.startActivity(intent);
            // Code 0 means the installer was started, not that installation succeeded. Any
            // exception on the way replies with code -1 and its message.
            CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
        }catch(Exception e){
            e.printStackTrace();
            CallCSharpFunc(LuaName,MethodName,CbKey,-1,e.getMessage());
        }

    }

    //设备是否安装应用
    public void isAvailablePackage(final String LuaName, final String MethodName, final String CbKey,String pkgName){
        // Scans the installed-package list for an exact name match. The reply is always code 0,
        // with "1" when found and "0" otherwise.
        final PackageManager packageManager = mAppActivity.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for ( int i = 0; i < pinfo.size(); i++ )
        {
            if(pinfo.get(i).packageName.equals(pkgName)) {
                CallCSharpFunc(LuaName, MethodName, CbKey, 0, "1");
                return;
            }
        }

        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "0");
    }

    public void getPackageInstallTime(final String LuaName, final String MethodName, final String CbKey,String pkgName) {
        try {
            // Replies with "first|last" install times in milliseconds. A package that is not found
            // gives code -1 and "-1|-1".
            PackageInfo info = getPackageManager().getPackageInfo(pkgName, 0);
            long firstTime = info.firstInstallTime;
            long lastTime = info.lastUpdateTime;
            CallCSharpFunc(LuaName, MethodName, CbKey, 0, String.valueOf(firstTime) + "|" + String.valueOf(lastTime));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            CallCSharpFunc(LuaName, MethodName, CbKey, -1, "-1" + "|" + "-1");

        }
    }

    public String getPackageInstallTimeEa(final String flag) {
        try {
            // Always looks up this app's own package, whatever flag holds.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            long firstTime = info.firstInstallTime;
            long lastTime = info.lastUpdateTime;
            return String.valueOf(firstTime) + "|" + String.valueOf(lastTime);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "-1" + "|" + "-1";

        }
    }

    public String getUIIDEa() {
        try {
            // Any exception, including a ClassCastException when the plugin returns a non-string,
            // makes the method return "failed".
            String installCode = (String) ZSOpenCore.getInstance().callFunction("DeviceUtil", "getInstallCode");
            return installCode;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return "failed";
    }

    public String getGravityEngineProperties() {
        try {
            // A null or non-JSONObject result throws inside the try and makes the method return
            // "".
            JSONObject result = (JSONObject) ZSOpenCore.getInstance().callFunction("GravityEngine","getSuperProperties");
            Log.d(TAG, "getGravityEngineProperties() : " + result.toString());
            return result.toString();

        }catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getUserAgent() {
        String ua = "";
        // API 17 and later uses WebView's default user agent. If that throws, the JVM property
        // "http.agent" is used instead, as it is on older versions.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                ua = WebSettings.getDefaultUserAgent(this);
            } catch (Exception e) {
                ua = System.getProperty("http.agent");
            }

        } else {
            ua = System.getProperty("http.agent");
        }
        // 非可打印ASCII字符转为\\uXXXX形式
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = ua.length(); i < length; i++) {
            char c = ua.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        Log.d(TAG, "getUserAgent: " + sb.toString());
        return sb.toString();
    }

    /**
     *gdtaction 行为上报，目前支持onQuestFinish
     * @param jsonStr
     * @throws JSONException
     */
    public void reportGdtAction(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG,"reportGdtAction() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        // No reply is sent in any path; the triple is only logged.
        if(!ZSOpenCore.getInstance().isSupportPlugin("gdtaction"))
        {
            Log.d(TAG,"reportGdtAction() failed called with: gdtaction no support plugin");

            return;
        }

        JSONObject jsonObject = new JSONObject(jsonStr);
        String action = jsonObject.getString("action");
        Log.d(TAG,"reportGdtAction() report onQuestFinish " + action);
        // Only the action "onQuestFinish" is handled. For it, id, type, name, number and desc are
        // required, and the final success flag is always true. Other actions are ignored.
        if(action.equals("onQuestFinish"))
        {
            Log.d(TAG,"reportGdtAction() report onQuestFinish");

            String id = jsonObject.getString("id");
            String type = jsonObject.getString("type");
            String name = jsonObject.getString("name");
            int number = jsonObject.getInt("number");
            String desc = jsonObject.getString("desc");

            ZSOpenCore.getInstance().callFunction("gdtaction","onQuestFinish",id,type,name,number,desc,true);
        }
    }

    //gdt logAction
    public void reportGdt(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG,"reportGdt() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        if(!ZSOpenCore.getInstance().isSupportPlugin("gdtaction"))
        {
            Log.d(TAG,"reportGdt() failed called with: gdtaction no support plugin");

            return;
        }

        JSONObject jsonObject = new JSONObject(jsonStr);
        // The value of "key" is passed as the action name; the key is required.
        String loginOrRegister = jsonObject.getString("key");

        ZSOpenCore.getInstance().callFunction("gdtaction","logAction", loginOrRegister);
    }

    //gdt start
    public void reportGdt_Start() {
        if(!ZSOpenCore.getInstance().isSupportPlugin("gdtaction"))
        {
            Log.d(TAG,"reportGdt_Start() failed called with: gdtaction no support plugin");

            return;
        }

        // Called from the SDK init success listener, so it runs once per successful
        // initialization.
        ZSOpenCore.getInstance().callFunction("gdtaction","logAction", "START_APP");
    }
    //start
    public void reportKS_Start() {
        if(!ZSOpenCore.getInstance().isSupportPlugin("turboagent"))
        {
            Log.d(TAG,"reportKS_Start() failed called with: turboagent no support plugin");

            return;
        }

        // Also called on init success, right after reportGdt_Start.
        ZSOpenCore.getInstance().callFunction("turboagent","onAppActive");
    }

    //rangersapplog onEventV3
    public void reportRG(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG,"reportRG() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        if(!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog"))
        {
            Log.d(TAG,"reportRG() failed called with: rangersapplog no support plugin");

            return;
        }

        // The caller's "key" becomes the event name. The event always carries the fixed properties
        // {"value":"true"}, and the reply is code 0 with "0". If the plugin is unsupported,
        // nothing is sent back.
        JSONObject jsonObject = new JSONObject(jsonStr);
        String key = jsonObject.getString("key");

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("value", "true");

        ZSOpenCore.getInstance().callFunction("rangersapplog","onEventV3", key, jsonObj);

        CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
    }

    //rangersapplog          onEventQuest
    public void reportRGAction(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG,"reportRGAction() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        if(!ZSOpenCore.getInstance().isSupportPlugin("rangersapplog"))
        {
            Log.d(TAG,"reportRGAction() failed called with: rangersapplog no support plugin");

            return;
        }

        JSONObject jsonObject = new JSONObject(jsonStr);
        String action = jsonObject.getString("action");
        Log.d(TAG,"reportRGAction() report onEventQuest " + action);
        // Only "onEventQuest" is handled. Note the argument order differs from reportGdtAction:
        // the number comes before the fixed true flag and the description comes last.
        if(action.equals("onEventQuest"))
        {
            Log.d(TAG,"reportRGAction() report onEventQuest");

            String id = jsonObject.getString("id");
            String category = jsonObject.getString("type");
            String questName = jsonObject.getString("name");
            String questDesc = jsonObject.getString("desc");
            int questNum = jsonObject.getInt("number");

            ZSOpenCore.getInstance().callFunction("rangersapplog","onEventQuest", id, category, questName, questNum, true, questDesc);
        }

    }

    //gism  退出游戏时调用
    public void reportGism_ExitApp(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG,"reportGism_ExitApp() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // Replies code 0 right away. The plugin is called without a support check.
        ZSOpenCore.getInstance().callFunction("gism","onExitApp");
        CallCSharpFunc(LuaName,MethodName,CbKey,0,"reportGism_ExitApp");
    }

    public void getAdvertCode(final String LuaName, final String MethodName, final String CbKey) {

        // The SDK value is sent as is with code 0; the Ea form below returns it directly.
        String result = ZSOpenCore.getInstance().getAdvertCode();
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    public String getAdvertCodeEa(final String flag) {

        return ZSOpenCore.getInstance().getAdvertCode();
    }

    public void getUserOrigin(final String LuaName, final String MethodName, final String CbKey) {

        // Same pattern as getAdvertCode, for the user-origin value.
        String result = ZSOpenCore.getInstance().getUserOrigin();
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    public String getUserOriginEa(final String flag) {

        return ZSOpenCore.getInstance().getUserOrigin();
    }

    /**
     * 返回设备OAID
     * @param LuaName
     * @param MethodName
     * @param CbKey
     */
    public void getOaid(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "UnityPlayerActivity:getOaid()");

        // The OAID string from the SDK is forwarded as is.
        String result = ZSOpenCore.getInstance().getOaid();
        Log.d(TAG," msg == " + result);
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    //返回设备OAID
    public String getOaidEa(final String flag) {
        Log.d(TAG, "UnityPlayerActivity:getOaidEa()");

        String OaidText = ZSOpenCore.getInstance().getOaid();
        Log.d(TAG," msg == " + OaidText);
        return OaidText;
    }

    /**
     * 获取OpenInstall安装数据
     * @param LuaName
     * @param MethodName
     * @param CbKey
     * @throws JSONException
     */
    public void getOpenInstallData(final String LuaName, final String MethodName, final String CbKey) throws JSONException {
        Log.d(TAG, "getOpenInstallData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The plugin answers through IZSAppAdapter.onData, which is packed into
        // {"channel":...,"data":...}. Without the plugin, the reply is code 1 with "unsupport
        // openinstall".
        if(ZSOpenCore.getInstance().isSupportPlugin("openinstall")) {

            ZSOpenCore.getInstance().callFunction("openinstall", "getInstallData", new IZSAppAdapter() {
                @Override
                public void onData(String channelCode, String bindData) {
                    JSONObject jsonData = new JSONObject();

                    try {
                        jsonData.put("channel", channelCode);
                        jsonData.put("data", bindData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "UnityPlayerActivity:jsonData()" + jsonData.toString());
                    CallCSharpFunc(LuaName, MethodName, CbKey, 0, jsonData.toString());
                }
            });

        }
        else
        {
            Log.d(TAG, "getOpenInstallData no ZSPluginType.OPENINSTALL");
            CallCSharpFunc(LuaName, MethodName, CbKey, 1, "unsupport openinstall");
        }
    }

    public void getOpenInstallWake(final String LuaName, final String MethodName, final String CbKey) throws JSONException {
        Log.d(TAG,"getOpenInstallWake() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // Same packing as getOpenInstallData. When the plugin is missing, nothing is sent to the
        // triple.
        if(ZSOpenCore.getInstance().isSupportPlugin("openinstall")) {
            ZSOpenCore.getInstance().callFunction("openinstall","getWakeupData", new IZSAppAdapter() {
                @Override
                public void onData(String channelCode, String bindData) {
                    JSONObject jsonData = new JSONObject();

                    try {
                        jsonData.put("channel",channelCode);
                        jsonData.put("data",bindData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("UnityPlayerActivity:getOpenInstallData:jsonData()"+jsonData.toString());
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,jsonData.toString());
                }
            });

        }
        else
        {
            Log.d(TAG, "getOpenInstallWake no ZSPluginType.OPENINSTALL");
        }
    }

    // 通过反射读取系统属性
    private static String getSystemProperty(String customizedKey) throws Exception {
        // SystemProperties is not public API, so it is reached by reflection. get is static, which
        // is why the class object can stand as the receiver. A property that is not set returns
        // "".
        Class<?> classType = Class.forName("android.os.SystemProperties");
        Method getMethod = classType.getMethod("get", String.class);
        return (String) getMethod.invoke(classType, customizedKey);
    }

    /**
     * Any one of three property tests marks an emulator: the hardware name contains "goldfish",
     * "ro.kernel.qemu" is non-empty, or the model is exactly "sdk". A reflection failure returns
     * false.
     */
    public static boolean checkEmulator() {
        try {
            boolean result = false;
            String charac = getSystemProperty("ro.hardware");
            if (charac.contains("goldfish")) {
                result = true;
            }
            String kernel = getSystemProperty("ro.kernel.qemu");
            if (kernel.length() > 0) {
                result = true;
            }
            String model = getSystemProperty("ro.product.model");
            if (model.equals("sdk")) {
                result = true;
            }
            // 虚拟机模拟器
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Converts checkEmulator to "1" or "0".
     */
    public String getIsEmulatorEa(String flag){
        Log.d(TAG, "UnityPlayerActivity:getIsEmulatorEa()");

        String res = "0";
        if(checkEmulator()){
            res = "1";
        }
        return res;
    }

    /**
     * Same SharedPreferences flag that initPermission writes, as "1" or "0".
     */
    public String getIsHaveGetPermissionEa(String flag){
        Log.d(TAG, "UnityPlayerActivity:getIsHaveGetPermissionEa()");
        String res = "0";
        if(getIsHaveGetPermission()){
            res = "1";
        }
        return res;
    }

    public void reportData(final String LuaName, final String MethodName, final String CbKey, String jsonStr) throws JSONException {
        Log.d(TAG, "reportData() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], jsonStr = [" + jsonStr + "]");

        // Every top-level value becomes text. For example, {"a":5,"b":{"c":1}} becomes a="5" and
        // b="{\"c\":1}", and a JSON null becomes "null". No reply is sent to the triple.
        JSONObject jsonObject = new JSONObject(jsonStr);
        HashMap<String, Object> map = new HashMap<>();
        JSONArray array = jsonObject.names();
        if(array != null)
        {
            for(int i = 0; i < array.length(); ++i)
            {
                String key = array.getString(i);
                if(key != null)
                {
                    map.put(key, jsonObject.opt(key).toString());
                }
            }
        }
        ZSOpenCore.getInstance().reportData(mAppActivity, map);

    }

    /**
     * Wraps the SDK check as 1 or 0 for callers that cannot take a boolean.
     */
    public int isSupportPlugin(String pluginKey){
        Log.d(TAG,"isSupportPlugin() called with:jsonStr = [" + pluginKey + "]");
        int flag = 0;
        if(ZSOpenCore.getInstance().isSupportPlugin(pluginKey))
        {
            flag = 1;
        }

        return flag;
    }


    //可供调用的方法名列表
    private final String[] validMethods = new String[]
            {

                    "getMarginSize",
                    //注册游客
                    "doRegistVisitor",
                    // 微信登录
                    "doWXLogin",
                    // QQ登录
                    "doQQLogin",
                    "doPromoteByWX",
                    //身份证绑定接口
                    "bindIDCard",
                    //防沉迷同步接口
                    "setAntiAddictGameStatus",
                    //注册防沉迷时长提示回调
                    "registTimeLimitNotify",
                    //注册防沉迷登录限制回调
                    "registLoginLimitNotify",
                    //获取本次产品上报批次号
                    "getReportBatchID",
                    //产品上报
                    "reportProduct",
                    //获取AccessToken
                    "getAccessToken",
                    //获取短信验证码
                    "sendSMS",
                    //手机号登录
                    "doLoginMobile",
                    //手机号注册升级
                    "doPromoteByMobile",
                    //账号登录
                    "doLoginUsername",
                    //账号注册
                    "doRegistAccount",
                    //重置密码
                    "doUpdatePassword",
                    //找回密码
                    "doResetPassword",
                    "doLoginOtherSDK",
                    //登出
                    "doLogout",
                    "changeAccount",
                    "login",
                    "exit",
                    "logout",
                    "getAccountInfo",
                    //开启Sdk的日志模式
                    "setDebugMode",
                    //获取渠道编号
                    "getChannelNo",
                    "getChannelNoEa",
                    //获取渠道名称
                    "getChannelName",
                    //渠道类型
                    "getChannelType",
                    "getChannelTypeEa",
                    //传渠道对应的档位值
                    "getPayWayEx",
                    //获取商品列表
                    "getGoodsList",
                    //从本地选择登录
                    "doLoginLocal",
                    // 返回设备上的账号信息
                    "getAccountInfos",
                    // 获取当前连接的WiFi名字
                    "getWifiName",
                    //获取当前网络类型
                    "getNetworkType",
                    //获取设备唯一标识
                    "getDeviceIdentifier",
                    //获取设备IMEI
                    "getDeviceIMEI",
                    //获取设备型号
                    "getDeviceModel",
                    //获取本机公网IP地址
                    "getOpenIP",
                    //版本信息
                    "appVersionCodeLua",
                    //版本码
                    "appVersionCode",
                    //获取apk版本
                    "getApkVersion",
                    //安装apk
                    "installApk",
                    //设备是否安装应用
                    "isAvailablePackage",
                    //上报gdt
                    "reportGdt",
                    "reportGdt_Start",
                    "reportGdtAction",
                    //方法是否已注册
                    "isExistMethodName",
                    "reportKS_Start",
                    "reportRG",
                    "reportRGAction",
                    "getAdvertCode",
                    "getUserOrigin",
                    //返回设备OAID
                    "getOaid",
                    "doLoginQuick",
                    "isDataAvailableLua",
                    "setDataNetworkState",
                    "reportData",
                    "getOpenInstallData",
                    "getOpenInstallWake",
                    "reportGism_Action",
                    "reportGism_LaunchApp",
                    "reportGism_ExitApp",
                    "doLogin3rd",
                    "requestPermission",
                    "requestPermissionCustom",
                    "requestPermission_CSharp",
                    "registSDKInitNotify",
                    "openjumpVivoGameCenter",
                    "registCheckVivoGameCenterCallback",
                    "getPackageNameCb",
                    "commonReportData",
                    "commonReportDataListener",
                    "commonReportLaunchApp",
                    "commonReportLogin",
                    "commonReportPurchase",
                    "commonReportRegister",
                    //查询账号记录
                    "queryAccount",
                    "getIsEmulatorEa",
                    "OpenWebview",
                    "getIsHaveGetPermissionEa",
                    "getIsLoginInitSDK",
                    //是否支持插件
                    "isSupportPlugin",
                    //重启app
                    "restartApplication",
                    "restartApplication1",
                    //激励视频广告
                    "showRewardVideo",
                    // 获取ip对应区域
                    "getIPArea",
                    // 获取SDK的信息
                    "getPackageSdkInfoEa",
                    // 易盾检测
                    "yiDunCheck",
                    // 易盾设置角色信息
                    "yiDunSetRoleInfo",
                    "getBusinessTicket",
                    "cancellation",
                    "closeAccountWithUserInfo",
                    "getPackageInstallTime",
                    "getPackageInstallTimeEa",
                    "getUIIDEa",
                    "getGravityEngineProperties",
                    "getUserAgent"
            };

    /**
     * Returns 1 only when methodName exactly matches an entry in validMethods; the match is
     * case-sensitive and the scan is linear. null or "" returns 0. The list is all this checks: it
     * does not look up a method of that name.
     */
    public int isExistMethodName(String methodName){

        Log.d(TAG,"check func ["+ methodName +"] register");

        if(TextUtils.isEmpty(methodName)){
            Log.d(TAG,"check func ["+ methodName +"] invalid function name");
            return 0;
        }

        int isExist = 0;
        for(String item : validMethods){
            if(item.equals(methodName)){
                isExist = 1;
                break;
            }
        }

        if(0 == isExist)
            Log.d(TAG,"check func ["+ methodName +"] unregister!!!!!");
        else
            Log.d(TAG,"check func ["+ methodName +"] ok");

        return isExist;
    }

    public void restartApplication(final String LuaName, final String MethodName, final String CBKey){
        Log.d(TAG,"restartApplication");

        // The launch intent carries the extra "REBOOT"="reboot". A one-shot PendingIntent is set
        // on an RTC alarm one second ahead, and the process is then killed. The alarm is held by
        // the system, so it still fires after the process is gone.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.putExtra("REBOOT","reboot");

        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1 * 1000, restartIntent);

        android.os.Process.killProcess(android.os.Process.myPid());


    }

    public void restartApplication1(final String LuaName, final String MethodName, final String CBKey){
        Log.d(TAG,"restartApplication1");
        // Restarts without an alarm. It starts the launch activity with flags that clear the
        // existing task, finishes this one and kills the process at once.
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void CallCSharpFunc(final String LuaName, final String MethodName, final String CbKey, final int code, final String result){

        // Builds {"LuaName","MethodName","CbKey","Code","Result"}. For example,
        // ("L","M","K",0,"ok") gives
        // {"LuaName":"L","MethodName":"M","CbKey":"K","Code":0,"Result":"ok"}. org.json drops a
        // key whose value is null rather than storing null.
        JSONObject jsonData = new JSONObject();
        try
        {
            jsonData.put("LuaName", LuaName);
            jsonData.put("MethodName", MethodName);
            jsonData.put("CbKey", CbKey);
            jsonData.put("Code", code);
            jsonData.put("Result", result);
        }
        catch(Exception er)
        {
            System.out.println(er);
        }

        // Sending runs as a Runnable through the player, so SDK callbacks on any thread can call
        // this method. The Unity object "AndroidPlatform" must exist in the scene to receive the
        // message.
        mUnityPlayer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //发送到Unity中AndroidPlatform对象的CallCSharpFunc方法
                UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc",jsonData.toString());
            }
        });
    }

    public void CallPureCSharpFunc(final String EventName, final int code, final String result) {

        // Event form: {"EventName","Code","Result"}, delivered to "CallPureCSharpFunc" on the same
        // Unity object.
        JSONObject jsonData = new JSONObject();
        try
        {
            jsonData.put("EventName", EventName);
            jsonData.put("Code", code);
            jsonData.put("Result", result);
        }
        catch(Exception er)
        {
            System.out.println(er);
        }

        mUnityPlayer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //发送到Unity中AndroidPlatform对象的CallPureCSharpFunc方法
                UnityPlayer.UnitySendMessage("AndroidPlatform", "CallPureCSharpFunc",jsonData.toString());
            }
        });
    }

    /**
     * Static form for code without an activity reference. It sends directly on the calling thread
     * instead of going through runOnUiThread.
     */
    public static void sCallCSharpFunc(final String LuaName, final String MethodName, final String CbKey, final int code, final String result){
        JSONObject jsonData = new JSONObject();
        try
        {
            jsonData.put("LuaName", LuaName);
            jsonData.put("MethodName", MethodName);
            jsonData.put("CbKey", CbKey);
            jsonData.put("Code", code);
            jsonData.put("Result", result);
        }
        catch(Exception er)
        {
            System.out.println(er);
        }

        UnityPlayer.UnitySendMessage("AndroidPlatform", "CallCSharpFunc",jsonData.toString());
    }

    public void Test(final String LuaName, final String MethodName, final String CbKey, String mobile, String smsCode, String password){
        JSONObject jsonData = new JSONObject();
        try
        {
            jsonData.put("LuaName", LuaName);
            jsonData.put("MethodName", MethodName);
            jsonData.put("CbKey", CbKey);
            jsonData.put("mobile", mobile);
            jsonData.put("smsCode", smsCode);
            jsonData.put("password", password);
        }
        catch(Exception er)
        {
            System.out.println(er);
        }

        CallCSharpFunc(LuaName, MethodName, CbKey, 0, "123456789Test");
    }

    public static void TestStatic(final String LuaName, final String MethodName, final String CbKey){
        sCallCSharpFunc(LuaName, MethodName, CbKey, 0, "123456789TestStatic");
    }

    // Notification that the player is unloaded
    @Override
    public void onUnityPlayerUnloaded()
    {
        // When the Unity player unloads, the task moves to the background; the activity is not
        // finished.
        moveTaskToBack(true);
    }

    // Notification that the player is quit
    @Override
    public void onUnityPlayerQuitted()
    {
        // Gives the "tracking" plugin its exit call before the process is killed, because nothing
        // runs after killProcess.
        Log.d(TAG, "onUnityPlayerQuitted() called");
        if(ZSOpenCore.getInstance().isSupportPlugin("tracking")) {
            ZSOpenCore.getInstance().callFunction("tracking", "exitSdk");
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void exitGame()
    {
        // finish is called before killProcess so the activity's teardown is requested before the
        // process ends.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    //跳转vivo游戏中心
    public void openjumpVivoGameCenter(final String LuaName, final String MethodName, final String CbKey,String Link) {
        // Passes the link to the SDK to open. The triple is only logged, and no reply is sent.
        Log.d(TAG, "openjumpVivoGameCenter() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "],Link = [" + Link + "]");

        ZSOpenCore.getInstance().startActivity(Link);
    }

    //是否从游戏中心启动 0是 1否
    public void checkVivoGameCenter(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "checkVivoGameCenter() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");

        // The reply text is inverted from the boolean: "0" means started from the game center and
        // "1" means not. The code is always 0.
        boolean isPackageGameCenter =  ZSOpenCore.getInstance().isStartFromGameCenter();
        if(isPackageGameCenter){
            CallCSharpFunc(LuaName,MethodName,CbKey,0,"0");
        }else{
            CallCSharpFunc(LuaName,MethodName,CbKey,0,"1");
        }
    }


    //监听生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The hook's result is written back into the intent's "unity" extra before the UnityPlayer
        // is created, so an override of updateUnityCommandLineArguments takes effect.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        try {
            // Runs before the player exists, so the agreement dialog can come up first. A
            // malformed asset JSON becomes an unchecked exception that fails onCreate.
            initPermission();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        mUnityPlayer = new UnityPlayer(this, this);
        //创建unity画布
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        //保存UnityActivity的实例以便全局调用
        if(UnityPlayerActivity.mAppActivity == null){
            UnityPlayerActivity.mAppActivity = this;
        }

        //处理重复拉起的情况
        if((UnityPlayerActivity.mAppActivity != null) && (!UnityPlayerActivity.mAppActivity.equals(this)))
        {
            ZSOpenCore.getInstance().onNewIntent(this,getIntent());
            Log.d(TAG,"重复拉起");

            finish();
            return;
        }

        Log.d(TAG,"initSdk==========");
        initSdk();

        // On API 28 and later the window starts hidden. It is made visible by openFullScreenMode
        // once system UI flags are set, or by the timer after its twentieth tick.
        if (Build.VERSION.SDK_INT >= 28) {
            setVisible(false);
        }

        MyUtils.StartPowerSaverIntent(this);
    }

    private void initPermission() throws JSONException {
        // Asset "game_text.json" holds a comma-separated "permission" list. A missing or
        // unreadable file returns "" and skips the whole agreement flow.
        String gameInfoString =getFromAssets("game_text.json");
        if(gameInfoString.isEmpty()){
            Log.d(TAG,"initPermission() return 0");
            return;
        }

        JSONObject json = new JSONObject(gameInfoString);
        String permissions = json.optString("permission");
        String[] permissionArray = permissions.split(",");
        SharedPreferences sp = getSharedPreferences("TSys", Context.MODE_PRIVATE);
        boolean bflag = sp.getBoolean("isHaveGetPermission",false);

        // The "TSys" preference flag is set after the first permission result, whether granted or
        // denied, so the dialog appears at most once per install.
        if(bflag){
            Log.d(TAG,"initPermission() return 1");
            return;
        }

        PCApiFactory.getInstance().showAgreementDialog(this, new ResultCallback() {
            @Override
            public void sureCallback() {
                Log.d(TAG,"showAgreementDialog.sureCallback");

                ZSOpenCore.getInstance().requestPermission(permissionArray,new IZSPermissionListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, String... grantedPermissions) {
                        Log.d(TAG, "showAgreementDialog() called onPermissionsGranted with: var1 = [" + requestCode + "], var2 = [" + grantedPermissions + "]");
                        // Only request code 10891 dismisses the dialog and records the flag.
                        // commit writes synchronously, so the flag is stored before this callback
                        // returns.
                        if(requestCode == 10891){
                            JsonArray info = new JsonArray();
                            for(int i = 0 ; i < grantedPermissions.length; i++){
                                info.add(grantedPermissions[i]);
                            }
                            Log.d(TAG, "showAgreementDialog() called onPermissionsGranted with: info = [" + info.toString() + "]");

                            PCApiFactory.getInstance().dismiss();


                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isHaveGetPermission",true);
                            editor.commit();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, String... deniedPermissions) {

                        Log.d(TAG, "showAgreementDialog() called onPermissionsDenied with: var1 = [" + requestCode + "], var2 = [" + deniedPermissions + "]");
                        if(requestCode == 10891){
                            JsonArray info = new JsonArray();
                            for(int i = 0 ; i < deniedPermissions.length; i++){
                                info.add(deniedPermissions[i]);
                            }

                            Log.d(TAG, "showAgreementDialog() called onPermissionsDenied with: info = [" + info.toString() + "]");

                            PCApiFactory.getInstance().dismiss();


                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("isHaveGetPermission",true);
                            editor.commit();
                        }
                    }
                });
            }

            @Override
            public void cancelCallback() {
                Log.d(TAG,"showAgreementDialog.cancelCallback");
                System.exit(0);
            }
        });
    }

    public boolean getIsHaveGetPermission(){
        Log.d(TAG,"getIsHaveGetPermission()");

        // Reads the flag that initPermission stores after the first permission result.
        SharedPreferences sp = getSharedPreferences("TSys", Context.MODE_PRIVATE);
        boolean bflag = sp.getBoolean("isHaveGetPermission",false);

        return bflag;
    }

    public int getIsLoginInitSDK(String empty){
        Log.d(TAG,"getIsLoginInitSDK()");

        SharedPreferences sp = this.getSharedPreferences("TSys", Context.MODE_PRIVATE);
        // -1 means no init result was ever stored, 0 means success, and any other value is the
        // last failure code. The value persists across launches, so until this run's init
        // completes it reflects the previous run.
        int iResult = sp.getInt("LoginInitSDK",-1);

        return iResult;
    }


    private void initSdk()
    {
        IZSListener InitCB = new IZSListener(){

            @Override
            public void onSuccess() {
                Log.d(TAG,"initSdk onSuccess() called");

                //存储初始化状态
                SharedPreferences.Editor editor = UnityPlayerActivity.this.getSharedPreferences("TSys", Context.MODE_PRIVATE).edit();
                editor.putInt("LoginInitSDK",0);
                editor.commit();
                //成功回调
                mAppActivity.invokePermanentCallBack("InitSDKCallBack", 0, "success");
                CallPureCSharpFunc("InitSDKCSharpCallBack", 0, "success");
                mAppActivity.reportGdt_Start();
                mAppActivity.reportKS_Start();
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG,"initSdk onInitFailed() called with: code = [" + i + "]");

                //存储初始化状态
                SharedPreferences.Editor editor = UnityPlayerActivity.this.getSharedPreferences("TSys", Context.MODE_PRIVATE).edit();
                editor.putInt("LoginInitSDK",i);
                editor.commit();
                //失败回调
                mAppActivity.invokePermanentCallBack("InitSDKCallBack", i, "failed");
                CallPureCSharpFunc("InitSDKCSharpCallBack", i, "failed");
            }
        };

        IZSUpdateListener updateCB = new IZSUpdateListener(){

            @Override
            public void onCheckUpdateResult(boolean result) {
                String str_result=Boolean.toString(result);
                Log.d(TAG,"onCheckUpdateResult() called");
                // The boolean is sent as "true" or "false". This and the update events below go
                // only to persistent entries named after the event.
                mAppActivity.invokePermanentCallBack("onCheckUpdateResult",0,str_result);
            }

            @Override
            public void onStartUpdating(int code) {
                String str_code = Integer.toString(code);
                Log.d(TAG,"onStartUpdating() called "+str_code);
                mAppActivity.invokePermanentCallBack("onStartUpdating",0,str_code);
            }

            @Override
            public void onUpdateCompleted() {
                Log.d(TAG,"onUpdateCompleted() called");
                mAppActivity.invokePermanentCallBack("onUpdateCompleted",0,"complete");
            }

            @Override
            public void onUpdateProgress(int i) {
                // 进度回调最多每100毫秒一次
                long cur_millis = System.currentTimeMillis();
                // Forwarding requires strictly passing the stored time. For example, a value at
                // t=1000 sets the limit to 1100. A value at 1050, or at exactly 1100, is dropped,
                // and one at 1101 passes and moves the limit to 1201. A final progress value may
                // therefore be dropped.
                if(cur_millis > preSyncTime) {
                    preSyncTime = cur_millis + 100;
                    Log.d(TAG,"onUpdateProgress() called with: i = [" + i + "]");
                    String str = Integer.toString(i);
                    mAppActivity.invokePermanentCallBack("onUpdateProgress",0,str);
                }
            }

            @Override
            public void onUpdateFailed(int i) {
                Log.d(TAG,"onUpdateFailed() called with: i = [" + i + "]");
                String str = Integer.toString(i);
                mAppActivity.invokePermanentCallBack("onUpdateFailed",i,str);
            }

            @Override
            public void onInitSdk() {
                Log.d(TAG,"onInitSdk() called");
                // Answers the one parked checkPermissions event, if any, with code 0 and "0", then
                // clears it so it is sent only once.
                sdkPreInit = true;
                if(!mcheckPermissionEventName.equals("")){
                    CallPureCSharpFunc(mcheckPermissionEventName,0,"0");
                    mcheckPermissionEventName = "";
                }
            }
        };

        IZSListener exitCB = new IZSListener(){

            @Override
            public void onSuccess() {

                //在刚刚调用退出时记录了回调信息
                if(aGeneralLuaName[1] != null && !aGeneralLuaName[1].equals("") && aGeneralMethodName[1] != null && !aGeneralMethodName[1].equals("") && aGeneralCbKey[1] != null && !aGeneralCbKey[1].equals(""))
                {
                    //用退出成功回调
                    CallCSharpFunc(aGeneralLuaName[1],aGeneralMethodName[1],aGeneralCbKey[1],0,"success");

                    //用完后清除信息
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Exit not callback");
                }

                mAppActivity.invokePermanentCallBack("ExitCallBack", 0, "success");
            }

            @Override
            public void onFailed(int i) {

                //在刚刚调用退出时记录了回调信息
                if(aGeneralLuaName[1] != null && !aGeneralLuaName[1].equals("") && aGeneralMethodName[1] != null && !aGeneralMethodName[1].equals("") && aGeneralCbKey[1] != null && !aGeneralCbKey[1].equals(""))
                {
                    //用退出失败回调
                    CallCSharpFunc(aGeneralLuaName[1],aGeneralMethodName[1],aGeneralCbKey[1],i,"failed");

                    //用完后清除信息
                    aGeneralLuaName[1] = "";
                    aGeneralMethodName[1] = "";
                    aGeneralCbKey[1] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Exit not callback");
                }

                mAppActivity.invokePermanentCallBack("ExitCallBack", i, "failed");
            }
        };

        IZSOpenListenter loginCB = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG,"=================login ok:"+msg);

                //在刚刚调用登录时记录了回调信息
                if(aGeneralLuaName[0] != null && !aGeneralLuaName[0].equals("") && aGeneralMethodName[0] != null && !aGeneralMethodName[0].equals("") && aGeneralCbKey[0] != null && !aGeneralCbKey[0].equals(""))
                {
                    //用登录回调
                    CallCSharpFunc(aGeneralLuaName[0],aGeneralMethodName[0],aGeneralCbKey[0],0, msg);

                    //用完后清除信息
                    aGeneralLuaName[0] = "";
                    aGeneralMethodName[0] = "";
                    aGeneralCbKey[0] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Login not callback");
                }

                mAppActivity.invokePermanentCallBack("LoginCallBack", 0, msg);
            }

            @Override
            public void onFailed(int i) {

                //在刚刚调用登录时记录了回调信息
                if(aGeneralLuaName[0] != null && !aGeneralLuaName[0].equals("") && aGeneralMethodName[0] != null && !aGeneralMethodName[0].equals("") && aGeneralCbKey[0] != null && !aGeneralCbKey[0].equals(""))
                {
                    //用登录回调
                    CallCSharpFunc(aGeneralLuaName[0],aGeneralMethodName[0],aGeneralCbKey[0],i,"failed");

                    //用完后清除信息
                    aGeneralLuaName[0] = "";
                    aGeneralMethodName[0] = "";
                    aGeneralCbKey[0] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Login not callback");
                }

                mAppActivity.invokePermanentCallBack("LoginCallBack", i, "failed");
            }
        };

        IZSListener payCB = new IZSListener(){

            @Override
            public void onSuccess() {
                // Unlike the other listeners, this one sends without checking slot 3. It then
                // clears the slot, so a second result for one payment goes to empty names.
                CallCSharpFunc(aGeneralLuaName[3],aGeneralMethodName[3],aGeneralCbKey[3],0,"success");

                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(aGeneralLuaName[3],aGeneralMethodName[3],aGeneralCbKey[3],i,"failed");

                aGeneralLuaName[3] = "";
                aGeneralMethodName[3] = "";
                aGeneralCbKey[3] = "";
            }
        };

        IZSListener logoutCB = new IZSListener(){

            @Override
            public void onSuccess() {
                Log.d(TAG,"onLogoutSuccess() called with: msg = " + "");

                //在刚刚调用登出时记录了回调信息
                if(aGeneralLuaName[2] != null && !aGeneralLuaName[2].equals("") && aGeneralMethodName[2] != null && !aGeneralMethodName[2].equals("") && aGeneralCbKey[2] != null && !aGeneralCbKey[2].equals(""))
                {
                    //用登出回调
                    CallCSharpFunc(aGeneralLuaName[2],aGeneralMethodName[2],aGeneralCbKey[2],0,"success");

                    //用完后清除信息
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Logout not callback");
                }

                mAppActivity.invokePermanentCallBack("LogoutCallBack", 0, "success");
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG,"onLogoutFail() called with: code = [" + i + "]");

                //在刚刚调用登出时记录了回调信息
                if(aGeneralLuaName[2] != null && !aGeneralLuaName[2].equals("") && aGeneralMethodName[2] != null && !aGeneralMethodName[2].equals("") && aGeneralCbKey[2] != null && !aGeneralCbKey[2].equals(""))
                {
                    //用登出失败回调
                    CallCSharpFunc(aGeneralLuaName[2],aGeneralMethodName[2],aGeneralCbKey[2],i,"failed");

                    //用完后清除信息
                    aGeneralLuaName[2] = "";
                    aGeneralMethodName[2] = "";
                    aGeneralCbKey[2] = "";
                }
                else
                {
                    Log.d(TAG,"temporary Logout not callback");
                }

                mAppActivity.invokePermanentCallBack("LogoutCallBack", i, "failed");
            }
        };

        IZSOpenListenter switchCB = new IZSOpenListenter() {
            @Override
            public void onSuccess(String string) {
                Log.d(TAG,"onSwitchSuccess() called with: s = " + "");
                mAppActivity.invokePermanentCallBack("SwitchCallBack", 0, string);
            }

            @Override
            public void onFailed(int i) {
                // SDK code 2050033 is passed on with the text "cancel"; all other failures pass
                // their code with "failed".
                if(i == 2050033)
                {
                    Log.d(TAG,"onSwitchFail() called with: i = [" + i + "]");
                    mAppActivity.invokePermanentCallBack("SwitchCallBack", 2050033, "cancel");

                }
                else
                {
                    Log.d(TAG,"onSwitchFail() called with: i = [" + i + "]");
                    mAppActivity.invokePermanentCallBack("SwitchCallBack", i, "failed");
                }
            }
        };

        // 回调需在initOpenCore之前设置
        ZSOpenCore.getInstance().setUpdateListener(updateCB);
        ZSOpenCore.getInstance().setExitCallBack(exitCB);
        ZSOpenCore.getInstance().setLoginCallBack(loginCB);
        ZSOpenCore.getInstance().setPayCallBack(payCB);
        ZSOpenCore.getInstance().setLogoutCallBack(logoutCB);
        ZSOpenCore.getInstance().setSwitchCallBack(switchCB);
        // Passes the global instance. Duplicates return from onCreate before reaching initSdk, so
        // this is always the activity that called it.
        ZSOpenCore.getInstance().initOpenCore(mAppActivity,InitCB);
    }

    //读取assets下指定文件的内容
    public String getFromAssets(String fileName){
        Log.d(TAG,"getFromAssets()"+fileName);
        String Result="";
        try {
            // Both readers are closed by try-with-resources. Lines are joined without newlines, so
            // multi-line JSON still parses, but a string value broken across lines loses its line
            // break. Any exception returns "".
            try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
                 BufferedReader bufReader = new BufferedReader(inputReader)) {
                String line="";
                while((line = bufReader.readLine()) != null)
                    Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(fileName+"读取出错");
            return "";
        }
        return Result;
    }

    //在assets目录中是否存在指定文件
    public boolean isExistFileFromAssets(String fileName){
        AssetManager am = this.getAssets();
        try {
            // Lists only the top level of the assets folder, so a name with a subfolder path never
            // matches. The argument is trimmed; the listed names are not.
            String[] st = am.list("");
            for (int i=0; i < st.length; i++) {
                Log.d(TAG,"isExistFileFromAssets() "+st[i]);
                if(st[i].equals(fileName.trim()))
                {
                    return true;
                }
            }
            Log.d(TAG,fileName+"不存在");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(fileName+"不存在");
            return false;
        }
        return false;
    }

    /*
     * 移动网络不可用时跳转到设置界面
     * */
    private void forceSendRequestByMobileData() {
        if (!isDataAvailable()) {
            Toast.makeText(this, "当前移动网络不可用， 将跳转到设置界面", Toast.LENGTH_LONG).show();

            Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");

            startActivityForResult(intent, RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS);
        } else {
            Toast.makeText(this, "当前移动网络可用", Toast.LENGTH_LONG).show();
        }

    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // Casts the connectivity system service for the given context.
        return (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    public void isDataAvailableLua(final String LuaName, final String MethodName, final String CbKey){
        // The text is inverted from the boolean: "0" means mobile data is on and "1" means off.
        // The code is always 0.
        String result = "1";
        if(isDataAvailable()){
            result = "0";
        }
        CallCSharpFunc(LuaName,MethodName,CbKey,0,result);
    }

    /**
     * 移动数据是否开启
     *
     * @return
     */
    public boolean isDataAvailable() {
        // 反射调用方法
        boolean isMobileDataAvailable = false;
        Method method = null;
        try {
            // getMobileDataEnabled is not public API, so it is called by reflection. Any failure,
            // such as the method being absent, leaves the result false, which callers read as data
            // off.
            method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            isMobileDataAvailable = (boolean) method.invoke(getConnectivityManager(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMobileDataAvailable ;
    }

    public void setDataNetworkState(final String LuaName, final String MethodName, final String CbKey){
        // Only one target is kept. The answer is sent from onActivityResult after the user comes
        // back from the settings screen.
        mDataLuaName = LuaName;
        mDatamethodName = MethodName;
        mDataCBKey = CbKey;

        Intent intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");

        startActivityForResult(intent, RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS);
    }

    //全屏并延伸到刘海区域
    public void openFullScreenMode() {
        // Installs the insets listener first, so margins can be recorded once the new layout is
        // applied.
        getScreenMargin();
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            int uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            Log.d(TAG, "openFullScreenMode: systemUiVisibility" + uiVisibility);
            // A pass that starts from flags 0 leaves the window as it is. If the flags set below
            // are still present on a later pass, that pass makes it visible, so the timer's
            // repeated calls normally show the window within a few ticks.
            if (uiVisibility != 0) {
                setVisible(true);
            }
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }

    //获取刘海屏安全区域边距
    public void getScreenMargin() {
        if (Build.VERSION.SDK_INT >= 28) {
            // setOnApplyWindowInsetsListener replaces any listener installed earlier, so repeated
            // calls leave one listener in place.
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    Log.e("notch", "onApplyWindowInsets");
                    if (insets == null) {
                        return insets;
                    }
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout == null) {
                        Log.e("notch", "cutout==null, is not notch screen");
                    } else {
                        List<Rect> rects = cutout.getBoundingRects();
                        // With no bounding rectangles, the stored margins keep their previous
                        // values; they change only when a cutout with rectangles is reported.
                        if (rects.size() == 0) {
                            Log.e("notch", "rects==null || rects.size()==0, is not notch screen");
                        } else {
                            Log.e("notch", "rect size:" + rects.size());
                            for (Rect rect : rects) {
                                Log.e("notch", "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop()
                                        + ", cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom()
                                        + ", cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft()
                                        + ", cutout.getSafeInsetRight():" + cutout.getSafeInsetRight()
                                        + ", cutout.rects:" + rect);
                            }
                            screenTopMargin = cutout.getSafeInsetTop();
                            screenBottomMargin = cutout.getSafeInsetBottom();
                            screenLeftMargin = cutout.getSafeInsetLeft();
                            screenRightMargin = cutout.getSafeInsetRight();
                        }
                    }
                    // The insets are returned unchanged, not consumed.
                    return insets;
                }
            });
        }
    }

    //通过handler在主线程返回屏幕边距
    public void getMarginSize(final String LuaName, final String MethodName, final String CbKey) {
        Log.d(TAG, "getMarginSize() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "]");
        // Posting to handler moves the margin read and any window change onto the main thread,
        // whatever thread the game calls from.
        try {
            Message msg = new Message();
            msg.what = MARGIN_SIZE;
            Bundle bundle = new Bundle();
            bundle.putString("LuaName", LuaName);
            bundle.putString("MethodName", MethodName);
            bundle.putString("CbKey", CbKey);
            msg.obj = bundle;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The SDK sees every result first, including results for requests this class did not
        // start.
        ZSOpenCore.getInstance().onActivityResult(this,requestCode,resultCode,intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // The data state is checked again after the user returns, with the same "0" for on and "1"
        // for off as isDataAvailableLua.
        if(requestCode == RESULT_CODE_ACTION_NETWORK_OPERATOR_SETTINGS){

            Log.d(TAG, "onActivityResult: " + ( isDataAvailable() ? "当前移动网络可用" : "当前移动网络不可用"));

            String result = "1";
            if(isDataAvailable()){
                result = "0";
            }

            CallCSharpFunc(mDataLuaName,mDatamethodName,mDataCBKey,0,result);
        }
        else if(requestCode == OPEN_WEB_VIEW_FOR_PAY)
        {
            // Sends "Close" once and then removes the entry, so a later close without a new
            // OpenWebview call replies to no one.
            PermanentCallBack cb = mPermanentCallBackMap.get("OpenWebview");
            if(null != cb){
                CallCSharpFunc(cb.mLuaName,cb.mMethodName,cb.mCBKey,0,"Close");
                mPermanentCallBackMap.remove("OpenWebview");
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this intent before the player and the SDK
        // each receive it.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
        ZSOpenCore.getInstance().onNewIntent(this,intent);
    }

    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Subclass hook that can change the "unity" command-line extra. This default returns it
        // unchanged, null included.
        return cmdLine;
    }

    @Override protected void onDestroy ()
    {
        // The SDK is told first. Only the global instance quits the shared player, so a duplicate
        // that finishes itself in onCreate leaves it running.
        ZSOpenCore.getInstance().onDestroy(this);
        if(UnityPlayerActivity.mAppActivity.equals(this))
        {
            mUnityPlayer.quit();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The player is paused and then the SDK is notified; onResume below mirrors this order.
        super.onPause();
        mUnityPlayer.pause();
        ZSOpenCore.getInstance().onPause(this);
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        ZSOpenCore.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ZSOpenCore.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSOpenCore.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSOpenCore.getInstance().onStop(this);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical trim level is treated as low memory; milder levels are only passed to
        // super.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);

        // Starts a 100 ms repeating task that posts OPEN_FULL_SCREEN to the main-thread handler,
        // in place of the task an earlier focus change started. The window is forced visible
        // after 20 ticks, about 1.9 s because the first tick runs at once. The timer is then set
        // to null, so later focus changes schedule nothing more for this activity.
        if (Build.VERSION.SDK_INT >= 28) {
            // 每100毫秒尝试一次全屏，共20次后显示窗口
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        UnityPlayerActivity.this.handler.sendEmptyMessage(OPEN_FULL_SCREEN);
                        mTimerIndex++;
                        Log.d(TAG, "run: mTimerIndex: "+mTimerIndex);
                        // mTimerIndex is never reset, so ticks from a replaced task count toward
                        // this limit.
                        if(mTimerIndex >= 20)
                        {
                            cancel();
                            // Ended and shown on the main thread, which schedules on the timer and
                            // owns the window.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTimer != null) {
                                        mTimer.cancel();mTimer = null;
                                    }
                                    setVisible(true);
                                }
                            });
                        }
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Only a live timer gets a new task, and the previous task is cancelled first so two
            // tasks never tick together. Scheduling with delay 0 runs the first tick immediately.
            if(mTimer!=null) {
                if (mTimerTask != null) {
                    mTimerTask.cancel();
                }
                mTimerTask = task;
                mTimer.schedule(task,0,100);
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to Unity. All other events follow normal dispatch,
        // which reaches onKeyDown and onKeyUp below, and those inject the event too.
        if(event.getAction() == KeyEvent.ACTION_MULTIPLE){
            return mUnityPlayer.injectEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The player's answer decides whether the key counts as handled.
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    /**
     * Touch and generic motion events are sent straight to the player.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) { return mUnityPlayer.injectEvent(ev); }

    @Override public boolean onGenericMotionEvent(MotionEvent ev) { return mUnityPlayer.injectEvent(ev); }


    /**
     * 激励视频广告
     *
     */
    public void showRewardVideo(final String LuaName, final String MethodName, final String CbKey,String jsonStr) throws JSONException {
        try {
            Log.d(TAG,"showRewardVideo request msg ="+jsonStr);
            JSONObject json = new JSONObject(jsonStr);

            // Missing fields default to "" and 0 rather than throwing.
            String businessId = json.optString("businessId", "");
            String rewardName= json.optString("rewardName", "");
            int rewardNum = json.optInt("rewardNum", 0);

            // Every ad event is sent twice: to the persistent "showRewardVideo" entry, if one is
            // registered, and to this triple. The codes are -1 error, 0 loaded, 1 play start, 2
            // closed, 3 rewarded, 4 clicked and 5 play end.
            ZSOpenCore.getInstance().showRewardVideo( businessId,  rewardName,  rewardNum, new IZSRewardAdListener(){

                @Override
                public void onError(String s) {
                    Log.d(TAG,"showRewardVideo onError() called error="+s);

                    invokePermanentCallBack("showRewardVideo", -1, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,-1,s);
                }

                @Override
                public void onLoadSuccess(String s) {
                    Log.d(TAG,"showRewardVideo onLoadSuccess() called "+s);

                    invokePermanentCallBack("showRewardVideo", 0, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,0,s);
                }

                @Override
                public void onPlayStart(String s) {
                    Log.d(TAG,"showRewardVideo onPlayStart() called "+s);

                    invokePermanentCallBack("showRewardVideo", 1, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,1,s);
                }

                @Override
                public void onPlayEnd(String s) {
                    Log.d(TAG,"showRewardVideo onPlayEnd() called "+s);

                    invokePermanentCallBack("showRewardVideo", 5, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,5,s);
                }

                @Override
                public void onClicked(String s) {
                    Log.d(TAG,"showRewardVideo onClicked() called "+s);

                    invokePermanentCallBack("showRewardVideo", 4, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,4,s);
                }

                @Override
                public void onClosed(String s) {
                    Log.d(TAG,"showRewardVideo onClosed() called "+s);

                    invokePermanentCallBack("showRewardVideo", 2, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,2,s);
                }

                @Override
                public void onRewarded(String s) {
                    Log.d(TAG,"showRewardVideo onRewarded() called "+s);
                    invokePermanentCallBack("showRewardVideo", 3, s);
                    CallCSharpFunc(LuaName,MethodName,CbKey,3,s);
                }
            });
        }catch(Exception e){
            Log.d(TAG,"advert video Exception:"+e.getMessage());
            // An exception while starting is reported as -2, and only to the persistent entry, not
            // to the triple.
            invokePermanentCallBack("showRewardVideo", -2, e.getMessage());
        }
    }

    public void showBanner(final String LuaName, final String MethodName, final String CbKey,String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);

            String businessId = json.optString("businessId", "");

        }catch(Exception e){


        }
    }

    /**
     * 易盾设置角色信息
     *
     */
    public void yiDunSetRoleInfo(final String LuaName, final String MethodName, final String CbKey,String jsonStr) throws JSONException {
        Log.d(TAG,"yiDunSetRoleInfo set msg ="+jsonStr);
        JSONObject json = new JSONObject(jsonStr);
        HashMap<String, Object> map = new HashMap<>();

        // "businessId" is split off from the other fields. When it is absent, the literal text
        // "businessId" is used. Every other key is passed as text, so
        // {"businessId":"b1","roleId":7} gives "b1" and {roleId:"7"}.
        String businessId = "businessId";
        JSONArray array = json.names();
        if(array != null)
        {
            for(int i = 0; i < array.length(); ++i)
            {
                String key = array.getString(i);
                if(key != null)
                {
                    if(key.equals("businessId")){
                        businessId = json.opt(key).toString();
                    }
                    else{
                        map.put(key, json.opt(key).toString());
                    }
                }
            }
        }

        int result = 0;

        if(ZSOpenCore.getInstance().isSupportPlugin("htprotect")) {
            // The plugin's Integer return value becomes the reply. When the plugin is unsupported,
            // the reply is "0" with code 0.
            result = (Integer) ZSOpenCore.getInstance().callFunction("htprotect", "setRoleInfo", businessId, map);
        }
        else
        {
            Log.d(TAG, "yiDunSetRoleInfo ZSPluginType.HTPROTECT unregister");
        }

        CallCSharpFunc(LuaName,MethodName,CbKey,0,Integer.toString(result));
    }

    /**
     * 易盾Check
     *
     */
    public void yiDunCheck(final String LuaName, final String MethodName, final String CbKey,String jsonStr) throws JSONException {
        Log.d(TAG,"yiDunCheck check msg ="+jsonStr);
        // Same field split as yiDunSetRoleInfo. No reply is sent to the triple in either branch.
        JSONObject json = new JSONObject(jsonStr);
        HashMap<String, Object> map = new HashMap<>();
        String businessId = "businessId";
        JSONArray array = json.names();
        if(array != null)
        {
            for(int i = 0; i < array.length(); ++i)
            {
                String key = array.getString(i);
                if(key != null)
                {
                    if(key.equals("businessId")){
                        businessId = json.opt(key).toString();
                    }
                    else{
                        map.put(key, json.opt(key).toString());
                    }
                }
            }
        }

        if(ZSOpenCore.getInstance().isSupportPlugin("htprotect")) {
            ZSOpenCore.getInstance().callFunction("htprotect", "check", businessId, map);
        }
        else
        {
            Log.d(TAG, "yiDunCheck ZSPluginType.HTPROTECT unregister");
        }
    }

    public void getBusinessTicket(final String LuaName, final String MethodName, final String CbKey, final String jsonStr) throws JSONException {
        JSONObject json = new JSONObject(jsonStr);

        String realName = json.optString("realName", "");
        String  IdCard = json.optString("IdCard", "");
        // type defaults to 1 when absent, and the name and ID number default to "".
        int businessType = json.optInt("type", 1);

        ZSOpenCore.getInstance().getBusinessTicket(businessType, realName, IdCard, new IZSOpenListenter() {
            @Override
            public void onSuccess(String s) {
                CallCSharpFunc(LuaName,MethodName,CbKey,0,s);
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey,i,"获取凭证失败");
                Log.d(TAG,"获取凭证失败:"+i);
            }
        });
    }

    public void cancellation(final String LuaName, final String MethodName, final String CbKey,final String jsonStr) throws JSONException {
        Log.d(TAG,"cancellation"+jsonStr);
        JSONObject json = new JSONObject(jsonStr);

        String ticket = json.optString("ticket", "");

        // Success replies with "". Failure sends the code both as Code and as its decimal text, so
        // code 5 gives "5".
        ZSOpenCore.getInstance().cancellation(ticket, new IZSListener() {
            @Override
            public void onSuccess() {
                CallCSharpFunc(LuaName,MethodName,CbKey,0, "");
            }

            @Override
            public void onFailed(int i) {
                CallCSharpFunc(LuaName,MethodName,CbKey,i, i + "");
            }
        });
    }

    public void closeAccountWithUserInfo(final String LuaName, final String MethodName, final String CbKey,final String jsonStr) throws JSONException {
        Log.d(TAG,"closeAccountWithUserInfo"+jsonStr);
        JSONObject json = new JSONObject(jsonStr);

        String role_name = json.optString("role_name", "");
        String server_name = json.optString("server_name", "");
        String level = json.optString("level", "");
        String time = json.optString("time", "");

        // The four role fields, each defaulting to "", are wrapped in a one-element array such as
        // [{"role_name":...,"server_name":...,"level":...,"time":...}].
        JSONArray jsonRoleArray = new JSONArray();
        JSONObject roleJsonObj = new JSONObject();
        try {
            roleJsonObj.put("role_name", role_name);
            roleJsonObj.put("server_name", server_name);
            roleJsonObj.put("level", level);
            roleJsonObj.put("time", time);
            jsonRoleArray.put(roleJsonObj);
        }catch(JSONException err)
        {
            throw new RuntimeException(err);
        }

        ZSOpenCore.getInstance().callFunction("channel", "closeAccountWithUserInfo", jsonRoleArray.toString(), new IZSOpenListenter() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG,"closeAccountWithUserInfo.onSuccess"+s);
                JSONObject json = null;
                try {
                    json = new JSONObject(s);
                    // Both "enabled" and "voucher_no" have to be present. Otherwise getString
                    // throws, and the catch below replies with code -1.
                    String enabled = json.getString("enabled");
                    json.getString("voucher_no");
                    // Code 0 only when "enabled" is exactly "true"; any other value replies with
                    // code 1.
                    if("true".equals(enabled)){
                        Log.d(TAG,"closeAccountWithUserInfo.onSuccess账号注销成功");
                        CallCSharpFunc(LuaName,MethodName,CbKey,0, "");
                    }else{
                        Log.d(TAG,"closeAccountWithUserInfo.onSuccess游戏Demo收到回调，账号功能未开启");
                        CallCSharpFunc(LuaName,MethodName,CbKey,1, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CallCSharpFunc(LuaName,MethodName,CbKey,-1, "");
                }
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG,"closeAccountWithUserInfo.onFailed账号注销失败");
                CallCSharpFunc(LuaName,MethodName,CbKey,i, i + "");
            }
        });
    }

    public void OpenWebview(final String LuaName, final String MethodName, final String CbKey,final String url){
        Log.d(TAG,"OpenWebview() called with: LuaName = [" + LuaName + "], MethodName = [" + MethodName + "], CbKey = [" + CbKey + "], url = [" + url + "]");
        try {

            // Opens the SDK's web activity in this package by class name with the "url" extra, for
            // request code 600000, which onActivityResult matches.
            Intent it = new Intent();

            it.setClassName(getPackageName(), "com.solratec.opencore.ZSPayWebActivity");

            it.putExtra("url",url);
            UnityPlayerActivity.mAppActivity.startActivityForResult(it,OPEN_WEB_VIEW_FOR_PAY);
            PermanentCallBack cb = mPermanentCallBackMap.get("OpenWebview");
            if(null != cb){
                mPermanentCallBackMap.remove("OpenWebview");
            }
            // The entry is stored only after startActivityForResult returns, replacing any earlier
            // one. If starting fails, no entry is stored and no "Close" reply will follow.
            mPermanentCallBackMap.put("OpenWebview", new PermanentCallBack(LuaName,MethodName,CbKey));

        }
        catch(Exception e){
            Log.d(TAG,"OpenWebview Exception:"+e.getMessage());
            // The fallback gives the URL to whatever app handles ACTION_VIEW, and the game gets no
            // reply for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            UnityPlayerActivity.mAppActivity.startActivity(intent);
        }
    }

    /**
     * Holds one persistent target triple. The "" defaults are always overwritten by the
     * constructor.
     */
    protected class PermanentCallBack{
        protected String mLuaName = "";
        protected String mMethodName = "";
        protected String mCBKey="";

        PermanentCallBack(String luaName, String methodName, String cbKey){
            mLuaName = luaName;
            mMethodName = methodName;
            mCBKey = cbKey;
        }
    }

}
