/*
 * Splash screen that fills the window, cutout area included, with a white layout holding one
 * stretched ImageView. A repeating Timer drives it: the first tick shows a mipmap found by name,
 * and the next tick opens the "ZSSDK.MAIN" activity of this package and finishes. With no such
 * image, the first tick opens the main activity at once. A static field tracks the latest instance
 * for a channel-specific check.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ZSSplashActivity extends Activity {

	/**
	 * Static reference to the most recently created instance. Only the "yingyongbao" channel check
	 * reads it.
	 */
	private static ZSSplashActivity mActivity = null;

	private AssetManager mAssets;
	private String[] mImages;
	private int mImageIndex = 0;
	private ImageView mView;
	private String Tag = "ZSSplashActivity";
	/**
	 * Set only just before jump, which refuses to start the main activity unless it is true.
	 */
	private Boolean showFinish = false;
	/**
	 * getIdentifier returns 0 when no mipmap with that name exists, and that case skips the image
	 * step.
	 */
	private int ImageResId = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down is not passed to the superclass handler; every other key is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void hideVirtualButtons() {
		int version = Build.VERSION.SDK_INT;
	}
	public void openFullScreenMode(){
		if (Build.VERSION.SDK_INT >= 9) {
			// 显示模式，全屏显示
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				// 设置页面铺满刘海区
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(lp);
				int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
				if (uiOptions != 0){
					setVisible(true);
				}
				// The flags are ORed onto the existing visibility, so flags already set stay set.
				uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content is added, so it precedes
		// addContentView.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		openFullScreenMode();
		mView = new ImageView(this);
		mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mView.setScaleType(ImageView.ScaleType.FIT_XY);
		mAssets = getAssets();
		ImageResId = getResources().getIdentifier("zsopencore_splash_image", "mipmap", getPackageName());

		System.out.println("ZSSplashActivity ImageResId: " + ImageResId);

		try {
			mImages = mAssets.list("splash");
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundColor(Color.WHITE);
		addContentView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		linearLayout.addView(mView);

		final Timer timer = new Timer();
		// First tick at 0 ms: the image is shown if found. Second tick at 2500 ms: the timer is
		// cancelled and jump runs. Without an image, the 0 ms tick jumps at once.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so view changes and activity start are
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(ImageResId>0 && !showImg) {
							mView.setImageDrawable(getResources().getDrawable(ImageResId));
							showImg = true;
						}
						else{
							// Cancelling stops later ticks, so each timer triggers jump once.
							timer.cancel();
							showFinish = true;
							jump();
						}
					}
				});
			}
		}, 0, 2500);//延迟0ms,间隔2500ms

		hideVirtualButtons();

		// Only for channel "yingyongbao": if an earlier splash instance is still running, the
		// intent is handed to it and this one finishes. That means ZSOpenCore.onCreate runs once
		// per kept instance.
		if(ZSOpenCore.getInstance().getChannelName() != null && ZSOpenCore.getInstance().getChannelName().equals("yingyongbao")) {
			if(mActivity != null && !mActivity.equals(this) && !mActivity.isFinishing()){
				ZSOpenCore.getInstance().onNewIntent(mActivity, this.getIntent());
				this.finish();
				return;
			}
			ZSOpenCore.getInstance().onCreate(this);
		}
		mActivity = this;
	}

	/**
	 * Declared below onCreate but still a field, so the timer's use of it above is valid.
	 */
	private boolean showImg = false;

	private void jump() {
		// isFinishing keeps an instance already finished in onCreate's channel check from opening
		// the main activity when its timer fires.
		if (showFinish && !isFinishing()) {
			Intent mainIntent = new Intent("ZSSDK.MAIN");
			// Limiting the intent to this package means only this app's "ZSSDK.MAIN" activity can
			// handle it.
			mainIntent.setPackage(getPackageName());
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		// Every new intent reaching this instance is forwarded to ZSOpenCore, whatever the
		// channel.
		ZSOpenCore.getInstance().onNewIntent(this, paramIntent);
	}

}
