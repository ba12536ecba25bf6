/*
 * Sends JSON-typed HTTP requests off the main thread and reports each outcome back on it. post
 * sends the params string as the body, and get turns the map into query parameters and sends no
 * body. Both go through request, which opens the connection, adds the token header, reads the body
 * only for a 200 and posts exactly one callback to the listener through mainHandler. Requests
 * share nothing but the thread pool and the cached token.
 */
package com.solratec.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solratec.httpclient.ZSHttpClient;
import com.solratec.listener.IZSHttpListenter;
import com.solratec.util.ZSOpenLog;
import com.solratec.zscommon.ZSDataCache;
import com.solratec.zslog.ZSActionType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 服务器请求. Requests run on a background thread; the listener is answered on the main thread:
 * onSuccess with the body of a 200 answer, onFailed with any other HTTP status, or -2 when the
 * server cannot be reached. With a login token the request carries "Authorization: <type> <token>".
 * In debug mode it logs to logcat, and never through ZSLog, so the log upload adds no rows to the
 * log table.
 */
public class ZSHttpUtil {
    private static final String TAG = "ZSHttpUtil";
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever pool thread
     * did the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts a thread when none is idle, so requests run in parallel and finish in
     * no fixed order.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void post(String url, String params, IZSHttpListenter listener, ZSActionType actionType) {
        request("POST", url, params, listener, actionType);
    }

    public static void get(String url, Map<String, String> params, IZSHttpListenter listener, ZSActionType actionType) {
        // Keys and values are percent-encoded and added after any query already in url, e.g.
        // "…?x=1" with {"a":"b c"} becomes "…?x=1&a=b%20c"; the order of parameters follows the
        // map's iteration order.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        request("GET", builder.build().toString(), null, listener, actionType);
    }

    public static String getUserAgent(Context context) {
        return ZSHttpClient.getUserAgent(context);
    }

    private static void request(final String method, final String url, final String params,
                                final IZSHttpListenter listener, final ZSActionType actionType) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String body = "";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connect and read each time out after ten seconds; a timeout is an
                    // IOException and so ends as code -2.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    // The token is read on every request, so a login or logout takes effect on the
                    // next call.
                    String token = ZSDataCache.getInstance().getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        connection.setRequestProperty("Authorization", ZSDataCache.getInstance().getTokenType() + " " + token);
                    }
                    // A null params, as every get passes, sends no body; an empty string still
                    // opens the output stream and writes nothing.
                    if (params != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(params.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // Any status other than 200, even another 2xx, leaves body "" and ends in
                    // onFailed with that status.
                    code = connection.getResponseCode();
                    if (code == 200) {
                        body = read(connection.getInputStream());
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    // An unreachable host, a timeout and a failed read all collapse to -2; the
                    // exception text reaches only the debug log.
                    code = -2;
                    body = e.toString();
                }
                if (ZSDataCache.getInstance().isDebugMode()) {
                    ZSOpenLog.debug(TAG, "[" + actionType + "] " + method + " " + url + " -> " + code + " " + body);
                }
                final int resultCode = code;
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 200) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailed(resultCode);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decodes as UTF-8 whatever charset the response declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
