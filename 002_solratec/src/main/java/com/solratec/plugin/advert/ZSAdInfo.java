/*
 * Pairs a placement id with the component that serves it and renders both as JSON in toString,
 * building a new Gson on each call.
 */
package com.solratec.plugin.advert;

import com.google.gson.Gson;

/**
 * The ad slot that every ad listener call names: the plugin that shows the ad and its placement,
 * serialized by Gson, e.g. {"component":"toutiaopartner","placementId":"945"}.
 */
public class ZSAdInfo {
    private final String component;
    private final String placementId;

    /**
     * The arguments come placement first, the reverse of the field order, so check their order at
     * each call site.
     */
    public ZSAdInfo(String placementId, String component) {
        this.component = component;
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
