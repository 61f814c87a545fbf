package mall;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The mall server's endpoints and their state (part of the stand-in for the mall's backend, see
 * MallServer). State lives in memory, seeded from seed.json; each server starts fresh. Replies are
 * {status, msg, data}: 1 success, -1 failure with a msg the app shows, -999 not logged in.
 * Paths are matched in lower case with doubled slashes collapsed, without the leading "/app/".
 */
public class MallApi {
    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject seed;
    final Map<String, Function<Request, Object>> routes = new HashMap<>();
    /** token → userId; a user may hold several tokens at once. */
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** phone → the last SMS code sent to it and not yet used (the SMS gateway stand-in, see Accounts). */
    final Map<String, String> codes = new HashMap<>();
    /** The endpoints called so far, in order. */
    private final List<String> calls = new ArrayList<>();

    public MallApi() {
        seed = JsonParser.parseReader(new InputStreamReader(
                MallApi.class.getResourceAsStream("/mall/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // Home page
        routes.put("index/getad", r -> ok(seed.getAsJsonObject("ads").get(r.get("position"))));
        routes.put("index/getindexdata", r -> ok(seed.get("index")));
        routes.put("index/getarticle", this::articles);
        routes.put("index/pagequery", r -> page(goods(g -> r.get("catId").isEmpty() || catMatches(g, r.get("catId"))), r, 10));
        // Categories and goods
        routes.put("goodscats/index", r -> ok(seed.get("categories")));
        routes.put("goods/counttotal", r -> ok(object("total", goods(g -> catMatches(g, r.get("catId"))).size())));
        // Accounts
        routes.put("users/login", this::login);
        routes.put("users/index", r -> r.user == null ? notLoggedIn() : ok(userIndex(r.user)));
        routes.put("users/saveresid", r -> {
            if (r.user == null) return notLoggedIn();
            r.user.addProperty("resId", r.get("resId"));
            return ok(null);
        });
        routes.put("users/security", r -> r.user == null ? notLoggedIn()
                : ok(object("payPwd", r.user.get("payPwdValue").getAsString().isEmpty() ? 0 : 1)));
        routes.put("logmoneys/checkpaypwd", r -> r.user == null ? notLoggedIn()
                : payPwdMatches(r.user, r.get("payPwd")) ? reply(1, "验证成功", null) : fail("支付密码错误"));
        routes.put("users/uploadpic", this::upload);
        // Cart
        routes.put("carts/index", this::cart);
        // The other jobs' endpoints, one file each
        new Accounts(this);
        new Browse(this);
        new Detail(this);
        new Checkout(this);
        new Orders(this);
        new Promotions(this);
        new Wallet(this);
        new Services(this);
    }

    /** The version check's reply: the newest version, at first the app's own, so no update is offered. */
    String version() {
        return gson.toJson(seed.get("version"));
    }

    /** Makes version, with its notes, the newest one the version check answers. */
    public void setNewestVersion(String version, String notes) {
        seed.getAsJsonObject("version").addProperty("version", version);
        seed.getAsJsonObject("version").addProperty("text", notes);
    }

    /** The last SMS code sent to phone and not yet used; null if none. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Runs the endpoint at key with the request's parameters; null when there is no such endpoint. */
    String call(String key, Map<String, String> params, Map<String, byte[]> files) {
        Function<Request, Object> route = routes.get(key);
        synchronized (calls) {
            calls.add(key);
        }
        if (route == null) return null;
        return gson.toJson(route.apply(new Request(params, files)));
    }

    /** True once the endpoint at key (lower case, without "/app/") has been called. */
    public boolean called(String key) {
        synchronized (calls) {
            return calls.contains(key);
        }
    }

    /** The server's current data under key (for tests to read), or null. */
    public JsonElement state(String key) {
        return seed.get(key);
    }

    /** The bytes of a file the app uploaded, by the path it is served under; null if none. */
    byte[] uploaded(String path) {
        return uploads.get(path);
    }

    // ---- accounts

    private Object login(Request r) {
        JsonObject user = find(seed.getAsJsonArray("users"), u ->
                u.get("loginName").getAsString().equals(r.get("loginName"))
                        || u.get("userPhone").getAsString().equals(r.get("loginName")));
        if (user == null) return fail("账号不存在");
        if (user.get("userStatus").getAsInt() == 0) return fail("账号已注销");
        if (!user.get("loginPwd").getAsString().equals(r.get("loginPwd"))) return fail("密码错误");
        return reply(1, "登录成功", newToken(user));
    }

    /** True when the user has a pay password and it is the given one. */
    boolean payPwdMatches(JsonObject user, String payPwd) {
        String value = user.get("payPwdValue").getAsString();
        return !value.isEmpty() && value.equals(payPwd);
    }

    /** users/uploadPic: keeps the file part and answers the path it is then served under. */
    private Object upload(Request r) {
        byte[] file = r.files.get("file");
        if (file == null) return fail("请选择文件");
        String dir = "upload/" + (r.get("dir").isEmpty() ? "users" : r.get("dir")) + "/";
        String name = UUID.randomUUID().toString().replace("-", "") + ".png";
        uploads.put("/" + dir + name, file);
        Map<String, Object> reply = reply(1, "上传成功", null);
        reply.put("savePath", dir);
        reply.put("name", name);
        return reply;
    }

    String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("userId").getAsInt());
        return token;
    }

    /** users/index: the user's profile with the counts the Mine page shows. */
    private JsonObject userIndex(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("loginPwd");
        data.remove("payPwdValue");
        data.remove("resId");
        int userId = user.get("userId").getAsInt();
        JsonObject datam = new JsonObject();
        datam.add("order", gson.toJsonTree(object("waitPay", count("orders", userId, "orderStatus", -2),
                "waitSend", count("orders", userId, "orderStatus", 0), "waitReceive", count("orders", userId, "orderStatus", 1))));
        datam.add("performance", gson.toJsonTree(object("num", count("orders", userId, "isPay", 1))));
        datam.add("favorite", gson.toJsonTree(object("num", count("favorites", userId, null, 0))));
        datam.add("coupon", gson.toJsonTree(object("num", unusedCoupons(userId))));
        data.add("datam", datam);
        return data;
    }

    /** The user's unused coupons that have not expired. */
    private int unusedCoupons(int userId) {
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("userCoupons")) {
            JsonObject own = e.getAsJsonObject();
            if (own.get("userId").getAsInt() != userId || own.get("isUse").getAsInt() != 0) continue;
            JsonObject coupon = find(seed.getAsJsonArray("coupons"), c -> c.get("couponId").equals(own.get("couponId")));
            if (coupon == null || coupon.get("endDate").getAsString().compareTo(today()) >= 0) n++;
        }
        return n;
    }

