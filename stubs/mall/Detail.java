package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static mall.MallApi.fail;
import static mall.MallApi.find;
import static mall.MallApi.nextId;
import static mall.MallApi.notLoggedIn;
import static mall.MallApi.now;
import static mall.MallApi.object;
import static mall.MallApi.ok;
import static mall.MallApi.reply;
import static mall.MallApi.today;

/** The mall server's endpoints for the product screen: goods detail, specs, adding to the cart, favourites, coupons by goods, sharing, buyer show (see MallApi). */
class Detail {
    private final MallApi api;

    Detail(MallApi api) {
        this.api = api;
        api.routes.put("goods/index", this::detail);
        api.routes.put("goods/goodsdetail", r -> goods(r) == null ? fail("商品不存在")
                : ok(object("goodsDesc", goods(r).get("goodsDesc").getAsString())));
        api.routes.put("goods/touchgoodslist", this::sameKey);
        api.routes.put("addon/reward-weapp-goodsdetail", this::reward);
        api.routes.put("addon/presale-apis-getpresaledetail", this::presaleDetail);
        api.routes.put("carts/addcart", this::addCart);
        api.routes.put("addon/presale-apis-addcart", this::addPresale);
        api.routes.put("favorites/add", this::addFavorite);
        api.routes.put("favorites/cancel", this::cancelFavorites);
        api.routes.put("addon/coupon-weapp-getcouponsbygoods", this::couponsByGoods);
        api.routes.put("addon/coupon-weapp-receive", this::receiveCoupon);
        api.routes.put("goods/weappshareqrcode", r -> goods(r) == null ? fail("商品不存在")
                : ok("upload/qrcode/goods_" + r.get("goodsId") + "_" + r.get("agentShopId") + ".png"));
        api.routes.put("goods/buycheck", r -> MallApi.page(list("buyerShows", s -> s.get("goodsId").getAsString().equals(r.get("goodsId"))), r, 10));
    }

    private JsonObject goods(MallApi.Request r) {
        return find(api.seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsString().equals(r.get("goodsId")));
    }

