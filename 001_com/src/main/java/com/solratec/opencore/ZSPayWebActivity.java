/*
 * Shows a full-screen WebView that loads the "url" intent extra and hands non-web links to other
 * apps. Every navigation goes through webShouldOverrideUrlLoading. http and https links stay in
 * the WebView, .apk links open outside it, and other schemes launch an ACTION_VIEW activity with
 * request code 10701. onActivityResult then closes the screen if canFinish is still true. When
 * such a launch fails for certain scheme prefixes, a non-cancelable dialog is shown, and its
 * button closes the screen. Every exit path calls setBackData first, so the caller always receives
 * RESULT_OK. The lifecycle overrides pause and resume the WebView's timers and JavaScript, and
 * onDestroy clears the cache and destroys the WebView.
 */
package com.solratec.opencore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ZSPayWebActivity extends Activity {
    private WebView mWebView;
    private WebSettings webSettings;
    /**
     * Visible while page progress is below 100 and hidden when it reaches 100.
     */
    ProgressBar mProgressBar;
    /**
     * True after an external app was launched successfully; the catch path sets it to false so
     * that a later result for 10701 does not close the page. It is reset to true before each
     * launch attempt.
     */
    boolean canFinish = true;
    LinearLayout webViewLayout;

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if window features are requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全面屏横屏
        openFullScreenMode();
        Intent intent = getIntent();
        final String url = intent.getStringExtra("url");
        // The layout and view IDs are looked up by name at runtime, so resources named
        // zs_pay_webview, zs_progressBar, zs_to_net, zs_close and zs_web must exist in the host
        // package. getIdentifier returns 0 for a missing name.
        this.setContentView(this.getResources().getIdentifier("zs_pay_webview", "layout", this.getPackageName()));
        this.mProgressBar = (ProgressBar) this.findViewById(this.getResources().getIdentifier("zs_progressBar", "id", this.getPackageName()));
        ImageButton ib = (ImageButton) this.findViewById(this.getResources().getIdentifier("zs_to_net", "id", this.getPackageName()));
        // Opens the url that was originally passed in, not the page currently shown, in whatever
        // app handles ACTION_VIEW. It then sets RESULT_OK and closes this screen.
        ib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                ZSPayWebActivity.this.startActivity(intent);
                ZSPayWebActivity.this.setBackData();
                ZSPayWebActivity.this.finish();
            }
        });
        // Reuses ib for the close button, which only sets the result and finishes.
        ib = (ImageButton) this.findViewById(this.getResources().getIdentifier("zs_close", "id", this.getPackageName()));
        ib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ZSPayWebActivity.this.setBackData();
                ZSPayWebActivity.this.finish();
            }
        });
        this.mWebView = (WebView) this.findViewById(this.getResources().getIdentifier("zs_web", "id", this.getPackageName()));
        this.webSettings = this.mWebView.getSettings();
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setDomStorageEnabled(true);
        this.webSettings.setLoadsImagesAutomatically(true);
        this.webSettings.setAllowFileAccess(true);
        this.webSettings.setSaveFormData(true);
        this.webSettings.setDatabaseEnabled(true);
        this.webSettings.setAppCacheEnabled(true);
        this.webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 渲染,提升加载速度
        this.webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        this.mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("ZSPayWebActivity", "newProgress =" + newProgress);
                if (ZSPayWebActivity.this.mProgressBar != null) {
                    if (newProgress == 100) {
                        ZSPayWebActivity.this.mProgressBar.setVisibility(View.GONE);
                    } else {
                        ZSPayWebActivity.this.mProgressBar.setVisibility(View.VISIBLE);
                        ZSPayWebActivity.this.mProgressBar.setProgress(newProgress);
                    }
                }

            }
        });
        // Both shouldOverrideUrlLoading overloads feed the same routing method: the String one for
        // older API levels and the WebResourceRequest one for 21 and above. Routing changes belong
        // in webShouldOverrideUrlLoading only.
        this.mWebView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.i("ZSPayWebActivity", "onReceivedError");
                // getErrorCode and getDescription on WebResourceError need API 23, hence the
                // version check.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    Log.i("ZSPayWebActivity", "error" + error.getErrorCode());
                    Log.i("ZSPayWebActivity", "error" + error.getDescription());
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.i("ZSPayWebActivity", "onReceivedSslError" + error.toString());
                // Cancelling aborts the load instead of proceeding past the certificate error, so
                // the page simply does not load.
                handler.cancel();
            }

            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
                Log.i("ZSPayWebActivity", "onReceivedClientCertRequest:" + request.toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("ZSPayWebActivity", " str url = " + url);

                return webShouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();

                Log.i("ZSPayWebActivity", " request url = " + url);

                return webShouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                Log.i("ZSPayWebActivity", "onPageStarted: " + System.currentTimeMillis());
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Log.i("ZSPayWebActivity", "onPageFinished: " + System.currentTimeMillis());

            }
        });
        // Loading starts only after both clients are installed, so redirects from the first page
        // already go through the routing.
        this.mWebView.loadUrl(url);
    }


    private boolean webShouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            // 非http链接交给外部应用（如支付应用）处理
            try {
                Uri uri = Uri.parse(url);
                // Reset before each launch so that an earlier failure does not stop this launch's
                // result from closing the screen.
                this.canFinish = true;
                // startActivityForResult throws when no installed app handles the scheme, which
                // sends control to the catch block. The request code must match the case in
                // onActivityResult.
                ZSPayWebActivity.this.startActivityForResult(new Intent("android.intent.action.VIEW", uri), 10701);
            } catch (Exception e) {
                // On failure canFinish stays false. Prefixes matched by the first test blank the
                // page and show one not-installed dialog, prefixes matched by the second test only
                // stay on the page, and "upwrp:" shows another not-installed dialog. Any other
                // scheme is just logged. In every case the method still returns true.
                ZSPayWebActivity.this.canFinish = false;
                Log.i("ZSPayWebActivity", e.getMessage());
                e.printStackTrace();
                if (!url.startsWith("weixin://wap/pay?") && !url.startsWith("weixin") && !url.startsWith("wechat")) {
                    if (!url.startsWith("alipays:") && !url.startsWith("alipay")) {
                        if (url.startsWith("upwrp:")) {
                            view.loadUrl("");
                            String msg = ZSPayWebActivity.this.getString(ZSPayWebActivity.this.getResources().getIdentifier("zs_upwrp_not_install", "string", ZSPayWebActivity.this.getPackageName()));
                            ZSPayWebActivity.this.showDialog(msg);
                        }
                    } else {
                        ZSPayWebActivity.this.canFinish = false;
                    }
                } else {
                    view.loadUrl("");
                    String msg = ZSPayWebActivity.this.getString(ZSPayWebActivity.this.getResources().getIdentifier("zs_wechat_not_install", "string", ZSPayWebActivity.this.getPackageName()));
                    ZSPayWebActivity.this.showDialog(msg);
                }
            }
            return true;
        }
        // Opened with startActivity and no result, so this screen stays open behind the app that
        // handles it.
        if (url.endsWith(".apk")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            ZSPayWebActivity.this.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Only 10701 is handled. When the external app returns and its launch had succeeded, the
     * screen closes with RESULT_OK whatever resultCode the external app reported.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10701:
                if (this.canFinish) {
                    setBackData();
                    ZSPayWebActivity.this.finish();
                }
                break;
            default:
        }
    }

    private void showDialog(String msg) {
        // setCancelable(false) leaves the button as the only way out, and the button always sets
        // RESULT_OK and finishes the screen.
        new AlertDialog.Builder(this).setMessage(msg).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ZSPayWebActivity.this.setBackData();
                ZSPayWebActivity.this.finish();
            }
        }).show();
    }

    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the Activity, so it reaches the
        // caller.
        this.setBackData();
        super.onBackPressed();
    }

    private void setBackData() {
        // Always RESULT_OK with no data, so the caller cannot tell a close button, a back press or
        // a finished payment app apart.
        this.setResult(RESULT_OK);
    }

    /**
     * 全面屏横屏
     */
    private void openFullScreenMode() {
        // layoutInDisplayCutoutMode needs API 28. Below that, no full-screen flags are applied at
        // all.
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            if (flag != 0) {
                setVisible(true);
            }
            //设置全屏的相关属性，获取隐藏虚拟按键
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            // pauseTimers and resumeTimers act on every WebView in the process, not only this one,
            // so they are paired across onPause and onResume.
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        if (webSettings != null) {
            //激活WebView为活跃状态，能正常执行网页的响应
            webSettings.setJavaScriptEnabled(true);
        }
        Log.i("ZSPayWebActivity", "onResume now time: " + System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webSettings != null) {
            //当界面不可见的时候，设置WebView为非活跃状态，停止JavaScript执行
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @TargetApi(21)
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("ZSPayWebActivity", "onDestroy now time: " + System.currentTimeMillis());
        if (mWebView != null) {
            // Passing true also deletes the disk cache. The field is set to null afterwards so
            // that no later callback touches a destroyed WebView.
            mWebView.clearCache(true);
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                if (webViewLayout != null && mWebView != null) {
                    webViewLayout.removeView(mWebView);
                }
                if (mWebView != null) {
                    mWebView.removeAllViews();
                    mWebView.destroy();
                }
            } else {
                if (mWebView != null) {
                    mWebView.removeAllViews();
                    mWebView.destroy();
                    if (webViewLayout != null) {
                        webViewLayout.removeView(mWebView);
                    }
                }
            }
            mWebView = null;
        }
    }
}
