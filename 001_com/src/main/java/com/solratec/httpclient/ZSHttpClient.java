/*
 * Performs HTTP GET requests and file downloads on new background threads and reports every
 * outcome on the main thread through a Handler. get first passes the URL through
 * AlternativePingHelper.checkUrl, so the request may go to the backup domain; it reports 0 with
 * the body, the HTTP status, or -2. downLoad fetches the URL as given and writes it to a file. It
 * reports start, per-chunk progress, completion or failure to IZSUpdateListener. getUserAgent
 * builds the User-Agent header that get sends.
 */
package com.solratec.httpclient;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;

import com.solratec.listener.IZSHttpCheckListenter2;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.opencore.ZSApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求客户端
 * 包括 GET 和下载
 */
public class ZSHttpClient {
    /**
     * Created when the class loads; tasks posted here run on the main thread in posting order.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String TAG = "ZSHttpClient";

    /**
     * get request
     */
    public static void get(final String customUrl, final IHttpClientListener listener) {
        // checkUrl is called without waiting, so the request thread is started from whichever
        // thread invokes the check listener.
        AlternativePingHelper.checkUrl(customUrl, new IZSHttpCheckListenter2() {
            @Override
            public void onCall(String feedbackUrl) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(feedbackUrl);
                            Log.d(TAG, feedbackUrl);

                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            // Only the connect timeout is set; reads use the connection's default
                            // timeout.
                            connection.setConnectTimeout(10 * 1000);
                            connection.setRequestProperty("User-Agent", getUserAgent(ZSApplication.getApp()));
                            connection.connect();

                            // Any status other than 200, other 2xx codes included, is passed to
                            // the listener as the failure code.
                            if (connection.getResponseCode() != 200) {
                                Log.e(TAG, "ERROR CONNECTED: " + connection.getResponseCode());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // getResponseCode declares IOException, so the posted
                                            // task has to catch it itself.
                                            listener.onResponse(connection.getResponseCode(), "ERROR CONNECTED, code: " + connection.getResponseCode());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                connection.disconnect();
                                return;
                            }

                            InputStream inputStream = connection.getInputStream();

                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            // 循环读取流
                            String line;
                            StringBuilder sb = new StringBuilder();
                            try {
                                // readLine strips line terminators, so a body of "a\nb" reaches
                                // the listener as "ab".
                                while ((line = reader.readLine()) != null) {
                                    sb.append(line);
                                }
                            } finally {
                                // The streams are closed even when reading fails; the IOException
                                // then reaches the outer catch and the listener gets -2.
                                inputStream.close();
                                reader.close();
                                connection.disconnect();
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success is signalled with status 0, not with the HTTP code
                                    // 200.
                                    listener.onResponse(0, sb.toString());
                                }
                            });
                        } catch (IOException e) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The message uses customUrl, the URL passed in, even when the
                                    // request went to a switched URL.
                                    listener.onResponse(-2, "Connect failed " + customUrl);
                                }
                            });
                            e.printStackTrace();
                        }
                    }

                });

                thread.start();
            }
        });
    }


    /**
     * downLoad request
     */
    public static void downLoad(final String customUrl, final String fileName, final IZSUpdateListener listener) {
        Thread thread = new Thread(new Runnable() {
            // Bytes asked for per read, which sets how often progress callbacks fire.
            int DOWNLOAD_SIZE_ONCE = 1024;

            @Override
            public void run() {
                try {
                    URL url = new URL(customUrl);

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(5000);
                    connection.setConnectTimeout(10000);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestMethod("GET");

                    long bytesInclueInCache = 0;

                    // getContentLength opens the connection and returns -1 when the server sends
                    // no length; that value reaches onStartUpdating unchanged.
                    final int size = connection.getContentLength();

                    // Posted before the status is checked, so a failed download still reports
                    // onStartUpdating first.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStartUpdating(size);
                        }
                    });

                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();

                        FileOutputStream fileOutputStream = null;

                        try {
                            if (inputStream != null) {
                                // Opens fileName for writing and replaces any existing contents.
                                fileOutputStream = new FileOutputStream(fileName);

                                byte[] tmp = new byte[DOWNLOAD_SIZE_ONCE];

                                int len;
                                while ((len = inputStream.read(tmp)) != -1) {
                                    // Running byte total for progress: with size 2048 and full
                                    // 1024-byte reads, the listener gets 50 and then 100.
                                    bytesInclueInCache += len;
                                    fileOutputStream.write(tmp, 0, len);

                                    // Without a length (-1, or 0) the progress stays 0.
                                    final int progress = size > 0 ? (int) (bytesInclueInCache * 100 / size) : 0;
                                    // One main-thread post per chunk, so a large file queues many
                                    // progress callbacks.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpdateProgress(progress);
                                        }
                                    });
                                }

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpdateCompleted();
                                    }
                                });
                            }
                        } finally {
                            // flush and close run whether the copy finished or threw; an exception
                            // then reaches the outer catch, which deletes the partial file.
                            if (fileOutputStream != null) {
                                fileOutputStream.flush();
                                fileOutputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    } else {
                        Log.e(TAG, "run: url not exist");
                        // A non-200 status writes no file and reports the HTTP status as the
                        // failure code.
                        final int responseCode = connection.getResponseCode();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onUpdateFailed(responseCode);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes whatever was written. onUpdateFailed gets -1 for any exception,
                    // which keeps it apart from HTTP status codes.
                    new File(fileName).delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpdateFailed(-1);
                        }
                    });
                }
            }
        });

        thread.start();
    }

    public static String getUserAgent(Context context) {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17. On older devices, or if it throws,
        // the JVM http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        // 非可打印 ASCII 字符转为 Unicode 转义序列，避免请求头非法
        StringBuffer sb = new StringBuffer();
        int length = userAgent.length();
        for (int i = 0; i < length; i++) {
            char c = userAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        System.out.println("getUserAgent: " + sb.toString());
        return sb.toString();
    }
}