    /** The seed's array at key, made empty where another area's seed has not added it. */
    private JsonArray list(String key, java.util.function.Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : api.list(key)) {
            if (filter.test(e.getAsJsonObject())) list.add(e);
        }
        return list;
    }

    private static boolean inList(String csv, int id) {
        return Arrays.asList(csv.split(",")).contains(String.valueOf(id));
    }

    /** goods/index: the product in the shape of notes/api.md §3, with the user's favourite id in favGood. */
    private Object detail(MallApi.Request r) {
        JsonObject g = goods(r);
        if (g == null) return fail("商品不存在或已下架");
        int goodsId = g.get("goodsId").getAsInt();
        JsonObject data = new JsonObject();
        for (String k : new String[]{"goodsId", "goodsName", "goodsImg", "gallery", "goodsVideo", "shopId", "goodskey", "shopPrice",
                "marketPrice", "newshopPrice", "saleNum", "giftScore", "delivery", "attrs", "isSpec"}) data.add(k, g.get(k));
        data.addProperty("consumer_market_price", g.get("marketPrice").getAsString());
        data.addProperty("activityPrice", "");
        data.addProperty("activityPriceName", "");
        data.addProperty("activityendDate", "");
        data.addProperty("activityscroll", "");
        JsonObject fav = r.user == null ? null : find(list("favorites", f -> true), f -> f.get("userId").equals(r.user.get("userId"))
                && f.get("favoriteType").getAsInt() == 0 && f.get("targetId").getAsInt() == goodsId);
        data.addProperty("favGood", fav == null ? 0 : fav.get("favoriteId").getAsInt());
        JsonArray like = new JsonArray();
        for (JsonElement e : api.goods(o -> o.get("shopId").equals(g.get("shopId")) && o.get("goodsId").getAsInt() != goodsId)) {
            JsonObject o = e.getAsJsonObject();
            if (like.size() < 6) like.add(api.gson.toJsonTree(object("goodsId", o.get("goodsId"), "goodsName", o.get("goodsName"),
                    "goodsImg", o.get("goodsImg"), "shopPrice", o.get("shopPrice"), "marketPrice", o.get("marketPrice"),
                    "saleNum", o.get("saleNum"), "isSelf", o.get("isSelf"), "isVideo", o.get("isVideo"))));
        }
        data.add("like", like);
        data.add("shop", find(api.seed.getAsJsonArray("shops"), s -> s.get("shopId").equals(g.get("shopId"))));
        if (g.get("isSpec").getAsInt() == 1) {
            String cat = g.getAsJsonObject("specCat").get("catId").getAsString();
            JsonArray items = new JsonArray();
            JsonObject saleSpec = new JsonObject();
            String dflt = "";
            for (JsonElement e : g.getAsJsonArray("specs")) {
                JsonObject s = e.getAsJsonObject();
                items.add(api.gson.toJsonTree(object("itemId", s.get("itemId"), "itemName", s.get("itemName"), "itemImg", s.get("itemImg"))));
                saleSpec.add(s.get("itemId").getAsString(), api.gson.toJsonTree(object("id", s.get("id"), "isDefault", s.get("isDefault").getAsString(),
                        "productNo", s.get("productNo"), "marketPrice", s.get("marketPrice"), "specPrice", s.get("specPrice"),
                        "specStock", s.get("specStock"), "specSetNum", s.get("specSetNum"))));
                if (s.get("isDefault").getAsInt() == 1) dflt = s.get("itemId").getAsString();
            }
            data.add("spec", api.gson.toJsonTree(object(cat, object("name", g.getAsJsonObject("specCat").get("name"), "list", items))));
            data.add("defaultSpec", api.gson.toJsonTree(object(cat, dflt)));
            data.add("saleSpec", saleSpec);
        }
        return ok(data);
    }

    /** goods/touchgoodslist: the goods that share this one's goodskey; null when it has none. */
    private Object sameKey(MallApi.Request r) {
        if (r.get("goodskey").isEmpty()) return ok(null);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : api.goods(g -> g.get("goodskey").getAsString().equals(r.get("goodskey")))) {
            JsonObject g = e.getAsJsonObject();
            list.add(object("goodsId", g.get("goodsId"), "goodsName", g.get("goodsName"), "goodsImg", g.get("goodsImg"),
                    "shopPrice", g.get("shopPrice"), "marketPrice", g.get("marketPrice"), "saleNum", g.get("saleNum"),
                    "consumer_market_price", g.get("marketPrice"), "goodsVideo", g.get("goodsVideo"), "isVideo", g.get("isVideo")));
        }
        return ok(list.isEmpty() ? null : list);
    }

    /** reward-weapp-goodsDetail: the shop's full-reduction rule that covers the goods, or null. */
    private Object reward(MallApi.Request r) {
        JsonObject goods = find(api.seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsInt() == r.getInt("goodsId", 0));
        JsonObject rule = goods == null ? null : api.reward(goods);
        return ok(rule == null ? null : object("rewardId", rule.get("rewardId"), "orderlist", rule.get("price")));
    }

    /** The presale of the goods with the goodskey whose spec has the given name, or null. */
    private JsonObject presale(String goodskey, String specName) {
        for (JsonElement e : list("presales", p -> true)) {
            JsonObject p = e.getAsJsonObject();
            JsonObject g = find(api.seed.getAsJsonArray("goods"), o -> o.get("goodsId").equals(p.get("goodsId")));
            JsonObject spec = g == null || !g.has("specs") ? null
                    : find(g.getAsJsonArray("specs"), s -> s.get("id").equals(p.get("goodsSpecId")));
            if (spec != null && g.get("goodskey").getAsString().equals(goodskey) && spec.get("itemName").getAsString().equals(specName)) return p;
        }
        return null;
    }

    /** presale-apis-getPresaleDetail: 1 with the deposit when the spec is sold in presale, -1 for normal goods. */
    private Object presaleDetail(MallApi.Request r) {
        JsonObject p = presale(r.get("goodskey"), r.get("specName"));
        if (p == null) return fail("该规格无预售");
        return ok(object("id", p.get("id"), "deposit", p.get("deposit"), "price", p.get("price"), "delivery", p.get("delivery")));
    }

    /** presale-apis-addCart: stages the user's presale line (one at a time) for the presale settlement. */
    private Object addPresale(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject p = find(list("presales", x -> true), x -> x.get("id").getAsString().equals(r.get("id")));
        if (p == null) return fail("预售活动不存在");
        JsonArray carts = api.list("presaleCarts");
        for (int i = carts.size() - 1; i >= 0; i--) {
            if (carts.get(i).getAsJsonObject().get("userId").equals(r.user.get("userId"))) carts.remove(i);
        }
        carts.add(api.gson.toJsonTree(object("userId", r.user.get("userId"), "presaleId", p.get("id"), "goodsId", p.get("goodsId"),
                "goodsSpecId", p.get("goodsSpecId"), "cartNum", 1)));
        return reply(1, "操作成功", null);
    }

    /**
     * carts/addCart: type 0 adds the goods (or adds to its line's quantity), type 1 makes the
     * user's single buy-now line (isDirect 1). An unknown goodsSpecId means no spec. The quantity
     * in the cart may not pass the spec's or the goods' stock.
     */
    private Object addCart(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject g = goods(r);
        if (g == null) return fail("商品不存在或已下架");
        int num = r.getInt("buyNum", 0);
        if (num < 1) return fail("购买数量不能少于1");
        JsonObject spec = g.has("specs") ? find(g.getAsJsonArray("specs"), s -> s.get("id").getAsString().equals(r.get("goodsSpecId"))) : null;
        // A goodsSpecId that is none of the goods' specs (the favourites send the goods id) means the default spec.
        if (spec == null && g.has("specs")) spec = find(g.getAsJsonArray("specs"), s -> s.get("isDefault").getAsInt() == 1);
        int specId = spec == null ? 0 : spec.get("id").getAsInt();
        int stock = spec == null ? g.get("goodsStock").getAsInt() : spec.get("specStock").getAsInt();
        JsonArray carts = api.seed.getAsJsonArray("carts");
        boolean direct = r.getInt("type", 0) == 1;
        JsonObject line = null;
        for (int i = carts.size() - 1; i >= 0; i--) {
            JsonObject c = carts.get(i).getAsJsonObject();
            if (!c.get("userId").equals(r.user.get("userId"))) continue;
            boolean isDirect = c.has("isDirect") && c.get("isDirect").getAsInt() == 1;
            if (direct && isDirect) carts.remove(i);
            else if (!direct && !isDirect && c.get("goodsId").equals(g.get("goodsId"))
                    && (c.has("goodsSpecId") ? c.get("goodsSpecId").getAsInt() : 0) == specId) line = c;
        }
        int total = num + (line == null ? 0 : line.get("cartNum").getAsInt());
        if (total > stock) return fail("库存不足，剩余" + stock + "件");
        if (line != null) {
            line.addProperty("cartNum", total);
            line.addProperty("isCheck", 1);
        } else {
            carts.add(api.gson.toJsonTree(object("cartId", nextId(carts, "cartId"), "userId", r.user.get("userId"), "goodsId", g.get("goodsId"),
                    "goodsSpecId", specId, "cartNum", num, "isCheck", 1, "isDirect", direct ? 1 : 0)));
        }
        int lines = 0;
        for (JsonElement e : carts) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").equals(r.user.get("userId")) && !(c.has("isDirect") && c.get("isDirect").getAsInt() == 1)) lines++;
        }
        return reply(1, direct ? "操作成功" : "加入购物车成功", object("carts", lines));
    }

    /** favorites/add: type 0 goods (id may be a csv of goodsIds), 1 shop; data.fId is the (last) favourite id. */
    private Object addFavorite(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        int type = r.getInt("type", 0);
        JsonArray favorites = api.list("favorites");
        int fId = 0;
        for (String id : r.get("id").split(",")) {
            if (id.isEmpty()) continue;
            boolean exists = type == 0 ? find(api.seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsString().equals(id)) != null
                    : find(api.seed.getAsJsonArray("shops"), s -> s.get("shopId").getAsString().equals(id)) != null;
            if (!exists) return fail(type == 0 ? "商品不存在" : "店铺不存在");
            JsonObject fav = find(favorites, f -> f.get("userId").equals(r.user.get("userId"))
                    && f.get("favoriteType").getAsInt() == type && f.get("targetId").getAsString().equals(id));
            if (fav == null) {
                fav = api.gson.toJsonTree(object("favoriteId", nextId(favorites, "favoriteId"), "userId", r.user.get("userId"),
                        "favoriteType", type, "targetId", Integer.parseInt(id), "createTime", now())).getAsJsonObject();
                favorites.add(fav);
            }
            fId = fav.get("favoriteId").getAsInt();
        }
        if (fId == 0) return fail("请选择要收藏的内容");
        return reply(1, "收藏成功", object("fId", String.valueOf(fId)));
    }

    /** favorites/cancel: id = the user's favourite id(s), csv, maybe with a trailing comma. */
    private Object cancelFavorites(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray favorites = api.list("favorites");
        int removed = 0;
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject f = favorites.get(i).getAsJsonObject();
            if (f.get("userId").equals(r.user.get("userId")) && inList(r.get("id"), f.get("favoriteId").getAsInt())) {
                favorites.remove(i);
                removed++;
            }
        }
        return removed == 0 ? fail("取消收藏失败") : reply(1, "取消收藏成功", null);
    }

    private static boolean current(JsonObject c) {
        String today = today();
        return c.get("startDate").getAsString().compareTo(today) <= 0 && c.get("endDate").getAsString().compareTo(today) >= 0;
    }

    private int received(JsonObject user, JsonObject coupon) {
        return user == null ? 0 : list("userCoupons", u -> u.get("userId").equals(user.get("userId")) && u.get("couponId").equals(coupon.get("couponId"))).size();
    }

    /** coupon-weapp-getCouponsByGoods: the current coupons of the goods' shop that cover it, with isReceive for the user; null if none. */
    private Object couponsByGoods(MallApi.Request r) {
        JsonObject g = goods(r);
        if (g == null) return ok(null);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : list("coupons", c -> c.get("shopId").equals(g.get("shopId")) && current(c)
                && (c.get("useObjects").getAsInt() == 0 || inList(c.get("useObjectIds").getAsString(), g.get("goodsId").getAsInt())))) {
            JsonObject c = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[]{"couponId", "shopId", "couponValue", "useMoney", "useCondition", "startDate", "endDate", "couponNum", "limitNum", "receiveNum"}) {
                row.put(k, c.get(k));
            }
            row.put("isReceive", received(r.user, c) > 0);
            list.add(row);
        }
        return ok(list.isEmpty() ? null : list);
    }

    /** coupon-weapp-receive: gives the user the coupon, within its per-user limit and its number. */
    private Object receiveCoupon(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject c = find(list("coupons", x -> true), x -> x.get("couponId").getAsString().equals(r.get("couponId")));
        if (c == null || !current(c)) return fail("优惠券不存在或已过期");
        int limit = c.has("limitNum") ? c.get("limitNum").getAsInt() : 1;
        if (limit > 0 && received(r.user, c) >= limit) return fail("您已领取过该优惠券");
        if (c.get("receiveNum").getAsInt() >= c.get("couponNum").getAsInt()) return fail("优惠券已被领完");
        c.addProperty("receiveNum", c.get("receiveNum").getAsInt() + 1);
        JsonArray mine = api.list("userCoupons");
        mine.add(api.gson.toJsonTree(object("id", nextId(mine, "id"), "userId", r.user.get("userId"), "couponId", c.get("couponId"),
                "isUse", 0, "orderNo", "", "createTime", now())));
        return reply(1, "领取成功", null);
    }
}
