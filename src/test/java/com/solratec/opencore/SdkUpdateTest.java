/*
 * Drives the SDK self-update end to end through a simulated device and a local server whose update
 * policy comes from the sdkserver.update system property. Each scenario starts the app, taps
 * through the consent dialog and grants permissions, then reads the game's callback replies for
 * the update steps. Further tests call the private checkUpdate by reflection to see how version,
 * major number, section and entry order decide the answer. tearDown stops the device and clears
 * the policy after every test.
 */
package com.solratec.opencore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.solratec.common.ZSVersions;
import com.solratec.console.Device;
import com.solratec.listener.IZSCheckUpdateListener;
import com.solratec.util.PropertiesUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

/** The SDK update as the app starts with isUpdate=true: check, download, swap, version, re-init. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SdkUpdateTest {
    static {
        // Set in a static initialiser so the flag is present before any test starts the app and
        // its SDK reads it.
        System.setProperty("zsopencore.isUpdate", "true");
    }

    private static final String SDK_URL = "/files?name=zsopensdk_dx.jar";
    private final Device device = new Device();

    @After
    public void tearDown() {
        device.stop();
        System.clearProperty("sdkserver.update");
    }

    /** Starts the app with the server's update policy; the game registers for the update steps first. */
    private UnityPlayerActivity start(String policy) throws Exception {
        // The policy has to be set before the app starts, because the update check runs during
        // start-up.
        System.setProperty("sdkserver.update", policy);
        // beforeCreate runs before the activity is created, so the callbacks are registered before
        // the SDK sends its first update step; every step uses key k, which heard() matches.
        device.beforeCreate = activity -> {
            for (String step : new String[]{"onCheckUpdateResult", "onStartUpdating", "onUpdateProgress", "onUpdateCompleted", "onUpdateFailed"}) {
                if (activity instanceof UnityPlayerActivity) {
                    ((UnityPlayerActivity) activity).registPermanentCallBack("Lua", step, "k", step);
                }
            }
        };
        UnityPlayerActivity game = device.start();
        device.tap("checkbox", 0);
        device.tap("yes", 0);
        device.answerPermissions(true);
        return game;
    }

    private String heard() {
        return String.join("\n", device.replies);
    }

    /**
     * Matches the exact JSON fragment of one reply, so step, key, code and result must all agree,
     * for example onStartUpdating with code 0 and the jar's byte length.
     */
    private boolean heard(String step, int code, String result) {
        return heard().contains("\"MethodName\":\"" + step + "\",\"CbKey\":\"k\",\"Code\":" + code + ",\"Result\":\"" + result + "\"");
    }

    @Test
    public void aNewerSdkIsDownloadedSwappedInAndTheSdkStartsAgain() throws Exception {
        UnityPlayerActivity game = start("{\"version\":\"2.03.06\",\"url\":\"" + SDK_URL + "\",\"reInit\":true}");
        // once the download and the first init are done, the SDK is initialised again and asks again
        assertTrue(device.idleUntil(() -> heard("onUpdateCompleted", 0, "complete") && !ZSOpenCoreImpl.getInstance().getReInitSdk(), 10000));
        // The re-initialised SDK asks for permissions again, so here there is a request to answer,
        // unlike in the failed-download case.
        assertTrue(device.answerPermissions(true));
        assertTrue(device.idleUntil(() -> heard().contains("\"InitSDKCSharpCallBack\",\"Code\":0"), 10000));

        // The server serves the jar from the build output, so its bytes are the reference for the
        // reported size and for the file swapped in.
        byte[] served = Files.readAllBytes(new File("target/classes/assets/zsopensdk_dx.jar").toPath());
        assertTrue(heard("onCheckUpdateResult", 0, "true"));
        assertTrue(heard("onStartUpdating", 0, String.valueOf(served.length)));
        assertTrue(heard().contains("\"MethodName\":\"onUpdateProgress\""));
        assertTrue(heard("onUpdateCompleted", 0, "complete"));
        assertArrayEquals(served, Files.readAllBytes(new File(game.getFilesDir(), "zsopensdk_dx.jar").toPath()));
        assertFalse(new File(game.getFilesDir(), "zsopensdk_dx_download.jar").exists());
        assertEquals("2.03.06", ZSVersions.getInstance().getSdkVersion());
    }

    @Test
    public void aFailedDownloadIsToldAndTheStartGoesOnWithTheSdkItHas() throws Exception {
        // An unknown file makes the server answer 404, which arrives as both the code and the
        // result of onUpdateFailed.
        UnityPlayerActivity game = start("{\"version\":\"2.03.06\",\"url\":\"/files?name=missing.jar\"}");
        assertTrue(device.idleUntil(() -> heard().contains("\"InitSDKCSharpCallBack\",\"Code\":0"), 10000));
        assertTrue(heard("onUpdateFailed", 404, "404"));
        assertTrue(heard("onCheckUpdateResult", 0, "false"));
        assertEquals("2.03.05", ZSVersions.getInstance().getSdkVersion());
        assertFalse(device.answerPermissions(true));
    }

    @Test
    public void aNewerBundledSdkReplacesTheOneInPlaceThoughItsVersionHasFewerDigits() throws Exception {
        UnityPlayerActivity game = device.start();
        File jar = new File(game.getFilesDir(), "zsopensdk_dx.jar");
        // Marks the sandbox copy as already updated to 2.03.06 and overwrites it with one junk
        // byte, so a replacement is easy to detect.
        ZSVersions.getInstance().setSdkVersion("2.03.06"); // an update in place
        Files.write(jar.toPath(), new byte[]{1});
        // 3.0 has fewer parts than 2.03.06 yet is newer because its first part is higher, so the
        // bundled jar must win and its version must be recorded.
        PropertiesUtil.getPropertiesInstance().setProperty("openSdkVersion", "3.0");
        assertTrue(InvokeHelper.copySdkToSandboxIfNotExists(game));
        assertArrayEquals(Files.readAllBytes(new File("target/classes/assets/zsopensdk_dx.jar").toPath()), Files.readAllBytes(jar.toPath()));
        assertEquals("3.0", ZSVersions.getInstance().getSdkVersion());
    }

    /** The check's answer for a policy: "true URL VERSION" or "false". */
    private String check(String policy) throws Exception {
        System.setProperty("sdkserver.update", policy);
        // A one-element array lets the lambda hand its answer out; it stays null if the listener
        // is never called, and check then returns null.
        String[] result = new String[1];
        Method check = ZSOpenCoreImpl.class.getDeclaredMethod("checkUpdate", IZSCheckUpdateListener.class);
        check.setAccessible(true);
        // The prefix makes any answer delivered off the main thread fail the string comparison.
        check.invoke(ZSOpenCoreImpl.getInstance(), (IZSCheckUpdateListener) (needUpdate, url, version) ->
                result[0] = (Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ")
                        + (needUpdate ? "true " + url + " " + version : "false"));
        device.idleUntil(() -> result[0] != null, 5000);
        return result[0];
    }

    @Test
    public void anUpdateNeedsTheSameMajorVersionAndANewerOneTheNewestEntryFirst() throws Exception {
        start("");
        assertEquals("2.03.05", ZSVersions.getInstance().getSdkVersion());
        assertEquals("false", check(""));
        assertEquals("true u 2.03.06", check("{\"version\":\"2.03.06\",\"url\":\"u\"}"));
        // 3.03.06 has a different major number from the installed 2.03.05, so it is refused even
        // though it is newer; an equal version is refused as well.
        assertEquals("false", check("{\"version\":\"3.03.06\",\"url\":\"u\"}"));
        assertEquals("false", check("{\"version\":\"2.03.05\",\"url\":\"u\"}"));
        // Of the two entries, the newer one, b at 2.04.00, is offered even though it comes second.
        assertEquals("true b 2.04.00", check("[{\"version\":\"2.03.06\",\"url\":\"a\"},{\"version\":\"2.04.00\",\"url\":\"b\"}]"));
    }

    @Test
    public void aServerThatCannotBeReachedIsToldAsNoUpdate() throws Exception {
        start("");
        int port;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so the rewritten address refuses connections and the check must answer no update.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Properties settings = PropertiesUtil.getPropertiesInstance();
        settings.setProperty("urlConfig", settings.getProperty("urlConfig").replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + port));
        assertEquals("false", check("{\"version\":\"2.03.06\",\"url\":\"u\"}"));
    }

    @Test
    public void aSectionLimitsTheUpdateToVersionsInsideItElseTheNextEntryWithoutOneIsTaken() throws Exception {
        start("");
        // A section whose lower bound equals the installed 2.03.05 does not admit it, as the next
        // two checks show; this entry is reused in the lists below.
        String outside = "{\"version\":\"2.03.08\",\"section\":\"2.03.05,2.04.00\",\"url\":\"a\"}";
        assertEquals("true a 2.03.08", check("{\"version\":\"2.03.08\",\"section\":\"2.03.00,2.04.00\",\"url\":\"a\"}"));
        assertEquals("false", check(outside));
        // c is offered because it has no section and is newer; in the two lists that follow, the
        // entry without a section is not newer and the other section does not admit 2.03.05, so
        // nothing is offered.
        assertEquals("true c 2.03.06", check("[{\"version\":\"2.03.06\",\"url\":\"c\"}," + outside
                + ",{\"version\":\"2.03.07\",\"section\":\"2.01.00,2.02.00\",\"url\":\"b\"}]"));
        assertEquals("false", check("[" + outside + ",{\"version\":\"2.03.05\",\"url\":\"b\"}]"));
        assertEquals("false", check("[" + outside + ",{\"version\":\"2.03.07\",\"section\":\"2.01.00,2.02.00\",\"url\":\"b\"}]"));
    }
}
