/*
 * Obtains the device OAID through MdidSdkHelper and reports it, or a failure code, to an
 * IZSOaidListenter. getDeviceIds loads a certificate from assets, then from a copy in the app's
 * files directory, and otherwise starts a one-time download that reruns getDeviceIds when it
 * completes. It then calls InitSdk with this object as the identifier listener. Bad InitSdk codes
 * go straight to the listener as failures, while ids arrive later through onSupport. The instance
 * fields carry the listener, start time and certificate and download flags between these calls, so
 * one instance should serve repeated requests.
 */
package com.solratec.plugin.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.solratec.httpclient.ZSHttpClient;
import com.solratec.listener.IZSOaidListenter;
import com.solratec.listener.IZSUpdateListener;
import com.solratec.zscommon.ZSLoginConfigCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements IIdentifierListener {

    public static final String TAG = "OaidHelper";

    /**
     * Compared in the constructor against MdidSdkHelper.SDK_VERSION_CODE; a mismatch only logs a
     * warning and construction continues.
     */
    public static final int HELPER_VERSION_CODE = 20220815;

    public boolean isSDKLogOn = true;

    private IZSOaidListenter appIdsUpdater;

    /**
     * Set on each getDeviceIds call and subtracted in onSupport to log elapsed milliseconds.
     */
    private long startTime = 0;

    //证书文件已经加载成功一次，记录是否加载
    private boolean isCertInit = false;

    public OaidHelper() {
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.");
        }
    }

    /**
     * 读取assets下的证书文件，加载到SDK中
     */
    public void getDeviceIds(Context cxt, IZSOaidListenter appIdsUpdater) {

        //需要计时则添加
        startTime = System.currentTimeMillis();

        //设置回调
        this.appIdsUpdater = appIdsUpdater;

        //证书文件的文件名
        String certName = cxt.getPackageName() + ".cert.pem";
        //新证书文件的路径名
        String downFileName = cxt.getFilesDir().getPath() + File.separatorChar + certName;

        // Certificate loading runs only until one load succeeds; after isCertInit becomes true,
        // later calls go straight to SDK initialization.
        if (!isCertInit) {

            /**
             * 从assets中加载证书
             */
            try {
                // Catching Error covers failures thrown from inside the SDK; the assignment is
                // then skipped, isCertInit stays false, and the sandbox copy is tried next.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, certName));
            } catch (Error e) {
                e.printStackTrace();
            }

            if (!isCertInit) {
                Log.e(TAG, "assets cert init failed,please loadPemFromSanBox");
                // Reads files-dir path plus package name plus ".cert.pem", e.g.
                // ".../files/com.example.app.cert.pem"; a missing file yields an empty string for
                // InitCert.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromSanBox(cxt, downFileName));
                if (!isCertInit) {
                    // The download targets the same path the sandbox load reads, so the rerun
                    // after completion finds the new file.
                    downloadCert(cxt,downFileName);
                }
            }
        }

        try {
            MdidSdkHelper.setGlobalTimeout(2000);
        } catch (Error e) {
            e.printStackTrace();
        }

        /*========== 获取OAID等信息 ==========*/

        //SDK初始化
        int code = 0;
        try {
            // Passing this registers onSupport for results; if an Error escapes, code becomes
            // 1008615 so the branch below reports it as an SDK call error.
            code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, true, false, false, this);
        } catch (Error e) {
            e.printStackTrace();
            // reported below as an SDK call error
            code = 1008615;
        }

        //若传入的callbackListener为null
        if (appIdsUpdater == null) {
            // With no listener nothing is reported, and onSupport will also drop any result.
            Log.w(TAG, "getDeviceIds callbackListener is null");
            return;
        } else {

            new IdSupplierImpl();

            if (code == 1008616) {
                Log.e(TAG, "cert not init or check not pass 证书未初始化或证书无效");
                appIdsUpdater.onSupportOaid(false, code);//证书未初始化或证书无效
            } else if (code == 1008612) {
                Log.e(TAG, "device not supported  不支持的设备");//不支持的设备
                appIdsUpdater.onSupportOaid(false, code);
            } else if (code == 1008613) {
                Log.e(TAG, "failed to load config file  加载配置文件出错");//加载配置文件出错
                appIdsUpdater.onSupportOaid(false, code);
            } else if (code == 1008611) {
                Log.e(TAG, "manufacturer not supported 不支持的设备厂商");//不支持的设备厂商
                appIdsUpdater.onSupportOaid(false, code);
            } else if (code == 1008614) {
                // Neither this code nor 1008610 notifies the listener here; the listener hears
                // about these outcomes only through onSupport.
                Log.i(TAG, "result delay (async)");//获取接口是异步的，结果会在回调中返回
            } else if (code == 1008610) {
                Log.i(TAG, "result ok (sync)");//获取接口是同步的，结果会在函数返回
            } else if (code == 1008615) {
                Log.e(TAG, "sdk call error sdk调用出错");//sdk调用出错
                appIdsUpdater.onSupportOaid(false, code);
            } else {
                // Unrecognized codes are only logged; the listener gets no callback.
                Log.w(TAG, "getDeviceIds: unknown code: " + code);
            }
        }

    }
    /**
     * Downloads the certificate at most once successfully per instance: hasDowLoad is set only on
     * completion, so a failed or still-running download lets the next getDeviceIds start another.
     */
    private void downloadCert(Context cxt, String downFileName) {
        if (!hasDowLoad) {

        String url = ZSLoginConfigCache.getOaidDownUrl();
            // A null or empty configured URL skips the download silently, leaving the listener
            // without a certificate-related callback.
            if (!TextUtils.isEmpty(url)) {
                    ZSHttpClient.downLoad(url, downFileName, new IZSUpdateListener() {
                        @Override
                        public void onCheckUpdateResult(boolean b) {

                        }

                        @Override
                        public void onStartUpdating(int i) {

                        }

                        @Override
                        public void onUpdateProgress(int i) {

                        }

                        @Override
                        public void onUpdateFailed(int i) {

                        }

                        @Override
                        public void onUpdateCompleted() {
                            Log.i(TAG, "onUpdateCompleted");
                            hasDowLoad = true;
                            if (appIdsUpdater != null) {
                                // The rerun finds isCertInit still false and loads the downloaded
                                // file from the sandbox; if that still fails, hasDowLoad now
                                // blocks another download, which stops a retry loop.
                                getDeviceIds(cxt, appIdsUpdater);
                            }
                        }

                        @Override
                        public void onInitSdk() {

                        }
                    });
                }
            }
        }

    private boolean hasDowLoad = false;

    /**
     * OAID的回调函数
     *
     * @param idSupplier 返回的结果通过idSupplier回传
     */
    public void onSupport(IdSupplier idSupplier) {
        StringBuilder sb = new StringBuilder();
        if (idSupplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
        } else if (appIdsUpdater == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
        } else {
            // isSupport and isLimited are only logged; the listener's outcome depends on the OAID
            // string alone.
            boolean isSupport = idSupplier.isSupported();
            boolean isLimited = idSupplier.isLimited();
            String OAID = idSupplier.getOAID();

            // Measured from the most recent getDeviceIds call, so overlapping requests report the
            // later start.
            long costTime = System.currentTimeMillis() - startTime;
            Log.e(TAG, "costtime " + costTime);

            sb.append("support: ").append(isSupport ? "true" : "false").append("\n");

            sb.append("limit: ").append(isLimited ? "true" : "false").append("\n");
            sb.append("OAID: ").append(OAID).append("\n");

            Log.d(TAG, "onSupport: ids: \n" + sb);
            // A null or empty OAID is reported as unsupported with code -1, the same code the
            // caller's other paths use for no support.
            if ( TextUtils.isEmpty(OAID)){
                appIdsUpdater.onSupportOaid(false,-1);
            } else{
                appIdsUpdater.onOnIdsAvalid(OAID);
            }

        }
    }

    /**
     * Reads the asset line by line, ending each line with '\n', so CRLF files come back with LF
     * only; an IOException such as a missing asset returns an empty string.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        StringBuilder sb = new StringBuilder();
        try (InputStream is = context.getAssets().open(assetFileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
            return "";
        }
        return sb.toString();
    }

    /**
     * Returns the file's lines joined with '\n', or an empty string when the file does not exist
     * or reading fails; the context argument is not used.
     */
    public static String loadPemFromSanBox(Context context, String FileName) {
        StringBuilder sb = new StringBuilder();
        try {
            File file = new File(FileName);
            if (file.exists()) {
                try (InputStream is = new FileInputStream(file);
                     BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append('\n');
                    }
                }
            } else {
                Log.e(TAG, FileName + "not exists");
                return "";
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "loadPemFromSanBox failed");
            return "";
        }
        return sb.toString();
    }
}
