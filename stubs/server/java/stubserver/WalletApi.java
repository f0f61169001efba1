/*
 * Wallet routes of the stub server (the stand-in of the app's backend): the pocket (balances and
 * income by kind, from the ledger), the coin packages, the statements of coins and income by month
 * and kind, income exchanged for coins, withdrawal accounts (WeChat 1, Alipay 2), and cash-out
 * requests with their records. Money moves only through Store.book.
 */
package stubserver;

import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubserver.Store.Entry;
import stubserver.Store.User;

final class WalletApi {

    /** The ledger's kinds this area writes (BillActivity's filters are 3, 5, 6, 7, 8, 18). */
    static final int EXCHANGE = 10;
    static final int WITHDRAW = 11;

    /** A bound withdrawal account. */
    static final class Account {
        String realName;
        String cashAccount;
    }

    /** A cash-out request: status 1 under review, 2 refused, 3 paid out. */
    static final class Withdrawal {
        int id;
        int userId;
        int income;
        int rmb;
        int status = 1;
        long time = System.currentTimeMillis();
    }

    static final class State {
        /** user id -> account type -> account. */
        final Map<Integer, Map<Integer, Account>> accounts = new HashMap<>();
        final List<Withdrawal> withdrawals = new ArrayList<>();
    }

    private WalletApi() {
    }

    static void register(StubServer s) {
        s.route("/app/user-account/userPocketInfo", WalletApi::pocket);
        s.route("/app/user/userWallet", WalletApi::coinMenu);
        s.route("/app/user-account/detailed", WalletApi::statement);
        s.route("/app/user-account/incomeExchangeCoin", WalletApi::exchange);
        s.route("/app/user-account/bindAccount", c -> bind(c, c.integer("type"), c.str("realName"), c.str("cashAccount")));
        s.route("/userInfo/bindAlipayAccount", c -> bind(c, 2, c.str("realName"), c.str("alipayAccount")));
        s.route("/app/user-account/withdrawList", WalletApi::withdrawInfo);
        s.route("/app/user-account/withdraw", WalletApi::withdraw);
        s.route("/app/user-account/pageWithdraw", WalletApi::records);
    }

    static State state(Store s) {
        return s.area(State.class, State::new);
    }

    /** UserWalletBean: balances, and the income of each kind with how many times it came. */
    private static Object pocket(Call c) {
        User u = c.user();
        Map<String, Object> o = UserApi.obj("userCoin", u.userCoin, "userIncome", u.userIncome);
        String[][] kinds = {{"8", "receivedGiftNum", "receovedGoftIncome"}, {"6", "voiceNum", "voiceIncome"},
            {"7", "videoNum", "videoIncome"}, {"4", "msgNum", "msgIncome"}};
        for (String[] kind : kinds) {
            int count = 0, sum = 0;
            for (Entry e : c.store.ledger) {
                if (e.userId == u.id && e.account == 2 && e.num > 0 && e.detailType == Integer.parseInt(kind[0])) {
                    count++;
                    sum += e.num;
                }
            }
            o.put(kind[1], count);
            o.put(kind[2], sum);
        }
        return o;
    }

    static boolean hasRecharged(Store s, User u) {
        return s.ledger.stream().anyMatch(e -> e.userId == u.id && e.detailType == 3 && e.num > 0);
    }

    /** CoinMenuBean: the balance and the packages (the first-recharge one until the first recharge). */
    private static Object coinMenu(Call c) {
        User u = c.user();
        List<JsonElement> list = new ArrayList<>();
        boolean recharged = hasRecharged(c.store, u);
        for (JsonElement e : c.store.seed("recharges").getAsJsonArray()) {
            if (!recharged || e.getAsJsonObject().get("firstRecharge").getAsInt() == 0) list.add(e);
        }
        return UserApi.obj("userCoin", u.userCoin, "list", list);
    }

