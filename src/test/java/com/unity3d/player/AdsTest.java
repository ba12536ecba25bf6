/*
 * Starts the app, agrees and may log in, then asks for ads in one of two ways. Calls on the game
 * activity send replies that are read back from device.replies by MethodName. Calls through
 * ZSOpenCore report to a Listener that records event names. device.server.ads.prefer chooses which
 * network the server names, and start() resets it to null, which yields the first network. Each
 * test checks an exact sequence of codes or events, so the order of callbacks matters.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solratec.console.Device;
import com.solratec.listener.IZSBannerAdListener;
import com.solratec.listener.IZSInterstitialAdListener;
import com.solratec.opencore.ZSOpenCore;
import com.solratec.plugin.advert.ZSAdReq;
import com.solratec.plugin.advert.ZSPluginAdvert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ads: the server names the network and placement, the network's plugin shows the ad. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdsTest {
    /**
     * Listed in the same order as the interstitial expectations further down.
     */
    private static final String[] NETWORKS = {"toutiaopartner", "adnetpartner", "tobidpartner"};
    private static final String REWARD = "{\"businessId\":\"reward\",\"rewardName\":\"gold\",\"rewardNum\":10}";
    private final Device device = new Device();
    private UnityPlayerActivity game;

    @After
    public void tearDown() {
        device.stop();
    }

    /** Starts the app and agrees; then logs in through the channel when asked. */
    private void start(boolean logIn) throws Exception {
        game = device.start();
        // Reset before agreeing, so a value left from an earlier test cannot carry over; with null
        // the server names the first network.
        device.server.ads.prefer = null;
        device.agree();
        if (logIn) {
            device.login();
        }
    }

    private List<JsonObject> replies(String method) {
        List<JsonObject> found = new ArrayList<>();
        // Iterates over a copy, since replies may be added while it runs. A line may have text
        // before its JSON, so parsing starts at the first brace.
        for (String line : new ArrayList<>(device.replies)) {
            JsonObject reply = json(line.substring(line.indexOf('{')));
            if (reply.has("MethodName") && method.equals(reply.get("MethodName").getAsString())) {
                found.add(reply);
            }
        }
        return found;
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private List<Integer> codes(String method) {
        List<Integer> codes = new ArrayList<>();
        for (JsonObject reply : replies(method)) {
            codes.add(reply.get("Code").getAsInt());
        }
        return codes;
    }

    /** The game's listener for the ads it shows itself through ZSOpenCore. */
    private static class Listener implements IZSBannerAdListener, IZSInterstitialAdListener {
        final List<String> events = new ArrayList<>();
        String error = "";

        public void onLoadSuccess(String slot) { events.add("onLoadSuccess"); }
        public void onError(String message) { events.add("onError"); error = message; }
        public void onAdClicked(String slot) { events.add("onAdClicked"); }
        public void onAdClosed(String slot) { events.add("onAdClosed"); }
        public void onAdShown(String slot) { events.add("onAdShown"); }
        public void onPlayStart(String slot) { events.add("onPlayStart"); }
        public void onPlayEnd(String slot) { events.add("onPlayEnd"); }
        public void onClosed(String slot) { events.add("onClosed"); }
        public void onClicked(String slot) { events.add("onClicked"); }
    }

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(game);
        // Full width and 200 px high, added over the game's content to give the banner a place to
        // appear.
        game.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        return container;
    }

    @Test
    public void rewardVideoAnswersEachStageToTheCallerAndThePermanentCallback() throws Exception {
        start(true);
        // The permanent callback for showRewardVideo receives the same sequence of codes as the
        // caller.
        game.registPermanentCallBack("Lua", "OnAdEvent", "k0", "showRewardVideo");
        game.showRewardVideo("Lua", "OnVideo", "k2", REWARD);
        // Code 2 comes last, so waiting for it waits for the whole sequence.
        device.idleUntil(() -> codes("OnVideo").contains(2), 5000);
        // loaded, play start, play end, rewarded, closed
        assertEquals(Arrays.asList(0, 1, 5, 3, 2), codes("OnVideo"));
        assertEquals(Arrays.asList(0, 1, 5, 3, 2), codes("OnAdEvent"));
        // The fifth reply, code 2, names the network and its placement, which is the network name
        // plus "_reward".
        assertEquals("{\"component\":\"toutiaopartner\",\"placementId\":\"toutiaopartner_reward\"}",
                replies("OnVideo").get(4).get("Result").getAsString());
    }

    @Test
    public void rewardVideoPlaysThroughTheOtherNetworksTheServerNames() throws Exception {
        start(true);
        for (String network : Arrays.asList("adnetpartner", "tobidpartner")) {
            device.server.ads.prefer = network;
            game.showRewardVideo("Lua", network, "k", REWARD);
            device.idleUntil(() -> codes(network).contains(2), 5000);
            assertEquals(network, Arrays.asList(0, 1, 5, 3, 2), codes(network));
            // For these networks the fourth reply, code 3, carries the network and its "_reward"
            // placement.
            assertEquals(network, replies(network).get(3).get("Result").getAsString(),
                    "{\"component\":\"" + network + "\",\"placementId\":\"" + network + "_reward\"}");
        }
    }

    @Test
    public void bannerShowsInTheGamesContainerAndItsCloseRemovesItOnEachNetwork() throws Exception {
        start(true);
        FrameLayout container = container();
        for (String network : NETWORKS) {
            device.server.ads.prefer = network;
            Listener listener = new Listener();
            ZSOpenCore.getInstance().showBanner("banner", container, listener);
            device.idleUntil(() -> listener.events.contains("onAdShown"), 3000);
            assertEquals(network, Arrays.asList("onLoadSuccess", "onAdShown"), listener.events);
            // The banner is the container's only child while it is shown.
            assertEquals(network, 1, container.getChildCount());

            View close = container;
            // Walks down through first children until a Button is reached; that Button is the
            // banner's close control.
            while (!(close instanceof Button)) {
                close = ((ViewGroup) close).getChildAt(0);
            }
            close.performClick();
            assertEquals(network, Arrays.asList("onLoadSuccess", "onAdShown", "onAdClosed"), listener.events);
            // Closing reports onAdClosed and removes the banner, leaving the container empty for
            // the next network.
            assertEquals(network, 0, container.getChildCount());
        }
    }

    @Test
    public void interstitialPlaysAndClosesByItselfOnEachNetwork() throws Exception {
        start(true);
        List<String> playEnd = Arrays.asList("onLoadSuccess", "onPlayStart", "onPlayEnd", "onClosed");
        List<String> noPlayEnd = Arrays.asList("onLoadSuccess", "onPlayStart", "onClosed");
        // Pangle's express ad and GDT's image interstitial tell no end of play.
        List<List<String>> expected = Arrays.asList(noPlayEnd, noPlayEnd, playEnd);
        for (int i = 0; i < NETWORKS.length; i++) {
            device.server.ads.prefer = NETWORKS[i];
            Listener listener = new Listener();
            ZSOpenCore.getInstance().showInteraction("interstitial", listener);
            // onClosed ends every expected sequence, so waiting for it waits for all the events.
            device.idleUntil(() -> listener.events.contains("onClosed"), 3000);
            assertEquals(NETWORKS[i], expected.get(i), listener.events);
        }
    }

    @Test
    public void adsAreRefusedWithTheCodeOfTheCheckThatFails() throws Exception {
        start(false);
        game.showRewardVideo("Lua", "OnVideo", "k2", REWARD);
        device.idleUntil(() -> !codes("OnVideo").isEmpty(), 3000);
        // Without a login, the reward video fails before any network is used: one reply with code
        // -1, whose Result is JSON with code 2050020.
        assertEquals(Arrays.asList(-1), codes("OnVideo"));
        assertEquals(2050020, json(replies("OnVideo").get(0).get("Result").getAsString()).get("code").getAsInt());

        device.login();
        Listener wrongType = new Listener();
        // A banner asked for the "reward" slot fails with 2050012 even after login.
        ZSOpenCore.getInstance().showBanner("reward", container(), wrongType);
        device.idleUntil(() -> !wrongType.events.isEmpty(), 3000);
        assertEquals(Arrays.asList("onError"), wrongType.events);
        assertEquals(2050012, json(wrongType.error).get("code").getAsInt());

        Listener noPlugin = new Listener();
        // A request is built directly for a network with no plugin present. show() reports the
        // error before returning, since the asserts follow it with no idling.
        ZSAdReq req = new ZSAdReq();
        req.setADType("InteractionExpressAd");
        req.setInterstitialAdListener(noPlugin);
        req.setIdentity("admobpartner");
        req.setAdvertisePlaceCode("admobpartner_interstitial");
        ZSPluginAdvert.getInstance().show(req);
        assertEquals(Arrays.asList("onError"), noPlugin.events);
        assertEquals(2050014, json(noPlugin.error).get("code").getAsInt());
    }
}
