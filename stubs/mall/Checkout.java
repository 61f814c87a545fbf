/*
 * Serves the cart, checkout, payment, address, logistics and invoice routes, working on JSON
 * arrays from api.list that it changes in place. The lines being settled are the user's buy-now
 * line if one exists, otherwise the checked lines, grouped by shop in the order they are first
 * seen. A shop pays its goods money, minus its best full-reduction tier, minus the chosen coupon
 * if that coupon is usable, and never less than zero. For example, 120 with a tier of 100 off 10
 * and a coupon worth 5 pays 105. Submit creates one unpaid order (status -2) per shop under one
 * batch id.
 */
package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static mall.MallApi.fail;
import static mall.MallApi.mine;
import static mall.MallApi.money;
import static mall.MallApi.nextId;
import static mall.MallApi.notLoggedIn;
import static mall.MallApi.now;
import static mall.MallApi.object;
import static mall.MallApi.ok;
import static mall.MallApi.reply;
import static mall.MallApi.today;
import static mall.MallApi.userId;

/** The mall server's endpoints for the cart, addresses, regions, logistics points, invoices, checkout and payment (see MallApi). */
class Checkout {
    private final MallApi api;

    Checkout(MallApi api) {
        this.api = api;
        // Cart
        api.routes.put("carts/changecartgoods", this::changeCartGoods);
        api.routes.put("carts/batchsetischeck", this::setCheck);
        api.routes.put("carts/delcart", this::delCart);
        api.routes.put("carts/settlement", this::settlement);
        api.routes.put("carts/getcartmoney", this::cartMoney);
        api.routes.put("goods/getcatrecom", r -> ok(object("row", recommended(r.get("catId")))));
        // Checkout and payment
        api.routes.put("orders/submit", this::submit);
        api.routes.put("wallets/payment", this::payment);
        api.routes.put("wallets/paybywallet", this::payByWallet);
        api.routes.put("weixinpays/topay", this::weixinPay);
        api.routes.put("alipays/topay", this::aliPay);
        // Addresses and regions
        api.routes.put("useraddress/index", this::addresses);
        api.routes.put("useraddress/getbyid", this::address);
        api.routes.put("useraddress/edits", this::editAddress);
        api.routes.put("useraddress/del", r -> delete(r, "addresses", "addressId", r.getInt("id", 0)));
        api.routes.put("areas/listquery", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement a : api.list("areas")) {
                if (a.getAsJsonObject().get("parentId").getAsString().equals(r.get("parentId"))) {
                    list.add(api.gson.toJsonTree(object("areaId", a.getAsJsonObject().get("areaId").getAsInt(), "areaName", a.getAsJsonObject().get("areaName").getAsString())));
                }
            }
            return ok(list);
        });
        // Logistics points and invoices
        api.routes.put("logistics/index", r -> r.user == null ? notLoggedIn() : ok(object("list", mine(r, api.list("logistics")))));
        api.routes.put("logistics/edits", this::editLogistics);
        api.routes.put("logistics/del", r -> delete(r, "logistics", "id", r.getInt("id", 0)));
        api.routes.put("invoices/add", this::addInvoice);
    }

    // ---- helpers

    private Object delete(MallApi.Request r, String key, String idKey, int id) {
        if (r.user == null) return notLoggedIn();
        JsonObject row = MallApi.find(api.list(key), o -> o.get(idKey).getAsInt() == id && o.get("userId").getAsInt() == userId(r));
        if (row == null) return fail("记录不存在");
        api.list(key).remove(row);
        return reply(1, "删除成功", null);
    }

    // ---- cart

    /** The user's cart line with the given cartId, or null. */
    private JsonObject cartLine(MallApi.Request r, int cartId) {
        return MallApi.find(api.list("carts"), c -> c.get("cartId").getAsInt() == cartId && c.get("userId").getAsInt() == userId(r));
    }

    private Object changeCartGoods(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject cart = cartLine(r, r.getInt("id", 0));
        if (cart == null) return fail("购物车商品不存在");
        int num = r.getInt("buyNum", 0);
        JsonObject spec = api.saleSpec(cart);
        int stock = (spec != null ? spec.get("specStock") : api.goodsOf(cart).get("goodsStock")).getAsInt();
        if (num < 1) return fail("购买数量不能小于1");
        if (num > stock) return fail("库存不足，最多可购买" + stock + "件");
        cart.addProperty("cartNum", num);
        cart.addProperty("isCheck", r.getInt("isCheck", cart.get("isCheck").getAsInt()));
        return reply(1, "操作成功", null);
    }

    private Object setCheck(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        for (String id : r.get("ids").split(",")) {
            JsonObject cart = cartLine(r, id.trim().isEmpty() ? 0 : Integer.parseInt(id.trim()));
            if (cart != null) cart.addProperty("isCheck", r.getInt("isCheck", 0) == 1 ? 1 : 0);
        }
        return reply(1, "操作成功", null);
    }

    private Object delCart(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        for (String id : r.get("id").split(",")) {
            JsonObject cart = cartLine(r, id.trim().isEmpty() ? 0 : Integer.parseInt(id.trim()));
            if (cart != null) api.list("carts").remove(cart);
        }
        return reply(1, "删除成功", null);
    }

    /** The lines being settled: the user's buy-now line when there is one, otherwise the checked lines. */
    private List<JsonObject> settledLines(MallApi.Request r) {
        List<JsonObject> direct = new ArrayList<>();
        List<JsonObject> checked = new ArrayList<>();
        for (JsonElement e : api.list("carts")) {
            JsonObject cart = e.getAsJsonObject();
            if (cart.get("userId").getAsInt() != userId(r)) continue;
            if (MallApi.isDirect(cart)) direct.add(cart);
            else if (cart.get("isCheck").getAsInt() == 1) checked.add(cart);
        }
        return direct.isEmpty() ? checked : direct;
    }

    /** The settled lines grouped by shopId. */
    private Map<String, List<JsonObject>> byShop(List<JsonObject> lines) {
        Map<String, List<JsonObject>> shops = new LinkedHashMap<>();
        for (JsonObject cart : lines) {
            shops.computeIfAbsent(api.goodsOf(cart).get("shopId").getAsString(), k -> new ArrayList<>()).add(cart);
        }
        return shops;
    }

    private double goodsMoney(List<JsonObject> lines) {
        double total = 0;
        for (JsonObject cart : lines) total += api.linePrice(cart) * cart.get("cartNum").getAsInt();
        return total;
    }

    /** The largest full reduction the lines reach, summed over their rewards. */
    private double reduction(List<JsonObject> lines) {
        Map<Integer, Double> sums = new LinkedHashMap<>();
        Map<Integer, JsonObject> rewards = new LinkedHashMap<>();
        for (JsonObject cart : lines) {
            JsonObject reward = api.reward(api.goodsOf(cart));
            if (reward == null) continue;
            rewards.put(reward.get("rewardId").getAsInt(), reward);
            sums.merge(reward.get("rewardId").getAsInt(), api.linePrice(cart) * cart.get("cartNum").getAsInt(), Double::sum);
        }
        double reduce = 0;
        for (Map.Entry<Integer, Double> sum : sums.entrySet()) {
            double best = 0;
            for (JsonElement price : rewards.get(sum.getKey()).getAsJsonArray("price")) {
                if (sum.getValue() >= price.getAsJsonObject().get("orderMoney").getAsDouble()) best = Math.max(best, price.getAsJsonObject().get("reduce").getAsDouble());
            }
            reduce += best;
        }
        return reduce;
    }

    /** The user's unused coupons of the shop that the lines qualify for, as {userCoupon, coupon} pairs. */
    private List<JsonObject[]> usableCoupons(MallApi.Request r, String shopId, List<JsonObject> lines) {
        List<JsonObject[]> usable = new ArrayList<>();
        if (!api.seed.has("userCoupons") || !api.seed.has("coupons")) return usable;
        String today = today();
        for (JsonElement e : api.seed.getAsJsonArray("userCoupons")) {
            JsonObject own = e.getAsJsonObject();
            if (own.get("userId").getAsInt() != userId(r) || own.get("isUse").getAsInt() != 0) continue;
            JsonObject coupon = MallApi.find(api.seed.getAsJsonArray("coupons"), c -> c.get("couponId").getAsInt() == own.get("couponId").getAsInt());
            if (coupon == null || !coupon.get("shopId").getAsString().equals(shopId)) continue;
            if (coupon.get("endDate").getAsString().compareTo(today) < 0 || coupon.get("startDate").getAsString().compareTo(today) > 0) continue;
            List<JsonObject> covered = new ArrayList<>();
            for (JsonObject cart : lines) {
                if (coupon.get("useObjects").getAsInt() == 0
                        || Arrays.asList(coupon.get("useObjectIds").getAsString().split(",")).contains(cart.get("goodsId").getAsString())) covered.add(cart);
            }
            if (covered.isEmpty()) continue;
            if (coupon.get("useCondition").getAsInt() == 1 && goodsMoney(covered) < coupon.get("useMoney").getAsDouble()) continue;
            usable.add(new JsonObject[]{own, coupon});
        }
        return usable;
    }

    private Object settlement(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        List<JsonObject> lines = settledLines(r);
        if (lines.isEmpty()) return fail("请选择要结算的商品");
        Map<String, Object> carts = new LinkedHashMap<>();
        Map<String, Object> coupons = new LinkedHashMap<>();
        for (JsonObject cart : lines) api.shopOf(carts, cart).add(api.cartLine(cart));
        for (Map.Entry<String, List<JsonObject>> shop : byShop(lines).entrySet()) {
            List<Object> list = new ArrayList<>();
            for (JsonObject[] pair : usableCoupons(r, shop.getKey(), shop.getValue())) list.add(pair[1]);
            coupons.put(shop.getKey(), object("list", list));
        }
        return ok(object("carts", carts, "coupons", coupons));
    }

    /** The "shopId:couponId,..." pairs as a map. */
    private static Map<String, String> couponIds(String csv) {
        Map<String, String> ids = new LinkedHashMap<>();
        for (String pair : csv.split(",")) {
            if (pair.contains(":")) ids.put(pair.split(":")[0], pair.split(":")[1]);
        }
        return ids;
    }

    /** The shop's coupon discount: the value of the chosen coupon when it is usable, else 0. */
    private double couponValue(MallApi.Request r, String shopId, List<JsonObject> lines, String couponId) {
        if (couponId == null) return 0;
        for (JsonObject[] pair : usableCoupons(r, shopId, lines)) {
            if (pair[1].get("couponId").getAsString().equals(couponId)) return pair[1].get("couponValue").getAsDouble();
        }
        return 0;
    }

    private Object cartMoney(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        Map<String, String> chosen = couponIds(r.get("couponIds"));
        Map<String, Object> shops = new LinkedHashMap<>();
        double total = 0;
        for (Map.Entry<String, List<JsonObject>> shop : byShop(settledLines(r)).entrySet()) {
            double old = goodsMoney(shop.getValue());
            double pay = Math.max(0, old - reduction(shop.getValue()) - couponValue(r, shop.getKey(), shop.getValue(), chosen.get(shop.getKey())));
            shops.put(shop.getKey(), object("goodsMoney", money(pay), "freight", "0.00", "oldGoodsMoney", money(old), "orderScore", (int) pay));
            total += pay;
        }
        return ok(object("shops", shops, "realTotalMoney", money(total)));
    }

    private JsonArray recommended(String catId) {
        JsonArray goods = api.goods(g -> catId.isEmpty() || api.catMatches(g, catId));
        List<JsonElement> sorted = new ArrayList<>();
        goods.forEach(sorted::add);
        sorted.sort((a, b) -> b.getAsJsonObject().get("saleNum").getAsInt() - a.getAsJsonObject().get("saleNum").getAsInt());
        JsonArray rows = new JsonArray();
        for (JsonElement g : sorted.subList(0, Math.min(6, sorted.size()))) rows.add(g);
        return rows;
    }

    // ---- orders and payment

    private Object submit(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject address = MallApi.find(api.list("addresses"), a -> a.get("addressId").getAsInt() == r.getInt("s_addressId", 0));
        if (address == null) return fail("请选择收货地址");
        List<JsonObject> lines = settledLines(r);
        if (lines.isEmpty()) return fail("请选择要结算的商品");
        for (JsonObject cart : lines) {
            JsonObject spec = api.saleSpec(cart);
            if (cart.get("cartNum").getAsInt() > (spec != null ? spec.get("specStock") : api.goodsOf(cart).get("goodsStock")).getAsInt()) {
                return fail("商品【" + api.goodsOf(cart).get("goodsName").getAsString() + "】库存不足");
            }
        }
        JsonObject logistics = MallApi.find(api.list("logistics"), l -> l.get("id").getAsInt() == r.getInt("logisticId", 0));
        JsonArray orders = api.list("orders");
        String unique = "B" + System.currentTimeMillis() + orders.size();
        for (Map.Entry<String, List<JsonObject>> shop : byShop(lines).entrySet()) {
            String couponId = r.get("couponId_" + shop.getKey());
            double old = goodsMoney(shop.getValue());
            double discount = couponValue(r, shop.getKey(), shop.getValue(), couponId.isEmpty() ? null : couponId);
            double pay = Math.max(0, old - reduction(shop.getValue()) - discount);
            int orderId = nextId(orders, "orderId");
            String orderNo = String.valueOf(100000000L + orderId);
            JsonArray goods = new JsonArray();
            for (JsonObject cart : shop.getValue()) {
                JsonObject g = api.goodsOf(cart);
                goods.add(api.gson.toJsonTree(object("goodsId", g.get("goodsId").getAsInt(), "goodsName", g.get("goodsName").getAsString(),
                        "goodsImg", g.get("goodsImg").getAsString(), "goodsPrice", money(api.linePrice(cart)), "goodsNum", cart.get("cartNum").getAsInt(),
                        "goodsSpecNames", api.specNames(cart), "delivery", g.has("delivery") ? g.get("delivery").getAsString() : "")));
                JsonObject spec = api.saleSpec(cart);
                if (spec != null) spec.addProperty("specStock", spec.get("specStock").getAsInt() - cart.get("cartNum").getAsInt());
                g.addProperty("goodsStock", g.get("goodsStock").getAsInt() - cart.get("cartNum").getAsInt());
                api.list("carts").remove(cart);
            }
            if (discount > 0) {
                for (JsonObject[] pair : usableCoupons(r, shop.getKey(), shop.getValue())) {
                    if (pair[1].get("couponId").getAsString().equals(couponId)) {
                        pair[0].addProperty("isUse", 1);
                        pair[0].addProperty("orderNo", orderNo);
                        break;
                    }
                }
            }
            JsonObject order = api.gson.toJsonTree(object("orderId", orderId, "orderNo", orderNo, "orderunique", unique, "userId", userId(r),
                    "shopId", Integer.parseInt(shop.getKey()), "orderStatus", -2, "orderCode", "order", "isPay", 0, "payFrom", "",
                    "goodsMoney", money(old), "deliverMoney", "0.00", "totalMoney", money(pay), "realTotalMoney", money(pay), "needPay", money(pay),
                    "deposit", "0.00", "createTime", now(), "payTime", "", "deliveryTime", "", "receiveTime", "",
                    "userName", address.get("userName").getAsString(), "userPhone", address.get("userPhone").getAsString(),
                    "userAddress", address.get("areaName").getAsString() + address.get("userAddress").getAsString(),
                    "orderRemarks", r.get("remark_" + shop.getKey()), "cancelReason", "",
                    "logisticsName", logistics == null ? "" : logistics.get("name").getAsString(),
                    "logisticsTel", logistics == null ? "" : logistics.get("tel").getAsString(),
                    "logisticsAddress", logistics == null ? "" : logistics.get("address").getAsString())).getAsJsonObject();
            order.add("goods", goods);
            orders.add(order);
        }
        return reply(1, "提交订单成功", unique);
    }

    /**
     * The user's orders the pay screen means (by batch id when isBatch is 1, else by order number)
     * that are due: unpaid ones, and presales waiting for their balance (status 3 or 4).
     */
    private List<JsonObject> unpaid(MallApi.Request r) {
        List<JsonObject> found = new ArrayList<>();
        String key = "1".equals(r.get("isBatch")) ? "orderunique" : "orderNo";
        for (JsonElement e : api.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            int status = o.get("orderStatus").getAsInt();
            if (o.get("userId").getAsInt() == userId(r) && o.get(key).getAsString().equals(r.get("orderNo"))
                    && (status == -2 || isPresale(o) && (status == 3 || status == 4))) found.add(o);
        }
        return found;
    }

    private static boolean isPresale(JsonObject order) {
        return "presale".equals(order.get("orderCode").getAsString());
    }

    private static double due(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject o : orders) total += o.get("needPay").getAsDouble();
        return total;
    }

    private Object payment(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        List<JsonObject> orders = unpaid(r);
        if (orders.isEmpty()) return fail("订单不存在或已支付");
        return ok(object("needPay", money(due(orders)), "totalMoney", money(due(orders)), "userMoney", r.user.get("userMoney").getAsString(), "list", orders));
    }

    private Object payByWallet(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        if (!api.payPwdMatches(r.user, r.get("payPwd"))) return fail("支付密码错误");
        List<JsonObject> orders = unpaid(r);
        if (orders.isEmpty()) return fail("订单不存在或已支付");
        double due = due(orders);
        double balance = r.user.get("userMoney").getAsDouble();
        if (balance < due) return fail("钱包余额不足");
        r.user.addProperty("userMoney", money(balance - due));
        for (JsonObject o : orders) {
            boolean balancePaid = o.get("orderStatus").getAsInt() != -2;
            api.moneyLog(userId(r), 0, o.get("needPay").getAsString(), (balancePaid ? "预售订单【" : "交易订单【")
                    + o.get("orderNo").getAsString() + (balancePaid ? "】支付尾款" : "】支付"), "order");
            o.addProperty("isPay", 1);
            o.addProperty("payFrom", "wallets");
            o.addProperty(balancePaid ? "balancePayTime" : "payTime", now());
            // A presale's deposit is paid first; the order then waits for its balance.
            boolean deposit = !balancePaid && isPresale(o);
            o.addProperty("orderStatus", deposit ? 3 : 0);
            if (deposit) o.addProperty("needPay", money(o.get("realTotalMoney").getAsDouble() - o.get("deposit").getAsDouble()));
            if (balancePaid) o.addProperty("needPay", "0.00");
        }
        return reply(1, "订单支付成功", null);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** weixinpays/toPay: the WeChat pay request for the orders' amount, signed over its fields. */
    private Object weixinPay(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        List<JsonObject> orders = unpaid(r);
        if (orders.isEmpty()) return fail("订单不存在或已支付");
        // The prepay id, nonce and signature are MD5 digests worked out here, and no WeChat or
        // Alipay service is called. The Alipay string below is built and signed the same way.
        String prepayId = "wx" + md5(r.get("orderNo") + due(orders)).substring(0, 24).toLowerCase();
        String nonce = md5(prepayId + System.nanoTime()).substring(0, 16).toLowerCase();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=wxmallapp&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000001&prepayid=" + prepayId + "&timestamp=" + timestamp);
        return ok(object("appid", "wxmallapp", "partnerid", "1900000001", "prepayid", prepayId, "noncestr", nonce, "timestamp", timestamp, "sign", sign));
    }

    /** alipays/toPay: the Alipay order string for the orders' amount. */
    private Object aliPay(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        List<JsonObject> orders = unpaid(r);
        if (orders.isEmpty()) return fail("订单不存在或已支付");
        String content = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + r.get("orderNo") + "\",\"total_amount\":\"" + money(due(orders))
                + "\",\"subject\":\"订单支付\"}&method=alipay.trade.app.pay&timestamp=" + now();
        return ok(content + "&sign=" + md5(content));
    }

    // ---- addresses

    /** The user's own addresses, then those of the users below them (agentId). */
    private Object addresses(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray rows = mine(r, api.list("addresses"));
        for (JsonElement e : api.list("addresses")) {
            JsonObject owner = MallApi.find(api.seed.getAsJsonArray("users"), u -> u.get("userId").getAsInt() == e.getAsJsonObject().get("userId").getAsInt());
            if (owner != null && owner.has("agentId") && owner.get("agentId").getAsInt() == userId(r)) rows.add(e);
        }
        return ok(object("list", rows));
    }

    private Object address(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject address = MallApi.find(api.list("addresses"), a -> a.get("addressId").getAsInt() == r.getInt("addressId", 0) && a.get("userId").getAsInt() == userId(r));
        return address == null ? fail("地址不存在") : ok(address);
    }

    private Object editAddress(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject area = MallApi.find(api.list("areas"), a -> a.get("areaId").getAsString().equals(r.get("areaId")));
        if (area == null) return fail("请选择地区");
        String path = "";
        String name = "";
        for (JsonObject a = area; a != null; ) {
            path = a.get("areaId").getAsString() + "_" + path;
            name = a.get("areaName").getAsString() + (name.isEmpty() ? "" : " " + name);
            String parent = a.get("parentId").getAsString();
            a = MallApi.find(api.list("areas"), p -> p.get("areaId").getAsString().equals(parent));
        }
        JsonObject address;
        if (r.getInt("addressId", 0) == 0) {
            address = new JsonObject();
            address.addProperty("addressId", nextId(api.list("addresses"), "addressId"));
            address.addProperty("userId", userId(r));
            api.list("addresses").add(address);
        } else {
            address = MallApi.find(api.list("addresses"), a -> a.get("addressId").getAsInt() == r.getInt("addressId", 0) && a.get("userId").getAsInt() == userId(r));
            if (address == null) return fail("地址不存在");
        }
        int isDefault = r.getInt("isDefault", 0) == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (JsonElement e : mine(r, api.list("addresses"))) e.getAsJsonObject().addProperty("isDefault", 0);
        }
        address.addProperty("userName", r.get("userName"));
        address.addProperty("userPhone", r.get("userPhone"));
        address.addProperty("areaId", area.get("areaId").getAsInt());
        address.addProperty("areaIdPath", path);
        address.addProperty("areaName", name);
        address.addProperty("userAddress", r.get("userAddress"));
        address.addProperty("isDefault", isDefault);
        return reply(1, "保存成功", null);
    }

    // ---- logistics points and invoices

    private Object editLogistics(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonObject point;
        if (r.getInt("id", 0) == 0) {
            point = new JsonObject();
            point.addProperty("id", nextId(api.list("logistics"), "id"));
            point.addProperty("userId", userId(r));
            api.list("logistics").add(point);
        } else {
            point = MallApi.find(api.list("logistics"), l -> l.get("id").getAsInt() == r.getInt("id", 0) && l.get("userId").getAsInt() == userId(r));
            if (point == null) return fail("物流不存在");
        }
        point.addProperty("name", r.get("name"));
        point.addProperty("tel", r.get("tel"));
        point.addProperty("address", r.get("address"));
        return reply(1, "保存成功", null);
    }

    /** invoices/add: stores the invoice header and answers its id. */
    private Object addInvoice(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        if (r.get("invoiceHead").isEmpty()) return fail("请填写发票抬头");
        JsonObject invoice = new JsonObject();
        int id = nextId(api.list("invoices"), "id");
        invoice.addProperty("id", id);
        invoice.addProperty("userId", userId(r));
        invoice.addProperty("invoiceType", r.getInt("invoiceType", 0));
        invoice.addProperty("type", r.getInt("type", 0));
        for (String key : new String[]{"invoiceHead", "invoiceCode", "email", "invoiceAddr", "invoicePhoneNumber", "invoiceBankName", "invoiceBankNo"}) {
            invoice.addProperty(key, r.get(key));
        }
        invoice.addProperty("createTime", now());
        api.list("invoices").add(invoice);
        return reply(1, "保存成功", object("id", String.valueOf(id)));
    }
}
