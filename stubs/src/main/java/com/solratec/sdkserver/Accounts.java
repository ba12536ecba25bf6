/*
 * Part of the stand-in for the game's SDK server (see SdkServer): sign-in, accounts, SMS codes,
 * real names, tickets, login config, goods and the product and platform reports.
 */
package com.solratec.sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import cn.uc.gamesdk.UCGameSdk;

/**
 * The platform's accounts, in memory. A channel login (grant_type "third_party") turns the
 * channel's session into its account, the same platform account for the same channel account
 * every time; tokens are issued per login and checked on the account paths
 * ("Authorization: Bearer token"). SMS codes are kept per mobile and key, and printed the way a
 * phone would show them. Failures answer {"code":4xxxx,"data":why}.
 */
public class Accounts {
    static final int BAD_REQUEST = 40001;
    static final int NOT_SIGNED_IN = 40101;
    static final int WRONG_CODE = 40301;
    static final int NOT_FOUND = 40401;
    static final int TAKEN = 40901;

    /** One platform account. */
    public static class Account {
        public final String openId;
        public final String displayName;
        final String channelKey;
        public String mobile = "";
        String password = "";
        public String realName = "";
        String idCard = "";

        Account(String openId, String displayName, String channelKey) {
            this.openId = openId;
            this.displayName = displayName;
            this.channelKey = channelKey;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextOpenId = new AtomicLong(20000001);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> byChannelAccount = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** The SMS codes sent and not yet used, by "mobile|key", as the phones show them. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tickets = new ConcurrentHashMap<>();
    /**
     * The level from which the login config asks apps to upload their logs: the setting
     * "sdkserver.logLevel", else 10000 (none).
     */
    public volatile int logLevel = Integer.getInteger("sdkserver.logLevel", 10000);
    /** The product (start funnel) reports and the platform reports received, in order. */
    public final List<JsonObject> productReports = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> platformReports = Collections.synchronizedList(new ArrayList<>());

    Accounts(SdkServer server) {
        String player = "/openplatformplayercenter/api/";
        server.on("/connect/token", this::token);
        server.on("/openplatformmerchantcenter/api/LoginConfig/channelSubpackage/product/Loginconfig", this::loginConfig);
        server.on(player + "player/getaccountinfo", r -> SdkServer.ok(info(signedIn(r))));
        server.on(player + "VerifyCode/sms", this::sms);
        server.on(player + "player/updatepassword", this::updatePassword);
        server.on(player + "Player/ResetPassword", this::resetPassword);
        server.on(player + "player/binding", this::binding);
        server.on(player + "player/RealNameAuthentication", this::realName);
        server.on(player + "Player/Ticket", this::ticket);
        server.on(player + "player/businessticket", this::businessTicket);
        server.on(player + "player/CancellationAppId", this::cancellation);
        server.on(player + "player/thirdpartyrealnameinfo", r -> report(platformReports, r));
        server.on("/openplatformcommon/api/ip/info", this::ipArea);
        server.on("/openplatformredeemmall/api/goods/getgoodslist", this::goods);
        server.on("/openplatformdatareport/api/Product/report", r -> report(productReports, r));
        server.on("/openplatformdatareport/api/Log/report", r -> report(platformReports, r));
    }

    static JsonObject body(SdkServer.Request request) {
        return request.body.isEmpty() ? new JsonObject() : JsonParser.parseString(request.body).getAsJsonObject();
    }

    static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** The account whose token the request carries. */
    Account signedIn(SdkServer.Request request) {
        String auth = request.headers.getFirst("Authorization");
        String openId = auth == null ? null : accessTokens.get(auth.replaceFirst("^Bearer ", ""));
        Account account = openId == null ? null : accounts.get(openId);
        if (account == null) {
            throw new SdkServer.Refused(NOT_SIGNED_IN, "not signed in");
        }
        return account;
    }

    private String token(SdkServer.Request request) {
        JsonObject body = body(request);
        String grant = text(body, "grant_type");
        Account account;
        boolean isNew = false;
        if ("third_party".equals(grant)) {
            String channelAccount = channelAccount(body);
            String key = text(body, "identification") + ":" + channelAccount;
            String openId = byChannelAccount.get(key);
            if (openId == null) {
                openId = String.valueOf(nextOpenId.getAndIncrement());
                accounts.put(openId, new Account(openId, text(body, "identification") + "_" + channelAccount, key));
                byChannelAccount.put(key, openId);
                isNew = true;
            }
            account = accounts.get(openId);
        } else if ("refresh_token".equals(grant)) {
            String openId = refreshTokens.get(text(body, "refresh_token"));
            account = openId == null ? null : accounts.get(openId);
            if (account == null) {
                throw new SdkServer.Refused(NOT_SIGNED_IN, "unknown refresh_token");
            }
        } else {
            throw new SdkServer.Refused(BAD_REQUEST, "unsupported grant_type " + grant);
        }
        JsonObject data = new JsonObject();
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(accessToken, account.openId);
        refreshTokens.put(refreshToken, account.openId);
        data.addProperty("access_token", accessToken);
        data.addProperty("token_type", "Bearer");
        data.addProperty("expires_in", 7200);
        data.addProperty("refresh_token", refreshToken);
        data.addProperty("openId", account.openId);
        data.addProperty("displayName", account.displayName);
        data.addProperty("thirdpartyOpenId", account.channelKey.substring(account.channelKey.indexOf(':') + 1));
        data.addProperty("isNew", isNew);
        return SdkServer.ok(data);
    }

    /** The channel's account behind a channel session, as the channel's server answers it. */
    private static String channelAccount(JsonObject body) {
        if (!"uc".equals(text(body, "identification"))) {
            throw new SdkServer.Refused(BAD_REQUEST, "unknown channel " + text(body, "identification"));
        }
        if (text(body, "gameid").isEmpty() || text(body, "apikey").isEmpty()) {
            throw new SdkServer.Refused(BAD_REQUEST, "gameid and apikey are required");
        }
        String account = UCGameSdk.accountOf(text(body, "sid"));
        if (account == null) {
            throw new SdkServer.Refused(NOT_FOUND, "unknown session");
        }
        return account;
    }

    private String loginConfig(SdkServer.Request request) {
        if (text(body(request), "packageNo").isEmpty()) {
            throw new SdkServer.Refused(BAD_REQUEST, "packageNo is required");
        }
        JsonObject modes = new JsonObject();
        for (String mode : new String[]{"Visitors", "Accounts", "Mobiles", "Wechats", "Apples"}) {
            modes.addProperty("Allowed" + mode + "Login", !mode.equals("Apples"));
        }
        JsonObject custom = new JsonObject();
        custom.addProperty("RealNameAuthenticationSwitch", true);
        custom.addProperty("AppIDAccountCancellationSwitch", true);
        JsonObject data = new JsonObject();
        data.add("loginModeConfig", modes);
        data.add("productChannelSubpackageCustom", custom);
        data.addProperty("logLevel", logLevel);
        data.addProperty("pemFileUrl", "");
        data.addProperty("isReport", true);
        return SdkServer.ok(data);
    }

    private static Map<String, Object> info(Account account) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("openId", account.openId);
        info.put("displayName", account.displayName);
        info.put("mobile", account.mobile);
        info.put("realNameVerified", !account.realName.isEmpty());
        return info;
    }

