/*
 * Sets urlConfig to a JSON map keyed by server type, has DomainUtil read it, then checks URLUtil's
 * URLs for two server types. "WW" finds the "ww" entry, so the lookup ignores case. The token URL
 * uses its own host, while the TF config URL falls back to the api host.
 */
package com.solratec.util;

import static org.junit.Assert.assertEquals;

import com.solratec.zscommon.ZSDataCache;
import com.solratec.zscommon.ZSProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * URLUtil builds every URL on the host DomainUtil picks from urlConfig for the server type.
 */
@RunWith(RobolectricTestRunner.class)
public class DomainUtilTest {

    @Test
    public void hostsComeFromTheServerTypesEntryWithApiForTheOnesItLacks() {
        Properties settings = new Properties();
        settings.setProperty("urlConfig", "{\"ww\":{\"api\":\"http://api.ww\",\"token\":\"http://token.ww\"}}");
        ZSProperties.setsProperties(settings);
        // Runs after setsProperties, so it reads the urlConfig just set.
        DomainUtil.getConfig();

        ZSDataCache.getInstance().setServerType("WW");
        assertEquals("http://api.ww/openplatformplayercenter/api/Player/Regist?api-version=1", URLUtil.getUrlRegist());
        assertEquals("http://token.ww/connect/token?api-version=1", URLUtil.getUrlToken());
        assertEquals("http://api.ww/api/sdkconfig/sdkreportconfig", URLUtil.getUrlTFConfig());

        ZSDataCache.getInstance().setServerType("xx");
        // A server type with no entry gets no host at all: the URL is only its path.
        assertEquals("/connect/token?api-version=1", URLUtil.getUrlToken());
    }
}
