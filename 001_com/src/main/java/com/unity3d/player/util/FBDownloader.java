/*
 * Runs a single resumable HTTP download on a new thread for each call, appending to whatever
 * partial file is at path. Callers set url and path on the shared instance before calling
 * doDownload. doDownload copies them at call time, so later setter calls do not change a download
 * already running. Every listener call, whether progress, completion or failure, is posted to the
 * main looper.
 */
package com.unity3d.player.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (the OBB) from url to path on a background thread and reports to an
 * ObbDownloadListener on the main thread. A partial file left by an earlier try is resumed.
 */
public class FBDownloader {
    private static final String TAG = "FBDownloader";
    /**
     * Created lazily under the class lock. There is one downloader, and its url and path are
     * shared by all callers.
     */
    private static FBDownloader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private String path;

    public static synchronized FBDownloader getInstance() {
        if (instance == null) {
            instance = new FBDownloader();
        }
        return instance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // The bytes of the file already on disk, complete or partial.
    public int getObbDownloadSize() {
        File file = new File(path);
        return file.isFile() ? (int) file.length() : 0;
    }

    public void doDownload(final ObbDownloadListener listener) {
        final String fileUrl = url;
        final File file = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    // The resume offset is the size of the existing file; for example, a 1000-byte
                    // partial file sends "Range: bytes=1000-".
                    long done = file.isFile() ? file.length() : 0;
                    HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (done > 0) {
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    }
                    status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                        throw new Exception("response " + status);
                    }
                    // A 200 means the server ignored the range and sent the whole file, so the
                    // count restarts at 0 and the file is opened for overwrite instead of append.
                    if (status == HttpURLConnection.HTTP_OK) {
                        done = 0;
                    }
                    // With a 206 the content length covers only the rest: 1000 bytes on disk plus
                    // a 3000-byte response gives a total of 4000.
                    final long total = done + connection.getContentLengthLong();
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    FileOutputStream out = new FileOutputStream(file, done > 0);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        final long current = done;
                        // One progress post per buffer read. Continuing the example, after 1000
                        // more bytes current is 2000, giving 2000*100/4000 = 50 percent.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(total > 0 ? (int) (current * 100 / total) : 0, (int) current, (int) total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "doDownload: " + e.getMessage());
                    // status is still -1 when the failure happens before any response, such as a
                    // connect timeout; otherwise it is the HTTP code received, for example 404.
                    final int failStatus = status;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(failStatus);
                        }
                    });
                }
            }
        }).start();
    }
}
