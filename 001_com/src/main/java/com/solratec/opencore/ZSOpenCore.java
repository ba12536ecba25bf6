/*
 * Serves as the one object a host game talks to for the SDK's features. Almost every method
 * forwards its arguments unchanged to the ZSOpenCoreImpl instance that getInstance binds when it
 * first builds the facade. Only a few methods add logic of their own. initOpenCore wraps the
 * caller's listener so that either outcome sets mInitSDKComplete, and doLogin refuses to go on
 * until that flag is set. The five set*CallBack methods keep a local copy of each callback so
 * setAllCallback can push them all to the implementation again, and the string form of
 * requestPermission splits a comma list. Callers get the facade through getInstance, register the
 * login callback, and call initOpenCore before doLogin; the lifecycle methods take the host
 * Activity's matching callbacks.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.solratec.listener.IZSAntiAddictionListener;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.listener.IZSListener;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.listener.IZSPermissionListener;
import com.solratec.listener.IZSRewardAdListener;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.util.ZSOpenLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * 开发者应当只与此类进行对接，请根据需要调用响应的接口，完成功能对接
 */
public class ZSOpenCore {

    public static final String Version = "2.03.05"; //版本号

    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static ZSOpenCore szsOpenCore = null;
    /**
     * Receives every forwarded call. Only getInstance assigns it, so a facade built with the
     * public constructor leaves it null and any forwarding call on it throws NullPointerException.
     */
    private ZSOpenCoreImpl zsOpenCoreImpl = null;
    private final String Tag = "ZSOpenCore";
    /**
     * Local copies of the callbacks passed to the set*CallBack setters, kept so setAllCallback can
     * register them again. They are null until set, and setAllCallback sends a null for any that
     * was never set.
     */
    private IZSOpenListenter mLoginCallBack;
    private IZSListener mLogoutCallBack;
    private IZSListener mPayCallBack;
    private IZSOpenListenter mSwitchCallBack;
    private IZSListener mExitCallBack;
    /**
     * Set to true by the wrapper listener in initOpenCore on success and on failure alike, so it
     * means "init has finished", not "init succeeded". Nothing shown resets it to false, and
     * doLogin is the only reader.
     */
    private boolean mInitSDKComplete = false; //判定初始化SDK是否完成的标识

    /**
     * Public, but it does not bind zsOpenCoreImpl; only an instance obtained from getInstance is
     * usable.
     */
    public ZSOpenCore() {

    }

    /**
     * The first call creates the facade and binds it to ZSOpenCoreImpl.getInstance(). Every later
     * call returns that same object with the same delegate and the same cached callbacks.
     */
    public static ZSOpenCore getInstance() {
        if (szsOpenCore == null) {
            szsOpenCore = new ZSOpenCore();
            szsOpenCore.zsOpenCoreImpl = ZSOpenCoreImpl.getInstance();
        }
        return szsOpenCore;
    }

    /**
     * 设置SDK更新回调函数
     *
     * @param updateListener 更新回调
     */
    public void setUpdateListener(final IZSUpdateListener updateListener) {
        ZSOpenLog.debug(Tag, "设置SDK更新回调");
        // Not cached locally, unlike the login, logout, pay, switch and exit callbacks, so
        // setAllCallback never sends it again.
        zsOpenCoreImpl.setUpdateListener(updateListener);
    }

    /**
     * 初始化基础SDK
     *
     * @param activity      activity
     * @param initListenner 初始化回调函数
     */
    public void initOpenCore(final Activity activity, final IZSListener initListenner) {
        // Without a listener, init stops after a log line. The implementation is never called and
        // mInitSDKComplete stays false, so every later doLogin fails at once with the
        // not-initialized code.
        if (initListenner == null) {
            ZSOpenLog.err(Tag, "init open core failed, please set init listener first!");
            return;
        }
        //处理初始化结果回调，根据需要使用
        IZSListener listener = new IZSListener() {
            @Override
            public void onSuccess() {
                // 初始化SDK成功
                mInitSDKComplete = true;
                initListenner.onSuccess();
            }

            @Override
            public void onFailed(int errorCode) {
                // 初始化SDK失败
                mInitSDKComplete = true;
                initListenner.onFailed(errorCode);
            }
        };
        // The implementation gets the wrapper, never the caller's listener, so completion is
        // always recorded here first.
        zsOpenCoreImpl.initOpenCore(activity, listener);
    }

