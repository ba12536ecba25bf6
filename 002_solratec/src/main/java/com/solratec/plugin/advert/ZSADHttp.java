/*
 * Asks the server which ad component and placement to use for a request, then hands the filled
 * request to ZSPluginAdvert for display. getAdMsg checks login and the component list, builds a
 * signed parameter map, posts it as JSON, and routes the reply through a callback that either
 * fills adReq with placementId and component or reports a ZSAdError to the request's listener.
 * Codes: 2050020 not logged in, 2050012 no components or a type mismatch, 2050019 an unparsable
 * reply, others passed on from onFailed.
 */
package com.solratec.plugin.advert;

import android.os.Build;

import com.google.gson.Gson;
import com.solratec.constants.HttpTagConsts;
import com.solratec.listener.IZSAdListener;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.listener.IZSOpenListenter;
import com.solratec.network.ZSHttpUtil;
import com.solratec.util.HmacSHA256Util;
import com.solratec.util.IPUtil;
import com.solratec.util.MD5Utils;
import com.solratec.util.OaidUtil;
import com.solratec.util.URLUtil;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;
import com.solratec.zslog.ZSLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSADHttp{
    static String Tag = "ZSADHttp";
    /**
     * Set just before the post and read in the callback, so a second getAdMsg call before the
     * first reply arrives makes both replies fill and show the second request.
     */
    private ZSAdReq adReq;
    //获取广告配置信息
	public void getAdMsg(final ZSPluginAdvert PluginAdvert, String BusinessId, ZSAdReq req, List<String> advertiseIdentities, ZSActionType actionType) {

        // Chosen once from req by its ADType and may be null; each error path checks it before
        // calling onError.
        final IZSAdListener listener = req.getAdListener();

        IZSOpenListenter callback = new IZSOpenListenter() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject data = new JSONObject(msg);
                    String identity = data.optString("component");
                    String advertisePlaceCode = data.optString("placementId");
                    int Type = data.optInt("type");
                    String adtype = adReq.getADType();
                    // The AdTypeMap value for the request's ADType must equal the reply's "type";
                    // only then are the placement and component stored and the ad shown.
                    int showtype = Integer.parseInt(PluginAdvert.AdTypeMap.get(adtype));
                    if(showtype != Type){
                        ZSLog.info(Tag,"获取的广告位id不符合当前类型，请检查业务id是否匹配");
                        if (listener != null) {
                            ZSAdError err = new ZSAdError(2050012);
                            listener.onError(err.toString());
                        }
                    } else {
                        adReq.setAdvertisePlaceCode(advertisePlaceCode);
                        adReq.setIdentity(identity);
                        ZSLog.info(Tag, "获取广告配置成功");
                        ZSLog.info(Tag, "广告商：" + identity);
                        ZSLog.info(Tag, "广告位ID：" + advertisePlaceCode);
                        ZSPluginAdvert.getInstance().show(adReq);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        ZSAdError err = new ZSAdError(2050019);
                        listener.onError(err.toString());
                    }
                }
            }


            @Override
            public void onFailed(int code) {
                if (listener != null) {
                    ZSAdError err = new ZSAdError(code);
                    listener.onError(err.toString());
                }
            }
        };

        // These failures go synchronously through the same callback, before any network call.
        if(!ZSDataCache.getInstance().isLoginStatus()){
             callback.onFailed(2050020);
        } else {
            if(advertiseIdentities.size() == 0){
                ZSLog.info(Tag, actionType, "广告插件数量为0");
                callback.onFailed(2050012);
            } else {
                adReq = req;
                long nowtime = System.currentTimeMillis();
                String Nonce = ZSDataCache.getInstance().getLoginOpenId()+nowtime;
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < advertiseIdentities.size(); i++) {
                    builder.append(advertiseIdentities.get(i)).append(",");
                }
                // Drops the trailing comma; e.g. [a, b] becomes "a,b". The size check above keeps
                // the builder non-empty.
                String components = builder.substring(0, builder.length() - 1);

                HashMap<String, Object> params = new HashMap<>();
                params.put("BusinessId", BusinessId);
                params.put("SystemType", "1");//平台(1： android)
                params.put("SystemVersion", "" + Build.VERSION.SDK_INT);//系统版本
                params.put("IP", IPUtil.getIp());
                params.put("OAID", OaidUtil.getOaid());
                params.put("Components", components);//广告商类型
                // Nonce is the MD5 of the login openId followed by the millisecond time; Timestamp
                // reads the clock again, so the two may differ.
                params.put("Nonce", MD5Utils.getMD5Str(Nonce));//随机字符串
                params.put("Timestamp", System.currentTimeMillis());

                try {
                    // The signature covers the map before Sign is added; if signing throws, the
                    // request is still posted without Sign.
                    String sign = HmacSHA256Util.SignDesposit(params, ZSDataCache.getInstance().getAppScret(),actionType);
                    params.put("Sign", sign);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                String json = gson.toJson(params);
                ZSHttpUtil.post(URLUtil.getUrlADMsg(), json, new IZSHttpListenter(HttpTagConsts.TAG_GETADCONFIG, callback),actionType);
            }
        }
    }
}
