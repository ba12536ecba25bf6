/*
 * Adapts a plugin's lifecycle and report calls to a third-party attribution tracking SDK.
 * initApplication stores the configured app key, and initActivity builds the SDK's InitParameters.
 * doInit then starts the SDK once and, 6000 ms later, flushes any registrations queued while it
 * waited. Each report method formats its arguments into a map string, checks a gate (isOpen,
 * isEnabled or isPayEnabled), calls the matching Tracking method, and hands the same string to
 * alog. That also happens on the blocked path, so every attempt is logged. Methods listed in
 * setFunctionMap can also be invoked by name through callFunction.
 */
package com.solratec.plugin.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSPlugin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.OaidUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginModelTracking extends BaseTFPluhin {
      /**
       * Filled from the "appkey" config field; while empty, doInit does nothing and isOpen returns
       * false, so no SDK call is ever made.
       */
      private String mAppKey;

      /**
       * Bound to the main looper, so the delayed registration flush runs on the main thread.
       */
      private Handler handler = new Handler(Looper.getMainLooper());

      /**
       * Null until initActivity runs with a non-empty key; doInit passes it to the SDK.
       */
      private InitParameters parameters;
      /**
       * Stays false until 6000 ms after doInit has initialized the SDK, and it is never reset; if
       * doInit never initializes, registrations stay queued.
       */
      private boolean mInitOverTime = false;

      /**
       * Uids registered before mInitOverTime is set; duplicates are kept and reported once each,
       * in arrival order.
       */
      private List<String> regiestAccounts = new ArrayList<>();

      public PluginModelTracking(@NotNull String modelType) {
            super(modelType);
            this.mTfType = ZSTfUtil.ADTYPE.RY;
      }

      @Override
      public void onRegister(String uid, String accountHead) {
            // Example: a register arriving 2 s after init is queued and reported at the 6 s mark;
            // one arriving at 7 s is reported at once.
            if (mInitOverTime) {
                  reportRegiestR(uid);
            } else {
                  this.regiestAccounts.add(uid);
            }
      }

      @Override
      public void onLogin(String uid, String accountHead) {
            // Unlike registration, login is never queued; before init it is only logged, because
            // isOpen is false.
            reportLoginR(uid);
      }

      @Override
      public void onPurchase(String orderId, String cporderId, String openID, String type, String productName, String id, String channel, int totalFee) {
            ZSLog.info(TAG, "onPurchase = " + orderId);
            // Integer division turns fen into whole yuan and drops the remainder, so 1999 becomes
            // 19 and any fee under 100 becomes 0. The channel is passed on as the payment
            // method.
            reportPay(orderId, channel, "CNY", (totalFee / 100));
      }

      /**
       * 统一的日志打印方法
       * @param funcname 方法名称
       * @param funcdesc 方法描述
       * @param param 参数
       */
      protected void alog(String funcname, String funcdesc, String param) {
            // The opened flag passed along is the result of isOpen, which is evaluated at the time
            // of logging.
            alog(funcname, funcdesc, param, isOpen());
      }

      /**
       * 统一的日志打印方法
       * @param funcname 方法名称
       * @param funcdesc 方法描述
       * @param param 参数
       * @param opened 插件是否打开
       */
      @Override
      protected void alog(String funcname, String funcdesc, String param, boolean opened) {
            // The plugin's own model type tags every log entry, so entries from different plugins
            // can be told apart.
            ZSPlugin.getInstance().addReportLog(myModelType, opened, funcname, funcdesc, param);
      }

      /**
       * 调起热云注册上报
       *
       * @param regiestId 账号Id
       */
      private void reportRegiestR(String regiestId) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("accountId", regiestId);
            // The parameter string is built before the gate, so the log holds the same text
            // whether or not the SDK is called.
            String param = kv.toString();
            // Registration is gated by the inherited isEnabled check, not by isOpen as the other
            // reports are.
            if (!isEnabled()) {
                  alog("reportRegiest", "注册", param);
                  return;
            }
            logi("调用热云注册上报：" + regiestId);
            Tracking.setRegisterWithAccountID(regiestId);
            alog("reportRegiest", "注册", param);
      }

      /**
       * 调起热云登录上报
       *
       * @param loginId 账号Id
       */
      private void reportLoginR(String loginId) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("accountId", loginId);
            String param = kv.toString();
            if (!isOpen()) {
                  alog("reportLogin", "登录", param);
                  return;
            }

            logi("调用热云登录上报：" + loginId);
            Tracking.setLoginSuccessBusiness(loginId);
            alog("reportLogin", "登录", param);
      }

      /**
       * 调起热云下单上报
       *
       * @param orderId       订单Id
       * @param currencyType  货币类型
       * @param currencyToFen 货币的最小单位（分）
       */
      public void reportOrder(String orderId, String currencyType, int currencyToFen) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("transactionId", orderId);
            kv.put("currencyType", currencyType);
            kv.put("currencyAmount", currencyToFen);

            String param = kv.toString();

            // The log always records the original fen value, while the SDK receives the amount
            // returned by getReportAmount.
            if (!isPayEnabled()) {
                  alog("reportOrder", "下单", param);
                  return;
            }

            int currencyAmount = ZSTfUtil.getInstance().getReportAmount(ZSTfUtil.ADTYPE.RY, currencyToFen);

            // The shield check runs on the converted amount; a shielded order is logged under the
            // "onPurchase" label and is not sent.
            if (ZSTfUtil.getInstance().isShield(ZSTfUtil.ADTYPE.RY, currencyAmount)) {
                  alog("onPurchase", "充值", param);
                  return;
            }

            logi("调用热云订单上报：" + currencyAmount);
            Tracking.setOrder(orderId, currencyType, currencyAmount);
            alog("reportOrder", "下单", param);
      }

      /**
       * 调起热云充值上报
       *
       * @param orderId         订单Id
       * @param paymentMethod   支付方式
       * @param currencyType    货币类型
       * @param currencyToFen   货币的最小单位（分）
       */
      public void reportPay(String orderId, String paymentMethod, String currencyType, int currencyToFen) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("transactionId", orderId);
            kv.put("currencyType", currencyType);
            kv.put("paymentType", paymentMethod);
            kv.put("currencyAmount", currencyToFen);

            String param = kv.toString();

            if (!isPayEnabled()) {
                  alog("reportPay", "充值", param);
                  return;
            }

            // An extra gate used only for payments; it is checked before the amount is converted.
            if (!ZSTfUtil.getInstance().isEnabledReportOrder(ZSTfUtil.ADTYPE.RY)) {
                  alog("onPurchase", "充值", param);
                  return;
            }

            int currencyAmount = ZSTfUtil.getInstance().getReportAmount(ZSTfUtil.ADTYPE.RY, currencyToFen);

            if (ZSTfUtil.getInstance().isShield(ZSTfUtil.ADTYPE.RY, currencyAmount)) {
                  alog("onPurchase", "充值", param);
                  return;
            }

            logi("调用热云充值上报：" + currencyAmount);
            Tracking.setPayment(orderId, paymentMethod, currencyType, currencyAmount);

            // Reached only after setPayment has been called, so the RY flag is recorded only for
            // payments that were actually sent.
            ZSTfUtil.getInstance().setReportOrderFlag(ZSTfUtil.ADTYPE.RY);
            alog("reportPay", "充值", param);
      }

      /**
       * 自定义事件上报
       *
       * @param key   字段
       * @param value 值
       */
      public void reportEventParam(String key, Map<String, Object> value) {

            // value is dereferenced before the gate, so a null map throws even when the plugin is
            // closed.
            if (!isOpen()) {
                  alog("reportEventParam", "上报" + key, value.toString());
                  return;
            }

            logi("调用热云自定义上报：" + key + " " + value.toString());
            Tracking.setEvent(key, value);
            alog("reportEventParam", "上报" + key, value.toString());
      }

      /**
       * 自定义事件上报
       *
       * @param eventName  字段
       */
      public void reportEvent(String eventName) {

            if (!isOpen()) {
                  alog("reportEvent", "上报" + eventName, "无");
                  return;
            }

            logi("调用热云自定义上报：" + eventName);
            Tracking.setEvent(eventName);
            alog("reportEvent", "上报" + eventName, "无");
      }

      /**
       * 调起广告展示上报
       *
       * @param adPlatform 广告平台
       * @param adId       广告Id
       * @param adImpeFill 广告填充
       */
      public void reportAdShow(String adPlatform, String adId, String adImpeFill) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("adPlatform", adPlatform);
            kv.put("adId", adId);
            kv.put("fill", adImpeFill);
            String param = kv.toString();

            if (!isOpen()) {
                  alog("reportAdShow", "广告展示", param);
                  return;
            }

            logi("调用热云广告展示上报：" + adPlatform + " " + adId + " " + adImpeFill);
            Tracking.setAdShow(adPlatform, adId, adImpeFill);
            alog("reportAdShow", "广告展示", param);
      }

      /**
       * 调起广告点击上报
       *
       * @param adPlatform 广告平台
       * @param adId       广告Id
       */
      public void reportAdClick(String adPlatform, String adId) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("adPlatform", adPlatform);
            kv.put("adId", adId);
            String param = kv.toString();
            if (!isOpen()) {
                  alog("reportAdClick", "广告点击", param);
                  return;
            }

            logi("调用热云广告点击上报：" + adPlatform + " " + adId);
            Tracking.setAdClick(adPlatform, adId);

            alog("reportAdClick", "广告点击", param);
      }

      /**
       * 调起时长上报
       *
       * @param totalMilliseconds 时长 （单位：毫秒）
       */
      public void reportDuration(long totalMilliseconds) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("duration", totalMilliseconds);
            String param = kv.toString();
            if (!isOpen()) {
                  alog("reportDuration", "时长", param);
                  return;
            }

            logi("调用热云时长上报：" + totalMilliseconds);
            Tracking.setAppDuration(totalMilliseconds);

            alog("reportDuration", "时长", param);
      }

      /**
       * 调起页面停留时长上报
       *
       * @param pageName          场景名
       * @param totalMilliseconds 时长 （单位：毫秒）
       */
      public void reportPageDuration(String pageName, long totalMilliseconds) {
            Map<String, Object> kv = new HashMap<>();
            kv.put("duration", totalMilliseconds);
            kv.put("activityName", pageName);
            String param = kv.toString();

            if (!isOpen()) {
                  alog("reportPageDuration", "停留时长", param);
                  return;
            }

            logi("调用热云页面停留时长上报：" + pageName + "  " + totalMilliseconds);
            Tracking.setPageDuration(pageName, totalMilliseconds);

            alog("reportPageDuration", "停留时长", param);
      }

      /**
       * 调起退出SDK上报
       */
      public void exitSdk() {
            if (!isOpen()) {
                  alog("exitSdk", "退出", "无");
                  return;
            }

            logi("调用热云退出上报");
            Tracking.exitSdk();
            alog("exitSdk", "退出", "无");
      }

      private boolean isOpen() {
            // Returns true only when both a key is configured and doInit has run; each failing
            // case logs its own reason.
            if (TextUtils.isEmpty(mAppKey)) {
                  logi("appkey is empty");
                  return false;
            }

            if (!mInitSuccess) {
                  logi("plugin is init fail");
                  return false;
            }

            return true;
      }

      private void doInit() {
            // Skips the call when there is no key or activity, and also when the SDK is already
            // initialized, so repeated initActivity calls start it only once.
            if (TextUtils.isEmpty(mAppKey) || mActivity == null || mInitSuccess) {
                  return;
            }

            logi("初始化 and  激活");
            // The SDK receives the Application taken from the activity, along with whatever oaid
            // the parameters hold at this moment.
            Tracking.initWithKeyAndChannelId(mActivity.getApplication(), parameters);
            // Set as soon as the call returns, which opens isOpen for every later report.
            mInitSuccess = true;

            // Registrations arriving before this delay are queued and reported here
            handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                        // The flag is set before the flush, so a registration that arrives
                        // afterwards goes straight to reportRegiestR instead of the list being
                        // cleared.
                        mInitOverTime = true;
                        if (regiestAccounts.size() > 0) {
                              for (int i = 0; i < regiestAccounts.size(); i++) {
                                    // Each queued uid still passes through the isEnabled gate, so
                                    // while that gate is closed they are logged and then dropped
                                    // by the clear below.
                                    reportRegiestR(regiestAccounts.get(i));
                              }
                              regiestAccounts.clear();
                        }
                  }
            }, 6000);
      }


      @Override
      protected void parseData(JSONObject data) {
            // optString yields an empty string when the field is missing, which leaves the plugin
            // closed.
            mAppKey = data.optString("appkey");
            ZSLog.info(TAG, ZSActionType.initApplication,  "data config appkey:" + mAppKey);
      }

      @Override
      protected void setFunctionMap() {
            // These eight name-to-signature entries describe what can be invoked by name;
            // Integer.TYPE and Long.TYPE are primitive types, so callers pass int and long values.
            functionMap.put("reportOrder", new Class[]{String.class, String.class, Integer.TYPE});
            functionMap.put("reportEventParam", new Class[]{String.class, Map.class});
            functionMap.put("reportEvent", new Class[]{String.class});
            functionMap.put("reportAdShow", new Class[]{String.class, String.class, String.class});
            functionMap.put("reportAdClick", new Class[]{String.class, String.class});
            functionMap.put("reportDuration", new Class[]{Long.TYPE});
            functionMap.put("reportPageDuration", new Class[]{String.class, Long.TYPE});
            functionMap.put("exitSdk", new Class[]{});
      }

      @Override
      public void logAction(String type, JSONObject body) {
            // Passes false explicitly as the opened flag instead of rechecking isOpen.
            if (!isOpen()) {
                  alog("reportEventParam", "上报" + type, "", false);
                  return;
            }

            // Any exception from the conversion or the SDK is printed and swallowed; the success
            // path here writes no alog entry.
            try {
                  if (body != null) {
                        Map<String, Object> props = convertJsonObjectToMap(body);
                        logi("调用热云自定义上报：" + type + " " + body.toString());
                        Tracking.setEvent(type, props);
                  } else {
                        // A null body reports only the event name, with no properties.
                        Tracking.setEvent(type);
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }

      /**
       * 将JSON对象转为Map（支持多层嵌套的情况）
       */
      public Map<String, Object> convertJsonObjectToMap(JSONObject jsonObject) throws JSONException {
            // Example: {"a":1,"b":{"c":2}} becomes a map with a=1 and b={c=2}; only nested
            // JSONObjects are converted, so arrays and other values are stored as they are.
            Map<String, Object> resultMap = new HashMap<String, Object>();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                  String key = it.next();
                  Object obj = jsonObject.get(key);
                  if (obj instanceof JSONObject) {
                        // The recursion goes as deep as the JSON nesting, so every nested level
                        // ends up as a Map.
                        obj = convertJsonObjectToMap((JSONObject)obj);
                  }
                  resultMap.put(key, obj);
            }
            return resultMap;
      }

      @Override
      public Object callFunction(@NotNull String funcName, Object... params) {
            // All by-name calls go through the base class's callFunctionEX.
            return callFunctionEX(funcName, params);
      }

      @Override
      public void initActivity(@NotNull Activity act) {
            // The activity is stored even without a key, but doInit is reached only when a key is
            // present.
            mActivity = act;
            if (!TextUtils.isEmpty(mAppKey)) {
                  Tracking.setDebugMode(ZSDataCache.getInstance().isDebugMode());
                  parameters = new InitParameters();
                  parameters.appKey = mAppKey;
                  // The channel id comes from the cached package code, and debug mode comes from
                  // the cache's debug flag.
                  parameters.channelId = ZSDataCache.getInstance().getPackageCode();
                  OaidUtil.getOaid(new IZSOaidListenter() {
                        @Override
                        public void onSupportOaid(boolean isSupport, int reason) {
                              // When no OAID is available the field is set to an empty string and
                              // the failure reason is logged.
                              parameters.oaid = "";
                              logi("获取oaid失败， " + reason);
                        }

                        @Override
                        public void onOnIdsAvalid(String ids) {
                              parameters.oaid = ids;
                              logi("获取oaid成功， " + ids);
                        }
                  }, ZSActionType.initApplication);
                  // Called right after the OAID request rather than from its callbacks, so the
                  // oaid is included only if a callback has already filled it in.
                  doInit();
            }
      }

      @Override
      public void initApplication(@NotNull Application mApplication, @NotNull JSONObject data) {
            // Only stores the config here; if this runs after initActivity, nothing calls doInit
            // again, so the SDK stays uninitialized.
            parseData(data);
      }
}
