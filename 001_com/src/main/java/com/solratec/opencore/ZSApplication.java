/*
 * Application subclass that, only in the main process, stores itself statically, tracks live
 * activities and starts ZSOpenCore. Lifecycle callbacks append each created activity to a shared
 * synchronized list and remove it when destroyed. The last element is therefore the newest
 * activity still alive, not necessarily the one in front. Static helpers read that list to find,
 * finish or close activities and to exit the process. In other processes the list stays empty and
 * getApplication returns null.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.solratec.util.ZSOpenLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ZSApplication extends ZSBaseApplication {
    private static String Tag = "ZSApplication";
    private static ZSApplication app;
    /**
     * Kept in creation order by the lifecycle callbacks; the list wrapper guards single calls, but
     * loops over it are not locked.
     */
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    @Override
    public void onCreate() {
        super.onCreate();
        String processName=getProcessName();
        ZSOpenLog.info(Tag,"ZSApplication:onCreate"+" processName: "+processName);
        // Secondary processes carry a name other than the package name, so they skip tracking and
        // core init.
        if (!TextUtils.isEmpty(processName)&&processName.equals(getPackageName())) {
            // Set before registering callbacks and before initApplication, so getApplication
            // already returns this instance during that init.
            app = this;
            registerActivityListener();
            ZSOpenCore.getInstance().initApplication(this);
        }
    }


    /**
     * 从 /proc/{pid}/cmdline 读取当前进程名
     * @return
     */
    public static String getProcessName() {
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            // trim also strips trailing NUL characters, since it removes every char up to the
            // space; a null from readLine throws inside the try and yields null.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }



    public static Application getApplication() {
        return app;
    }

    /**
     * Instance methods because only the lifecycle callbacks registered here call them.
     */
    public void pushActivity(Activity activity) {
        mActivitys.add(activity);
        ZSOpenLog.info(Tag,"activityList:"+"size:"+mActivitys.size());
    }
    public void popActivity(Activity activity) {
        mActivitys.remove(activity);
        ZSOpenLog.info(Tag,"activityList:"+"size:"+mActivitys.size());
    }
    /**
     * 获取当前activity（栈顶activity）
     *
     * @return
     */
    public static Activity currentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return null;
        }
        // The last entry is the most recently created activity that has not yet been destroyed.
        return mActivitys.get(mActivitys.size() - 1);
    }

    /**
     * 结束当前Activity（栈顶Activity）
     */
    public static void finishCurrentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        Activity activity = mActivitys.get(mActivitys.size() - 1);
        finishActivity(activity);
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public static void finishActivity(Activity activity) {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // Removed before finish, so the later destroyed callback finds nothing left to pop.
        if (activity != null) {
            mActivitys.remove(activity);
            activity.finish();
        }

    }

    /**
     * 结束指定类名的Activity
     *
     * @param cls
     */
    public static void finishActivity(Class<?> cls) {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // Loops over a copy because finishActivity removes from the live list; every instance of
        // the class is finished, not just the first.
        for (Activity activity : new ArrayList<Activity>(mActivitys)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }


    /**
     * 根据类名查找是否有该Activity如果有返回,没有返回null
     * @param cls
     * @return
     */
    public static Activity findActivity(Class<?> cls) {
        if (mActivitys != null) {
            for (Activity activity : mActivitys) {
                // Returns the oldest matching instance, since the list runs in creation order.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 获得当前栈顶Activity
     *
     * @return
     */
    public Activity getTopActivity() {
        // Locks the list so that size and get see the same contents; another thread cannot remove
        // the last entry in between.
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size);
        }
    }

    /**
     *
     *  获得当前栈顶Activity类名
     * @return
     */
    public String getTopActivityName() {
        Activity topActivity;
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            topActivity = mActivitys.get(size);
        }
        // The name is read after the lock is released, from the activity reference already taken.
        return topActivity.getClass().getName();
    }


    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        // Cleared after finishing, so the destroyed callbacks that come later find an empty list
        // and do nothing.
        mActivitys.clear();
    }
    public static void appExit() {
        try {
            finishAllActivity();
            // Ends the process with status 0 after finishing activities; any exception before that
            // is swallowed.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    private void registerActivityListener() {
        // Lifecycle callbacks need API 14; below that no activity is ever tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

                @Override
                public void onActivityStopped(Activity stoppedActivity) {

                }

                @Override
                public void onActivityStarted(Activity startedActivity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity savingActivity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity resumedActivity) {
                }

                @Override
                public void onActivityPaused(Activity pausedActivity) {
                }

                @Override
                public void onActivityDestroyed(Activity destroyedActivity) {
                    // Only activities that were pushed here are popped, which skips ones already
                    // removed by finishActivity.
                    if (mActivitys != null && !mActivitys.isEmpty()) {
                        if (mActivitys.contains(destroyedActivity)) {
                            popActivity(destroyedActivity);
                        }
                    }
                }

                @Override
                public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {
                    pushActivity(createdActivity);
                }
            });
        }
    }

    public static ZSApplication getApp() {
        return app;
    }

}