    /**
     * 获取访问令牌
     *
     * @param loginListener listener
     */
    public void getAccessToken(final IZSOpenListenter loginListener) {
        zsOpenCoreImpl.getAccessToken(loginListener);
    }

    /**
     * 获取访问令牌信息
     *
     * @return access token json
     */
    @Deprecated
    public String getAccessTokenInfo() {
        return zsOpenCoreImpl.getAccessTokenInfo();
    }

    /**
     * 获取渠道资源包
     *
     * @return 渠道包代码
     */
    public String getPackageCode() {
        return zsOpenCoreImpl.getPackageCode();
    }

    /**
     * 获取原始渠道资源包
     *
     * @return 返回原始资源包
     */
    public String getOriginalPackageCode() {
        return zsOpenCoreImpl.getOriginalPackageCode();
    }

    /**
     * 获取账号信息
     *
     * @return 返回当前登录的数据
     */
    public String getAccountInfo() {
        return zsOpenCoreImpl.getAccountInfo();
    }


    /**
     * 获取账号信息列表
     *
     * @return 账号信息列表
     */
    public List<String> getAccountInfos() {
        return zsOpenCoreImpl.getAccountInfos();
    }

    /**
     * 获取角色字段名称对应的上报批次
     *
     * @param isE 是否获取英文名
     * @return 上报批次信息
     */
    public String getProductReportBatchID(boolean isE) {
        return zsOpenCoreImpl.getProductReportBatchID(isE);
    }

    /**
     * 上报产品用户信息
     *
     * @param strDataJson    json字符串:角色信息
     * @param iLevType       上报类型
     * @param iStep          上报步骤
     * @param srcPackageCode 来源包代码
     * @param async          async
     * @param reportListener 回调
     */
    public void reportProduct(String strDataJson, int iLevType, int iStep, String srcPackageCode, String async,
                              IZSListener reportListener) {
        zsOpenCoreImpl.reportProduct(strDataJson, iLevType, iStep, srcPackageCode, async, reportListener);
    }

    /**
     * 获取商品列表
     *
     * @param productId       产品id
     * @param gameId          游戏id
     * @param btnId           按钮id
     * @param goodsListener   回调
     */
    public void getGoodsList(String productId, String gameId, String btnId, IZSOpenListenter goodsListener) {
        zsOpenCoreImpl.getGoodsList(productId, gameId, btnId, goodsListener);
    }

    /**
     * 获取VIP码集合
     *
     * @param productId       产品id
     * @param gameId          游戏id
     * @param btnId           按钮id
     * @param ticketListerner 回调
     */
    public void getTicket(String productId, String gameId, String btnId, IZSOpenListenter ticketListerner) {
        zsOpenCoreImpl.getTicket(productId, gameId, btnId, ticketListerner);
    }

    /**
     * 查询账户信息
     *
     * @param queryListener 回调
     */
    public void queryAccount(IZSOpenListenter queryListener) {
        // Reaches the implementation through ZSOpenCoreImpl.getInstance() instead of the
        // zsOpenCoreImpl field that every other method uses.
        ZSOpenCoreImpl.getInstance().queryAccount(queryListener);
    }

    /**
     * 修改密码
     *
     * @param oldPwd         旧密码
     * @param newPwd         新密码
     * @param newPwdAgain    重复新密码
     * @param productId      对应产品id
     * @param changeListener 对应回调
     */
    public void doUpdatePassword(String oldPwd, String newPwd, String newPwdAgain, String productId,
                                 final IZSListener changeListener) {
        zsOpenCoreImpl.doUpdatePassword(oldPwd, newPwd, newPwdAgain, productId, changeListener);
    }

    /**
     * 重置密码
     *
     * @param username         用户名
     * @param newPwd           新密码
     * @param renewPwd         重复新密码
     * @param code             验证码
     * @param resetPwdListener 对应回调
     */
    public void doResetPassword(String username, String newPwd, String renewPwd, String code, IZSListener resetPwdListener) {
        zsOpenCoreImpl.doResetPassword(username, newPwd, renewPwd, code, resetPwdListener);
    }

    /**
     * 绑定身份证
     *
     * @param name           姓名
     * @param id             身份证
     * @param bindListener   对应回调
     */
    public void bindIDCard(String name, String id, IZSListener bindListener) {
        zsOpenCoreImpl.bindIDCard(name, id, bindListener);
    }

