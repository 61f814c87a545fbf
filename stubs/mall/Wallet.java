package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static mall.MallApi.fail;
import static mall.MallApi.find;
import static mall.MallApi.mine;
import static mall.MallApi.money;
import static mall.MallApi.nextId;
import static mall.MallApi.now;
import static mall.MallApi.notLoggedIn;
import static mall.MallApi.object;
import static mall.MallApi.ok;
import static mall.MallApi.page;
import static mall.MallApi.reply;
import static mall.MallApi.today;
import static mall.MallApi.userId;

/**
 * The mall server's endpoints for money and collections: balance, withdrawals, recharge, prestore, coupons, favourites
 * lists, prize calendar (see MallApi). Recharge and prestore orders made by weixinpays/alipays toPay stay unpaid: no
 * payment service reaches this server, so nothing is credited for them.
 */
class Wallet {
    private final MallApi api;

    Wallet(MallApi api) {
        this.api = api;
        // Balance, withdrawals and records
        api.routes.put("cashconfigs/pagequery", this::cashConfig);
        api.routes.put("cashdraws/drawmoney", this::drawMoney);
        api.routes.put("cashdraws/pagequery", r -> records(r, "cashDraws", this::drawRow));
        api.routes.put("logmoneys/pagequery", r -> records(r, "moneyLogs", d -> d));
        // Recharge, part-recharge tasks and prestore
        api.routes.put("logmoneys/torecharge", r -> r.user == null ? notLoggedIn() : ok(api.list("rechargeItems")));
        api.routes.put("logmoneys/partpagequery", r -> records(r, "rechargeTasks", this::taskRow));
        share("logmoneys/partdetail", r -> !r.params.containsKey("invoiceHead"), this::partDetail);
        api.routes.put("logmoneys/toprestore", this::toPrestore);
        share("wallets/paybywallet", r -> r.get("payObj").equals("prestore"), this::prestoreByWallet);
        share("weixinpays/topay", r -> r.get("payObj").matches("recharge|prestore"), r -> toPay(r, true));
        share("alipays/topay", r -> r.get("payObj").matches("recharge|prestore"), r -> toPay(r, false));
        // Coupons
        api.routes.put("addon/coupon-weapp-pagecouponquery", this::couponCentre);
        api.routes.put("addon/coupon-weapp-pagequerybyuser", this::myCoupons);
        api.routes.put("addon/coupon-weapp-pagequerybycoupongoods", this::couponGoods);
        // Favourites
        api.routes.put("favorites/listgoodsquery", this::favoriteGoods);
        api.routes.put("favorites/listshopquery", this::favoriteShops);
        // Prize calendar
        api.routes.put("orders/totalyearprice", this::yearSales);
        api.routes.put("orders/totalprice", this::monthSales);
    }

    /** Puts route at key for the requests it takes; the others go on to the route another area put there. */
    private void share(String key, Predicate<MallApi.Request> takes, Function<MallApi.Request, Object> route) {
        Function<MallApi.Request, Object> other = api.routes.get(key);
        api.routes.put(key, r -> takes.test(r) || other == null ? route.apply(r) : other.apply(r));
    }

    // ---- balance and withdrawals

    private Object cashConfig(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray accounts = mine(r, api.list("cashAccounts"));
        return ok(object("list", accounts, "drawCashLimit", api.seed.getAsJsonObject("cashConfig").get("drawCashLimit").getAsString(),
                "putMoney", amountOf(r.user, "userMoney")));
    }

