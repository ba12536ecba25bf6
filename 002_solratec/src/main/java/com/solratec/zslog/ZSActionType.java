/*
 * Names the SDK operation that a call belongs to, grouped by the section comments into lifecycle,
 * login, payment, anti-addiction, tools and ads. In the shown code a constant is only passed along
 * as a tag: into ZSLog entries, device identifier lookups, the upload scheduler and the batch
 * report call. The constants carry no fields or methods of their own.
 */
package com.solratec.zslog;

/**
 * Description 方法常量
 */
public enum ZSActionType {


    //生命周期
    initApplication,
    initActivity,

    //初始化
    InitSdk,

    //登陆登出
    doLogin,
    doLogout,
    doSwitchAccount,
    doExit,

    //支付
    doPay,

    //第三方登录相关
    getAccessToken,
    sendSms,
    doPromoteByMobile,
    doPromoteByFaceBook,
    doPromoteByGoogle,
    doPromoteByWX,
    queryAccount,
    doLoginFaceBook,

    //防沉迷,实名制
    bindIDCard,

    //支付相关
    getTicket,
    reportProduct,
    getGoodsList,

    //修改密码
    doUpdatePassword,
    doResetPassword,
    getPayWay,

    //账号注销
    doCancellation,
    doCancellationAppId,

    // 浮动按钮
    getAdvertCode,
    getUserOrigin,
    isShowExitDialog,
    enterPlatform,
    getThirdVerifiedInfo,
    doRealNameVerify,
    showFloatView,
    dismissFloatView,

    //数据上报
    reportData,

    //防沉迷
    setAntiAddictGameStart,
    setAntiAddictGameEnd,

    //商品查询
    doQueryPurchasesThird,


    // 工具类
    getVersion,
    getDeviceIMEI,
    getDeviceIdentifier,
    getAPKComment,


    //生命周期-中间层重写的方法
    onCreate,
    onStart,
    onResume,
    onPause,
    onStop,
    onDestroy,
    onNewIntent,
    onRestart,
    onActivityResult,
    onRequestPermissionsResult,
    onConfigurationChanged,

    //广告相关
    showVideo,
    showBanner,
    showInteraction,
    getIpArea,

}
