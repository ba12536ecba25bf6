/*
 * Unwraps the server's JSON envelope and routes the result to an inner listener, which may be
 * absent.
 */
package com.solratec.listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers a request sent through ZSHttpUtil. The body is the envelope {"code":0,"data":…}: code 0
 * (or none) hands data on to mCallBack, any other code is its failure. A body that is not JSON
 * fails with 2050019. Subclasses may take the raw body (onSuccess) or the whole envelope
 * (doSuccessCall).
 */
public class IZSHttpListenter implements IZSOpenListenter {
    /** HttpTagConsts 中的请求标识 */
    protected int mTag;
    protected IZSOpenListenter mCallBack;

    /**
     * With no callback, successes and failures are discarded unless a subclass overrides them.
     */
    public IZSHttpListenter(int tag) {
        this(tag, null);
    }

    public IZSHttpListenter(int tag, IZSOpenListenter callBack) {
        mTag = tag;
        mCallBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject envelope;
        try {
            envelope = new JSONObject(result);
        } catch (JSONException e) {
            onFailed(2050019);
            return;
        }
        // For example, {"code":1003} gives onFailed(1003), while {"data":"x"} with no code counts
        // as success.
        int code = envelope.optInt("code");
        if (code == 0) {
            doSuccessCall(envelope);
        } else {
            onFailed(code);
        }
    }

    public void doSuccessCall(JSONObject envelope) {
        if (mCallBack != null) {
            // optString gives the text of data: an object arrives as its JSON text, and a missing
            // data arrives as an empty string.
            mCallBack.onSuccess(envelope.optString("data"));
        }
    }

    @Override
    public void onFailed(int code) {
        if (mCallBack != null) {
            mCallBack.onFailed(code);
        }
    }
}