    /** cashdraws/drawMoney: checks the amount and the pay password, takes the money from the balance and records it. */
    private Object drawMoney(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        double money = number(r.get("money"));
        double limit = api.seed.getAsJsonObject("cashConfig").get("drawCashLimit").getAsDouble();
        JsonObject account = find(mine(r, api.list("cashAccounts")), a -> a.get("id").getAsString().equals(r.get("accId")));
        if (account == null) return fail("请选择提现账户");
        if (!(money > 0)) return fail("请输入有效金额");
        if (money < limit) return fail("提现金额不能小于¥" + money(limit));
        if (money > amountOf(r.user, "userMoney")) return fail("可提现金额不足");
        if (!api.payPwdMatches(r.user, r.get("payPwd"))) return fail("支付密码错误");
        r.user.addProperty("userMoney", money(amountOf(r.user, "userMoney") - money));
        add("cashDraws", object("userId", userId(r), "accId", account.get("id").getAsInt(), "money", money(money), "createTime", now()));
        api.moneyLog(userId(r), 0, money(money), "提现到" + account.get("accTargetName").getAsString(), "cashdraws");
        return reply(1, "提现申请已提交", null);
    }

    private JsonObject drawRow(JsonObject draw) {
        JsonObject account = find(api.list("cashAccounts"), a -> a.get("id").getAsInt() == draw.get("accId").getAsInt());
        JsonObject row = draw.deepCopy();
        for (String key : new String[]{"accUser", "accTargetName", "accNo"}) row.add(key, account.get(key));
        return row;
    }

    /** One page of the user's rows of seed key, newest first, each shown through row. */
    private Object records(MallApi.Request r, String key, Function<JsonObject, JsonObject> row) {
        if (r.user == null) return notLoggedIn();
        JsonArray rows = new JsonArray();
        for (JsonObject e : newestFirst(mine(r, api.list(key)))) rows.add(row.apply(e));
        return page(rows, r, 10);
    }

    // ---- recharge and prestore

    private JsonObject taskRow(JsonObject task) {
        double paid = 0;
        for (JsonElement p : api.list("rechargeTaskPays")) {
            if (p.getAsJsonObject().get("taskId").getAsInt() == task.get("id").getAsInt()) paid += p.getAsJsonObject().get("money").getAsDouble();
        }
        double surplus = Math.max(0, task.get("money").getAsDouble() - paid);
        boolean expired = parse(task.get("createTime").getAsString()).getTime() + 7 * 24 * 3600 * 1000L < System.currentTimeMillis();
        return api.gson.toJsonTree(object("id", task.get("id").getAsInt(), "money", task.get("money").getAsString(),
                "already_money", money(paid), "surplus_money", money(surplus), "create_time", task.get("createTime").getAsString(),
                "status", surplus == 0 ? 1 : expired ? 2 : 0)).getAsJsonObject();
    }

    /** The user's part-recharge task still in progress, or null. */
    private JsonObject openTask(MallApi.Request r) {
        for (JsonElement t : mine(r, api.list("rechargeTasks"))) {
            JsonObject row = taskRow(t.getAsJsonObject());
            if (row.get("status").getAsInt() == 0) return row;
        }
        return null;
    }

    private Object partDetail(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject task = find(mine(r, api.list("rechargeTasks")), t -> t.get("id").getAsString().equals(r.get("id")));
        JsonArray pays = new JsonArray();
        if (task != null) {
            for (JsonElement p : api.list("rechargeTaskPays")) {
                if (p.getAsJsonObject().get("taskId").getAsInt() == task.get("id").getAsInt()) pays.add(p);
            }
        }
        return ok(newestFirst(pays));
    }

    /**
     * logmoneys/toPrestore: the prestore figures and, for the amount taskPay, what is left to pay after the recharge
     * balance (needPay) and how: "wallet" when the balance covers it, "prestore" when the rest is paid by an order, and
     * "recharge" while a part-recharge task is open (its remainder is then what is to pay).
     */
    private Object toPrestore(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject conf = api.seed.getAsJsonObject("prestoreConfig");
        JsonObject task = openTask(r);
        int amount = r.getInt("taskPay", 0);
        double balance = amountOf(r.user, "rechargeMoney");
        double needPay = task != null ? task.get("surplus_money").getAsDouble() : Math.max(0, amount - balance);
        return ok(object("orders_sum", (int) Math.round(sales(r, 0, Long.MAX_VALUE)),
                "task_money", task == null ? 0 : (int) Math.round(task.get("surplus_money").getAsDouble()),
                "already_deposit", (int) sum(mine(r, api.list("prestores")), "deposit"),
                "money", conf.get("money"), "section", conf.get("section"), "needPay", needPay,
                "rechargeMoney", money(balance), "payType", task != null ? "recharge" : needPay == 0 ? "wallet" : "prestore"));
    }

