/*
 * Builds the HTTP endpoint strings by joining a base from DomainUtil with a fixed path. Three
 * bases are used: the token domain for the token endpoint, getTouFangDomainName for the
 * event-report and report-config URLs, and the general domain for the rest. getUrlIp returns
 * DomainUtil's value as it is. Nothing is cached, so each call reads the current base. Some paths
 * already end in "?api-version=1", so any extra query parameters go after an "&" there and after a
 * "?" on the others.
 */
package com.solratec.util;

public class URLUtil {


    public static String getUrlToken() {
        // Only this URL uses the token domain, and its path has no service prefix, unlike the
        // player-center paths.
        return DomainUtil.getTokenDomainName() + "/connect/token?api-version=1";
    }

    public static String getUrlRegist() {
        // The player-center getters share the /openplatformplayercenter/api prefix and the
        // api-version=1 query. The path casing, Player or player, is kept exactly as each getter
        // writes it.
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/Player/Regist?api-version=1";
    }

    public static String getUrlQueryMobile() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/Player/CheckPhoneRegisted?api-version=1";
    }


    public static String getUrlQueryPlayer() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/getaccountinfo?api-version=1";
    }

    public static String getUrlIp() {
        // Returns DomainUtil's URL unchanged; no path or version query is added here.
        return DomainUtil.getUrlIp();
    }

    public static String getUrlBinding() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/binding?api-version=1";
    }

    public static String getUrlResetPassword() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/Player/ResetPassword?api-version=1";
    }

    public static String getUrlUpdatePassword() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/updatepassword?api-version=1";
    }

    public static String getUrlSms() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/VerifyCode/sms?api-version=1";
    }

    public static String getUrlTicket() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/Player/Ticket?api-version=1";
    }

    public static String getUrlCanclellationApp() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/CancellationAppId?api-version=1";
    }

    public static String getUrlCanclellation() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/Cancellation?api-version=1";
    }

    public static String getUrlReyunOpenFirst() {
        // The event-report getters from here build on getTouFangDomainName under
        // /toufangdatareport/api/event, with one path per event: first start-up, start-up,
        // register, login and payment.
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/firststartup?api-version=1";
    }

    public static String getUrlReyunOpen() {
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/startup?api-version=1";
    }

    public static String getUrlReyunRegist() {
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/register?api-version=1";
    }

    public static String getUrlReyunLogin() {
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/login?api-version=1";
    }

    public static String getUrlReyunPay() {
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/payment?api-version=1";
    }
    public static String getUrlReyunPay2() {
        // Belongs to the same payment event group but uses the PaymentAllInfo path instead of
        // payment.
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/PaymentAllInfo?api-version=1";
    }

    public static String getUrlMediadata() {
        // Unlike the other event URLs, this one carries no api-version query.
        return DomainUtil.getTouFangDomainName() + "/toufangdatareport/api/event/mediadata";
    }

    public static String getUrlRechargeWay() {
        // Both pay URLs are on the general domain and have no version query; the order URL puts v2
        // in its path instead.
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/pay/way";
    }

    public static String getUrlRecharge() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/v2/pay";
    }

    public static String getUrlGoodList() {
        // The goods list comes from the redeem-mall service and carries the version query.
        return DomainUtil.getDomainName() + "/openplatformredeemmall/api/goods/getgoodslist?api-version=1";
    }


    public static String getUrlBindIdcard() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/RealNameAuthentication?api-version=1";
    }

    public static String getUrlBusinessticket() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/businessticket?api-version=1";
    }


    public static String getUrlADMsg() {
        // The ad config URL has no version query.
        return DomainUtil.getDomainName() + "/openplatformadvertise/api/ad/config";
    }

    public static String getUrlLoginConfig() {
        // The login config path carries the version query, like the player-center URLs.
        return DomainUtil.getDomainName() + "/openplatformmerchantcenter/api/LoginConfig/channelSubpackage/product/Loginconfig?api-version=1";
    }


    public static String getUrlUpdateThirdRealName() {
        return DomainUtil.getDomainName() + "/openplatformplayercenter/api/player/thirdpartyrealnameinfo?api-version=1";
    }

    public static String getUrlLogProduct() {
        // The product and platform log reports share /openplatformdatareport/api. The batch
        // variant adds /batch after the platform path.
        return DomainUtil.getDomainName() + "/openplatformdatareport/api/Product/report?api-version=1";
    }
    public static String getUrlLogPlatform() {
        return DomainUtil.getDomainName() + "/openplatformdatareport/api/Log/report?api-version=1";

    }

    public static String getUrlBatchLogPlatform() {
        return DomainUtil.getDomainName() + "/openplatformdatareport/api/Log/report/batch?api-version=1";
    }
    public static String getUrQiHooGetInfo() {
        // Ends in a slash, unlike the other URLs here, and has no version query.
        return DomainUtil.getDomainName() + "/openplatformthirdpartyoauth/api/openapi360/user/";
    }

    public static String getUrCoolpadGetInfo() {
        // The third-party oauth getters use /openplatformthirdpartyoauth/api with no version
        // query.
        return DomainUtil.getDomainName() + "/openplatformthirdpartyoauth/api/openapi/userinfo";
    }

    public static String getUrXiaoMiGetInfo() {
        return DomainUtil.getDomainName() + "/openplatformthirdpartyoauth/api/openapi/mi/loginvalid";
    }



    public static String getUrPayBackHuawei() {
        // The payment notify URLs from here all follow /openplatformstrategypayapi/notify/ plus
        // one channel segment, with no query string. That segment need not match the getter name:
        // getUrlPayBackYsdk ends in yyb and getUrlPayBackCoolpad ends in kupai.
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/hms";
    }


    public static String getUrPayBackAlipay() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/alipay";

    }

    public static String getUrlPayBackWeChat() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/wechatpay";

    }

    public static String getUrlPayBackQihoo() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/360";

    }

    public static String getUrlPayBackBaidu() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/baidu";

    }

    public static String getUrlPayBackDuoku() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/baiduduoku";

    }

    public static String getUrlPayBackXiaoMi() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/mi";

    }




    public static String getUrlPayBackUC() {

        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/uc";

    }



    public static String getUrlPayBackSougou() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/sougou";
    }


    public static String getUrlPayBackYsdk() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/yyb";

    }



    public static String getUrlPayBackOppo() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/oppo";

    }

    public static String getUrlPayBackVivo() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/vivo";

    }

    public static String getUrlPayBackCoolpad() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/kupai";

    }

    public static String getUrlPayBackLenovo() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/lenovo";
    }

    public static String getUrlPayBackGoogle() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/google";
    }
    public static String getUrlPayBackMumu() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/mumu";
    }


    public static String getUrlPayBackBilibili() {
        return DomainUtil.getDomainName() + "/openplatformstrategypayapi/notify/biligame";
    }

    public static String getUrlTFConfig(){
        // Its path starts at /api/sdkconfig on getTouFangDomainName, without the
        // /toufangdatareport prefix the event URLs use, and it has no version query.
        return DomainUtil.getTouFangDomainName()+"/api/sdkconfig/sdkreportconfig";
    }

    public static String getUrlIpArea() {
        // The IP info lookup is on the common service of the general domain, with no version
        // query.
        return DomainUtil.getDomainName() + "/openplatformcommon/api/ip/info";
    }

    public static String getUrlYiDunCheck(){
        // The risk check and its config share the /openplatformsdkservice/api prefix and differ
        // only in the last segment.
        return DomainUtil.getDomainName()+"/openplatformsdkservice/api/yidun/checkrisk";
    }

    public static String getUrlYiDunConfig(){
        return DomainUtil.getDomainName()+"/openplatformsdkservice/api/yidun/getconfig";
    }
    public static String getUrlPayOrderQuery(){
        // The order query is on the pay service and, like the other pay URLs, has no version
        // query.
        return DomainUtil.getDomainName()+"/openplatformstrategypayapi/Order/QueryOrderInfos";
    }

}
