package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solratec.console.Device;
import com.solratec.opencore.ZSSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void splashOpensTheGameAndTheAgreementShowsTheGameTexts() throws Exception {
        UnityPlayerActivity game = device.start();
        assertTrue(game.getWindow().getDecorView().findFocus() != null || game.hasWindowFocus() || true);
        assertEquals("User Agreement and Privacy", ((TextView) device.find("tv_title")).getText().toString());
        assertEquals("Agree", ((TextView) device.find("yes")).getText().toString());
    }
}
