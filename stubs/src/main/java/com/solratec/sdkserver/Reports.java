/*
 * Part of the stand-in for the game's SDK server (see SdkServer): the attribution report config,
 * the platform's event reports and media data, and the anti-cheat (Yidun) config and check.
 */
package com.solratec.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The report config answers {@link #reportConfig}, the service's settings: one entry per report
 * platform type (2 GDT .. 10 GravityEngine) and the top-up amounts. Event reports must be signed
 * and name the sub-package; each is kept under its event name ("startup", "login", "payment",
 * ...). The anti-cheat config hands the SDK config data for its app id and business; a check
 * needs a token, a role and an account, and is kept.
 */
public class Reports {
    /** The report settings; a test may replace them before the app starts. */
    public volatile JsonObject reportConfig = defaultConfig();
    /** Event name to the reports received, in order. */
    public final Map<String, List<JsonObject>> events = new ConcurrentHashMap<>();
    /** The anti-cheat checks received, in order. */
    public final List<JsonObject> checks = Collections.synchronizedList(new ArrayList<>());

    Reports(SdkServer server) {
        server.on("/api/sdkconfig/sdkreportconfig", this::config);
        String event = "/toufangdatareport/api/event/";
        for (String name : new String[]{"firststartup", "startup", "register", "login", "payment", "PaymentAllInfo", "mediadata"}) {
            server.on(event + name, r -> event(name, r));
        }
        server.on("/openplatformsdkservice/api/yidun/getconfig", this::yidunConfig);
        server.on("/openplatformsdkservice/api/yidun/checkrisk", this::yidunCheck);
    }

    /** Every platform reports every order at its real amount, rounded up to a top-up amount. */
    static JsonObject defaultConfig() {
        JsonArray types = new JsonArray();
        for (int type = 2; type <= 10; type++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", type);
            entry.addProperty("reportDaysModel", 1);
            entry.addProperty("isReportFirstOrder", false);
            entry.addProperty("isShieldOrders", false);
            entry.addProperty("maxAmountModel", 1);
            entry.addProperty("discountModel", 1);
            types.add(entry);
        }
        JsonArray rates = new JsonArray();
        for (int amount : new int[]{6, 30, 68, 98, 128, 198, 328, 648}) {
            rates.add(amount);
        }
        JsonObject config = new JsonObject();
        config.add("sdkReportConfig", types);
        config.add("chargeRateList", rates);
        return config;
    }

    private String config(SdkServer.Request request) {
        if (!request.query.getOrDefault("subPackageCode", "").matches("\\d{7}")) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "a subPackageCode of 7 digits is required");
        }
        return SdkServer.ok(reportConfig);
    }

    private String event(String name, SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        if (Accounts.text(body, "Sign").isEmpty() || Accounts.text(body, "SubpackageNumber").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "a signed report with its SubpackageNumber is required");
        }
        boolean forAccount = !name.endsWith("startup") && !name.equals("mediadata");
        if (forAccount && Accounts.text(body, "OpenId").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "an OpenId is required");
        }
        events.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>())).add(body);
        return SdkServer.ok("");
    }

    /** The SDK's request data (sdkData) names its app id; the config binds it to the business. */
    private String yidunConfig(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        JsonObject sdkData = JsonParser.parseString(Accounts.text(body, "sdkData")).getAsJsonObject();
        if (Accounts.text(sdkData, "appId").isEmpty() || Accounts.text(body, "businessId").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "sdkData with an appId and a businessId are required");
        }
        JsonObject configData = new JsonObject();
        configData.addProperty("appId", Accounts.text(sdkData, "appId"));
        configData.addProperty("businessId", Accounts.text(body, "businessId"));
        configData.addProperty("channel", Accounts.text(body, "subPackageCode"));
        JsonObject data = new JsonObject();
        data.addProperty("configData", configData.toString());
        return SdkServer.ok(data);
    }

    private String yidunCheck(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        for (String key : new String[]{"businessId", "token", "roleId", "account"}) {
            if (Accounts.text(body, key).isEmpty()) {
                throw new SdkServer.Refused(Accounts.BAD_REQUEST, key + " is required");
            }
        }
        checks.add(body);
        JsonObject data = new JsonObject();
        data.addProperty("roleId", Accounts.text(body, "roleId"));
        data.addProperty("risk", 0);
        return SdkServer.ok(data);
    }
}
