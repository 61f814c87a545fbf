package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The mall server's endpoints for the orders: lists, detail, cancel, receipt, downline orders and discounts (see MallApi). */
class Orders {
    private final MallApi api;

    Orders(MallApi api) {
        this.api = api;
        api.routes.put("orders/getorderlist", this::list);
        api.routes.put("orders/getdetail", this::detail);
        api.routes.put("orders/cancellation", this::cancel);
        api.routes.put("orders/receive", this::receive);
        api.routes.put("orders/editdiscount", this::discount);
    }

    /** orders/getOrderList: the user's orders (is_level=1: those of the users whose agent they are), newest first. */
    private Object list(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        List<Integer> statuses = statuses(r.get("types"));
        JsonArray rows = new JsonArray();
        for (JsonObject o : sorted()) {
            if (!visible(r, o, "1".equals(r.get("is_level")))) continue;
            if (statuses != null && !statuses.contains(o.get("orderStatus").getAsInt())) continue;
            if (!r.get("orderNo").isEmpty() && !str(o, "orderNo").equals(r.get("orderNo"))) continue;
            if (!r.get("shopName").isEmpty() && !str(shop(o), "shopName").contains(r.get("shopName"))) continue;
            JsonObject row = summary(o);
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("goodsSpecNames", String.join(" ", specs(g)));
                goods.add(g);
            }
            row.add("list", goods);
            rows.add(row);
        }
        Map<String, Object> reply = MallApi.page(rows, r, 10);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        data.put("cancelData", cancelData());
        return reply;
    }

    /** orders/getDetail: one of the user's orders (is_level=1: one of a downline user's). */
    private Object detail(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject o = order(r.get("id"));
        if (o == null || !visible(r, o, "1".equals(r.get("is_level")))) return MallApi.fail("订单不存在");
        JsonObject data = summary(o);
        for (String key : Arrays.asList("goodsMoney", "deliverMoney", "totalMoney", "deposit", "payTime", "deliveryTime",
                "receiveTime", "balancePayTime", "userPhone", "userAddress", "orderRemarks", "logisticsName", "logisticsTel",
                "logisticsAddress", "orderunique")) {
            data.addProperty(key, str(o, key));
        }
        data.addProperty("cancelReason", num(o, "cancelReason"));
        data.addProperty("delivery", num(o, "perDeliver"));
        data.addProperty("orderWords", words(o));
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            // the screen shows the first spec name of every row
            List<String> specs = specs(g);
            g.add("goodsSpecNames", api.gson.toJsonTree(specs.isEmpty() ? Arrays.asList("") : specs));
            goods.add(g);
        }
        data.add("goods", goods);
        data.add("cancelData", api.gson.toJsonTree(cancelData()));
        return MallApi.ok(data);
    }

    /** orders/cancellation: an unpaid order of the user's is cancelled with the reason; its stock and coupons come back. */
    private Object cancel(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject o = order(r.get("id"));
        if (o == null || !visible(r, o, false)) return MallApi.fail("订单不存在");
        if (o.get("orderStatus").getAsInt() != -2) return MallApi.fail("只有待付款的订单才能取消");
        o.addProperty("orderStatus", -1);
        o.addProperty("cancelReason", r.getInt("reason", 0));
        for (JsonElement e : o.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject goods = MallApi.find(api.seed.getAsJsonArray("goods"), x -> x.get("goodsId").getAsInt() == g.get("goodsId").getAsInt());
            if (goods != null) goods.addProperty("goodsStock", goods.get("goodsStock").getAsInt() + g.get("goodsNum").getAsInt());
        }
        if (api.seed.has("userCoupons")) {
            for (JsonElement e : api.seed.getAsJsonArray("userCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "orderNo").equals(str(o, "orderNo"))) {
                    c.addProperty("isUse", 0);
                    c.addProperty("orderNo", "");
                }
            }
        }
        return MallApi.reply(1, "订单已取消", null);
    }

    /** orders/receive: a shipped order of the user's is received and done. */
    private Object receive(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject o = order(r.get("orderId"));
        if (o == null || !visible(r, o, false)) return MallApi.fail("订单不存在");
        if (o.get("orderStatus").getAsInt() != 1) return MallApi.fail("订单不是待收货状态");
        o.addProperty("orderStatus", 2);
        o.addProperty("receiveTime", MallApi.now());
        return MallApi.reply(1, "确认收货成功", null);
    }

    /** orders/editDiscount: the agent sets an unpaid downline order's price to discount tenths (8 to 10) of its total. */
    private Object discount(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject o = order(r.get("id"));
        if (o == null || !visible(r, o, true)) return MallApi.fail("订单不存在");
        if (o.get("orderStatus").getAsInt() != -2) return MallApi.fail("只有待付款的订单才能改价");
        double discount;
        try {
            discount = Double.parseDouble(r.get("discount"));
        } catch (NumberFormatException e) {
            return MallApi.fail("超出折扣范围");
        }
        if (discount < 8 || discount > 10) return MallApi.fail("超出折扣范围");
        long cents = Math.round(Math.round(Double.parseDouble(str(o, "goodsMoney")) * 100) * discount / 10)
                + Math.round(Double.parseDouble(str(o, "deliverMoney")) * 100);
        String money = String.format("%d.%02d", cents / 100, cents % 100);
        o.addProperty("realTotalMoney", money);
        o.addProperty("needPay", money);
        return MallApi.reply(1, "改价成功", null);
    }

    // ---- helpers

    /** The order statuses a list tab shows; null for all. */
    private static List<Integer> statuses(String types) {
        switch (types) {
            case "waitPay": return Arrays.asList(-2);
            case "waitPayBalance": return Arrays.asList(3, 4);
            case "waitDeliver": return Arrays.asList(0);
            case "waitReceive": return Arrays.asList(1);
            case "finish": return Arrays.asList(2);
            case "abnormal": return Arrays.asList(-1, -3);
            default: return null;
        }
    }

    /** True when the order is the user's own, or (downline) belongs to a user whose agent the user is. */
    private boolean visible(MallApi.Request r, JsonObject o, boolean downline) {
        int me = r.user.get("userId").getAsInt();
        int buyer = o.get("userId").getAsInt();
        if (!downline) return buyer == me;
        JsonObject u = MallApi.find(api.seed.getAsJsonArray("users"), x -> x.get("userId").getAsInt() == buyer);
        return u != null && u.has("agentId") && u.get("agentId").getAsInt() == me;
    }

    private JsonObject order(String id) {
        if (!api.seed.has("orders")) return null;
        return MallApi.find(api.seed.getAsJsonArray("orders"), o -> o.get("orderId").getAsString().equals(id));
    }

    private List<JsonObject> sorted() {
        List<JsonObject> list = new ArrayList<>();
        if (api.seed.has("orders")) {
            for (JsonElement e : api.seed.getAsJsonArray("orders")) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("orderId").getAsInt() - a.get("orderId").getAsInt());
        list.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return list;
    }

    /** The fields a list row and the detail share. */
    private JsonObject summary(JsonObject o) {
        JsonObject shop = shop(o);
        boolean presale = "presale".equals(str(o, "orderCode"));
        JsonObject row = new JsonObject();
        row.addProperty("orderId", o.get("orderId").getAsInt());
        row.addProperty("orderNo", str(o, "orderNo"));
        row.addProperty("userId", o.get("userId").getAsInt());
        row.addProperty("userName", str(o, "userName"));
        row.addProperty("shopId", o.get("shopId").getAsInt());
        row.addProperty("shopName", str(shop, "shopName"));
        row.add("shop", shop);
        row.addProperty("orderStatus", o.get("orderStatus").getAsInt());
        row.addProperty("status", label(o));
        row.addProperty("orderCode", o.has("orderCode") ? str(o, "orderCode") : "order");
        row.addProperty("orderCodeTitle", presale ? "预售" : "");
        row.addProperty("isPay", num(o, "isPay"));
        row.addProperty("payFrom", str(o, "payFrom"));
        row.addProperty("needPay", str(o, "needPay"));
        row.addProperty("realTotalMoney", str(o, "realTotalMoney"));
        row.addProperty("createTime", str(o, "createTime"));
        row.addProperty("perDeliver", num(o, "perDeliver"));
        return row;
    }

    private JsonObject shop(JsonObject o) {
        JsonObject shop = MallApi.find(api.seed.getAsJsonArray("shops"), s -> s.get("shopId").getAsInt() == o.get("shopId").getAsInt());
        return shop == null ? new JsonObject() : shop;
    }

    private static String label(JsonObject o) {
        boolean presale = "presale".equals(str(o, "orderCode"));
        switch (o.get("orderStatus").getAsInt()) {
            case -3: return "已拒收";
            case -2: return presale ? "待付定金" : "待付款";
            case -1: return "已取消";
            case 0: return "待发货";
            case 1: return "待收货";
            case 2: return "已完成";
            default: return "待付尾款";
        }
    }

    private static String words(JsonObject o) {
        switch (o.get("orderStatus").getAsInt()) {
            case -3: return "买家已拒收";
            case -2: return "等待买家付款";
            case -1: return "订单已取消";
            case 0: return "等待卖家发货";
            case 1: return "卖家已发货，等待买家收货";
            case 2: return "交易已完成";
            default: return "等待买家支付尾款";
        }
    }

    /** cancelData: the cancel reasons keyed "1".."5", in the reason bean's shape. */
    private Map<String, Object> cancelData() {
        Map<String, Object> data = new LinkedHashMap<>();
        if (!api.seed.has("cancelReasons")) return data;
        int sort = 0;
        for (JsonElement e : api.seed.getAsJsonArray("cancelReasons")) {
            JsonObject c = e.getAsJsonObject();
            data.put(c.get("id").getAsString(), MallApi.object("id", c.get("id").getAsInt(), "catId", 1,
                    "dataName", str(c, "dataName"), "dataVal", c.get("id").getAsString(), "dataSort", sort++, "dataFlag", 1));
        }
        return data;
    }

    private static List<String> specs(JsonObject goods) {
        List<String> specs = new ArrayList<>();
        JsonElement e = goods.get("goodsSpecNames");
        if (e != null && e.isJsonArray()) {
            for (JsonElement s : e.getAsJsonArray()) specs.add(s.getAsString());
        } else if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) {
            specs.add(e.getAsString());
        }
        return specs;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
