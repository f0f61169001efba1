/*
 * Payment and VIP routes of the stub server (the stand-in of the app's backend): the VIP plans,
 * and orders for coins (type 2) or VIP (type 1) paid with WeChat (payType 1, answered with the
 * WeChat SDK's PayReq fields) or Alipay (payType 2, answered with the order string). No payment
 * provider stands behind it, so every order stays unpaid: only a test's own call to
 * StubServer.markPaid pays one, and then the coins or the VIP come as the order says.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import stubserver.Store.User;

final class PayApi {

    static final class Order {
        String no;
        int userId;
        /** 1 VIP, 2 coins. */
        int type;
        JsonObject item;
        boolean paid;
        long paidTime;
        long paidSeq;
    }

    static final class State {
        final Map<String, Order> orders = new LinkedHashMap<>();
    }

    private PayApi() {
    }

    static void register(StubServer s) {
        s.route("/app/member/getMemberConf", c -> {
            c.user();
            return c.store.seed("vipPlans");
        });
        s.route("/app/trade/createTrade", PayApi::createTrade);
    }

    static State state(Store s) {
        return s.area(State.class, State::new);
    }

    private static JsonObject item(Store s, String key, String idKey, int id) {
        for (JsonElement e : s.seed(key).getAsJsonArray()) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        throw new StubServer.Refused(400, "套餐不存在");
    }

    private static Object createTrade(Call c) {
        User u = c.user();
        int type = c.integer("type"), payType = c.integer("payType");
        Order o = new Order();
        o.type = type;
        if (type == 1) {
            o.item = item(c.store, "vipPlans", "id", c.integer("rechageId"));
        } else if (type == 2) {
            o.item = item(c.store, "recharges", "rechargeId", c.integer("rechageId"));
            if (o.item.get("firstRecharge").getAsInt() == 1 && WalletApi.hasRecharged(c.store, u)) {
                throw new StubServer.Refused(400, "首充特惠仅限首次充值");
            }
        } else {
            throw new StubServer.Refused(400, "订单类型不正确");
        }
        if (payType != 1 && payType != 2) throw new StubServer.Refused(400, "不支持的支付方式");
        o.no = "NC" + System.currentTimeMillis() + c.store.newId();
        o.userId = u.id;
        state(c.store).orders.put(o.no, o);
        String yuan = String.valueOf(price(o));
        JsonObject pay = c.store.seed("payment").getAsJsonObject();
        Map<String, String> p = new TreeMap<>();
        if (payType == 1) {
            p.put("appid", pay.get("wxAppId").getAsString());
            p.put("partnerid", pay.get("wxPartnerId").getAsString());
            p.put("prepayid", o.no);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", c.store.newToken(""));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.put("sign", sign(p, pay.get("key").getAsString()));
            p.remove("package");
            return p;
        }
        p.put("app_id", pay.get("aliAppId").getAsString());
        p.put("method", "alipay.trade.app.pay");
        p.put("charset", "utf-8");
        p.put("biz_content", "{\"out_trade_no\":\"" + o.no + "\",\"total_amount\":\"" + yuan + "\",\"subject\":\""
                + (type == 1 ? "会员" : "星币") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}");
        p.put("sign", sign(p, pay.get("key").getAsString()));
        StringBuilder info = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            info.append(info.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return info.toString();
    }

    /** What the order costs in yuan: the offer price when there is one. */
    static int price(Order o) {
        if (o.type == 1) return o.item.get("price").getAsInt();
        boolean offer = o.item.get("isDiscount").getAsInt() == 1 || o.item.get("firstRecharge").getAsInt() == 1;
        return o.item.get(offer ? "discountPrice" : "price").getAsInt();
    }

    /** MD5 of the sorted parameters and the merchant key, upper case. */
    private static String sign(Map<String, String> params, String key) {
        StringBuilder s = new StringBuilder();
        params.forEach((k, v) -> s.append(k).append('=').append(v).append('&'));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.append("key=").append(key).toString()
                    .getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pays the order once: coins (and the package's extra coins and gifts), or months of VIP. */
    static void markPaid(Store s, String no) {
        Order o = state(s).orders.get(no);
        if (o == null) throw new StubServer.Refused(404, "订单不存在");
        if (o.paid) return;
        o.paid = true;
        o.paidTime = System.currentTimeMillis();
        o.paidSeq = BroadcastWallApi.next();
        User u = s.user(o.userId);
        if (o.type == 2) {
            JsonObject r = o.item;
            s.book(u, 1, r.get("amount").getAsInt() + r.get("comboCoinNum").getAsInt(), 3, "充值" + price(o) + "元");
            if (r.get("comboGiftId").getAsInt() > 0) s.pack(u, r.get("comboGiftId").getAsInt(), r.get("comboGiftNum").getAsInt());
            return;
        }
        addVip(u, Period.ofMonths(o.item.get("monthNum").getAsInt()));
    }

    /** Makes the user a VIP for the period more, from the end of a running membership or from today. */
    static void addVip(User u, Period more) {
        LocalDate from = LocalDate.now();
        try {
            if (u.isVip == 1 && u.vipExpireTime != null) from = LocalDate.parse(u.vipExpireTime).isAfter(from) ? LocalDate.parse(u.vipExpireTime) : from;
        } catch (DateTimeParseException ignored) {
            // an unreadable date counts from today
        }
        u.isVip = 1;
        u.vipExpireTime = from.plus(more).toString();
    }

    /** The user's newest order, or null. */
    static String lastOrder(Store s, int userId) {
        String last = null;
        for (Order o : state(s).orders.values()) {
            if (o.userId == userId) last = o.no;
        }
        return last;
    }
}