    /**
     * 发送短信
     *
     * @param mobile      手机号
     * @param productId   对应产品id
     * @param len         获取短信验证码长度
     * @param regExp      正则表达式
     * @param smsListener 对应回调
     */
    public void sendSms(String mobile, int productId, int len, String regExp, IZSListener smsListener) {
        zsOpenCoreImpl.sendSms(mobile, productId, len, regExp, smsListener);
    }

    /**
     * 用短信验证码注册
     *
     * @param mobile           手机号
     * @param pwd              密码
     * @param code             验证码
     * @param productId        对应产品id
     * @param bindMobileListener 对应回调
     */
    public void doPromoteByMobile(String mobile, String pwd, String code, String productId, final IZSListener bindMobileListener) {
        zsOpenCoreImpl.doPromoteByMobile(mobile, pwd, code, productId, bindMobileListener);
    }

    /**
     * 微信登录
     * @param wechatListener 对应回调
     */
    public void doPromoteByWX(IZSListener wechatListener) {
        zsOpenCoreImpl.doPromoteByWX(wechatListener);
    }

    /**
     * FaceBook登录
     * @param token 第三方返回的token
     * @param fbListener 对应回调
     */
    public void doPromoteByFaceBook(String token, final IZSListener fbListener) {
        zsOpenCoreImpl.doPromoteByFaceBook(token, fbListener);
    }

    /**
     * Google登录
     *
     * @param googleListener 对应回调
     */
    public void doPromoteByGoogle(final IZSListener googleListener) {
        zsOpenCoreImpl.doPromoteByGoogle(googleListener);
    }

    /**
     * 设置日志开关
     *
     * @param debug true 开启log调测 生产环境切换为false
     */
    public void setDebugMode(boolean debug) {
        zsOpenCoreImpl.setDebugMode(debug);
    }

    /**
     * 初始化Application
     * @param app application
     */
    public void initApplication(Application app) {
        zsOpenCoreImpl.initApplication(app);
    }

    /**
     * 退出应用
     */
    public void closeApp() {
        // Goes straight to the static ZSApplication.appExit rather than through the
        // implementation, so it does not depend on getInstance having run.
        ZSApplication.appExit();
    }

    /**
     * 调用预登录接口
     * @param preLoginListener 预登录的回调
     */
    public void preLogin(IZSOpenListenter preLoginListener) {
        zsOpenCoreImpl.preLogin(preLoginListener);
    }

    /**
     * 调用插件
     *
     * @param pluginName 插件名称
     * @param methodName 方法名
     * @param params 参数
     * @return 返回的object对象
     */
    public Object callFunction(String pluginName, String methodName, Object... params) {
        // The varargs arrive here as an Object array and are passed on as that array. A call with
        // no extra arguments passes an empty array, not null.
        return zsOpenCoreImpl.callFunction(pluginName, methodName, params);
    }

    /**
     * 调用插件对象的方法
     * @param pluginObj 插件对象
     * @param methodName 方法名
     * @param args 参数
     * @return 返回的object对象
     */
    public Object callObjectFunction(Object pluginObj, String methodName, Object... args) {
        return zsOpenCoreImpl.callObjectFunction(pluginObj, methodName, args);
    }

    /**
     * 调用插件对象的方法
     * @param pluginObj 插件对象
     * @param methodName 方法名
     * @param params 参数
     * @return 返回的object对象
     */
    public Object callObjectFunction2(Object pluginObj, String methodName, String params) {
        return zsOpenCoreImpl.callObjectFunction2(pluginObj, methodName, params);
    }

    /**
     * 获取插件变量值
     * @param pluginObj 插件对象
     * @param fieldName 变量名
     * @return 返回的object对象
     */
    public Object getFieldValueByFieldName(Object pluginObj, String fieldName) {
        return zsOpenCoreImpl.getFieldValueByFieldName(pluginObj, fieldName);
    }

    /**
     * 调用插件
     *
     * @param className  插件名称
     * @param methodName 方法名
     * @param params 参数
     * @return 请根据方法的返回类型自己做判断转化
     */
    public Object callPluginFunction(String className, String methodName, String params) {
        return zsOpenCoreImpl.callPluginFunction(className, methodName, params);
    }

