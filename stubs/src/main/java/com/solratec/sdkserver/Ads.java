/*
 * Part of the stand-in for the game's SDK server (see SdkServer): the ad config, which names the
 * ad network and placement that show one of the game's ads.
 */
package com.solratec.sdkserver;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The game's ad businesses, as the platform is set up for it: each business id is one kind of ad
 * (1 reward video, 2 banner, 3 interstitial). The answer names the network that {@link #prefer}
 * names when the request lists it, else the first network the request lists, and that network's
 * placement for the business ("network_business").
 */
public class Ads {
    public static final Map<String, Integer> BUSINESSES = Map.of("reward", 1, "banner", 2, "interstitial", 3);
    /**
     * The network the platform puts first, as its network priority is set: the setting
     * "sdkserver.adNetwork", else null for none.
     */
    public volatile String prefer = System.getProperty("sdkserver.adNetwork");

    Ads(SdkServer server) {
        server.on("/openplatformadvertise/api/ad/config", this::config);
    }

    private String config(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        String business = Accounts.text(body, "BusinessId");
        Integer type = BUSINESSES.get(business);
        if (type == null) {
            throw new SdkServer.Refused(Accounts.NOT_FOUND, "no ad business " + business);
        }
        List<String> listed = Arrays.asList(Accounts.text(body, "Components").split(","));
        if (listed.get(0).isEmpty() || Accounts.text(body, "Sign").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "Components and Sign are required");
        }
        String component = listed.contains(prefer) ? prefer : listed.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("component", component);
        data.addProperty("placementId", component + "_" + business);
        data.addProperty("type", type);
        return SdkServer.ok(data);
    }
}
