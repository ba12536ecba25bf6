/*
 * Stand-in for the JPush client SDK's init settings (the push service is not part of this build):
 * the app key that JPushInterface.init registers with.
 */
package cn.jpush.android.api;

public class JPushConfig {
    private String appKey;

    public void setjAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getjAppKey() {
        return appKey;
    }
}
