/*
 * Part of the stand-in for the game's SDK server (see SdkServer): orders, their payment through
 * the channel's notice, the order query and the pay ways.
 */
package com.solratec.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An order is created unpaid for the signed-in account and answered with its number at the top
 * level ("orderNO"); it becomes paid when the channel's billing service tells the notify path
 * that it was paid in full. The order query answers the status of the orders it knows ("1" paid,
 * "0" not yet).
 */
public class Payments {
    /** One order. */
    public static class Order {
        public final String orderNO;
        public final String openId;
        public final String cpOrderNO;
        public final BigDecimal amount;
        public volatile boolean paid;

        Order(String orderNO, String openId, String cpOrderNO, BigDecimal amount) {
            this.orderNO = orderNO;
            this.openId = openId;
            this.cpOrderNO = cpOrderNO;
            this.amount = amount;
        }
    }

    private final SdkServer server;
    private final AtomicLong nextOrder = new AtomicLong(1);
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    Payments(SdkServer server) {
        this.server = server;
        String pay = "/openplatformstrategypayapi/";
        server.on(pay + "v2/pay", this::pay);
        server.on(pay + "notify/uc", this::paidAtUc);
        server.on(pay + "Order/QueryOrderInfos", this::query);
        server.on(pay + "pay/way", this::payWays);
    }

    private String pay(SdkServer.Request request) {
        Accounts.Account account = server.accounts.signedIn(request);
        JsonObject body = Accounts.body(request);
        if (!account.openId.equals(Accounts.text(body, "openId"))) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "the order is not for the signed-in account");
        }
        if (Accounts.text(body, "sign").isEmpty() || !"HMACSHA256".equals(Accounts.text(body, "signType"))) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "the order is not signed");
        }
        BigDecimal amount = new BigDecimal(Accounts.text(body, "amount"));
        if (amount.signum() <= 0 || Accounts.text(body, "productId").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "an amount above 0 and a productId are required");
        }
        String orderNO = String.format("ZS%08d", nextOrder.getAndIncrement());
        orders.put(orderNO, new Order(orderNO, account.openId, Accounts.text(body, "orderNO"), amount));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("orderNO", orderNO);
        answer.addProperty("amount", amount);
        return answer.toString();
    }

    /** The UC billing service's notice that an order was paid. */
    private String paidAtUc(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        Order order = orders.get(Accounts.text(body, "cp_order_id"));
        if (order == null) {
            throw new SdkServer.Refused(Accounts.NOT_FOUND, "no such order");
        }
        if (order.amount.compareTo(new BigDecimal(Accounts.text(body, "order_amount"))) != 0) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "the amount paid is not the order's");
        }
        order.paid = true;
        return SdkServer.ok("");
    }

    private String query(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        if (Accounts.text(body, "Sign").isEmpty() || Accounts.text(body, "ProductCode").isEmpty()) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "ProductCode and Sign are required");
        }
        List<Map<String, String>> statuses = new ArrayList<>();
        for (JsonElement number : body.getAsJsonArray("OrderNos")) {
            Order order = orders.get(number.getAsString());
            if (order != null) {
                Map<String, String> status = new LinkedHashMap<>();
                status.put("orderNo", order.orderNO);
                status.put("status", order.paid ? "1" : "0");
                statuses.add(status);
            }
        }
        return SdkServer.ok(statuses);
    }

    /** The pay ways the app can offer for this amount: one per pay component it has. */
    private String payWays(SdkServer.Request request) {
        JsonObject body = Accounts.body(request);
        if (new BigDecimal(Accounts.text(body, "amount")).signum() <= 0) {
            throw new SdkServer.Refused(Accounts.BAD_REQUEST, "an amount above 0 is required");
        }
        JsonArray ways = new JsonArray();
        for (String code : Accounts.text(body, "componentTypeCodes").split(",")) {
            if (!code.isEmpty()) {
                ways.add(code);
            }
        }
        return SdkServer.ok(ways);
    }
}