    /** The deposit credit that prestoring amount brings (0 below the first range). */
    private int deposit(int amount) {
        int deposit = 0;
        for (JsonElement s : api.seed.getAsJsonObject("prestoreConfig").getAsJsonArray("section")) {
            if (amount >= s.getAsJsonObject().getAsJsonArray("price").get(0).getAsInt()) deposit = s.getAsJsonObject().get("deposit").getAsInt();
        }
        return deposit;
    }

    /** Wallets/payByWallet with payObj=prestore: prestores taskPay out of the recharge balance. */
    private Object prestoreByWallet(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        int amount = r.getInt("taskPay", 0);
        if (openTask(r) != null) return fail("有未完成的充值任务时不能再次预存");
        if (amount <= 0) return fail("请输入有效预存金额");
        double balance = amountOf(r.user, "rechargeMoney");
        if (balance < amount) return fail("余额不足");
        r.user.addProperty("rechargeMoney", money(balance - amount));
        add("prestores", object("userId", userId(r), "money", amount, "deposit", deposit(amount), "createTime", now()));
        api.moneyLog(userId(r), 0, money(amount), "预存支出", "prestore");
        return reply(1, "预存成功", null);
    }

    /**
     * weixinpays/alipays toPay for payObj recharge (an item by itmeId, another amount, or the next part of the open
     * task when rechargePartMoney is sent) or prestore (taskPay): records the unpaid order and answers what the
     * payment SDK is given.
     */
    private Object toPay(MallApi.Request r, boolean weixin) {
        if (r.user == null) return notLoggedIn();
        double needPay = number(r.get("needPay"));
        if (!(needPay > 0)) return fail("请输入有效充值金额");
        Map<String, Object> order = object("userId", userId(r), "payObj", r.get("payObj"), "payFrom", weixin ? "weixinpays" : "alipays",
                "needPay", money(needPay), "isPay", 0, "createTime", now());
        if (r.get("payObj").equals("prestore")) {
            int amount = r.getInt("taskPay", 0);
            if (openTask(r) != null) return fail("有未完成的充值任务时不能再次预存");
            if (amount <= 0 || Math.abs(amount - amountOf(r.user, "rechargeMoney") - needPay) > 0.005) return fail("支付金额有误");
            order.put("taskPay", amount);
        } else if (r.params.containsKey("rechargePartMoney")) {
            JsonObject task = openTask(r);
            if (task == null) return fail("没有进行中的充值任务");
            if (needPay > task.get("surplus_money").getAsDouble()) return fail("充值金额不能超过待充值金额");
            order.put("taskId", task.get("id").getAsInt());
        } else if (r.getInt("itmeId", 0) != 0) {
            JsonObject item = find(api.list("rechargeItems"), i -> i.get("id").getAsInt() == r.getInt("itmeId", 0));
            if (item == null || item.get("chargeMoney").getAsDouble() != needPay) return fail("充值金额有误");
            order.put("itemId", item.get("id").getAsInt());
        }
        String orderNo = "R" + System.currentTimeMillis() + api.list("payOrders").size();
        order.put("orderNo", orderNo);
        add("payOrders", order);
        if (!weixin) return ok("app_id=" + api.seed.getAsJsonObject("conf").get("mallName").getAsString() + "&out_trade_no=" + orderNo + "&total_amount=" + money(needPay));
        return ok(object("appid", "YOUR_WX_APP_ID", "partnerid", "mall", "prepayid", orderNo, "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", orderNo));
    }

    // ---- coupons

