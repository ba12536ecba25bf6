/*
 * Parses the cached channel code as a decimal int on every call; an empty or non-numeric code
 * throws NumberFormatException.
 */
package com.solratec.plugin.advert.adnetpartner;

import com.solratec.zscommon.ZSDataCache;

/**
 * The channel the app is published through, as the number the ad SDK is given: the channel code
 * of the package (packageNo without its last three digits).
 */
public class AdChannelUtil {
    public static int getChannel() {
        return Integer.parseInt(ZSDataCache.getInstance().getChannelCode());
    }
}
