/*
 * Holds process-wide settings in one lazily created instance; AlternativePingHelper reads its
 * server type, and the value "nc" turns off reachability probing.
 */
package com.solratec.common;

public class ZSDataCache {
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    static volatile ZSDataCache sZsDataCache;
    
    private ZSDataCache(){}

    private String serverType = "ww";

    public static ZSDataCache getInstance(){
        if(sZsDataCache == null) {
            synchronized (ZSDataCache.class) {
                if(sZsDataCache == null) {
                    sZsDataCache = new ZSDataCache();
                }
            }
        }
        return sZsDataCache;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }
}