    private String sms(SdkServer.Request request) {
        JsonObject body = body(request);
        String mobile = text(body, "mobile");
        if (!mobile.matches("1\\d{10}") || text(body, "smsKey").isEmpty()) {
            throw new SdkServer.Refused(BAD_REQUEST, "a mobile of 11 digits and an smsKey are required");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "|" + text(body, "smsKey"), code);
        System.out.println("[server] SMS to " + mobile + ": your code is " + code + " (key " + text(body, "smsKey") + ")");
        return SdkServer.ok("");
    }

    /** Checks and uses up the SMS code sent to this mobile under this key. */
    private void checkCode(JsonObject body) {
        String key = text(body, "mobile") + "|" + text(body, "codeKey");
        String code = smsCodes.get(key);
        if (code == null || !code.equals(text(body, "code"))) {
            throw new SdkServer.Refused(WRONG_CODE, "wrong or used SMS code");
        }
        smsCodes.remove(key);
    }

    private static void checkPassword(JsonObject body) {
        if (text(body, "password").length() < 6) {
            throw new SdkServer.Refused(BAD_REQUEST, "a password of at least 6 characters is required");
        }
    }

    private Account byMobile(String mobile) {
        for (Account account : accounts.values()) {
            if (!mobile.isEmpty() && mobile.equals(account.mobile)) {
                return account;
            }
        }
        return null;
    }

    private String updatePassword(SdkServer.Request request) {
        Account account = signedIn(request);
        JsonObject body = body(request);
        checkPassword(body);
        if (!text(body, "mobile").equals(account.mobile) || account.mobile.isEmpty()) {
            throw new SdkServer.Refused(BAD_REQUEST, "the mobile is not bound to this account");
        }
        checkCode(body);
        account.password = text(body, "password");
        return SdkServer.ok("");
    }

