/*
 * Feeds four responses to one IZSHttpListenter and records what its wrapped callback hears, in
 * order: a code-0 envelope, a nonzero code, a body that is not JSON, and a transport failure.
 */
package com.solratec.listener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server's envelope {"code":…,"data":…}: code 0 hands data on, another code is the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class IZSHttpListenterTest {

    @Test
    public void theEnvelopeAnswersTheCallback() {
        List<String> heard = new ArrayList<>();
        IZSHttpListenter listener = new IZSHttpListenter(15, new IZSOpenListenter() {
            @Override
            public void onSuccess(String result) {
                heard.add("success " + result);
            }

            @Override
            public void onFailed(int code) {
                heard.add("failed " + code);
            }
        });
        listener.onSuccess("{\"code\":0,\"data\":{\"way\":\"alipay\"}}");
        listener.onSuccess("{\"code\":2050020,\"data\":\"not logged in\"}");
        listener.onSuccess("<html>Bad Gateway</html>");
        listener.onFailed(502);
        // A non-JSON body is reported as code 2050019, and a transport failure passes its status
        // through unchanged; the list comparison checks the order as well as the content.
        assertEquals(Arrays.asList("success {\"way\":\"alipay\"}", "failed 2050020", "failed 2050019", "failed 502"), heard);
    }
}