    /**
     * 是否支持请求插件
     *
     * @param pluginName 插件名
     * @return true 如果支持否则 false
     */
    public boolean isSupportPlugin(String pluginName) {
        return zsOpenCoreImpl.isSupportPlugin(pluginName);
    }

    /**
     * 是否支持某个插件的某个方法
     *
     * @param pluginName 插件名
     * @param methodName 方法名
     * @return true 如果支持否则 false
     */

    public boolean isSupportPluginFunction(String pluginName, String methodName) {
        return zsOpenCoreImpl.isSupportPluginFunction(pluginName, methodName);
    }

    /**
     * 获取订单支付方式
     * @param amount amount
     * @param listenter listerner
     */
    public void getPayWay(BigDecimal amount, IZSOpenListenter listenter) {
        zsOpenCoreImpl.getPayWay(amount, listenter);
    }

    /**
     * 返回渠道名
     *
     * @return 渠道名
     */
    public String getChannelName() {
        return zsOpenCoreImpl.getChannelName();
    }

    /**
     * 返回渠道类型
     *
     * @return 渠道类型
     */
    public int getChannelType() {
        return zsOpenCoreImpl.getChannelType();
    }

    /**
     * 设置防沉迷回调
     *
     * @param callback 防沉迷回调
     */
    public void setAntiAddictionCallBack(final IZSAntiAddictionListener callback) {
        // Like the update listener, this callback is not cached in the facade, and setAllCallback
        // does not cover it.
        zsOpenCoreImpl.setAntiAddictionCallBack(callback);
    }


    /*************************************************************************/
    /************************以下为SDK所用的接口项，开发者无需关注***************************/
    /*************************************************************************/
    public void setLoginCallBack(IZSOpenListenter callback) {
        // Stores the callback before forwarding it. doLogin reports its not-initialized failure
        // through this stored field, so it must be set before doLogin is called early. Passing
        // null clears both the local copy and the implementation's copy.
        mLoginCallBack = callback;
        zsOpenCoreImpl.setLoginCallBack(callback);
    }

    public void setLogoutCallBack(IZSListener callback) {
        // Same store-then-forward pattern; setAllCallback resends the stored copy.
        mLogoutCallBack = callback;
        zsOpenCoreImpl.setLogoutCallBack(callback);
    }

    public void setExitCallBack(IZSListener callback) {
        // Same store-then-forward pattern as setLoginCallBack.
        mExitCallBack = callback;
        zsOpenCoreImpl.setExitCallBack(callback);
    }

    public void setPayCallBack(IZSListener callback) {
        // Same store-then-forward pattern; the pay result comes back through this callback, not
        // through doPay.
        mPayCallBack = callback;
        zsOpenCoreImpl.setPayCallBack(callback);
    }

    public void setSwitchCallBack(IZSOpenListenter callback) {
        // Same store-then-forward pattern as setLoginCallBack.
        mSwitchCallBack = callback;
        zsOpenCoreImpl.setSwitchCallBack(callback);
    }

    /**
     * not for external use
     */
    public void setAllCallback() {
        // Resends each cached callback through its own setter, in the order exit, login, logout,
        // pay, switch. Each setter writes the same value back to its field and forwards it again.
        // A callback that was never set is forwarded as null.
        setExitCallBack(mExitCallBack);
        setLoginCallBack(mLoginCallBack);
        setLogoutCallBack(mLogoutCallBack);
        setPayCallBack(mPayCallBack);
        setSwitchCallBack(mSwitchCallBack);
    }


    /**
     * Gate on init: until initOpenCore's wrapper has fired, the login is not attempted. The stored
     * login callback gets onFailed(2010008) instead, so mLoginCallBack must be non-null at that
     * point. For example, calling doLogin right after initOpenCore but before its result arrives
     * gives onFailed(2010008). Once init has finished, whether it succeeded or failed, roleInfo
     * goes to the implementation.
     */
    public void doLogin(Bundle roleInfo) {
        if (!mInitSDKComplete) {
            // SDK尚未初始化完成
            mLoginCallBack.onFailed(2010008);
            return;
        }
        zsOpenCoreImpl.doLogin(roleInfo);
    }

    public void doLogout() {
        // Logout, switch account, exit and pay are not gated on mInitSDKComplete the way doLogin
        // is; they are forwarded at once.
        zsOpenCoreImpl.doLogout();
    }

