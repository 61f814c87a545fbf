package mall;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static mall.MallApi.fail;
import static mall.MallApi.find;
import static mall.MallApi.notLoggedIn;
import static mall.MallApi.ok;
import static mall.MallApi.page;
import static mall.MallApi.reply;

/**
 * The mall server's endpoints for browsing: goods lists and search, photo search, news, messages, shop home (see MallApi).
 * Photo search is a plain stand-in for an image-recognition service (see searchByImage).
 */
class Browse {
    private final MallApi api;

    Browse(MallApi api) {
        this.api = api;
        api.routes.put("goods/pagequery", this::search);
        api.routes.put("goods/search_similar_img", this::searchByImage);
        api.routes.put("messages/pagequery", this::messages);
        api.routes.put("shops/home", r -> {
            JsonObject shop = shop(r.get("shopId"));
            return shop == null ? fail("店铺不存在") : ok(MallApi.object("shopId", shop.get("shopId").getAsInt(),
                    "shopName", shop.get("shopName").getAsString(), "shopImg", shop.get("shopImg").getAsString()));
        });
        api.routes.put("shops/getshopcats", r -> {
            JsonObject shop = shop(r.get("shopId"));
            return shop == null ? fail("店铺不存在") : ok(shop.has("shopCats") ? shop.get("shopCats") : new JsonArray());
        });
        api.routes.put("shops/getshopgoods", r -> {
            JsonArray list = api.goods(g -> g.get("shopId").getAsString().equals(r.get("shopId"))
                    && (r.get("ct1").isEmpty() || api.catMatches(g, r.get("ct1"))));
            return list.size() == 0 ? fail("暂无商品") : page(list, r, r.getInt("pagesize", 10));
        });
    }

    private JsonObject shop(String shopId) {
        return find(api.seed.getAsJsonArray("shops"), s -> s.get("shopId").getAsString().equals(shopId));
    }

    /**
     * goods/pageQuery: goods by keyword (in the name) and comma-separated category ids, sorted by
     * condition (0 sales, 1 price, 2 popularity, 3 newest, else as listed; desc 1 = price rising),
     * paged under data.goodsPage.
     */
    private Object search(MallApi.Request r) {
        String keyword = r.get("keyword").trim();
        JsonArray found = api.goods(g -> g.get("goodsName").getAsString().contains(keyword)
                && (r.get("catId").isEmpty() || api.catMatches(g, r.get("catId"))));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : found) list.add(g.getAsJsonObject());
        Comparator<JsonObject> order = null;
        switch (r.get("condition")) {
            case "0": order = Comparator.comparingInt(g -> -g.get("saleNum").getAsInt()); break;
            case "1": order = Comparator.comparingDouble(g -> (r.get("desc").equals("1") ? 1 : -1) * g.get("shopPrice").getAsDouble()); break;
            case "2": order = Comparator.comparingInt(g -> -g.get("visitNum").getAsInt()); break;
            case "3": order = Comparator.comparingInt(g -> -g.get("goodsId").getAsInt()); break;
        }
        if (order != null) list.sort(order);
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        Map<String, Object> reply = page(sorted, r, r.getInt("pagesize", 16));
        reply.put("data", MallApi.object("goodsPage", reply.get("data")));
        return reply;
    }

    /**
     * goods/search_similar_img. Image recognition is an outside service that is not rebuilt here:
     * this plain stand-in only checks that img is a base64 PNG, JPEG or GIF and then answers all
     * goods, paged, as "similar". A refusal carries data {} as the app reshapes data before reading.
     */
    private Object searchByImage(MallApi.Request r) {
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(r.get("img"));
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        boolean image = img.length > 4 && ((img[0] == (byte) 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G')
                || (img[0] == (byte) 0xFF && img[1] == (byte) 0xD8) || (img[0] == 'G' && img[1] == 'I' && img[2] == 'F'));
        if (!image) return reply(-1, "请上传图片", new LinkedHashMap<>());
        return page(api.goods(g -> true), r, 10);
    }

    /** messages/pageQuery: the user's messages, newest first, paged. */
    private Object messages(MallApi.Request r) {
        if (r.user == null) return notLoggedIn();
        JsonArray mine = MallApi.mine(r, api.list("messages"));
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) list.add(mine.get(i));
        return page(list, r, 10);
    }
}