    /** BillDetail's rows: account `type` (1 coins, 2 income) in `month`, of `detailType` (0 all), newest first. */
    private static Object statement(Call c) {
        User u = c.user();
        int account = c.integer("type", 1), detailType = c.integer("detailType", 0);
        String month = c.str("month", new SimpleDateFormat("yyyy-MM").format(new Date()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = c.store.ledger.size() - 1; i >= 0; i--) {
            Entry e = c.store.ledger.get(i);
            if (e.userId != u.id || e.account != account || detailType != 0 && e.detailType != detailType
                    || !new SimpleDateFormat("yyyy-MM").format(new Date(e.time)).equals(month)) continue;
            rows.add(UserApi.obj("num", Math.abs(e.num), "title", e.title, "sendOrReceive", e.num < 0 ? 0 : 1,
                    "showTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(e.time))));
        }
        return Store.page(rows, c.integer("currentPage", 1), c.integer("pageSize", 15));
    }

    /** Income into coins, one for one. */
    private static Object exchange(Call c) {
        User u = c.user();
        int n = c.integer("exchangeNum");
        if (n <= 0) throw new StubServer.Refused(400, "兑换数量不正确");
        c.store.book(u, 2, -n, EXCHANGE, "兑换星币");
        c.store.book(u, 1, n, EXCHANGE, "收益兑换");
        c.message = "兑换成功";
        return "";
    }

    private static Object bind(Call c, int type, String realName, String cashAccount) {
        User u = c.user();
        if (type != 1 && type != 2) throw new StubServer.Refused(400, "不支持的账号类型");
        Account a = new Account();
        a.realName = realName;
        a.cashAccount = cashAccount;
        state(c.store).accounts.computeIfAbsent(u.id, k -> new HashMap<>()).put(type, a);
        c.message = "绑定成功";
        return "";
    }

    private static Map<String, Object> account(Store s, User u, int type) {
        Account a = state(s).accounts.getOrDefault(u.id, Map.of()).get(type);
        return a == null ? null : UserApi.obj("cashAccount", a.cashAccount, "realName", a.realName, "type", type);
    }

    /** WithdrawBean: income, the amount under review, the bound accounts (absent when unbound), the tiers. */
    private static Object withdrawInfo(Call c) {
        User u = c.user();
        int underReview = 0;
        for (Withdrawal w : state(c.store).withdrawals) {
            if (w.userId == u.id && w.status == 1) underReview += w.income;
        }
        return UserApi.obj("underReview", underReview, "userIncome", u.userIncome, "wx", account(c.store, u, 1),
                "ali", account(c.store, u, 2), "list", c.store.seed("withdrawOptions"));
    }

    /** Takes the tier's income now and keeps the request under review. */
    private static Object withdraw(Call c) {
        User u = c.user();
        int type = c.integer("type"), id = c.integer("withdrawId");
        if (account(c.store, u, type) == null) throw new StubServer.Refused(400, "请先绑定提现账号");
        for (JsonElement e : c.store.seed("withdrawOptions").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() != id) continue;
            Withdrawal w = new Withdrawal();
            w.income = e.getAsJsonObject().get("income").getAsInt();
            w.rmb = e.getAsJsonObject().get("rmb").getAsInt();
            c.store.book(u, 2, -w.income, WITHDRAW, "提现");
            w.id = c.store.newId();
            w.userId = u.id;
            state(c.store).withdrawals.add(w);
            c.message = "提现申请已提交";
            return "";
        }
        throw new StubServer.Refused(400, "提现档位不存在");
    }

    /** WithdrawRecordBodyBean: the user's requests, oldest first (the app turns each page round). */
    private static Object records(Call c) {
        User u = c.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Withdrawal w : state(c.store).withdrawals) {
            if (w.userId != u.id) continue;
            all.add(UserApi.obj("id", w.id, "userDelta", w.income, "cash", w.rmb, "status", w.status,
                    "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(w.time))));
        }
        int page = c.integer("currentPage", 1), size = c.integer("pageSize", 10);
        return UserApi.obj("pages", size <= 0 ? 0 : (all.size() + size - 1) / size, "currentPage", page,
                "total", all.size(), "list", Store.page(all, page, size));
    }
}