    private String resetPassword(SdkServer.Request request) {
        JsonObject body = body(request);
        checkPassword(body);
        Account account = byMobile(text(body, "mobile"));
        if (account == null) {
            throw new SdkServer.Refused(NOT_FOUND, "no account with this mobile");
        }
        checkCode(body);
        account.password = text(body, "password");
        return SdkServer.ok("");
    }

    private String binding(SdkServer.Request request) {
        Account account = signedIn(request);
        JsonObject body = body(request);
        checkPassword(body);
        Account holder = byMobile(text(body, "mobile"));
        if (holder != null && holder != account) {
            throw new SdkServer.Refused(TAKEN, "the mobile is bound to another account");
        }
        checkCode(body);
        account.mobile = text(body, "mobile");
        account.password = text(body, "password");
        return SdkServer.ok("");
    }

    private String realName(SdkServer.Request request) {
        Account account = signedIn(request);
        JsonObject body = body(request);
        if (text(body, "realName").isEmpty() || !validIdCard(text(body, "idCard"))) {
            throw new SdkServer.Refused(BAD_REQUEST, "a name and a valid 18-character ID card number are required");
        }
        account.realName = text(body, "realName");
        account.idCard = text(body, "idCard");
        return SdkServer.ok("");
    }

    /** The resident ID card number: 17 digits and a check character (ISO 7064 MOD 11-2). */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private String newTicket(Account account) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account.openId);
        return ticket;
    }

    private String ticket(SdkServer.Request request) {
        JsonObject body = body(request);
        Account account = byMobile(text(body, "mobile"));
        if (account == null) {
            throw new SdkServer.Refused(NOT_FOUND, "no account with this mobile");
        }
        checkCode(body);
        return SdkServer.ok(newTicket(account));
    }

    private String businessTicket(SdkServer.Request request) {
        Account account = signedIn(request);
        JsonObject body = body(request);
        if (account.realName.isEmpty() || !account.realName.equals(text(body, "realName"))
                || !account.idCard.equalsIgnoreCase(text(body, "IdCard"))) {
            throw new SdkServer.Refused(BAD_REQUEST, "the name and ID card do not match the account's real name");
        }
        return SdkServer.ok(newTicket(account));
    }

    private String cancellation(SdkServer.Request request) {
        Account account = signedIn(request);
        String ticket = text(body(request), "ticket");
        if (!account.openId.equals(tickets.remove(ticket))) {
            throw new SdkServer.Refused(BAD_REQUEST, "the ticket is not this account's");
        }
        accounts.remove(account.openId);
        byChannelAccount.remove(account.channelKey);
        accessTokens.values().removeIf(account.openId::equals);
        refreshTokens.values().removeIf(account.openId::equals);
        return SdkServer.ok("");
    }

    private String ipArea(SdkServer.Request request) {
        String ip = text(body(request), "ip");
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            throw new SdkServer.Refused(BAD_REQUEST, "an IPv4 address is required");
        }
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[1]);
        String area;
        if (a == 127) {
            area = "loopback";
        } else if (a == 10 || (a == 172 && b >= 16 && b < 32) || (a == 192 && b == 168)) {
            area = "private network";
        } else if (a == 192 && b == 0 && Integer.parseInt(parts[2]) == 2) {
            area = "documentation network";
        } else {
            area = "public network";
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ip", ip);
        data.put("area", area);
        return SdkServer.ok(data);
    }

    /** The shop: a page of the goods, in the asked currency if one is given. */
    private String goods(SdkServer.Request request) {
        JsonObject body = body(request);
        String currency = text(body, "currencyId");
        List<Map<String, Object>> all = new ArrayList<>();
        String[][] catalog = {{"1", "60 gems", "6", "1"}, {"2", "300 gems", "30", "1"}, {"3", "980 gems", "98", "1"},
                {"4", "Monthly card", "30", "1"}, {"5", "Skin chest", "120", "2"}};
        for (String[] item : catalog) {
            if (currency.isEmpty() || currency.equals(item[3])) {
                Map<String, Object> goods = new LinkedHashMap<>();
                goods.put("goodsId", item[0]);
                goods.put("name", item[1]);
                goods.put("price", Integer.parseInt(item[2]));
                goods.put("currencyId", item[3]);
                all.add(goods);
            }
        }
        int size = Integer.parseInt(text(body, "pageSize"));
        int index = Integer.parseInt(text(body, "pageIndex"));
        if (size < 1 || index < 1) {
            throw new SdkServer.Refused(BAD_REQUEST, "pageSize and pageIndex start at 1");
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("total", all.size());
        page.put("pageIndex", index);
        page.put("items", all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size)));
        return SdkServer.ok(page);
    }

    private static String report(List<JsonObject> into, SdkServer.Request request) {
        into.add(body(request));
        return SdkServer.ok("");
    }
}
