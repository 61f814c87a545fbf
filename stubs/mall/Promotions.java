package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static mall.MallApi.nextId;
import static mall.MallApi.now;

/** The mall server's endpoints for the promotions: seckill, groupon, pintuan, presale and the points mall (see MallApi). */
class Promotions {
    private final MallApi api;

    Promotions(MallApi api) {
        this.api = api;
        // Seckill
        api.routes.put("addon/seckill-apis-gettimes", this::seckillTimes);
        api.routes.put("addon/seckill-apis-pagequery", this::seckillList);
        api.routes.put("addon/seckill-apis-getgoodsdetail", this::seckillDetail);
        api.routes.put("addon/seckill-apis-addcart", r -> addCart(r, "seckill"));
        api.routes.put("addon/seckill-apis-settlement", r -> settlement(r, "seckill"));
        api.routes.put("addon/seckill-apis-submit", r -> submit(r, "seckill"));
        // Groupon
        api.routes.put("addon/groupon-apis-grouponlistquery", this::grouponList);
        api.routes.put("addon/groupon-apis-getgroupondetail", this::grouponDetail);
        api.routes.put("addon/groupon-apis-addcart", r -> addCart(r, "groupon"));
        api.routes.put("addon/groupon-apis-settlement", r -> settlement(r, "groupon"));
        api.routes.put("addon/groupon-apis-submit", r -> submit(r, "groupon"));
        // Pintuan (buying goes through carts/addCart)
        api.routes.put("addon/pintuan-apis-pintuanlistquery", r -> MallApi.page(tuans(), r, 10));
        api.routes.put("addon/pintuan-apis-getpintuandetail", this::pintuanDetail);
        api.routes.put("addon/pintuan-apis-gethottuans", r -> {
            JsonArray hot = new JsonArray();
            for (JsonElement e : tuans()) if (hot.size() < 4) hot.add(e);
            return MallApi.ok(hot);
        });
        // Points mall and the points record
        api.routes.put("addon/integral-goods-apppagequery", this::integralList);
        api.routes.put("addon/integral-goods-appdetail", this::integralDetail);
        api.routes.put("addon/integral-apis-addcart", r -> addCart(r, "integral"));
        api.routes.put("addon/integral-apis-settlement", r -> settlement(r, "integral"));
        api.routes.put("addon/integral-apis-submit", r -> submit(r, "integral"));
        api.routes.put("userscores/pagequery", this::scoreRecord);
        // Presale (the goods' presale spec is staged by presale-apis-addCart, see Detail)
        api.routes.put("addon/presale-apis-presalelistquery", this::presaleList);
        api.routes.put("addon/presale-apis-settlement", this::presaleSettlement);
        api.routes.put("addon/presale-apis-getcartmoney", this::presaleMoney);
        api.routes.put("addon/presale-apis-submit", this::presaleSubmit);
    }

    // ---- seckill

    /** seckill-apis-getTimes: the sessions, each with its status now (0 not started, 1 running, 2 ended). */
    private Object seckillTimes(MallApi.Request r) {
        List<Object> times = new ArrayList<>();
        for (JsonElement e : api.list("seckillTimes")) {
            JsonObject t = e.getAsJsonObject();
            times.add(MallApi.object("id", t.get("id").getAsInt(), "title", str(t, "title"), "status", status(t)));
        }
        return MallApi.ok(MallApi.object("times", times));
    }