    public void doSwitchAccount() {
        zsOpenCoreImpl.doSwitchAccount();

    }

    public void doExit() {
        zsOpenCoreImpl.doExit();
    }

    /**
     * Returns nothing; the outcome is delivered to the callback registered with setPayCallBack.
     */
    public void doPay(ZSPayInfo payInfo) {
        zsOpenCoreImpl.doPay(payInfo);
    }

    /**
     * not for external use
     */
    public String getAdvertCode() {
        return zsOpenCoreImpl.getAdvertCode();
    }

    /**
     * not for external use
     */
    public String getUserOrigin() {
        return zsOpenCoreImpl.getUserOrigin();
    }

    /**
     * not for external use
     */
    public boolean isShowExitDialog() {
        return zsOpenCoreImpl.isShowExitDialog();
    }

    /**
     * not for external use
     */
    public void enterPlatform(Activity activity, IZSListener callback) {
        zsOpenCoreImpl.enterPlatform(activity, callback);
    }

    /**
     * not for external use
     */
    public void doRealNameVerify(final IZSListener callback) {
        zsOpenCoreImpl.doRealNameVerify(callback);
    }

    /**
     * not for external use
     */
    public void showFloatView(Activity activity) {
        zsOpenCoreImpl.showFloatView(activity);
    }

    /**
     * not for external use
     */
    public void dismissFloatView(Activity activity) {
        zsOpenCoreImpl.dismissFloatView(activity);
    }

    public void reportData( final Activity activity, HashMap<String, Object> params){
        // The parameter map is passed through by reference, not copied.
        zsOpenCoreImpl.reportData( activity, params);
    }

    public void setAntiAddictGameStart(){
        // Start and end of the game session for anti-addiction are forwarded as two separate
        // calls; the facade does not track whether they are paired.
        zsOpenCoreImpl.setAntiAddictGameStart();
    }

    public void setAntiAddictGameEnd(){
        zsOpenCoreImpl.setAntiAddictGameEnd();
    }

    /**
     * not for external use
     */
    public void doQueryPurchasesThird(){
        zsOpenCoreImpl.doQueryPurchasesThird();
    }

    /*************************************************************************/
    /*************************以下几个方法属于activity的生命周期函数****************************/
    /************************用来实现一些需要activity生命周期函数的支持***************************/
    /*************************************************************************/

    public void onConfigurationChanged(Configuration newConfig) {
        // Each lifecycle hook forwards its Activity and any extra arguments unchanged. None of
        // them checks mInitSDKComplete, so they reach the implementation even before init
        // finishes.
        zsOpenCoreImpl.onConfigurationChanged(newConfig);
    }

    public void onCreate(Activity activity) {
        zsOpenCoreImpl.onCreate(activity);
    }

    public void onStart(Activity activity) {
        zsOpenCoreImpl.onStart(activity);
    }

    public void onResume(Activity activity) {
        zsOpenCoreImpl.onResume(activity);
    }

    public void onPause(Activity activity) {
        zsOpenCoreImpl.onPause(activity);
    }

    public void onStop(Activity activity) {
        zsOpenCoreImpl.onStop(activity);
    }

