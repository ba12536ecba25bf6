/*
 * Builds each request body as a JSONObject and posts it through ZSHttpUtil with a per-request tag
 * and the caller's listener. Requests tied to the signed-in account check ZSDataCache's login flag
 * first. Login and token answers are not passed straight through: they are written into
 * ZSDataCache and ZSUserBeanMgr, and the action plugins are told, before the listener hears.
 * Logout is purely local, and one instance also holds the current product-report batch id.
 */
package com.solratec.zsopensdk;

import android.text.TextUtils;

import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.model.UserBean;
import com.solratec.network.ZSHttpUtil;
import com.solratec.plugin.ZSActionMgr;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.LoginParams;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSLoginConfigCache;
import com.solratec.zscommon.ZSUserBeanMgr;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台接口: the client of the SDK's own server for login, account, report and config requests.
 * Requests are JSON bodies; answers are the {code, data} envelope, and the listener gets data.
 */
public class ZSController {
    private static final String TAG = "ZSController";
    /** Node state of a product report that ZSProductReport sends for a step that succeeded. */
    static final int NODE_STATE_SUCCESS = 1;
    private static ZSController sController;
    /**
     * Null until the first getProductReportBatchID call, which sets and reads it under its lock.
     */
    private String mProductBatchId;

    public static synchronized ZSController getInstance() {
        if (sController == null) {
            sController = new ZSController();
        }
        return sController;
    }

    /**
     * Every request goes out as a POST with the body's JSON text, and the tag marks which request
     * the answer belongs to.
     */
    private void post(String url, JSONObject body, int tag, IZSOpenListenter listener, ZSActionType action) {
        ZSHttpUtil.post(url, body.toString(), new IZSHttpListenter(tag, listener), action);
    }

    /**
     * Pairs are read in order, key then value, e.g. json("ip", ip) gives an object with the single
     * key ip; a null value leaves its key out, as JSONObject.put removes a name given null.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                obj.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** Requests that act on the signed-in account fail with 2050020 when no one is signed in. */
    private boolean notLoggedIn(IZSOpenListenter listener) {
        if (ZSDataCache.getInstance().isLoginStatus()) {
            return false;
        }
        // A null listener gets no failure report; the request is still skipped.
        if (listener != null) {
            listener.onFailed(2050020);
        }
        return true;
    }

    public void getLoginConfig(final ZSActionType action) {
        // Nothing goes back to a caller: the answer is only parsed into ZSLoginConfigCache, and a
        // failure is only logged.
        JSONObject body = json("packageNo", ZSDataCache.getInstance().getPackageCode(),
                "productCode", ZSDataCache.getInstance().getProductCode());
        post(URLUtil.getUrlLoginConfig(), body, HttpTagConsts.TAG_GET_LOGINCONFIG, new IZSOpenListenter() {
            @Override
            public void onSuccess(String data) {
                ZSLoginConfigCache.parse(data, action);
            }

            @Override
            public void onFailed(int code) {
                ZSLog.error(TAG, action, "getLoginConfig failed: " + code);
            }
        }, action);
    }

