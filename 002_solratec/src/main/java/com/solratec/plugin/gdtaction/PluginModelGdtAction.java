/*
 * Reports game events to the GDT action SDK. initApplication only stores the userActionSetId and
 * secret key. The SDK is initialized and started on the first initActivity call that has both
 * values, and the START_APP activation event follows once. Generic events go through
 * logActionParam, which skips the events that have dedicated methods; login, register, account
 * binding, quests, roles, levels, shares and checkout each forward to ActionUtils when enabled.
 * Most reporting methods log their call through alog with a flag telling whether it reached the
 * SDK. Purchases share one routine that can apply the ZSTfUtil pay, report and amount rules.
 */
package com.solratec.plugin.gdtaction;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.solratec.plugin.BaseTFPluhin;
import com.solratec.plugin.ZSTfUtil;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class PluginModelGdtAction extends BaseTFPluhin {
    /**
     * Filled by parseData; either one empty keeps doInit from running.
     */
    private String mUserActionSetId;
    private String mAppSecretKey;

    public PluginModelGdtAction(@NotNull String modelType) {
        super(modelType);
        mTfType = ZSTfUtil.ADTYPE.GDT;
    }

    /**
     * Takes the gated purchase path with count 1, currency CNY and success true; the order ids are
     * only logged.
     */
    @Override
    public void onPurchase(String sdkorderId, String cporderId, String openID, String type,
                           String name, String id, String channel, int value) {
        ZSLog.info(TAG,"onPurchase = "+sdkorderId);
        onPurchase(type,name,id,1,channel,"CNY",value,true);
    }

    @Override
    public void onRegister(String accountId, String method) {
        // When disabled the call is logged with flag false and nothing is sent.
        if(!isEnabled()){
            alog("onRegister","注册",method,false);
            return ;
        }
        // Success is always reported as true, and accountId is not passed to the SDK.
        ActionUtils.onRegister(method, true);
        alog("onRegister","注册",method,true);
    }

    @Override
    public void onLogin(String accountId, String method) {
        if(!isEnabled()){
            alog("onLogin","登录",method,false);
            return ;
        }
        ActionUtils.onLogin(method, true);
        alog("onLogin","登录",method,true);
    }

    @Override
    public void logAction(String action, JSONObject jsonObject) {
        logActionParam(action, jsonObject);
    }

    @Override
    public void onExit() {
    }

    @Override
    public Object callFunction(@NotNull String funcName, Object... args) {
        return callFunctionEX(funcName,args);
    }

    /**
     * Names and parameter types exposed through callFunction. All ten entries match a public
     * method of this class with that exact signature, including the primitive int and boolean
     * types.
     */
    @Override
    protected void setFunctionMap() {
        functionMap.put("logAction", new Class[]{String.class});
        functionMap.put("logActionParam", new Class[]{String.class,JSONObject.class});
        functionMap.put("onBindAccount", new Class[]{String.class,boolean.class});
        functionMap.put("onQuestFinish", new Class[]{String.class,String.class,String.class,int.class,String.class,boolean.class});
        functionMap.put("onCreateRole", new Class[]{String.class});
        functionMap.put("onUpdateLevel", new Class[]{int.class});
        functionMap.put("onShare", new Class[]{String.class,boolean.class});
        functionMap.put("onCheckout", new Class[]{String.class,String.class,String.class,int.class,boolean.class,String.class,String.class,boolean.class});
        functionMap.put("onPurchaseForGE", new Class[]{String.class,String.class,String.class,int.class,String.class,String.class,int.class,boolean.class});
        functionMap.put("setUserUniqueId", new Class[]{String.class});

    }

    @Override
    protected void parseData(JSONObject data) {
        mUserActionSetId = data.optString("userActionSetId");
        mAppSecretKey = data.optString("appSecretKey");

        logi("data config mUserActionSetId : " + mUserActionSetId, ZSActionType.initApplication);
        // The secret key is logged only as masked or empty, under the mUserActionSetId label.
        logi("data config mUserActionSetId : " + (TextUtils.isEmpty(mAppSecretKey) ? "" : "******"), ZSActionType.initApplication);
    }

    @Override
    public void initActivity(@NotNull Activity activity) {
        mActivity = activity;
        // Order matters: doInit initializes and starts the SDK before onActivite logs START_APP.
        doInit();
        onActivite();
    }

    /**
     * Sends START_APP at most once per instance, since hasActive stays true afterwards. If the
     * plugin is not enabled, nothing is sent and a later initActivity call can retry.
     */
    private void onActivite() {
        if(!isEnabled()){
            return ;
        }

        if(hasActive){
            return ;
        }

        logi("上报激活事件");
        GDTAction.logAction("START_APP");

        hasActive = true;
    }

    /**
     * Guarded by mInitSuccess, so repeated initActivity calls do not initialize the SDK twice. An
     * activity attached before the config is parsed leaves init for a later initActivity call.
     */
    private void doInit(){
        if(mInitSuccess || mActivity == null || TextUtils.isEmpty(mUserActionSetId)
                || TextUtils.isEmpty(mAppSecretKey)){
            return ;
        }
        logi("调用初始化 ");
        GDTAction.init(mActivity,mUserActionSetId,mAppSecretKey);
        mInitSuccess = true;
        GDTAction.start();
    }

    /**
     * Only parses the config; SDK init needs an activity and happens in initActivity.
     */
    @Override
    public void initApplication(@NotNull Application application, @NotNull JSONObject data) {
        parseData(data);
    }


    public void logAction(String action) {
        logActionParam(action,null);
    }


    /**
     * The enabled check comes before the filter below. A disabled call is therefore logged even
     * for filtered actions, while an enabled call with a filtered action returns with no log. A
     * null action is not rejected here.
     */
    public void logActionParam(String action,JSONObject params) {
        if(!isEnabled()){
            alog("logActionParam","事件上报",action,false);
            return ;
        }

        // these events are reported by their own methods
        if("START_APP".equals(action)){
            return;
        }
        if("REGISTER".equals(action)){
            return;
        }
        if("LOGIN".equals(action)){
            return;
        }
        if("PURCHASE".equals(action)){
            return;
        }
        // The params object is passed only when present.
        if(params == null){
            GDTAction.logAction(action);
        }else {
            GDTAction.logAction(action, params);
        }
        alog("logActionParam","事件上报",action,true);
    }


    public void onBindAccount(String uin, boolean isSuccess){
        if(!isEnabled()){
            alog("onBindAccount","绑定社交账号",uin+" "+isSuccess,false);
            return ;
        }

        ActionUtils.onBindAccount(uin, isSuccess);
        alog("onBindAccount","绑定社交账号",uin+" "+isSuccess,true);
    }

    /**
     * 完成关键事件
     * @param questID  关键事件ID
     * @param questCategory  关键事件类型
     * @param questDetail   关键事件详情
     * @param questLevel 关键事件等级
     * @param note 关键事件内容描述
     * @param isSuccess 关键事件是否成功
     * */
    public void onQuestFinish(String questID,String questCategory, String questDetail, int questLevel, String note, boolean isSuccess){
        // The log map renames fields (questCategory as type, questLevel as number) and is built
        // before the enabled check, so disabled calls log the same text.
        Map map = new HashMap();
        map.put("type", questCategory);
        map.put("name", questDetail);
        map.put("id", questID);
        map.put("number", questLevel);
        map.put("desc", note);
        map.put("success", isSuccess);
        String tinfo = map.toString();

        if(!isEnabled()){
            alog("onQuestFinish","完成关键事件",tinfo,false);
            return ;
        }

        // Only runs when enabled.
        ActionUtils.onQuestFinish(questID, questCategory,  questDetail,  questLevel, note, isSuccess);
        alog("onQuestFinish","完成关键事件",tinfo,true);
    }

    /**
     * 创建角色
     * @param name 角色名
     * **/
    public void onCreateRole(String name){
        Map map = new HashMap();
        map.put("role", name);
        String tinfo = map.toString();
        if(!isEnabled()){
            alog("onCreateRole","创建角色事件",tinfo,false);
            return ;
        }

        ActionUtils.onCreateRole(name);
        alog("onCreateRole","创建角色事件",tinfo,true);
    }

    /**
     * 升级事件
     * @param level 玩家等级
     * **/
    public void onUpdateLevel(int level){
        Map map = new HashMap();
        map.put("level", level);
        String tinfo = map.toString();
        if(!isEnabled()){
            alog("onUpdateLevel","升级事件",tinfo,false);
            return ;
        }
        ActionUtils.onUpdateLevel(level);
        alog("onUpdateLevel","升级事件",tinfo,true);
    }

    /**
     * 分享时
     * */
    public void onShare(String shareChannel, boolean isSuccess){
        Map map = new HashMap();
        map.put("channel", shareChannel);
        map.put("success", isSuccess);
        String tinfo = map.toString();
        if(!isEnabled()){
            alog("onShare","分享时",tinfo,false);
            return ;
        }

        ActionUtils.onShare(shareChannel, isSuccess);
        alog("onShare","分享时",tinfo,true);
    }

    /**
     * 提交购买
     * */
    public void onCheckout(String type, String name, String id, int number, boolean isVirtualCurrency
            , String virtualCurrencyType, String currency, boolean isSuccess){
        Map map = new HashMap();
        map.put("type", type);
        map.put("name", name);
        map.put("id", id);
        map.put("number", number);
        map.put("isVirtualCurrency", isVirtualCurrency);
        map.put("currency", currency);
        map.put("success", isSuccess);
        // virtualCurrencyType is passed to the SDK but left out of the log text.
        String tinfo = map.toString();
        if(!isEnabled()){
            alog("onCheckout","提交购买",tinfo,false);
            return ;
        }
        ActionUtils.onCheckout(  type,   name,   id,   number,   isVirtualCurrency   ,   virtualCurrencyType,   currency,   isSuccess);
        alog("onCheckout","提交购买",tinfo,true);
    }

    /**
     * sw selects the rule set. True applies the pay switch, the report-order switch, the amount
     * rewrite and shielding from ZSTfUtil; false needs only isEnabled and reports value unchanged.
     * Both paths set the report-order flag after the SDK call.
     */
    private void onPurchaseWithSw(String type, String name, String id, int number, String channel, String currency, int value, boolean success,boolean sw) {
        Map map = new HashMap();
        map.put("type", type);
        map.put("name", name);
        map.put("id", id);
        map.put("number", number);
        map.put("channel", channel);
        map.put("currency", currency);
        map.put("value", value);
        map.put("success", success);
        String tinfo = map.toString();
        if(sw){
            if(!isPayEnabled()){
                alog("onPurchase","充值",tinfo,false);
                return ;
            }

            if(!ZSTfUtil.getInstance().isEnabledReportOrder(mTfType)){
                alog("onPurchase","充值",tinfo,false);
                return ;
            }

        }else {
            if(!isEnabled()){
                alog("onPurchase","充值",tinfo,false);
                return ;
            }
        }

        int rvalue = value;
        if(sw){
            // For example, value 1999 is divided to 19 before getReportAmount; if it returns 19
            // the SDK receives 1900, so on this path the amount is a multiple of 100. The log text
            // keeps the original value.
            rvalue = ZSTfUtil.getInstance().getReportAmount(mTfType,value / 100);
            if(ZSTfUtil.getInstance().isShield(mTfType,rvalue)){
                alog("onPurchase","充值",tinfo,false);
                return ;
            }
            rvalue *= 100;
        }
        ActionUtils.onPurchase(type,name,id,number,channel,currency,rvalue,success);
        ZSTfUtil.getInstance().setReportOrderFlag(mTfType);
        alog("onPurchase","充值",tinfo,true);
    }
    /**
     * Reports value as given, bypassing the pay and report-order switches and the amount rules;
     * this method is exposed through callFunction.
     */
    public void onPurchaseForGE(String type, String name, String id, int number, String channel, String currency, int value, boolean success) {
        onPurchaseWithSw(type, name, id, number, channel, currency, value, success,false);
    }

    /**
     * Gated path, also used by the order callback above.
     */
    public void onPurchase(String type, String name, String id, int number, String channel, String currency, int value, boolean success){
        onPurchaseWithSw(type, name, id, number, channel, currency, value, success,true);
    }

    /**
     * Does nothing and logs nothing when disabled.
     */
    public void setUserUniqueId(String userUniqueId){
        if(!isEnabled()){
            return ;
        }

        GDTAction.setUserUniqueId(userUniqueId);
    }

}