    public void onRestart(Activity activity) {
        zsOpenCoreImpl.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        zsOpenCoreImpl.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        zsOpenCoreImpl.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes are passed on unfiltered; the implementation decides which ones
        // belong to the SDK.
        zsOpenCoreImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        zsOpenCoreImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /*************************************************************************/
    /**************************以下是工具类相关的函数，提供给SDK自用，请不要调用***************************/
    /*************************************************************************/
    public String getWifiName() {
        // The facade caches nothing, so each of these device and network queries asks the
        // implementation again.
        return zsOpenCoreImpl.getWifiName();
    }

    public int getNetworkType() {
        return zsOpenCoreImpl.getNetworkType();
    }

    public String getDeviceIMEI() {
        return zsOpenCoreImpl.getDeviceIMEI();
    }

    public String getDeviceIdentifier() {
        return zsOpenCoreImpl.getDeviceIdentifier();
    }

    public String getAPKComment() {
        return zsOpenCoreImpl.getAPKComment();
    }

    /**
     * 获取OAID
     * @return OAID
     */
    public String getOaid(){
        // Synchronous overload that returns the value directly; the overload below delivers it
        // through a listener instead.
        return zsOpenCoreImpl.getOaid();
    }

    /**
     *  oaid
     * @param oaidListener oaidListener
     */
    public void getOaid(IZSOpenListenter oaidListener){
        zsOpenCoreImpl.getOaid( oaidListener);
    }


    public String getIp() {
        return zsOpenCoreImpl.getIp();
    }


    /**
     * 申请权限
     *
     * @param listen 权限申请回调
     */
    public void requestPermission(IZSPermissionListener listen) {
        // No-argument form that forwards only the listener; the other overloads forward an
        // explicit permission list.
        zsOpenCoreImpl.requestPermission(listen);
    }

    /**
     * 申请指定权限
     *
     * @param ps     申请权限列表
     * @param listen 权限申请回调
     */
    public void requestPermission(String[] ps, IZSPermissionListener listen) {
        zsOpenCoreImpl.requestPermission(ps, listen);
    }

    /**
     * 申请指定权限
     *
     * @param listen 权限申请回调
     * @param ps     申请权限列表，以逗号分隔
     */
    public void requestPermission(String ps, IZSPermissionListener listen) {
        // A null or empty string falls back to the listener-only overload instead of passing an
        // empty array.
        if (null == ps || ps.length() == 0) {
            requestPermission(listen);
            return;
        }

        // Splits on commas without trimming, so "a, b" gives "a" and " b". Empty entries in the
        // middle are kept and trailing ones are dropped: "p1,,p2" gives ["p1","","p2"], while
        // "p1,p2," gives ["p1","p2"].
        String[] strings = ps.split(",");
        zsOpenCoreImpl.requestPermission(strings, listen);
    }

    /**
     * 判断app是否是启动中心拉起的
     *
     * @return true 启动中心拉起 false 通过其他途径拉起
     */
    public boolean isStartFromGameCenter() {
        return zsOpenCoreImpl.isStartFromGameCenter();
    }

    /**
     * 通知Activity管理者去启动Activity
     * <p>
     * 请传入全路径名
     *
     * @param activityName 目标Activity
     */
    public void startActivity(String activityName) {
        zsOpenCoreImpl.startActivity(activityName);
    }

    /**
     * 获取业务预授权码
     *
     * @param bustype 业务类型
     * @param pid     产品id
     * @param gid     游戏id
     * @param lis     回调
     */
    public void getBusinessTicket(int bustype, String pid, String gid, IZSOpenListenter lis) {
        zsOpenCoreImpl.getBusinessTicket(bustype, pid, gid, lis);
    }

    /**
     * 注销账号接口
     *
     * @param token 登录的令牌
     * @param lis   注销回调
     */
    public void cancellation(String token, IZSListener lis) {
        zsOpenCoreImpl.cancellation(token, lis);
    }

    /**
     * 根据ip获取地区信息
     *
     * @param ip       请求ip
     * @param listener 回调函数
     */
    public void getIPArea(String ip, final IZSOpenListenter listener) {
        zsOpenCoreImpl.getIPArea(ip, listener);
    }

    /**
     * 获取激励视频广告
     *
     * @param pid     产品id
     * @param cbid    透传参数
     * @param ratio   ratio
     * @param rewards 视频广告回调
     */
    public void showRewardVideo(String pid, String cbid, int ratio, IZSRewardAdListener rewards) {
        // ratio and the pass-through cbid go to the implementation unchanged; the facade does not
        // check their range or format.
        zsOpenCoreImpl.showRewardVideo(pid, cbid, ratio, rewards);
    }

    /**
     * 获取banner广告
     *
     * @param pid     产品id
     * @param fl      布局容器
     * @param banners 广告监听回调
     */
    public void showBanner(String pid, FrameLayout fl, IZSBannerAdListener banners) {
        // The container is handed over as is; the facade does not check it for null.
        zsOpenCoreImpl.showBanner(pid, fl, banners);
    }

    /**
     * 获取插屏广告
     *
     * @param pid           产品id
     * @param interactioner interactioner
     */
    public void showInteraction(String pid, IZSInterstitialAdListener interactioner) {
        zsOpenCoreImpl.showInteraction(pid, interactioner);
    }

    /**
     * 获取广告参数
     *
     * @return jsonstring
     */
    public String getPackageSdkInfo() {
        // Returns the implementation's JSON string as is; the facade does not parse it.
        return zsOpenCoreImpl.getPackageSdkInfo();
    }

}
