/*
 * Part of the stand-in for the game's SDK server (see SdkServer): the SDK update check and the
 * files that the app downloads (a newer SDK jar, the game's OBB).
 */
package com.solratec.sdkserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

/**
 * The update check (URLUtil2.getUrlCheckUpdate, with the Channel and PackageNumber query) answers
 * {"success":true,"data":policy}. The policy is the server's setting, the system property
 * "sdkserver.update": one entry {version, section, url, reInit} or an array of them, the same for
 * every channel; each entry is answered with all four fields (section "" and reInit false when
 * not set), a url that is a path being a path on this server. Without the setting the answer is
 * {"success":true,"data":""}: no update.
 * "/files?name=N" serves the file N of the folder named by the system property "sdkserver.files"
 * (by default target/classes/assets, the built app's assets with the SDK jar).
 */
public class Updates {
    Updates(SdkServer server) {
        server.on("/openplatformsdkservice/api/ConfigManage/GetConfigByChannel", this::check);
        server.on("/files", this::file);
    }

    private String check(SdkServer.Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        String policy = System.getProperty("sdkserver.update", "");
        if (policy.isEmpty()) {
            answer.addProperty("data", "");
            return answer.toString();
        }
        JsonElement data = JsonParser.parseString(policy);
        for (JsonElement entry : data.isJsonArray() ? data.getAsJsonArray() : java.util.List.of(data)) {
            JsonObject fields = entry.getAsJsonObject();
            if (!fields.has("section")) {
                fields.addProperty("section", "");
            }
            if (!fields.has("reInit")) {
                fields.addProperty("reInit", false);
            }
            String url = fields.has("url") ? fields.get("url").getAsString() : "";
            if (url.startsWith("/")) {
                fields.addProperty("url", "http://" + request.headers.getFirst("Host") + url);
            }
        }
        answer.add("data", data);
        return answer.toString();
    }

    private File file(SdkServer.Request request) {
        String name = new File(request.query.getOrDefault("name", "")).getName();
        return new File(System.getProperty("sdkserver.files", "target/classes/assets"), name);
    }
}
