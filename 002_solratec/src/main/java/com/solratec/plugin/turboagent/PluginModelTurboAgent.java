/*
 * Forwards the host SDK's attribution events to TurboAgent. initApplication must run first: it
 * stores appId and appName, which doInit needs before initActivity can build a TurboConfig and
 * call TurboAgent.init. initActivity then reports app activation while hasActive is false. Each
 * event method checks isEnabled or isPayEnabled, calls the matching TurboAgent method only when
 * allowed, and records the attempt through alog either way. Payment amounts pass through ZSTfUtil
 * for adjustment and shielding.
 */
package com.solratec.plugin.turboagent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSPlugin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.util.OaidUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelTurboAgent extends BaseTFPluhin {
    private String mAppId;
    private String mAppName;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PluginModelTurboAgent(@NotNull String modelType) {
        super(modelType);
        // This type selects the plugin's rules in every ZSTfUtil call below.
        mTfType = ZSTfUtil.ADTYPE.KS;
    }

    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type, String name, String id, String channel, int value) {
        ZSLog.info(TAG, "onPurchase = " + sdkorderId);

        // Integer division drops the remainder: 199 reports 1, and anything under 100 reports 0.
        onPay(value / 100);

    }

    @Override
    public void onRegister(String accountId, String method) {
        // The account id and method are dropped, and only the argument-free registration event is
        // sent.
        onRegister();
    }

    @Override
    public void onLogin(String accountId, String method) {

    }

    @Override
    public void logAction(String actionType, JSONObject object) {

    }

    @Override
    protected void setFunctionMap() {
        // Names and parameter types here mirror the public event methods below; for example,
        // onOrderSubmit takes one int. Keep them in step when a method's signature changes.
        functionMap.put("onNextDayStay", new Class[]{});
        functionMap.put("onWeekStay", new Class[]{});
        functionMap.put("on2dayStay", new Class[]{});
        functionMap.put("on3dayStay", new Class[]{});
        functionMap.put("on4dayStay", new Class[]{});
        functionMap.put("on5dayStay", new Class[]{});
        functionMap.put("on6dayStay", new Class[]{});
        functionMap.put("on14dayStay", new Class[]{});
        functionMap.put("on30dayStay", new Class[]{});
        functionMap.put("onFormSubmit", new Class[]{});
        functionMap.put("onAffairFinish", new Class[]{});
        functionMap.put("onOrderSubmit", new Class[]{int.class});
        functionMap.put("onOrderPayed", new Class[]{int.class});
        functionMap.put("onGameConsumption", new Class[]{int.class});
        functionMap.put("onGameCreateRole", new Class[]{String.class});
        functionMap.put("onGameUpgradeRole", new Class[]{int.class});
        functionMap.put("onGameWatchRewardVideo", new Class[]{});
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... infos) {
        return callFunctionEX(funcName, infos);
    }

    @Override
    protected void parseData(JSONObject data) {
        // optString returns an empty string for a missing key, which doInit treats the same as no
        // configuration.
        mAppId = data.optString("appId");
        mAppName = data.optString("appName");
        logi("data config appid : " + mAppId, ZSActionType.initApplication);
        logi("data config appid : " + mAppName, ZSActionType.initApplication);
    }

    @Override
    public void initActivity(Activity activity) {
        mActivity = activity;
        // Clearing the flag lets each new activity rebuild the config and re-run TurboAgent.init
        // with itself as the context.
        mInitSuccess = false;
        doInit();
        // This runs even when doInit skipped initialisation for missing config, because onActivite
        // checks only isEnabled and hasActive.
        onActivite();
    }

    private void doInit() {
        // If initApplication never ran, both ids are null and initialisation is skipped without a
        // log line.
        if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppName) && mActivity != null && !mInitSuccess) {
            logi("调用初始化");

            TurboConfig config = TurboConfig.TurboConfigBuilder.create(mActivity)
                    .setAppId(mAppId)
                    .setAppName(mAppName)
                    .setAppChannel(ZSDataCache.getInstance().getPackageCode())
                    .setEnableDebug(ZSDataCache.getInstance().isDebugMode())
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            logi("oaid : " + OaidUtil.getOaid(), ZSActionType.initActivity);
                            return OaidUtil.getOaid();
                        }
                    })
                    .build();
            TurboAgent.init(config);
            // The flag is set only after init returns; if init throws, it stays false.
            mInitSuccess = true;
        }
    }

    @Override
    public void initApplication(Application application, JSONObject data) {
        parseData(data);
    }

    @Override
    public void onResume(Activity activity) {
        // Page resume and pause are forwarded only when enabled, and unlike the event methods they
        // are not recorded through alog.
        if (isEnabled())
            TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (isEnabled())
            TurboAgent.onPagePause(activity);
    }

    /**
     * The recorded status is whatever isEnabled returns at the moment of logging.
     */
    protected void alog(String funcname, String funcdesc, String param) {
        alog(funcname, funcdesc, param, isEnabled());
    }

    @Override
    protected void alog(String funcname, String funcdesc, String param, boolean status) {
        ZSPlugin.getInstance().addReportLog(myModelType, status, funcname, funcdesc, param);
    }

    /**
     * 发送自定义事件— — 次留存
     */
    public void onNextDayStay() {
        // Pattern shared by the event methods: when disabled, the attempt is logged and TurboAgent
        // is not called. Otherwise the event is sent and then logged with the same name,
        // description and parameter.
        if (!isEnabled()) {
            alog("onNextDayStay", "次留", "无");
            return;
        }

        logi("onNextDayStay");

        TurboAgent.onNextDayStay();

        alog("onNextDayStay", "次留", "无");
    }

    /**
     * 发送自定义事件— —2日留存
     */
    public void on2dayStay() {
        if (!isEnabled()) {
            alog("on2dayStay", "2⽇留存", "无");
            return;
        }

        logi("on2dayStay");

        TurboAgent.on2dayStay();

        alog("on2dayStay", "2⽇留存", "无");
    }

    /**
     * 发送自定义事件——3日留存
     */
    public void on3dayStay() {
        if (!isEnabled()) {
            alog("on3dayStay", "3⽇留存", "无");
            return;
        }
        logi("on3dayStay");

        TurboAgent.on3dayStay();

        alog("on3dayStay", "3⽇留存", "无");
    }

    /**
     * 发送自定义事件——4日留存
     */
    public void on4dayStay() {
        if (!isEnabled()) {
            alog("on4dayStay", "4⽇留存", "无");
            return;
        }

        logi("on4dayStay");

        TurboAgent.on4dayStay();

        alog("on4dayStay", "4⽇留存", "无");
    }

    /**
     * 发送自定义事件——5日留存
     */
    public void on5dayStay() {
        if (!isEnabled()) {
            alog("on5dayStay", "5⽇留存", "无");
            return;
        }

        logi("on5dayStay");

        TurboAgent.on5dayStay();

        alog("on5dayStay", "5⽇留存", "无");
    }

    /**
     * 发送自定义事件——6日留存
     */
    public void on6dayStay() {
        if (!isEnabled()) {
            alog("on6dayStay", "6⽇留存", "无");
            return;
        }
        logi("on6dayStay");
        TurboAgent.on6dayStay();
        alog("on6dayStay", "6⽇留存", "无");
    }

    /**
     * 发送自定义事件—— 14 日留存
     */
    public void on14dayStay() {
        if (!isEnabled()) {
            alog("on14dayStay", "14⽇留存", "无");
            return;
        }

        logi("on14dayStay");

        TurboAgent.on14dayStay();

        alog("on14dayStay", "14⽇留存", "无");
    }

    /**
     * 发送自定义事件——30日留存
     */
    public void on30dayStay() {
        if (!isEnabled()) {
            alog("on30dayStay", "30⽇留存", "无");
            return;
        }

        logi("on30dayStay");

        TurboAgent.on30dayStay();

        alog("on30dayStay", "30⽇留存", "无");
    }

    /**
     * 发送自定义事件——7日留存
     */
    public void onWeekStay() {
        if (!isEnabled()) {
            alog("onWeekStay", "7⽇留存", "无");
            return;
        }

        logi("onWeekStay");

        TurboAgent.onWeekStay();

        alog("onWeekStay", "7⽇留存", "无");
    }

    /**
     * 上报激活事件
     */
    private void onActivite() {
        if (!isEnabled()) return;
        // hasActive makes activation a single report, so repeated initActivity calls do not resend
        // it.
        if (hasActive) return;

        logi("上报激活事件");

        TurboAgent.onAppActive();

        hasActive = true;
    }


    /**
     * 发送自定义事件——注册事件
     */
    public void onRegister() {
        if (!isEnabled()) {
            alog("onRegister", "注册", "无");
            return;
        }

        logi("onRegister");

        TurboAgent.onRegister();

        alog("onRegister", "注册", "无");
    }

    /**
     * 发送自定义事件——表单提交
     */
    public void onFormSubmit() {
        if (!isEnabled()) {
            alog("onFormSubmit", "表单提交", "无");
            return;
        }

        TurboAgent.onFormSubmit();

        alog("onFormSubmit", "表单提交", "无");
    }


    /**
     * 发送自定义事件——完成事件
     */
    public void onAffairFinish() {
        if (!isEnabled()) {
            alog("onAffairFinish", "完成事件", "无");
            return;
        }

        logi("onAffairFinish");

        TurboAgent.onAffairFinish();

        alog("onAffairFinish", "完成事件", "无");
    }

    /**
     * The gates run in order: pay reporting enabled, order reporting allowed for this type, then
     * the amount from ZSTfUtil must not be shielded. The last two skips are logged under
     * "onPurchase".
     */
    private void onPay(int purchaseAmount) {
        Map<String, Object> map = new HashMap<>();
        map.put("purchaseAmount", purchaseAmount);
        if (!isPayEnabled()) {
            alog("onPay", "支付", map.toString());
            return;
        }

        if (!ZSTfUtil.getInstance().isEnabledReportOrder(mTfType)) {
            alog("onPurchase", "充值", map.toString());
            return;
        }

        // The reported amount may differ from purchaseAmount, while every alog call here records
        // the original value.
        int amount = ZSTfUtil.getInstance().getReportAmount(mTfType, purchaseAmount);

        if (ZSTfUtil.getInstance().isShield(mTfType, amount)) {
            alog("onPurchase", "充值", map.toString());
            return;
        }

        logi("onPay");

        TurboAgent.onPay(amount);
        // Only onPay sets the report-order flag; the order-submit and order-paid events neither
        // set nor check it.
        ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
        alog("onPay", "支付", map.toString());
    }


    public void onOrderSubmit(int purchaseAmount) {
        Map<String, Object> map = new HashMap<>();
        map.put("purchaseAmount", purchaseAmount);
        // Unlike onPay, there is no order-reporting check here; only pay enablement and shielding
        // apply.
        if (!isPayEnabled()) {
            alog("onOrderSubmit", "提交订单", map.toString());
            return;
        }

        int amount = ZSTfUtil.getInstance().getReportAmount(mTfType, purchaseAmount);

        if (ZSTfUtil.getInstance().isShield(mTfType, amount)) {
            alog("onPurchase", "充值", map.toString());
            return;
        }

        logi("onOrderSubmit");

        TurboAgent.onOrderSubmit(amount);

        alog("onOrderSubmit", "提交订单", map.toString());
    }

    public void onOrderPayed(int purchaseAmount) {
        Map<String, Object> map = new HashMap<>();
        map.put("purchaseAmount", purchaseAmount);
        if (!isPayEnabled()) {
            alog("onOrderPayed", "⽀付成功", map.toString());
            return;
        }

        int amount = ZSTfUtil.getInstance().getReportAmount(mTfType, purchaseAmount);

        if (ZSTfUtil.getInstance().isShield(mTfType, amount)) {
            alog("onPurchase", "充值", map.toString());
            return;
        }

        logi("onOrderPayed");

        TurboAgent.onOrderPayed(amount);

        alog("onOrderPayed", "⽀付成功", map.toString());
    }

    public void onGameConsumption(int purchaseAmount) {
        Map<String, Object> map = new HashMap<>();
        map.put("purchaseAmount", purchaseAmount);
        // This checks isEnabled rather than isPayEnabled and has no shield check, so the adjusted
        // amount is always sent when enabled.
        if (!isEnabled()) {
            alog("onGameConsumption", "游戏消费", map.toString());
            return;
        }

        int amount = ZSTfUtil.getInstance().getReportAmount(mTfType, purchaseAmount);

        logi("onGameConsumption");

        TurboAgent.onGameConsumption(amount);

        alog("onGameConsumption", "游戏消费", map.toString());
    }

    public void onGameCreateRole(String roleName) {
        Map<String, Object> map = new HashMap<>();
        map.put("roleName", roleName);
        if (!isEnabled()) {
            alog("onGameCreateRole", "创建⻆⾊", map.toString());
            return;
        }

        logi("onGameCreateRole");

        // roleName is passed to TurboAgent without any check.
        TurboAgent.onGameCreateRole(roleName);

        alog("onGameCreateRole", "创建⻆⾊", map.toString());
    }

    public void onGameUpgradeRole(int level) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        if (!isEnabled()) {
            alog("onGameUpgradeRole", "升级", map.toString());
            return;
        }

        logi("onGameUpgradeRole");

        TurboAgent.onGameUpgradeRole(level);

        alog("onGameUpgradeRole", "升级", map.toString());
    }

    public void onGameWatchRewardVideo() {
        if (!isEnabled()) {
            alog("onGameWatchRewardVideo", "观看激励视频", "无");
            return;
        }

        logi("onGameWatchRewardVideo");

        TurboAgent.onGameWatchRewardVideo();

        alog("onGameWatchRewardVideo", "观看激励视频", "无");
    }
}