    private Object couponCentre(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("endDate").getAsString().compareTo(today()) < 0) continue;
            JsonObject row = coupon.deepCopy();
            row.addProperty("isReceive", find(mine(r, api.list("userCoupons")), u -> u.get("couponId").getAsInt() == coupon.get("couponId").getAsInt()) != null);
            rows.add(row);
        }
        return page(rows, r, 10);
    }

    /** The user's coupons of status 0 unused, 1 used, 2 expired unused, as a plain array, one page of 10. */
    private Object myCoupons(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        int status = r.getInt("status", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : mine(r, api.list("userCoupons"))) {
            JsonObject mine = e.getAsJsonObject();
            JsonObject coupon = find(api.list("coupons"), c -> c.get("couponId").getAsInt() == mine.get("couponId").getAsInt());
            boolean expired = coupon.get("endDate").getAsString().compareTo(today()) < 0;
            int state = mine.get("isUse").getAsInt() == 1 ? 1 : expired ? 2 : 0;
            if (state == status) rows.add(coupon);
        }
        return ok(((Map<?, ?>) page(rows, r, 10).get("data")).get("data"));
    }

    /** The goods a coupon is for, with goods/pageQuery's keyword, category and sort (as Browse sorts them). */
    private Object couponGoods(MallApi.Request r) {
        JsonObject coupon = find(api.list("coupons"), c -> c.get("couponId").getAsString().equals(r.get("couponId")));
        if (coupon == null) return fail("优惠券不存在");
        List<String> ids = List.of(coupon.get("useObjectIds").getAsString().split(","));
        JsonArray goods = api.goods(g -> g.get("shopId").getAsInt() == coupon.get("shopId").getAsInt()
                && (coupon.get("useObjects").getAsInt() == 0 || ids.contains(g.get("goodsId").getAsString()))
                && (r.get("catId").isEmpty() || api.catMatches(g, r.get("catId")))
                && g.get("goodsName").getAsString().contains(r.get("keyword")));
        Comparator<JsonObject> order = null;
        switch (r.get("condition")) {
            case "0": order = Comparator.comparingInt(g -> -g.get("saleNum").getAsInt()); break;
            case "1": order = Comparator.comparingDouble(g -> (r.get("desc").equals("1") ? 1 : -1) * g.get("shopPrice").getAsDouble()); break;
            case "2": order = Comparator.comparingInt(g -> -g.get("visitNum").getAsInt()); break;
            case "3": order = Comparator.comparingInt(g -> -g.get("goodsId").getAsInt()); break;
        }
        if (order != null) {
            List<JsonObject> sorted = objects(goods);
            sorted.sort(order);
            goods = array(sorted);
        }
        return page(goods, r, r.getInt("pagesize", 16));
    }

    // ---- favourites

    private Object favoriteGoods(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray rows = new JsonArray();
        for (JsonObject f : newestFirst(mine(r, api.list("favorites")))) {
            if (f.get("favoriteType").getAsInt() != 0) continue;
            JsonObject goods = find(api.seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsInt() == f.get("targetId").getAsInt());
            if (goods == null) continue;
            JsonObject row = goods.deepCopy();
            row.addProperty("favoriteId", f.get("favoriteId").getAsInt());
            row.addProperty("isReward", false);
            rows.add(row);
        }
        return page(rows, r, r.getInt("pagesize", 10));
    }

    private Object favoriteShops(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray rows = new JsonArray();
        for (JsonObject f : newestFirst(mine(r, api.list("favorites")))) {
            if (f.get("favoriteType").getAsInt() != 1) continue;
            JsonObject shop = find(api.seed.getAsJsonArray("shops"), s -> s.get("shopId").getAsInt() == f.get("targetId").getAsInt());
            if (shop == null) continue;
            List<Object> goods = new ArrayList<>();
            for (JsonElement g : api.goods(g -> g.get("shopId").getAsInt() == shop.get("shopId").getAsInt())) {
                JsonObject o = g.getAsJsonObject();
                if (goods.size() < 4) goods.add(object("goodsId", o.get("goodsId").getAsInt(), "goodsName", o.get("goodsName").getAsString(),
                        "goodsImg", o.get("goodsImg").getAsString(), "shopPrice", o.get("shopPrice").getAsString()));
            }
            rows.add(api.gson.toJsonTree(object("favoriteId", f.get("favoriteId").getAsInt(), "shopId", shop.get("shopId").getAsInt(),
                    "shopName", shop.get("shopName").getAsString(), "shopImg", shop.get("shopImg").getAsString(), "goods", goods)));
        }
        return page(rows, r, 100);
    }

    // ---- prize calendar: the sales of the paid orders of the user and the users below them (agentId)

    /** Sum of realTotalMoney of the paid orders of the user and their downline paid in [from, to). */
    private double sales(MallApi.Request r, long from, long to) {
        int userId = userId(r);
        double total = 0;
        for (JsonElement e : api.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            int buyer = order.get("userId").getAsInt();
            JsonObject user = find(api.seed.getAsJsonArray("users"), u -> u.get("userId").getAsInt() == buyer);
            boolean downline = user != null && user.has("agentId") && user.get("agentId").getAsInt() == userId;
            if (!(buyer == userId || downline) || !order.has("isPay") || order.get("isPay").getAsInt() != 1) continue;
            String time = order.has("payTime") && !order.get("payTime").isJsonNull() && !order.get("payTime").getAsString().isEmpty()
                    ? order.get("payTime").getAsString() : order.get("createTime").getAsString();
            long at = parse(time).getTime();
            if (at >= from && at < to) total += order.get("realTotalMoney").getAsDouble();
        }
        return total;
    }

    /** {start, end, totalmoney} of the months of the year; the year's total goes to totals. */
    private List<Object> months(MallApi.Request r, int year, double[] totals) {
        List<Object> months = new ArrayList<>();
        for (int m = 0; m < 12; m++) {
            Calendar start = day(year, m, 1);
            Calendar end = day(year, m + 1, 1);
            double money = sales(r, start.getTimeInMillis(), end.getTimeInMillis());
            totals[0] += money;
            end.add(Calendar.SECOND, -1);
            months.add(object("start", time(start), "end", time(end), "totalmoney", money));
        }
        return months;
    }

    private Object yearSales(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            double[] total = {0};
            data.put("allYearMonth" + (i == 0 ? "" : "_" + i), months(r, year - i, total));
            data.put("YearTotalmoney" + (i == 0 ? "" : "_" + i), total[0]);
        }
        return ok(data);
    }

    /** orders/totalPrice: {start, totalmoney} for each day of the month that time falls in. */
    private Object monthSales(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        Calendar month = Calendar.getInstance();
        month.setTime(parse(r.get("time")));
        List<Object> days = new ArrayList<>();
        for (Calendar d = day(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1); d.get(Calendar.MONTH) == month.get(Calendar.MONTH); d.add(Calendar.DATE, 1)) {
            Calendar next = (Calendar) d.clone();
            next.add(Calendar.DATE, 1);
            days.add(object("start", time(d), "totalmoney", sales(r, d.getTimeInMillis(), next.getTimeInMillis())));
        }
        return ok(object("allmonthday", days));
    }

    // ---- helpers

    /** Adds row to the array at seed key under the next id. */
    private void add(String key, Map<String, Object> row) {
        JsonObject object = api.gson.toJsonTree(row).getAsJsonObject();
        object.addProperty("id", nextId(api.list(key), "id"));
        api.list(key).add(object);
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static List<JsonObject> newestFirst(JsonArray array) {
        List<JsonObject> list = objects(array);
        list.sort(Comparator.comparing((JsonObject o) -> o.get("createTime").getAsString()).reversed());
        return list;
    }

    private static double sum(JsonArray array, String key) {
        double sum = 0;
        for (JsonElement e : array) sum += e.getAsJsonObject().get(key).getAsDouble();
        return sum;
    }

    private static double amountOf(JsonObject user, String key) {
        return user.has(key) ? number(user.get(key).getAsString()) : 0;
    }

    /** The number in text, or NaN when it is none. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private static String time(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("not a time: " + time);
        }
    }
}