    /** How many rows of the seed list key belong to the user and, unless field is null, have that value there. */
    private int count(String key, int userId, String field, int value) {
        int n = 0;
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("userId").getAsInt() == userId && (field == null || row.get(field).getAsInt() == value)) n++;
            }
        }
        return n;
    }

    // ---- home and goods

    private Object articles(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement a : seed.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("catName").getAsString().equals(r.get("name"))) list.add(a);
        }
        return page(list, r, 10);
    }

    JsonArray goods(Predicate<JsonObject> filter) {
        JsonArray list = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("goods")) {
            if (filter.test(g.getAsJsonObject())) list.add(g);
        }
        return list;
    }

    /** True when the goods' category, or any category above it, is in the comma-separated ids. */
    boolean catMatches(JsonObject goods, String catIds) {
        List<String> ids = Arrays.asList(catIds.split(","));
        for (JsonElement path : goods.getAsJsonArray("catPath")) {
            if (ids.contains(path.getAsString())) return true;
        }
        return false;
    }

    // ---- cart

    /** carts/index: the user's cart lines grouped by shop (an object keyed by shopId), with the checked totals; buy-now lines are not listed. */
    private Object cart(Request r) {
        if (r.user == null) return notLoggedIn();
        int userId = r.user.get("userId").getAsInt();
        Map<String, Object> shops = new LinkedHashMap<>();
        double totalMoney = 0;
        int totalNum = 0;
        for (JsonElement e : seed.getAsJsonArray("carts")) {
            JsonObject cart = e.getAsJsonObject();
            if (cart.get("userId").getAsInt() != userId || isDirect(cart)) continue;
            int checked = cart.get("isCheck").getAsInt();
            shopOf(shops, cart).add(cartLine(cart));
            if (checked == 1) {
                totalMoney += linePrice(cart) * cart.get("cartNum").getAsInt();
                totalNum++;
            }
        }
        if (shops.isEmpty()) return fail("购物车为空");
        return ok(object("carts", shops, "goodsTotalMoney", money(totalMoney), "goodsTotalNum", totalNum));
    }

    static boolean isDirect(JsonObject cart) {
        return cart.has("isDirect") && cart.get("isDirect").getAsInt() == 1;
    }

    JsonObject goodsOf(JsonObject cart) {
        return find(seed.getAsJsonArray("goods"), g -> g.get("goodsId").getAsInt() == cart.get("goodsId").getAsInt());
    }

    /** The list of the cart line's shop in shops (keyed by shopId), added when it is not there yet. */
    @SuppressWarnings("unchecked")
    List<Object> shopOf(Map<String, Object> shops, JsonObject cart) {
        int shopId = goodsOf(cart).get("shopId").getAsInt();
        JsonObject shop = find(seed.getAsJsonArray("shops"), s -> s.get("shopId").getAsInt() == shopId);
        return (List<Object>) ((Map<String, Object>) shops.computeIfAbsent(String.valueOf(shopId), k ->
                object("shopId", shopId, "shopName", shop.get("shopName").getAsString(), "list", new ArrayList<>()))).get("list");
    }

    /** The goods' spec (goods[].specs) whose id is the cart line's goodsSpecId, or null. */
    JsonObject saleSpec(JsonObject cart) {
        JsonObject goods = goodsOf(cart);
        int specId = cart.has("goodsSpecId") ? cart.get("goodsSpecId").getAsInt() : 0;
        if (specId == 0 || !goods.has("specs")) return null;
        return find(goods.getAsJsonArray("specs"), s -> s.get("id").getAsInt() == specId);
    }

    double linePrice(JsonObject cart) {
        JsonObject spec = saleSpec(cart);
        return (spec != null ? spec : goodsOf(cart)).get(spec != null ? "specPrice" : "shopPrice").getAsDouble();
    }

    /** The item names of the cart line's spec. */
    List<String> specNames(JsonObject cart) {
        List<String> names = new ArrayList<>();
        JsonObject spec = saleSpec(cart);
        if (spec != null) names.add(spec.get("itemName").getAsString());
        return names;
    }

    /** The full-reduction reward (seed "rewards": shopId, goodsIds csv or "" for all, price[]) the goods falls under, or null. */
    JsonObject reward(JsonObject goods) {
        if (!seed.has("rewards")) return null;
        return find(seed.getAsJsonArray("rewards"), w -> w.get("shopId").getAsInt() == goods.get("shopId").getAsInt()
                && (w.get("goodsIds").getAsString().isEmpty() || Arrays.asList(w.get("goodsIds").getAsString().split(",")).contains(goods.get("goodsId").getAsString())));
    }

    /** One cart line in the CartShopBean.GoodsList shape. */
    Map<String, Object> cartLine(JsonObject cart) {
        JsonObject goods = goodsOf(cart);
        JsonObject spec = saleSpec(cart);
        JsonObject reward = reward(goods);
        List<Object> names = new ArrayList<>();
        for (String name : specNames(cart)) names.add(object("itemName", name));
        JsonElement setNum = spec != null && spec.has("specSetNum") ? spec.get("specSetNum") : goods.get("specSetNum");
        return object("cartId", cart.get("cartId").getAsInt(), "goodsId", goods.get("goodsId").getAsInt(),
                "goodsName", goods.get("goodsName").getAsString(), "goodsImg", goods.get("goodsImg").getAsString(),
                "shopPrice", money(linePrice(cart)),
                "marketPrice", (spec != null && spec.has("marketPrice") ? spec : goods).get("marketPrice").getAsString(),
                "cartNum", cart.get("cartNum").getAsInt(), "isCheck", cart.get("isCheck").getAsInt(), "isOnePrice", goods.get("isOnePrice").getAsInt(),
                "specNames", names, "delivery", goods.has("delivery") ? goods.get("delivery").getAsString() : "",
                "specSetNum", setNum == null ? 0 : setNum.getAsInt(),
                "promotion", reward == null ? new LinkedHashMap<>() : object("data", object("rewardId", reward.get("rewardId").getAsInt(), "price", reward.get("price"))));
    }

    // ---- shared by the areas

    /** The seed array at key, added empty when no area has added it yet. */
    JsonArray list(String key) {
        if (!seed.has(key)) seed.add(key, new JsonArray());
        return seed.getAsJsonArray(key);
    }

    static int userId(Request r) {
        return r.user.get("userId").getAsInt();
    }

    /** The rows of array that belong to the request's user. */
    static JsonArray mine(Request r, JsonArray array) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId(r)) rows.add(e);
        }
        return rows;
    }

    /** One more than the largest idKey in array. */
    static int nextId(JsonArray array, String idKey) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, e.getAsJsonObject().get(idKey).getAsInt());
        return max + 1;
    }

    /** Adds a line to the user's money log: moneyType 0 out, 1 in. */
    void moneyLog(int userId, int moneyType, String money, String remark, String dataSrc) {
        JsonArray logs = list("moneyLogs");
        logs.add(gson.toJsonTree(object("id", nextId(logs, "id"), "userId", userId, "moneyType", moneyType, "money", money,
                "remark", remark, "dataSrc", dataSrc, "createTime", now())));
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- replies

    static Map<String, Object> reply(int status, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("status", status);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return reply(1, "成功", data);
    }

    static Map<String, Object> fail(String msg) {
        return reply(-1, msg, null);
    }

    static Map<String, Object> notLoggedIn() {
        return reply(-999, "请先登录", null);
    }

    /**
     * One page of list in the paginator's shape {total, per_page, current_page, last_page, data}.
     */
    static Map<String, Object> page(JsonArray list, Request r, int perPage) {
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) rows.add(list.get(i));
        Map<String, Object> data = object("total", list.size(), "per_page", perPage,
                "current_page", String.valueOf(page), "last_page", Math.max(1, (list.size() + perPage - 1) / perPage));
        data.put("data", rows);
        return ok(data);
    }

    static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A request's form fields, uploaded files and the user its tokenId belongs to (or null). */
    class Request {
        final Map<String, String> params;
        final Map<String, byte[]> files;
        final JsonObject user;

        Request(Map<String, String> params, Map<String, byte[]> files) {
            this.params = params;
            this.files = files;
            Integer userId = tokens.get(get("tokenId"));
            this.user = userId == null ? null
                    : find(seed.getAsJsonArray("users"), u -> u.get("userId").getAsInt() == userId);
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }
}