    /**
     * Exchanges a channel SDK's session for a platform login. The login is stored, the report
     * plugins hear of it, and the listener gets the login JSON.
     */
    public void doLoginOtherSDK(JSONObject payload, final IZSOpenListenter listener, final ZSActionType action) {
        // Starts from the shared login parameters; payload keys are written after grant_type, so
        // the channel's values win on any clash, grant_type included.
        JSONObject body = new JSONObject(LoginParams.getLoginMaps(action));
        try {
            body.put("grant_type", "third_party");
            for (java.util.Iterator<String> it = payload.keys(); it.hasNext(); ) {
                String key = it.next();
                body.put(key, payload.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Names the login method for the stored account and the plugin events; "" when the payload
        // lacks it.
        final String method = payload.optString("identification");
        post(URLUtil.getUrlToken(), body, HttpTagConsts.TAG_TOKEN, new IZSOpenListenter() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject login = new JSONObject(data);
                    // openId and access_token are both required: a missing one throws before any
                    // state changes, and the login fails with 2050019.
                    String openId = login.getString("openId");
                    storeToken(login);
                    ZSDataCache.getInstance().setLoginOpenId(openId);
                    ZSDataCache.getInstance().setThirdpartyOpenId(login.optString("thirdpartyOpenId"));
                    // The login flag and ids are set before the account is saved and the plugins
                    // are told, so both already see the user as signed in.
                    ZSDataCache.getInstance().setLoginStatus(true);
                    ZSUserBeanMgr.getInstance().saveAccount(new UserBean(openId, login.optString("displayName"),
                            method, login.optString("refresh_token")));
                    // A new account gives onRegister and then onLogin; an existing one gives only
                    // onLogin.
                    if (login.optBoolean("isNew")) {
                        ZSActionMgr.getInstance().onRegister(openId, method);
                    }
                    ZSActionMgr.getInstance().onLogin(openId, method);
                    listener.onSuccess(data);
                } catch (JSONException e) {
                    ZSLog.error(TAG, action, "login answer unreadable: " + e.getMessage());
                    listener.onFailed(2050019);
                }
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        }, action);
    }

    private static void storeToken(JSONObject token) throws JSONException {
        ZSDataCache.getInstance().setAccessToken(token.getString("access_token"));
        // A missing token_type defaults to Bearer.
        ZSDataCache.getInstance().setTokenType(token.optString("token_type", "Bearer"));
    }

    /** Ends the platform session on this device; there is no server call for it. */
    public void doLogout(IZSOpenListenter listener) {
        // Only local state is cleared; the stored account list keeps its refresh tokens, and the
        // token type is left as it was.
        ZSDataCache.getInstance().setLoginStatus(false);
        ZSDataCache.getInstance().setLoginOpenId("");
        ZSDataCache.getInstance().setAccessToken("");
        ZSDataCache.getInstance().setThirdpartyOpenId("");
        ZSActionMgr.getInstance().onLogout();
        if (listener != null) {
            listener.onSuccess("");
        }
    }

    public String getAccountInfo() {
        UserBean user = ZSDataCache.getInstance().getLoginUser();
        // No login user gives "", not an empty JSON object.
        return user == null ? "" : accountJson(user);
    }

    public List<String> getAccountInfos() {
        List<String> infos = new ArrayList<>();
        // Oldest first, in ZSUserBeanMgr's order.
        for (UserBean user : ZSUserBeanMgr.getInstance().getAccounts()) {
            infos.add(accountJson(user));
        }
        return infos;
    }

    /** What the game may see of a stored account: no tokens. */
    private static String accountJson(UserBean user) {
        return json("openId", user.getOpenId(), "displayName", user.getDisplayName(),
                "loginType", user.getLoginType(), "loginTime", user.getLoginTime()).toString();
    }

    /** A new access token from the signed-in account's refresh token. */
    public void getAccessToken(final IZSOpenListenter listener, ZSActionType action) {
        if (notLoggedIn(listener)) {
            return;
        }
        UserBean user = ZSDataCache.getInstance().getLoginUser();
        // If the login flag is set but no user is cached, an empty refresh token is sent and the
        // server decides.
        JSONObject body = json("grant_type", "refresh_token", "refresh_token", user == null ? "" : user.getRefreshToken());
        post(URLUtil.getUrlToken(), body, HttpTagConsts.TAG_REFER_TOKEN, new IZSOpenListenter() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject token = new JSONObject(data);
                    storeToken(token);
                    // The listener receives only the new access token; the token and its type are
                    // also written into ZSDataCache.
                    listener.onSuccess(token.getString("access_token"));
                } catch (JSONException e) {
                    listener.onFailed(2050019);
                }
            }

            @Override
            public void onFailed(int code) {
                listener.onFailed(code);
            }
        }, action);
    }

    public void queryAccount(IZSOpenListenter listener, ZSActionType action) {
        if (!notLoggedIn(listener)) {
            // The body is empty; nothing in it names the account.
            post(URLUtil.getUrlQueryPlayer(), new JSONObject(), HttpTagConsts.TAG_QUERY, listener, action);
        }
    }

    public void sendSms(String mobile, int type, int smsProvider, String smsCodeKey, IZSOpenListenter listener, ZSActionType action) {
        // smsCodeKey goes out under the key smsKey.
        JSONObject body = json("mobile", mobile, "type", type, "smsProvider", smsProvider, "smsKey", smsCodeKey);
        post(URLUtil.getUrlSms(), body, HttpTagConsts.TAG_SMS, listener, action);
    }

    private static JSONObject smsBody(String mobile, String code, String codeKey, String password) {
        // Shared by the password, binding and ticket requests; getTicket passes a null password,
        // so its body has no password key.
        return json("mobile", mobile, "code", code, "codeKey", codeKey, "password", password);
    }

    public void doUpdatePassword(String mobile, String code, String codeKey, String newPwd, IZSOpenListenter listener, ZSActionType action) {
        // Changing a password needs a signed-in account; resetting one, below, does not.
        if (!notLoggedIn(listener)) {
            post(URLUtil.getUrlUpdatePassword(), smsBody(mobile, code, codeKey, newPwd), HttpTagConsts.TAG_UPDATE_PASSWORD, listener, action);
        }
    }

    public void doResetPassword(String mobile, String code, String codeKey, String pwd, IZSOpenListenter listener, ZSActionType action) {
        post(URLUtil.getUrlResetPassword(), smsBody(mobile, code, codeKey, pwd), HttpTagConsts.TAG_RESET_PASSWORD, listener, action);
    }

    /** Binds a mobile and password to the signed-in account. */
    public void doPromoteByMobile(String mobile, String code, String smsCodeKey, String pwd, IZSOpenListenter listener, ZSActionType action) {
        if (!notLoggedIn(listener)) {
            post(URLUtil.getUrlBinding(), smsBody(mobile, code, smsCodeKey, pwd), HttpTagConsts.TAG_PROMOTE, listener, action);
        }
    }

    /** WeChat, Facebook and Google sign-in come from their plugins, which this build lacks. */
    public void doPromoteByWX(IZSOpenListenter listener, ZSActionType action) {
        ZSLog.error(TAG, action, "no wechat plugin");
        // Fails at once with 2050014 and sends no request, as do the two methods below.
        listener.onFailed(2050014);
    }

    public void doPromoteByFaceBook(String permissions, IZSOpenListenter listener, ZSActionType action) {
        ZSLog.error(TAG, action, "no facebook plugin");
        listener.onFailed(2050014);
    }

    public void doPromoteByGoogle(IZSOpenListenter listener, ZSActionType action) {
        ZSLog.error(TAG, action, "no googlelogin plugin");
        listener.onFailed(2050014);
    }

    /** The one-key login plugin that pre-login prepares is not part of this build. */
    public void preLogin(IZSOpenListenter listener) {
        if (listener != null) {
            // Always fails with 2050015 and sends no request; a null listener hears nothing.
            listener.onFailed(2050015);
        }
    }

    public void bindIDCard(String realName, String idCard, IZSOpenListenter listener, ZSActionType action) {
        if (!notLoggedIn(listener)) {
            post(URLUtil.getUrlBindIdcard(), json("realName", realName, "idCard", idCard), HttpTagConsts.TAG_BINDIDCARD, listener, action);
        }
    }

    public void getTicket(String mobile, String code, String codeKey, IZSOpenListenter listener, ZSActionType action) {
        post(URLUtil.getUrlTicket(), smsBody(mobile, code, codeKey, null), HttpTagConsts.TAG_GET_TICKET, listener, action);
    }

    public void getBusinessTicket(int type, String realName, String IdCard, IZSOpenListenter listener) {
        if (!notLoggedIn(listener)) {
            JSONObject body = json("type", type, "realName", realName, "IdCard", IdCard);
            // There is no action parameter, so this request is always logged under
            // doCancellationAppId.
            post(URLUtil.getUrlBusinessticket(), body, HttpTagConsts.TAG_BUSINESSTICKER, listener, ZSActionType.doCancellationAppId);
        }
    }

    public void doCancellationAppId(String ticket, IZSOpenListenter listener, ZSActionType action) {
        if (!notLoggedIn(listener)) {
            post(URLUtil.getUrlCanclellationApp(), json("ticket", ticket), HttpTagConsts.TAG_CANCLELLATION_APP, listener, action);
        }
    }

    public void getIPArea(String ip, IZSOpenListenter listener, ZSActionType action) {
        post(URLUtil.getUrlIpArea(), json("ip", ip), HttpTagConsts.TAG_GET_IPAREA, listener, action);
    }

    public void getGoodsList(String pageSize, String pageIndex, String currencyId, IZSOpenListenter listener, ZSActionType action) {
        // Paging values go out as the strings given, not as numbers.
        JSONObject body = json("pageSize", pageSize, "pageIndex", pageIndex, "currencyId", currencyId);
        post(URLUtil.getUrlGoodList(), body, HttpTagConsts.TAG_GOODLIST, listener, action);
    }

    /** The batch that product reports belong to; a new one when isRest is true or none exists. */
    public synchronized String getProductReportBatchID(boolean isRest) {
        // An empty id also makes a new one, e.g. two calls with isRest false return the same id,
        // and a call with true replaces it for every later report.
        if (isRest || TextUtils.isEmpty(mProductBatchId)) {
            mProductBatchId = UUID.randomUUID().toString();
        }
        return mProductBatchId;
    }

    public void reportProduct(String batchID, int nodeType, int nodeState, String errorMsg, String extendField, IZSOpenListenter listener, ZSActionType action) {
        // A null or empty batchID joins the current batch instead of starting a new one.
        JSONObject body = json("batchID", TextUtils.isEmpty(batchID) ? getProductReportBatchID(false) : batchID,
                "nodeType", nodeType, "nodeState", nodeState, "errorMsg", errorMsg, "extendField", extendField,
                "packageNo", ZSDataCache.getInstance().getPackageCode());
        post(URLUtil.getUrlLogProduct(), body, HttpTagConsts.TAG_REPORT_PRODUCT_LOG, listener, action);
    }

    public void reportPlatform(int businessType, int level, String content, ZSActionType action) {
        // Sends a single record and adds the signed-in openId, which is "" after doLogout.
        JSONObject body = json("businessType", businessType, "level", level, "content", content,
                "packageNo", ZSDataCache.getInstance().getPackageCode(), "openId", ZSDataCache.getInstance().getLoginOpenId());
        // A null listener is passed, so no caller hears the outcome; updateThirdVerifiedInfo below
        // does the same.
        post(URLUtil.getUrlLogPlatform(), body, HttpTagConsts.TAG_REPORT_PLATFORM_LOG, null, action);
    }

    public void updateThirdVerifiedInfo(int userAge, int userStatus, ZSActionType action) {
        JSONObject body = json("userAge", userAge, "userStatus", userStatus);
        post(URLUtil.getUrlUpdateThirdRealName(), body, HttpTagConsts.TAG_UPDATE_THIRD_REALNAME, null, action);
    }
}