    /** seckill-apis-pageQuery: the goods of one session with the share already sold. */
    private Object seckillList(MallApi.Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("seckills")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("timeId").getAsString().equals(r.get("timeId"))) continue;
            JsonObject g = goods(s);
            JsonObject row = new JsonObject();
            row.addProperty("id", s.get("id").getAsInt());
            row.addProperty("goodsName", str(g, "goodsName"));
            row.addProperty("goodsImg", str(g, "goodsImg"));
            row.addProperty("comprice", str(s, "comprice"));
            row.addProperty("percent", String.valueOf(s.get("orderNum").getAsInt() * 100 / s.get("seckillNum").getAsInt()));
            row.addProperty("isVideo", g.get("isVideo").getAsBoolean());
            rows.add(row);
        }
        return MallApi.page(rows, r, 10);
    }

    private Object seckillDetail(MallApi.Request r) {
        JsonObject s = promotion("seckill", r.get("id"));
        if (s == null) return MallApi.fail("秒杀商品不存在");
        JsonObject time = MallApi.find(api.list("seckillTimes"), t -> t.get("id").getAsInt() == s.get("timeId").getAsInt());
        JsonObject data = detail(r, s);
        data.addProperty("comprice", str(s, "comprice"));
        data.addProperty("startTime", str(time, "startTime"));
        data.addProperty("endTime", str(time, "endTime"));
        data.addProperty("status", status(time));
        return MallApi.ok(data);
    }

    // ---- groupon

    private Object grouponList(MallApi.Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("groupons")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = goods(s);
            JsonObject row = new JsonObject();
            row.addProperty("grouponId", s.get("grouponId").getAsInt());
            row.addProperty("goodsName", str(g, "goodsName"));
            row.addProperty("goodsImg", str(g, "goodsImg"));
            row.addProperty("gprice", str(s, "gprice"));
            row.addProperty("grouponNum", s.get("grouponNum").getAsInt());
            row.addProperty("orderNum", s.get("orderNum").getAsInt());
            row.addProperty("isVideo", g.get("isVideo").getAsBoolean());
            rows.add(row);
        }
        return MallApi.page(rows, r, 10);
    }

    private Object grouponDetail(MallApi.Request r) {
        JsonObject s = promotion("groupon", r.get("id"));
        if (s == null) return MallApi.fail("团购商品不存在");
        JsonObject data = detail(r, s);
        data.addProperty("gprice", str(s, "gprice"));
        data.addProperty("endTime", str(s, "endTime"));
        return MallApi.ok(data);
    }

    // ---- pintuan

    private JsonArray tuans() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("pintuans")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = goods(s);
            JsonObject row = new JsonObject();
            row.addProperty("tuanId", s.get("tuanId").getAsInt());
            row.addProperty("goodsId", g.get("goodsId").getAsInt());
            row.addProperty("shopId", g.get("shopId").getAsInt());
            row.addProperty("goodsName", str(g, "goodsName"));
            row.addProperty("goodsImg", str(g, "goodsImg"));
            row.addProperty("marketPrice", str(g, "marketPrice"));
            row.addProperty("tuanPrice", str(s, "tuanPrice"));
            row.addProperty("newshopPrice", str(g, "shopPrice"));
            row.addProperty("tuanNum", s.get("tuanNum").getAsInt());
            row.addProperty("orderNum", s.get("orderNum").getAsInt());
            row.addProperty("isVideo", g.get("isVideo").getAsBoolean());
            rows.add(row);
        }
        return rows;
    }

    private Object pintuanDetail(MallApi.Request r) {
        JsonObject s = promotion("pintuan", r.get("id"));
        if (s == null) return MallApi.fail("拼团商品不存在");
        JsonObject data = detail(r, s);
        data.addProperty("tuanPrice", str(s, "tuanPrice"));
        return MallApi.ok(data);
    }

    // ---- points mall

    private Object integralList(MallApi.Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("integralGoods")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = goods(s);
            JsonObject row = new JsonObject();
            row.addProperty("id", s.get("id").getAsInt());
            row.addProperty("goodsName", str(g, "goodsName"));
            row.addProperty("goodsImg", str(g, "goodsImg"));
            row.addProperty("goodsPrice", str(s, "goodsPrice"));
            row.addProperty("shopPrice", str(g, "shopPrice"));
            row.addProperty("integralNum", s.get("integralNum").getAsInt());
            rows.add(row);
        }
        return MallApi.page(rows, r, 10);
    }

    private Object integralDetail(MallApi.Request r) {
        JsonObject s = promotion("integral", r.get("id"));
        if (s == null) return MallApi.fail("积分商品不存在");
        JsonObject data = detail(r, s);
        data.addProperty("goodsPrice", str(s, "goodsPrice"));
        data.addProperty("integralNum", s.get("integralNum").getAsInt());
        return MallApi.ok(data);
    }

    /** userscores/pageQuery: the user's point changes, newest first. */
    private Object scoreRecord(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        List<JsonObject> logs = new ArrayList<>();
        for (JsonElement e : api.list("scoreLogs")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("userId").getAsInt() == r.user.get("userId").getAsInt()) logs.add(l);
        }
        logs.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        logs.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject l : logs) {
            JsonObject row = new JsonObject();
            row.addProperty("score", l.get("score").getAsInt());
            row.addProperty("scoreType", l.get("scoreType").getAsInt());
            row.addProperty("dataRemarks", str(l, "remark"));
            row.addProperty("createTime", str(l, "createTime"));
            rows.add(row);
        }
        return MallApi.page(rows, r, 10);
    }

    // ---- presale

    /** presale-apis-presaleListQuery: the goods in presale under the category, with the deposit as shopPrice. */
    private Object presaleList(MallApi.Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : api.list("presales")) {
            JsonObject g = goods(e.getAsJsonObject());
            if (g == null || !api.catMatches(g, r.get("catId"))) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"goodsId", "goodsName", "goodsImg", "marketPrice", "isVideo"}) row.add(k, g.get(k));
            row.add("shopPrice", e.getAsJsonObject().get("deposit"));
            rows.add(row);
        }
        return MallApi.page(rows, r, 10);
    }

    /** The user's staged presale line and its presale, or null. */
    private JsonObject[] presaleLine(MallApi.Request r) {
        JsonObject line = MallApi.find(api.list("presaleCarts"), l -> l.get("userId").getAsInt() == r.user.get("userId").getAsInt());
        JsonObject p = line == null ? null : MallApi.find(api.list("presales"), x -> x.get("id").getAsInt() == line.get("presaleId").getAsInt());
        return p == null ? null : new JsonObject[]{line, p};
    }

    /** presale-apis-settlement: the staged presale goods with its deposit now and its balance later. */
    private Object presaleSettlement(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject[] lp = presaleLine(r);
        if (lp == null) return MallApi.fail("请先选择预售商品");
        JsonObject g = goods(lp[1]);
        int num = lp[0].get("cartNum").getAsInt();
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", g.get("goodsId").getAsInt());
        goods.addProperty("goodsSpecId", lp[1].get("goodsSpecId").getAsInt());
        goods.addProperty("goodsName", str(g, "goodsName"));
        goods.addProperty("goodsImg", str(g, "goodsImg"));
        goods.addProperty("deposit", str(lp[1], "deposit"));
        goods.addProperty("shopPrice", str(lp[1], "price"));
        goods.addProperty("marketPrice", str(g, "marketPrice"));
        goods.addProperty("cartNum", num);
        goods.addProperty("delivery", lp[1].get("deliveryDays").getAsInt());
        JsonObject carts = new JsonObject();
        carts.addProperty("shopId", g.get("shopId").getAsInt());
        carts.addProperty("shopName", str(shop(g), "shopName"));
        carts.addProperty("preSaleId", lp[1].get("id").getAsInt());
        carts.addProperty("goodsMoney", money(str(lp[1], "price"), num));
        carts.addProperty("balance", money(balance(lp[1]), num));
        carts.add("goods", goods);
        return MallApi.ok(MallApi.object("carts", carts, "preSaleId", lp[1].get("id").getAsInt(), "goodsTotalNum", num,
                "goodsTotalMoney", money(str(lp[1], "price"), num)));
    }

    /** presale-apis-getCartMoney: what is due now (the deposit), and the shop's full price and freight. */
    private Object presaleMoney(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject[] lp = presaleLine(r);
        if (lp == null) return MallApi.fail("请先选择预售商品");
        int num = lp[0].get("cartNum").getAsInt();
        return MallApi.ok(MallApi.object("shops", MallApi.object(goods(lp[1]).get("shopId").getAsString(),
                MallApi.object("oldGoodsMoney", money(str(lp[1], "price"), num), "freight", "0.00")),
                "realTotalMoney", money(str(lp[1], "deposit"), num)));
    }

    /** presale-apis-submit: the staged presale becomes a presale order whose deposit is due. */
    private Object presaleSubmit(MallApi.Request r) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject[] lp = presaleLine(r);
        if (lp == null) return MallApi.fail("请先选择预售商品");
        JsonObject address = address(r);
        if (address == null) return MallApi.fail("请选择收货地址");
        JsonObject g = goods(lp[1]);
        int num = lp[0].get("cartNum").getAsInt();
        JsonObject spec = MallApi.find(g.getAsJsonArray("specs"), x -> x.get("id").getAsInt() == lp[1].get("goodsSpecId").getAsInt());
        if (spec.get("specStock").getAsInt() < num) return MallApi.fail("库存不足");
        JsonObject order = order(r, address, g, str(lp[1], "price"), num, "presale");
        order.addProperty("deposit", money(str(lp[1], "deposit"), num));
        order.addProperty("needPay", money(str(lp[1], "deposit"), num));
        order.addProperty("perDeliver", lp[1].get("deliveryDays").getAsInt());
        JsonObject line = order.getAsJsonArray("goods").get(0).getAsJsonObject();
        line.getAsJsonArray("goodsSpecNames").add(str(spec, "itemName"));
        line.addProperty("delivery", lp[1].get("deliveryDays").getAsString());
        spec.addProperty("specStock", spec.get("specStock").getAsInt() - num);
        g.addProperty("goodsStock", g.get("goodsStock").getAsInt() - num);
        api.list("presaleCarts").remove(lp[0]);
        return MallApi.reply(1, "提交成功", str(order, "orderunique"));
    }

    private static String balance(JsonObject presale) {
        return String.format("%.2f", Double.parseDouble(str(presale, "price")) - Double.parseDouble(str(presale, "deposit")));
    }

    // ---- staging, settlement and submit (seckill, groupon, points mall)

    /** addCart: stages the purchase of num of the promotion's goods, replacing the user's earlier one of that kind. */
    private Object addCart(MallApi.Request r, String type) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject s = promotion(type, r.get("id"));
        if (s == null) return MallApi.fail("商品不存在");
        int num = Math.max(1, r.getInt("num", 1));
        String refused = refused(r.user, type, s, num);
        if (refused != null) return MallApi.fail(refused);
        JsonArray staged = staged();
        JsonObject old = staged(r.user, type);
        if (old != null) staged.remove(old);
        JsonObject line = new JsonObject();
        line.addProperty("userId", r.user.get("userId").getAsInt());
        line.addProperty("type", type);
        line.addProperty("id", r.get("id"));
        line.addProperty("num", num);
        staged.add(line);
        return MallApi.reply(1, "成功", null);
    }

    /** Why the user may not buy num of the promotion now; null when they may. */
    private String refused(JsonObject user, String type, JsonObject s, int num) {
        switch (type) {
            case "seckill": {
                JsonObject time = MallApi.find(api.list("seckillTimes"), t -> t.get("id").getAsInt() == s.get("timeId").getAsInt());
                int status = status(time);
                if (status == 0) return "秒杀活动尚未开始";
                if (status == 2) return "秒杀活动已结束";
                if (s.get("orderNum").getAsInt() + num > s.get("seckillNum").getAsInt()) return "秒杀商品已抢光";
                return null;
            }
            case "groupon":
                if (str(s, "endTime").compareTo(now()) < 0) return "团购活动已结束";
                return null;
            default:
                if (user.get("userScore").getAsInt() < s.get("integralNum").getAsInt() * num) return "积分不足";
                return null;
        }
    }

    /** settlement: the staged purchase as one shop's cart with its goods, money and points. */
    private Object settlement(MallApi.Request r, String type) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject line = staged(r.user, type);
        JsonObject s = line == null ? null : promotion(type, line.get("id").getAsString());
        if (s == null) return MallApi.fail("请先选择商品");
        JsonObject g = goods(s);
        int num = line.get("num").getAsInt();
        String price = price(type, s);
        int points = "integral".equals(type) ? s.get("integralNum").getAsInt() * num : 0;
        JsonObject shop = shop(g);
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", g.get("goodsId").getAsInt());
        goods.addProperty("shopId", g.get("shopId").getAsInt());
        goods.addProperty("goodsName", str(g, "goodsName"));
        goods.addProperty("goodsImg", str(g, "goodsImg"));
        goods.addProperty("goodsStock", g.get("goodsStock").getAsInt());
        goods.addProperty("shopPrice", price);
        goods.addProperty("cartNum", num);
        goods.addProperty("integralNum", points);
        JsonObject carts = new JsonObject();
        carts.addProperty("shopId", g.get("shopId").getAsInt());
        carts.addProperty("shopName", str(shop, "shopName"));
        carts.addProperty("goodsMoney", money(price, num));
        carts.add("goods", goods);
        return MallApi.ok(MallApi.object("carts", carts, "goodsTotalNum", num, "goodsTotalMoney", money(price, num),
                "totalIntegralNum", points));
    }

    /**
     * submit: the staged purchase becomes an unpaid order to the chosen address. The points mall
     * takes the points at once, and an order with no money part is paid by them.
     */
    private Object submit(MallApi.Request r, String type) {
        if (r.user == null) return MallApi.notLoggedIn();
        JsonObject line = staged(r.user, type);
        JsonObject s = line == null ? null : promotion(type, line.get("id").getAsString());
        if (s == null) return MallApi.fail("请先选择商品");
        int num = line.get("num").getAsInt();
        String refused = refused(r.user, type, s, num);
        if (refused != null) return MallApi.fail(refused);
        int userId = r.user.get("userId").getAsInt();
        JsonObject address = address(r);
        if (address == null) return MallApi.fail("请选择收货地址");
        JsonObject g = goods(s);
        if (g.get("goodsStock").getAsInt() < num) return MallApi.fail("库存不足");
        String price = price(type, s);
        JsonObject order = order(r, address, g, price, num, type);
        if ("integral".equals(type)) {
            int points = s.get("integralNum").getAsInt() * num;
            r.user.addProperty("userScore", r.user.get("userScore").getAsInt() - points);
            JsonObject log = new JsonObject();
            log.addProperty("id", nextId(api.list("scoreLogs"), "id"));
            log.addProperty("userId", userId);
            log.addProperty("scoreType", 0);
            log.addProperty("score", points);
            log.addProperty("remark", "兑换商品：" + str(g, "goodsName"));
            log.addProperty("createTime", now());
            api.list("scoreLogs").add(log);
            if (Double.parseDouble(price) == 0) {
                order.addProperty("orderStatus", 0);
                order.addProperty("isPay", 1);
                order.addProperty("payFrom", "score");
                order.addProperty("payTime", now());
            }
        } else {
            s.addProperty("orderNum", s.get("orderNum").getAsInt() + num);
        }
        g.addProperty("goodsStock", g.get("goodsStock").getAsInt() - num);
        staged().remove(line);
        // the seckill screen pays the single order, the others pay the submit's batch
        return MallApi.reply(1, "提交成功", "seckill".equals(type) ? str(order, "orderNo") : str(order, "orderunique"));
    }

    /** A new unpaid order of num of goods g at price, in the shared orders[] shape. */
    private JsonObject order(MallApi.Request r, JsonObject address, JsonObject g, String price, int num, String type) {
        int orderId = nextId(api.list("orders"), "orderId");
        String orderNo = String.valueOf(100000000L + orderId);
        JsonObject logistics = MallApi.find(api.list("logistics"), l -> l.get("id").getAsString().equals(r.get("logisticId")));
        String money = money(price, num);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderNo", orderNo);
        o.addProperty("orderunique", "B" + System.currentTimeMillis() + api.list("orders").size());
        o.addProperty("userId", r.user.get("userId").getAsInt());
        o.addProperty("shopId", g.get("shopId").getAsInt());
        o.addProperty("orderStatus", -2);
        o.addProperty("orderCode", type);
        o.addProperty("isPay", 0);
        o.addProperty("payFrom", "");
        o.addProperty("goodsMoney", money);
        o.addProperty("deliverMoney", "0.00");
        o.addProperty("totalMoney", money);
        o.addProperty("realTotalMoney", money);
        o.addProperty("needPay", money);
        o.addProperty("deposit", "0.00");
        o.addProperty("createTime", now());
        o.addProperty("payTime", "");
        o.addProperty("deliveryTime", "");
        o.addProperty("receiveTime", "");
        o.addProperty("userName", str(address, "userName"));
        o.addProperty("userPhone", str(address, "userPhone"));
        o.addProperty("userAddress", (str(address, "areaName") + " " + str(address, "userAddress")).trim());
        o.addProperty("orderRemarks", r.get("remark_" + g.get("shopId").getAsInt()));
        o.addProperty("cancelReason", 0);
        o.addProperty("logisticsName", str(logistics, "name"));
        o.addProperty("logisticsTel", str(logistics, "tel"));
        o.addProperty("logisticsAddress", str(logistics, "address"));
        o.addProperty("perDeliver", 0);
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", g.get("goodsId").getAsInt());
        line.addProperty("goodsName", str(g, "goodsName"));
        line.addProperty("goodsImg", str(g, "goodsImg"));
        line.addProperty("goodsPrice", price);
        line.addProperty("goodsNum", num);
        line.add("goodsSpecNames", new JsonArray());
        line.addProperty("delivery", "");
        JsonArray goods = new JsonArray();
        goods.add(line);
        o.add("goods", goods);
        api.list("orders").add(o);
        return o;
    }

    // ---- the detail shape shared by the promotion screens

    /** The product-detail fields of the promotion's goods (api.md §3), its specs under key "3". */
    private JsonObject detail(MallApi.Request r, JsonObject s) {
        JsonObject g = goods(s);
        JsonObject shop = shop(g);
        JsonObject data = new JsonObject();
        int goodsId = g.get("goodsId").getAsInt();
        data.addProperty("goodsId", goodsId);
        data.addProperty("goodsName", str(g, "goodsName"));
        data.addProperty("goodsImg", str(g, "goodsImg"));
        JsonArray gallery = new JsonArray();
        gallery.add(str(g, "goodsImg"));
        data.add("gallery", gallery);
        data.addProperty("goodsVideo", "");
        data.addProperty("shopId", g.get("shopId").getAsInt());
        data.addProperty("goodskey", String.valueOf(goodsId));
        data.addProperty("shopPrice", str(g, "shopPrice"));
        data.addProperty("marketPrice", str(g, "marketPrice"));
        data.addProperty("newshopPrice", str(g, "marketPrice"));
        data.addProperty("consumer_market_price", 0);
        data.addProperty("saleNum", g.get("saleNum").getAsInt());
        data.addProperty("giftScore", 0);
        data.addProperty("delivery", "");
        data.addProperty("activityPrice", "");
        data.addProperty("favGood", favorite(r, goodsId));
        data.add("attrs", new JsonArray());
        JsonArray like = new JsonArray();
        for (JsonElement e : api.goods(x -> x.get("goodsId").getAsInt() != goodsId && x.get("catPath").getAsJsonArray().get(1).equals(g.get("catPath").getAsJsonArray().get(1)))) {
            JsonObject x = e.getAsJsonObject();
            if (like.size() == 4) break;
            JsonObject l = new JsonObject();
            for (String k : new String[]{"goodsId", "goodsName", "goodsImg", "shopPrice", "marketPrice", "saleNum", "isSelf", "isVideo"}) l.add(k, x.get(k));
            like.add(l);
        }
        data.add("like", like);
        JsonObject shopData = new JsonObject();
        shopData.addProperty("shopId", g.get("shopId").getAsInt());
        for (String k : new String[]{"shopName", "shopImg", "shopTel", "shopAddress", "shopKeeper", "empiricalRange"}) shopData.addProperty(k, str(shop, k));
        shopData.add("accreds", new JsonArray());
        shopData.add("scores", api.gson.toJsonTree(MallApi.object("goodsScore", 5, "serviceScore", 5, "timeScore", 5)));
        shopData.add("service", new JsonArray());
        data.add("shop", shopData);
        JsonArray specs = s.has("specs") ? s.getAsJsonArray("specs") : new JsonArray();
        data.addProperty("isSpec", specs.size() > 0 ? 1 : 0);
        if (specs.size() > 0) {
            JsonArray list = new JsonArray();
            JsonObject saleSpec = new JsonObject();
            for (int i = 0; i < specs.size(); i++) {
                JsonObject spec = specs.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("itemId", spec.get("itemId").getAsInt());
                item.addProperty("itemName", str(spec, "itemName"));
                item.addProperty("itemImg", str(g, "goodsImg"));
                list.add(item);
                JsonObject sale = new JsonObject();
                sale.addProperty("id", spec.get("id").getAsInt());
                sale.addProperty("isDefault", i == 0 ? "1" : "0");
                sale.addProperty("productNo", "P" + spec.get("id").getAsInt());
                sale.addProperty("marketPrice", str(g, "marketPrice"));
                sale.addProperty("specPrice", price(s));
                sale.addProperty("specStock", g.get("goodsStock").getAsInt());
                sale.addProperty("specSetNum", 1);
                saleSpec.add(spec.get("itemId").getAsString(), sale);
            }
            JsonObject group = new JsonObject();
            group.addProperty("name", str(s, "specName"));
            group.add("list", list);
            JsonObject spec = new JsonObject();
            spec.add("3", group);
            data.add("spec", spec);
            JsonObject defaultSpec = new JsonObject();
            defaultSpec.addProperty("3", specs.get(0).getAsJsonObject().get("itemId").getAsString());
            data.add("defaultSpec", defaultSpec);
            data.add("saleSpec", saleSpec);
        }
        return data;
    }

    // ---- helpers

    /** The address s_addressId: the user's own, or one of a user whose agent they are. */
    private JsonObject address(MallApi.Request r) {
        int me = r.user.get("userId").getAsInt();
        return MallApi.find(api.list("addresses"), a -> {
            JsonObject owner = MallApi.find(api.list("users"), u -> u.get("userId").getAsInt() == a.get("userId").getAsInt());
            return a.get("addressId").getAsString().equals(r.get("s_addressId")) && owner != null
                    && (owner.get("userId").getAsInt() == me || owner.has("agentId") && owner.get("agentId").getAsInt() == me);
        });
    }

    private JsonArray staged() {
        return api.list("promoCarts");
    }

    private JsonObject staged(JsonObject user, String type) {
        return MallApi.find(staged(), l -> l.get("userId").getAsInt() == user.get("userId").getAsInt() && str(l, "type").equals(type));
    }

    private static final Map<String, String[]> KINDS = Map.of(
            "seckill", new String[]{"seckills", "id"}, "groupon", new String[]{"groupons", "grouponId"},
            "pintuan", new String[]{"pintuans", "tuanId"}, "integral", new String[]{"integralGoods", "id"});

    private JsonObject promotion(String type, String id) {
        String[] kind = KINDS.get(type);
        return MallApi.find(api.list(kind[0]), s -> s.get(kind[1]).getAsString().equals(id));
    }

    /** The promotion's price of one piece. */
    private static String price(String type, JsonObject s) {
        switch (type) {
            case "seckill": return str(s, "comprice");
            case "groupon": return str(s, "gprice");
            case "pintuan": return str(s, "tuanPrice");
            default: return str(s, "goodsPrice");
        }
    }

    private static String price(JsonObject s) {
        for (String k : new String[]{"comprice", "gprice", "tuanPrice", "goodsPrice"}) if (s.has(k)) return str(s, k);
        return "";
    }

    private JsonObject goods(JsonObject s) {
        return MallApi.find(api.seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsInt() == s.get("goodsId").getAsInt());
    }

    private JsonObject shop(JsonObject g) {
        JsonObject shop = MallApi.find(api.list("shops"), x -> x.get("shopId").getAsInt() == g.get("shopId").getAsInt());
        return shop == null ? new JsonObject() : shop;
    }

    private int favorite(MallApi.Request r, int goodsId) {
        if (r.user == null) return 0;
        JsonObject f = MallApi.find(api.list("favorites"), x -> x.get("userId").getAsInt() == r.user.get("userId").getAsInt()
                && x.get("favoriteType").getAsInt() == 0 && x.get("targetId").getAsInt() == goodsId);
        return f == null ? 0 : f.get("favoriteId").getAsInt();
    }

    /** A seckill session's status now: 0 not started, 1 running, 2 ended. */
    private static int status(JsonObject time) {
        String now = now();
        if (now.compareTo(str(time, "startTime")) < 0) return 0;
        return now.compareTo(str(time, "endTime")) < 0 ? 1 : 2;
    }

    private static String money(String price, int num) {
        return String.format("%.2f", Math.round(Double.parseDouble(price) * 100) * num / 100.0);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
