/*
 * Builds the channel config endpoint URL by adding a fixed path and api-version query to the
 * current domain, which may be an empty string.
 */
package com.solratec.util;

/**
 * 更新地址
 *
 */
public class URLUtil2 {
    /**
     * 检查更新
     */
    public static String getUrlCheckUpdate() {

        StringBuilder sb = new StringBuilder();
        sb.append(ZSDomainUtil2.getDomainName());
        sb.append("/openplatformsdkservice/api/ConfigManage/GetConfigByChannel");
        sb.append("?api-version=1");
        return sb.toString();
    }

}
