/*
 * Wraps each mall server endpoint the app calls in a static method that turns typed arguments into
 * named body fields and hands them, with a fixed URL and the caller's listener, to
 * Network.postRequest. Every method builds a fresh RequestParams from the Context, so calls share
 * no state except the login token that MyShare holds under the key "token". Numbers become text by
 * concatenation with an empty string, and results come back only through the listener, never as a
 * return value. Multi-step flows such as add to cart, settlement, order submission and payment are
 * separate methods that each resend the token, and nothing here checks that callers run them in
 * order.
 */
package bc.juhao2020.com.utils;

import android.content.Context;
import android.text.TextUtils;

import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.InvoiceBean;

import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.Map;

import org.json.JSONException;

/**
 * Holds no mutable fields and every method is static and self-contained, so any caller with a
 * Context can use it directly, from any screen and in any order, without creating an instance.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";

    /**
     * Returns the stored value unchecked. hasToken is the method that tests it for emptiness, so
     * callers that must tell a logged-in user from a logged-out one should ask hasToken rather
     * than compare this result themselves.
     */
    public static String token(Context ctx) {
        return MyShare.get(ctx).getString("token");
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so a missing token and an
     * empty one both count as logged out. A token made only of spaces still counts as present and
     * would be sent as is.
     */
    public static Boolean hasToken(Context ctx) {
        return !TextUtils.isEmpty(MyShare.get(ctx).getString("token"));

    }

    /**
     * 购物车
     */
    public static void getCart(Context ctx, Network.OnNetNorkResultListener listener) {
        // With no stored token the method returns before building any request, so the listener is
        // never invoked at all. A caller that waits on this callback, for example to stop a
        // loading indicator, gets no signal in the logged-out case and must handle that path
        // itself.
        if (!hasToken(ctx)) {
            return;
        }

        RequestParams params = new RequestParams(ctx);

        // Unlike most methods here, the token is read from storage through token(ctx) rather than
        // passed in, so it is the same stored value that hasToken just tested, barring a change to
        // storage in between.
        params.addBodyParameter("tokenId", token(ctx));
        Network.postRequest(ctx, "http://www.mall.example/app//carts/index", params, listener);
    }

    /**
     * 获取商品分类
     */
    public static void getProductCategories(Context ctx, Network.OnNetNorkResultListener listener) {
        // Only the first page of twenty categories is requested. page and per_page are fixed here,
        // so a caller cannot page further through this method; 1 + "" and 20 + "" produce "1" and
        // "20".
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("page", 1 + "");
        params.addBodyParameter("per_page", 20 + "");
        Network.postRequest(ctx, "http://www.mall.example/app//goodsCats/index", params, listener);
    }

    /**
     * 商品列表
     */
    public static void getProductList(Context ctx, String attrs, String catId, String vs, String keyword, int condition, int desc, int isFreeShipping, String maxPrice, String minPrice, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);

        // The token comes straight from MyShare instead of a parameter, and there is no hasToken
        // guard as in getCart, so a logged-out user still gets a request carrying whatever the
        // store holds for "token".
        params.addBodyParameter("tokenId", MyShare.get(ctx).getString("token"));
        // attrs, catId, vs, keyword, maxPrice and minPrice are handed over exactly as the caller
        // gives them, null included, with no trimming, range check or check that minPrice is below
        // maxPrice.
        params.addBodyParameter("attrs", attrs);
        params.addBodyParameter("catId", catId);
        params.addBodyParameter("vs", vs);
        params.addBodyParameter("keyword", keyword);
        // condition, desc and isFreeShipping are ints turned into decimal text: condition 2, desc
        // 1 and isFreeShipping 0 go out as "2", "1" and "0". Negative values are not rejected
        // here.
        params.addBodyParameter("condition", condition + "");
        params.addBodyParameter("desc", desc + "");
        params.addBodyParameter("isFreeShipping", isFreeShipping + "");
        params.addBodyParameter("maxPrice", maxPrice);
        params.addBodyParameter("minPrice", minPrice);

        params.addBodyParameter("page", page + "");
        // Page size is fixed at "16" while page comes from the caller, so page 3 asks for the
        // third block of sixteen items. getCouponProductList uses the same size, so the two lists
        // page alike.
        params.addBodyParameter("pagesize", "16");
        Network.postRequest(ctx, "http://www.mall.example/app//goods/pageQuery", params, listener);
    }

    /*人气推荐*/
    public static void getHotData(Context ctx, Network.OnNetNorkResultListener listener) {
        // The four ad methods share one getAd endpoint and differ only in the position value
        // carried in the query string. Their RequestParams carry no body fields at all, not even
        // the token.
        Network.postRequest(ctx, "http://www.mall.example/app/index/getAd?position=rexiao", new RequestParams(ctx), listener);
    }

    /*上新人气*/
    public static void getNewData(Context ctx, Network.OnNetNorkResultListener listener) {
        Network.postRequest(ctx, "http://www.mall.example/app/index/getAd?position=xinpintehui", new RequestParams(ctx), listener);
    }

    /*活动图标*/
    public static void getOnePriceData(Context ctx, Network.OnNetNorkResultListener listener) {
        Network.postRequest(ctx, "http://www.mall.example/app/index/getAd?position=huodongtubiao", new RequestParams(ctx), listener);
    }

    /*活动相关*/
    public static void getActivityData(Context ctx, Network.OnNetNorkResultListener listener) {
        Network.postRequest(ctx, "http://www.mall.example/app/index/getAd?position=cpbanner", new RequestParams(ctx), listener);
    }

    /**
     * Posts an empty body, so the home page data is requested without the login token, the same
     * way the ad methods above are.
     */
    public static void getIndexData(Context ctx, Network.OnNetNorkResultListener listener) {
        Network.postRequest(ctx, "http://www.mall.example/app//index/getIndexData", new RequestParams(ctx), listener);
    }

    /**
     * Takes the token as an argument rather than reading MyShare, so the caller decides which
     * identity, if any, goes with the request. goodsId is an int rendered as decimal text, e.g.
     * 1024 becomes "1024".
     */
    public static void getProductDetail(Context ctx, String tokenId, int goodsId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId + "");
        Network.postRequest(ctx, "http://www.mall.example/app//goods/index", params, listener);
    }

    /**
     * Sends only goodsId and no token, and to the goodsDetail path rather than the goods/index
     * path that getProductDetail uses.
     */
    public static void getGoods_Detail(Context ctx, int goodsId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("goodsId", goodsId + "");
        Network.postRequest(ctx, "http://www.mall.example/app//goods/goodsDetail", params, listener);
    }

    /**
     * 用户登录
     */
    public static void userLogin(Context ctx, String loginName, String loginPwd, Network.OnNetNorkResultListener listener) {
        // Credentials go out as plain body fields. Nothing here stores a token from the response,
        // so saving one for token() and hasToken to find is left to the listener or other code.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("loginName", loginName);
        params.addBodyParameter("loginPwd", loginPwd);
        Network.postRequest(ctx, "http://www.mall.example/app//users/login", params, listener);
    }

    /**
     * 用户资料
     */
    public static void userInfo(Context ctx, String loginName, String loginPwd, String tokenId, Network.OnNetNorkResultListener listener) {
        // Posts to the same users/index path as getUserInfo but also sends loginName and loginPwd
        // alongside the token.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("loginName", loginName);
        params.addBodyParameter("loginPwd", loginPwd);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//users/index", params, listener);
    }


    /**
     * 手机验证
     */
    public static void verifyLogin(Context ctx, String userPhone, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("userPhone", userPhone);
        Network.postRequest(ctx, "http://www.mall.example/app//users/getphonecode", params, listener);
    }

    /**
     * 手机登录
     */
    public static void userLoginByPhone(Context ctx, String loginName, String mobileCode, Network.OnNetNorkResultListener listener) {
        // loginName carries whatever identifier the caller passes, paired with mobileCode; no
        // password field is sent on this path.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("loginName", loginName);
        params.addBodyParameter("mobileCode", mobileCode);
        Network.postRequest(ctx, "http://www.mall.example/app//users/loginByPhone", params, listener);
    }

    /**
     * 用户最新资料
     */
    public static void getUserInfo(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        // The lightest profile fetch: only tokenId is sent to users/index, the same path that
        // userInfo calls with credentials added.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//users/index", params, listener);
    }

    /**
     * 添加购物车
     */
    public static void addToCart(Context ctx, String tokenId, String goodsId, String goodsSpecId, String buyNum, Network.OnNetNorkResultListener listener) {
        // addToCart and buy post to the same carts/addCart path with the same fields, and the only
        // difference is the fixed type, "0" here and "1" in buy. goodsId, goodsSpecId and buyNum
        // are strings passed as given, so a null buyNum reaches RequestParams as null, not as the
        // text "null".
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("goodsSpecId", goodsSpecId);
        params.addBodyParameter("buyNum", buyNum);
        params.addBodyParameter("type", "0");
        Network.postRequest(ctx, "http://www.mall.example/app//carts/addCart", params, listener);
    }

    /**
     * 立即购买
     */
    public static void buy(Context ctx, String tokenId, String goodsId, String goodsSpecId, String buyNum, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("goodsSpecId", goodsSpecId);
        params.addBodyParameter("buyNum", buyNum);
        // type "1" is the only thing that separates this from addToCart. Everything else is
        // identical, so a change to the fields of one method usually has to be made in both.
        params.addBodyParameter("type", "1");
        Network.postRequest(ctx, "http://www.mall.example/app//carts/addCart", params, listener);
    }

    /**
     * getCouponListByGoods 商品关联的优惠券
     */
    public static void getCouponListByGoods(Context ctx, String tokenId, String goodsId, Network.OnNetNorkResultListener listener) {
        // Goes to the coupon add-on path outside /app, like the other coupon, groupon, seckill,
        // presale and integral methods further down.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId);
        Network.postRequest(ctx, "http://www.mall.example//addon/coupon-weapp-getCouponsByGoods", params, listener);
    }

    /**
     * 领取优惠劵
     */
    public static void ReceiveCoupon(Context ctx, String tokenId, String couponId, Network.OnNetNorkResultListener listener) {
        // couponId is sent as given. Nothing here remembers which coupons were already claimed, so
        // claiming the same coupon twice is left to the server to accept or refuse.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("couponId", couponId);
        Network.postRequest(ctx, "http://www.mall.example//addon/coupon-weapp-receive", params, listener);
    }

    /**
     * 获取奖励信息
     */
    public static void getReward(Context ctx, String goodsId, String shopId, Network.OnNetNorkResultListener listener) {
        // Needs no token: the reward lookup is keyed only by goodsId and shopId, both passed
        // through as strings.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("shopId", shopId);
        Network.postRequest(ctx, "http://www.mall.example/addon/reward-weapp-goodsDetail", params, listener);
    }


    /**
     * 批量设置购物车选择参数
     */
    public static void setCartCheck(Context ctx, String tokenId, String ids, String isCheck, Network.OnNetNorkResultListener listener) {
        // ids + "" leaves a non-null string unchanged but turns null into the four-letter text
        // "null", which would then be sent as the id list. isCheck is passed through without that
        // conversion, so a null there stays null.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("ids", ids + "");
        params.addBodyParameter("isCheck", isCheck);
        Network.postRequest(ctx, "http://www.mall.example/app//carts/batchSetIsCheck", params, listener);
    }

    /**
     * 更改购物车商品
     */
    public static void changeCartGoods(Context ctx, String tokenId, int id, int isCheck, int buyNum, Network.OnNetNorkResultListener listener) {
        // All three numbers become decimal text: id 57, isCheck 1 and buyNum 3 go out as "57", "1"
        // and "3". A zero or negative buyNum is not rejected here, so any such limit rests with
        // the server.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("isCheck", isCheck + "");
        params.addBodyParameter("buyNum", buyNum + "");
        Network.postRequest(ctx, "http://www.mall.example/app//carts/changeCartGoods", params, listener);
    }

    /**
     * 删除购物车
     */
    public static void delCart(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        // As in setCartCheck, id + "" sends the text "null" if id is null, rather than leaving the
        // field empty.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        Network.postRequest(ctx, "http://www.mall.example/app//carts/delCart", params, listener);
    }

    /**
     * 收货地址列表
     */
    public static void getAddressList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//userAddress/index", params, listener);
    }

    /**
     * 获取地址
     */
    public static void getRegion(Context ctx, String tokenId, String parentId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("parentId", parentId);
        Network.postRequest(ctx, "http://www.mall.example/app//areas/listQuery", params, listener);
    }

    /**
     * 收货地址添加
     */
    public static void addAddress(Context ctx, String tokenId, String addressId, String userName, String areaId, String userPhone, String userAddress, String isDefault, Network.OnNetNorkResultListener listener) {
        // All seven fields are strings passed through untouched, including isDefault and
        // addressId, so the caller decides the exact text sent for the default flag and for the
        // address being edited.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("addressId", addressId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("areaId", areaId);
        params.addBodyParameter("userPhone", userPhone);
        params.addBodyParameter("userAddress", userAddress);
        params.addBodyParameter("isDefault", isDefault);
        Network.postRequest(ctx, "http://www.mall.example/app//userAddress/edits", params, listener);
    }


    /**
     * 收货地址详情
     */
    public static void getAddressDetail(Context ctx, String tokenId, String addressId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("addressId", addressId);
        Network.postRequest(ctx, "http://www.mall.example/app//userAddress/getById", params, listener);
    }

    /**
     * 删除 收货地址
     */
    public static void delAddress(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        // Deletes by the key "id", while getAddressDetail sends the same kind of value under
        // "addressId", so the two calls are not interchangeable at the field level.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app//userAddress/del", params, listener);
    }

    /**
     * 结算
     */
    public static void getSettlement(Context ctx, String tokenId, int addressId, Network.OnNetNorkResultListener listener) {
        // addressId is an int here, sent as decimal text; compare presaleSettlement, which takes
        // it as a String and appends "" to it.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("addressId", addressId + "");
        Network.postRequest(ctx, "http://www.mall.example/app//carts/settlement", params, listener);
    }

    /**
     * 获取购物车结算
     */
    public static void getCartMoney(Context ctx, String tokenId, int areaId,
                                    int deliverType,
                                    int isUseScore,
                                    int userScore,
                                    String couponIds,
                                    Network.OnNetNorkResultListener listener) {
        // The areaId argument is sent under the key "areaId2", not "areaId", so renaming the
        // parameter leaves the name the server sees untouched.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("areaId2", areaId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        // isUseScore and userScore go out independently: isUseScore 0 with userScore 500 still
        // sends both "0" and "500", leaving it to the server which one counts.
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("userScore", userScore + "");
        // couponIds is sent as one field, so any list of coupon ids must already be encoded into
        // that single string by the caller.
        params.addBodyParameter("couponIds", couponIds);
        Network.postRequest(ctx, "http://www.mall.example/app//carts/getCartMoney", params, listener);
    }

    /**
     * 提交订单
     */
    public static void submitOrder(Context ctx, String tokenId, int addressId, int logisticId, int deliverType, int isInvoice, int invoiceId, String invoiceClient, int payType, String payCode, int isUseScore, int useScore, Map<String, String> mDetails, Map<String, String> content, Network.OnNetNorkResultListener listener) {
        // Builds the same eleven fixed fields plus orderSrc that the groupon, seckill, presale and
        // integral submit methods build, then appends the caller's maps. The addressId argument
        // goes out under the key "s_addressId".
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("logisticId", logisticId + "");
        params.addBodyParameter("s_addressId", addressId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        params.addBodyParameter("isInvoice", isInvoice + "");
        params.addBodyParameter("invoiceId", invoiceId + "");
        params.addBodyParameter("invoiceClient", invoiceClient);
        params.addBodyParameter("payType", payType + "");
        params.addBodyParameter("payCode", payCode);
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("useScore", useScore + "");
        // orderSrc is fixed at "3" here and in the groupon, seckill and presale submits, while
        // submitIntegralOrder sends "android".
        params.addBodyParameter("orderSrc", "3");
        // Every entry of mDetails, then every entry of content, becomes its own body field, in
        // each map's iteration order. A null map throws NullPointerException at entrySet() before
        // any request is sent, so pass an empty map when there is nothing extra. A key equal to a
        // fixed field name is added again rather than checked here.
        for (Map.Entry<String, String> entry : mDetails.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : content.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        Network.postRequest(ctx, "http://www.mall.example/app//orders/submit", params, listener);
    }

    /**
     * 钱包支付
     */
    public static void getWalletPayment(Context ctx, String tokenId, String orderNo, boolean isBatch, Network.OnNetNorkResultListener listener) {
        // getWalletPayment, weixinPay and aliPayInfo send identical fields, tokenId, orderNo and
        // isBatch, and differ only in their path, so the same order number can be sent to any of
        // the three payment channels.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("isBatch", isBatch ? "0" : "1");
        Network.postRequest(ctx, "http://www.mall.example/app//wallets/payment", params, listener);
    }

    /**
     * 微信支付
     */
    public static void weixinPay(Context ctx, String tokenId, String orderNo, boolean isBatch, Network.OnNetNorkResultListener listener) {
        // The same weixinpays/toPay path also serves getWXRechargeOrder, getWXPartRechargeOrder
        // and getWXPrestoreOrder, which send payObj and needPay instead of orderNo and isBatch.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("isBatch", isBatch ? "0" : "1");
        Network.postRequest(ctx, "http://www.mall.example/app//weixinpays/toPay", params, listener);
    }


    /**
     * 支付宝支付
     */
    public static void aliPayInfo(Context ctx, String tokenId, String orderNo, boolean isBatch, Network.OnNetNorkResultListener listener) {
        // The alipays/toPay path likewise also serves the Alipay recharge, part-recharge and
        // prestore methods, which send payObj and needPay instead of orderNo and isBatch.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("isBatch", isBatch ? "0" : "1");
        Network.postRequest(ctx, "http://www.mall.example/app//alipays/toPay", params, listener);
    }

    /**
     * 物流信息
     */
    public static void getLogisticsList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//logistics/index", params, listener);
    }

    /**
     * 添加物流
     */
    public static void addLogistics(Context ctx, String tokenId, String id, String name, String tel, String address, Network.OnNetNorkResultListener listener) {
        // Like addAddress, one edits path takes an id alongside the new values; id, name, tel and
        // address all pass through as strings without checks.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("tel", tel);
        params.addBodyParameter("address", address);
        Network.postRequest(ctx, "http://www.mall.example/app//logistics/edits", params, listener);
    }

    /**
     * 删除物流
     */
    public static void delLogistics(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app//logistics/del", params, listener);
    }


    /**
     * 配置信息
     */
    public static void getConfinfo(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        // Same confInfo endpoint that getAgentService calls; both send nothing but the token.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/index/confInfo", params, listener);
    }


    /**
     * 获取分享二维码
     */
    public static void getWeAppShareQrCode(Context ctx, String goodsId, String agentShopId, String pages, Network.OnNetNorkResultListener listener) {
        // No token is sent: the request is keyed by goodsId, agentShopId and pages, all passed as
        // given.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("goodsId", goodsId);
        params.addBodyParameter("agentShopId", agentShopId);
        params.addBodyParameter("pages", pages);
        Network.postRequest(ctx, "http://www.mall.example/app/goods/weAppShareQrCode", params, listener);
    }

    /**
     * 收藏
     */
    public static void addFavorites(Context ctx, String tokenId, String type, String id, Network.OnNetNorkResultListener listener) {
        // addFavorites and cancelFavorites send the same three fields, tokenId, type and id, and
        // differ only in the add or cancel path, so a caller can toggle a favorite by switching
        // methods with the same arguments.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app/favorites/add", params, listener);
    }

    /**
     * 取消收藏
     */
    public static void cancelFavorites(Context ctx, String tokenId, String type, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("type", type);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app/favorites/cancel", params, listener);
    }

    /**
     * 获取商品收藏列表
     */
    public static void getFavorGoodsList(Context ctx, String tokenId, String page, Network.OnNetNorkResultListener listener) {
        // Page size is fixed at "10" while page stays a caller-supplied string, unlike
        // getProductList, which takes an int page and asks for 16 items.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pagesize", "10");
        Network.postRequest(ctx, "http://www.mall.example/app/favorites/listGoodsQuery", params, listener);
    }

    /**
     * 获取店铺收藏列表
     */
    public static void getFavorShopsList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        // Sends no page or pagesize field, only the token, so the shop list is requested in a
        // single call.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/favorites/listShopQuery", params, listener);
    }

    /**
     * 分类推荐
     */
    public static void getCatRecom(Context ctx, String catId, Network.OnNetNorkResultListener listener) {
        // No token is sent: recommendations are requested by catId alone.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("catId", catId);
        Network.postRequest(ctx, "http://www.mall.example/app//Goods/getCatRecom", params, listener);
    }

    /**
     * 我的订单列表
     */
    public static void getOrderList(Context ctx, String tokenId, int page, String types, String orderNo, String shopName, Network.OnNetNorkResultListener listener) {
        // types, orderNo and shopName are handed to addBodyParameter even when null or empty;
        // nothing here leaves out filters the caller did not fill in. page becomes decimal text,
        // e.g. 1 gives "1".
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("types", types);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("shopName", shopName);
        Network.postRequest(ctx, "http://www.mall.example/app//orders/getOrderList", params, listener);
    }

    /**
     * 子订单
     */
    public static void getSubOrderList(Context ctx, String tokenId, int page, String types, String orderNo, String shopName, Network.OnNetNorkResultListener listener) {
        // Identical to getOrderList except for the fixed is_level "1", the only field that
        // distinguishes this query on the shared getOrderList path.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("types", types);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("shopName", shopName);
        params.addBodyParameter("is_level", "1");
        Network.postRequest(ctx, "http://www.mall.example/app//orders/getOrderList", params, listener);
    }

    /**
     * 退单原因
     */
    public static void getRejectReason(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//orderservices/getRejectReason", params, listener);
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(Context ctx, String tokenId, String id, String reason, Network.OnNetNorkResultListener listener) {
        // cancelOrder and rejectOrder send the same id and reason fields to different paths;
        // reason is free text sent exactly as given.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("reason", reason);
        Network.postRequest(ctx, "http://www.mall.example/app//orders/cancellation", params, listener);
    }


    /**
     * 拒收订单
     */
    public static void rejectOrder(Context ctx, String tokenId, String id, String reason, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("reason", reason);
        Network.postRequest(ctx, "http://www.mall.example/app//orders/reject", params, listener);
    }


    /**
     * 订单详情
     */
    public static void getOrderDetail(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        // getSubOrderDetail hits the same getDetail path but adds is_level "1" and a userId, so
        // changes to this body should be mirrored there.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app//orders/getDetail", params, listener);
    }

    /**
     * 获取版本信息
     */
    public static void getVersion(Context ctx, Network.OnNetNorkResultListener listener) {
        // The only call to a different host: the version query carries all its parameters in the
        // URL, so the body is empty and no token is sent.
        Network.postRequest(ctx, "http://app.version.example/version/versioninfo.php?bc_ver_name2=jhsca&bejson=1", new RequestParams(ctx), listener);
    }


    public static void userEditPwd(Context ctx, String tokenId, String oldPass,
                                   String newPass, Network.OnNetNorkResultListener listener) {
        // Both passwords are sent exactly as given, with no hashing, trimming or length check on
        // the client.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("oldPass", oldPass);
        params.addBodyParameter("newPass", newPass);
        Network.postRequest(ctx, "http://www.mall.example/app//users/editloginpwd", params, listener);
    }

    /**
     * sendCodeEdit and sendCodeTie send the same two fields, tokenId and userPhone, to different
     * users paths, as do phoneEdito and phoneEdit with tokenId and phoneCode.
     */
    public static void sendCodeEdit(Context ctx, String tokenId, String userPhone, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("userPhone", userPhone);
        Network.postRequest(ctx, "http://www.mall.example/app//users/sendCodeEdit", params, listener);
    }

    public static void phoneEdito(Context ctx, String tokenId, String phoneCode, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("phoneCode", phoneCode);
        Network.postRequest(ctx, "http://www.mall.example/app//users/phoneEdito", params, listener);
    }

    public static void sendCodeTie(Context ctx, String tokenId, String userPhone, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("userPhone", userPhone);
        Network.postRequest(ctx, "http://www.mall.example/app//users/sendCodeTie", params, listener);
    }

    public static void phoneEdit(Context ctx, String tokenId, String phoneCode, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("phoneCode", phoneCode);
        Network.postRequest(ctx, "http://www.mall.example/app//users/phoneEdit", params, listener);
    }

    public static void getAgentList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//agent/servicePageQuery", params, listener);
    }

    /**
     * userPhone + "" turns a null phone into the text "null" instead of passing null on; register
     * applies the same conversion to all three of its fields.
     */
    public static void sendCodeRegister(Context ctx, String userPhone, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("userPhone", userPhone + "");
        Network.postRequest(ctx, "http://www.mall.example/app//users/getphonecoderegister", params, listener);
    }

    /**
     * Fields are added as loginName, loginPwd, mobileCode, which differs from the parameter order
     * loginName, mobileCode, loginPwd; callers must pass the code second and the password third.
     */
    public static void register(Context ctx, String loginName, String mobileCode, String loginPwd, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("loginName", loginName + "");
        params.addBodyParameter("loginPwd", loginPwd + "");
        params.addBodyParameter("mobileCode", mobileCode + "");
        Network.postRequest(ctx, "http://www.mall.example/app//users/register", params, listener);
    }

    public static void delKefu(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app//agent/serviceDel", params, listener);
    }

    /**
     * file uses the addBodyParameter overload that takes a File, so the file object itself goes
     * into the request next to the two text fields; dir is sent as given.
     */
    public static void uploadHead(Context ctx, String tokenId, String dir, File file, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("dir", dir);
        params.addBodyParameter("file", file);
        Network.postRequest(ctx, "http://www.mall.example/app//users/uploadPic", params, listener);
    }

    public static void getAgentService(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//index/confInfo", params, listener);
    }

    public static void getShopsHome(Context ctx, String tokenId, String shopId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("shopId", shopId);
        Network.postRequest(ctx, "http://www.mall.example/app/shops/home", params, listener);
    }

    /**
     * No token: only shopId is sent to fetch that shop's categories.
     */
    public static void getShopsCats(Context ctx, String shopId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("shopId", shopId);
        Network.postRequest(ctx, "http://www.mall.example/app/shops/getShopCats", params, listener);
    }

    /**
     * ct1 and page are strings passed as given, and page size is fixed at "10", matching
     * getFavorGoodsList.
     */
    public static void getShopGoods(Context ctx, String tokenId, String shopId, String ct1, String page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("shopId", shopId);
        params.addBodyParameter("ct1", ct1);
        params.addBodyParameter("page", page);
        params.addBodyParameter("pagesize", "10");
        Network.postRequest(ctx, "http://www.mall.example/app/shops/getShopGoods", params, listener);
    }

    /**
     * Unlike getShopGoods, no pagesize field is sent; only tokenId, catId and the string page go
     * out.
     */
    public static void getIndexGoods(Context ctx, String tokenId, String catId, String page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("catId", catId);
        params.addBodyParameter("page", page);
        Network.postRequest(ctx, "http://www.mall.example/app/index/pagequery", params, listener);
    }

    /**
     * page is a String here, whereas getCouponList takes it as an int and converts it with + "".
     */
    public static void getCouponQuery(Context ctx, String tokenId, String page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page);
        Network.postRequest(ctx, "http://www.mall.example//addon/coupon-weapp-pageCouponQuery", params, listener);
    }

    /**
     * status 0 and page 2 go out as "0" and "2"; page is added before status in the body.
     */
    public static void getCouponList(Context ctx, String tokenId, int status, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("status", status + "");
        Network.postRequest(ctx, "http://www.mall.example/addon/coupon-weapp-pageQueryByUser", params, listener);
    }

    public static void getMessageList(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/messages/pageQuery", params, listener);
    }

    /**
     * msgId is an int, so deleting message 305 sends "305"; only one message can be deleted per
     * call.
     */
    public static void deleteMessage(Context ctx, String tokenId, int msgId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("msgId", msgId + "");
        Network.postRequest(ctx, "http://www.mall.example/app/messages/del", params, listener);
    }

    /**
     * Ten string fields go out as given. headimg is added before wechatcode even though it is the
     * last parameter, so the body order differs from the signature; editAgent sends the same
     * fields plus an id.
     */
    public static void addAgent(Context ctx, String tokenId, String number, String phone, String name, String telephone, String qq, String wechat, String qqcode, String wechatcode, String headimg, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("number", number);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("name", name);
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("wechat", wechat);
        params.addBodyParameter("qqcode", qqcode);
        params.addBodyParameter("headimg", headimg);
        params.addBodyParameter("wechatcode", wechatcode);
        Network.postRequest(ctx, "http://www.mall.example/app//agent/serviceAdd", params, listener);
    }

    /**
     * Identical to addAgent except for the leading int id, rendered as text (e.g. 12 becomes
     * "12"), and the serviceEdit path.
     */
    public static void editAgent(Context ctx, String tokenId, int id, String number, String phone, String name, String telephone, String qq, String wechat, String qqcode, String wechatcode, String headimg, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("number", number);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("name", name);
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("qq", qq);
        params.addBodyParameter("wechat", wechat);
        params.addBodyParameter("qqcode", qqcode);
        params.addBodyParameter("headimg", headimg);
        params.addBodyParameter("wechatcode", wechatcode);
        Network.postRequest(ctx, "http://www.mall.example/app//agent/serviceEdit", params, listener);
    }

    /**
     * Only checks the pay password; a wallet payment is a separate payByWallet call that sends
     * payPwd again in its own request.
     */
    public static void checkPayPwd(Context ctx, String tokenId, String payPwd, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payPwd", payPwd);
        Network.postRequest(ctx, "http://www.mall.example/app//logmoneys/checkPayPwd", params, listener);
    }

    /**
     * isBatch is an int here, sent as its decimal value, unlike the boolean isBatch of
     * getWalletPayment; payPwd travels with the order in the same request.
     */
    public static void payByWallet(Context ctx, String tokenId, String orderNo, int isBatch, String payPwd, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("isBatch", isBatch + "");
        params.addBodyParameter("payPwd", payPwd);
        Network.postRequest(ctx, "http://www.mall.example/app//Wallets/payByWallet", params, listener);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing birthday is always sent as an empty
     * string rather than null. userSex becomes text, e.g. 1 gives "1"; userName and userPhoto pass
     * through unchanged.
     */
    public static void saveUserInfo(Context ctx, String tokenId, String userName, int userSex, String birthday,
                                    String userPhoto, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("userSex", userSex + "");
        params.addBodyParameter("brithday", !TextUtils.isEmpty(birthday) ? birthday : "");
        params.addBodyParameter("userPhoto", userPhoto);
        Network.postRequest(ctx, "http://www.mall.example/app//users/edit", params, listener);
    }

    public static void getSecurityInfo(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app//users/security", params, listener);
    }

    /**
     * The groupon, seckill, presale and integral flows each run through list, detail, add to cart,
     * settlement and submit calls on add-on paths. The settlement calls send only the token, so
     * what gets settled is whatever the earlier add call left on the server.
     */
    public static void getGrouponList(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/groupon-apis-grouponListQuery", params, listener);
    }

    public static void getGrouponDetail(Context ctx, String tokenId, int id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/groupon-apis-getGrouponDetail", params, listener);
    }

    /**
     * num is already a String, so num + "" changes nothing unless it is null, which becomes the
     * text "null"; the same holds in addSeckill and addIntegral.
     */
    public static void addGroupon(Context ctx, String tokenId, int id, String num, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("num", num + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/groupon-apis-addCart", params, listener);
    }

    public static void grouponSettlement(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example//addon/groupon-apis-settlement", params, listener);
    }


    public static void submitGrouponOrder(Context ctx, String tokenId, int addressId, int logisticId, int deliverType,
                                          int isInvoice, int invoiceId, String invoiceClient, int payType,
                                          String payCode, int isUseScore, int useScore, Map<String, String> content, Network.OnNetNorkResultListener listener) {
        // Same fixed fields and orderSrc "3" as submitOrder, but only one extra map, content, is
        // merged; there is no mDetails here.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("logisticId", logisticId + "");
        params.addBodyParameter("s_addressId", addressId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        params.addBodyParameter("isInvoice", isInvoice + "");
        params.addBodyParameter("invoiceId", invoiceId + "");
        params.addBodyParameter("invoiceClient", invoiceClient);
        params.addBodyParameter("payType", payType + "");
        params.addBodyParameter("payCode", payCode);
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("useScore", useScore + "");
        params.addBodyParameter("orderSrc", "3");
        // A null content map throws NullPointerException here before the request goes out, so
        // callers with nothing extra should pass an empty map.
        for (Map.Entry<String, String> entry : content.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        Network.postRequest(ctx, "http://www.mall.example//addon/groupon-apis-submit", params, listener);
    }

    /**
     * timeId is sent as given and page as text; page 1 goes out as "1".
     */
    public static void getSeckillList(Context ctx, String tokenId, String timeId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("timeId", timeId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-pageQuery", params, listener);
    }

    public static void getSeckillDetail(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-getGoodsDetail", params, listener);
    }

    public static void addSeckill(Context ctx, String tokenId, int id, String num, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("num", num + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-addCart", params, listener);
    }

    public static void seckillSettlement(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-settlement", params, listener);
    }


    public static void submitSeckillOrder(Context ctx, String tokenId, int addressId, int logisticId, int deliverType,
                                          int isInvoice, int invoiceId, String invoiceClient, int payType,
                                          String payCode, int isUseScore, int useScore, Map<String, String> content, Network.OnNetNorkResultListener listener) {
        // Mirrors submitGrouponOrder apart from the seckill submit path; keep the two in step when
        // order fields change.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("logisticId", logisticId + "");
        params.addBodyParameter("s_addressId", addressId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        params.addBodyParameter("isInvoice", isInvoice + "");
        params.addBodyParameter("invoiceId", invoiceId + "");
        params.addBodyParameter("invoiceClient", invoiceClient);
        params.addBodyParameter("payType", payType + "");
        params.addBodyParameter("payCode", payCode);
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("useScore", useScore + "");
        params.addBodyParameter("orderSrc", "3");
        for (Map.Entry<String, String> entry : content.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-submit", params, listener);
    }

    /**
     * Only list, detail and a hot list exist for pintuan; this class has no add-to-cart or submit
     * method for it.
     */
    public static void getPintuanList(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/addon/pintuan-apis-pintuanListQuery", params, listener);
    }

    public static void getPintuanDetail(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/addon/pintuan-apis-getPinTuanDetail", params, listener);
    }

    public static void getHotPintuanList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/addon/pintuan-apis-getHotTuans", params, listener);
    }

    /**
     * img is passed as a string, not a File, so the caller supplies the image in whatever text
     * form the search_similar_img path accepts.
     */
    public static void getSearchIMG(Context ctx, String tokenId, String img, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("img", img);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app//goods/search_similar_img", params, listener);
    }

    public static void getSeckillTimes(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example//addon/seckill-apis-getTimes", params, listener);
    }

    /**
     * The name field is fixed to one article category label; getIES reuses the same getArticle
     * path with a different fixed name and no page.
     */
    public static void getArticleList(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("name", "商城快讯");
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app//index/getArticle", params, listener);
    }

    public static void getWithdrawAcc(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/cashconfigs/pageQuery", params, listener);
    }

    public static void getTransaction(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/Logmoneys/pageQuery", params, listener);
    }

    public static void getWithdrawRecord(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/cashdraws/pageQuery", params, listener);
    }

    /**
     * money is a double turned into text by Java's own conversion: 50 becomes "50.0" and 12.5
     * becomes "12.5", and values of ten million or more switch to exponent form such as "1.0E7".
     * No rounding to two decimals happens here.
     */
    public static void drawMoney(Context ctx, String tokenId, double money, String accId, String payPwd, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("money", money + "");
        params.addBodyParameter("accId", accId);
        params.addBodyParameter("payPwd", payPwd);
        Network.postRequest(ctx, "http://www.mall.example/app/cashdraws/drawMoney", params, listener);
    }

    public static void getHelpList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/index/getHelp", params, listener);
    }

    /**
     * The help detail is keyed by catId on the HelpVideo path, while getHelpList sends only the
     * token.
     */
    public static void getHelpDetail(Context ctx, String tokenId, String catId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("catId", catId);
        Network.postRequest(ctx, "http://www.mall.example/app/index/HelpVideo", params, listener);
    }

    public static void recordClick(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app/index/recordClick", params, listener);
    }

    /**
     * Takes no phone number: only the token is sent when asking for the code.
     */
    public static void sendSMSForResetPayPWD(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/users/backpayCode", params, listener);
    }

    /**
     * The single verifyCode argument is sent twice, under "smsVerfy" and under "phoneCode", so
     * both fields carry the same value on every call.
     */
    public static void verifybackPay(Context ctx, String tokenId, String verifyCode, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("smsVerfy", verifyCode);
        params.addBodyParameter("phoneCode", verifyCode);
        Network.postRequest(ctx, "http://www.mall.example/app/users/verifybackPay", params, listener);
    }

    public static void resetbackPay(Context ctx, String tokenId, String newPass, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("newPass", newPass);
        Network.postRequest(ctx, "http://www.mall.example/app/users/resetbackPay", params, listener);
    }


    /**
     * editPayPWD and resetPayPWD post to the same editpayPwd path and differ only in whether
     * oldPass is included; resetbackPay uses its own path with newPass alone.
     */
    public static void editPayPWD(Context ctx, String tokenId, String newPass, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("newPass", newPass);
        Network.postRequest(ctx, "http://www.mall.example/app/users/editpayPwd", params, listener);
    }

    public static void resetPayPWD(Context ctx, String tokenId, String oldPass, String newPass, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("oldPass", oldPass);
        params.addBodyParameter("newPass", newPass);
        Network.postRequest(ctx, "http://www.mall.example/app/users/editpayPwd", params, listener);
    }

    public static void getPrizeYM(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/orders/totalYearPrice", params, listener);
    }

    /**
     * time is passed as a string in whatever format the caller builds; getPrizeYM above sends no
     * time field at all.
     */
    public static void getPrizeMD(Context ctx, String tokenId, String time, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("time", time);
        Network.postRequest(ctx, "http://www.mall.example/app/orders/totalPrice", params, listener);
    }

    /**
     * categoryId is sent as given and page as text; getPalybillCat lists the categories with only
     * the token.
     */
    public static void getPalybill(Context ctx, String tokenId, String categoryId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("categoryId", categoryId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/advertisement/adlist", params, listener);
    }

    public static void getPalybillCat(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/advertisement/adcategorylist", params, listener);
    }

    /**
     * The order goes under the key "orderId" here, while cancelOrder, rejectOrder and
     * getOrderDetail send it as "id".
     */
    public static void orderReceive(Context ctx, String tokenId, String orderId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("orderId", orderId);
        Network.postRequest(ctx, "http://www.mall.example/app/orders/receive", params, listener);
    }


    /**
     * 修改改价
     */
    public static void orderDiscount(Context ctx, String tokenId, String id, float Discount, Network.OnNetNorkResultListener listener) {
        // Discount is a float, so its text comes from Float.toString: 0.85f gives "0.85" and 9f
        // gives "9.0". It is sent under the lowercase key "discount".
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("discount", Discount + "");
        Network.postRequest(ctx, "http://www.mall.example/app/orders/editDiscount", params, listener);
    }


    /**
     * 上传推送码
     */
    public static void saveJPushId(Context ctx, String tokenId, String resId) {
        // The only network method without a listener parameter: it passes its own listener with an
        // empty body, so the response is discarded and callers learn nothing about whether resId
        // was saved.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("resId", resId);
        Network.postRequest(ctx, "http://www.mall.example/app/users/saveresId", params, new Network.OnNetNorkResultListener<Bean>() {
            // This signature shows what every listener in this class receives: the raw response
            // text, a parsed Bean and the xUtils ResponseInfo, with JSONException allowed to
            // escape.
            @Override
            public void onNetworkResult(String resultText, Bean o, ResponseInfo info) throws JSONException {
            }
        });
    }


    /**
     * 登陆状态
     */
    public static void checklogin(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/users/checklogin", params, listener);
    }


    /**
     * 买家秀
     */
    public static void getBuyerShow(Context ctx, String tokenId, int page, int goodsId, Network.OnNetNorkResultListener listener) {
        // goodsId is added before page, both as text converted from ints.
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId + "");
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/goods/buycheck", params, listener);
    }

    public static void getCouponProductList(Context ctx, int couponId, String attrs, String catId, String vs, String keyword, int condition, int desc, int isFreeShipping, String maxPrice, String minPrice, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);

        // A copy of getProductList with couponId appended and a coupon add-on path; like it, the
        // token comes from MyShare without a hasToken check and the page size is fixed at "16".
        params.addBodyParameter("tokenId", MyShare.get(ctx).getString("token"));
        params.addBodyParameter("attrs", attrs);
        params.addBodyParameter("catId", catId);
        params.addBodyParameter("vs", vs);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("condition", condition + "");
        params.addBodyParameter("desc", desc + "");
        params.addBodyParameter("isFreeShipping", isFreeShipping + "");
        params.addBodyParameter("maxPrice", maxPrice);
        params.addBodyParameter("minPrice", minPrice);

        params.addBodyParameter("page", page + "");
        params.addBodyParameter("pagesize", "16");
        // couponId goes last, e.g. 8 as "8"; the other fields should be kept in step with
        // getProductList when its filters change.
        params.addBodyParameter("couponId", couponId + "");
        Network.postRequest(ctx, "http://www.mall.example/addon/coupon-weapp-pageQueryByCouponGoods", params, listener);
    }

    /**
     * goodsId + "" and goodskey + "" only matter for null, which becomes the text "null".
     */
    public static void getMoreProduct(Context ctx, String tokenId, String goodsId, String goodskey, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("goodsId", goodsId + "");
        params.addBodyParameter("goodskey", goodskey + "");
        Network.postRequest(ctx, "http://www.mall.example/app/goods/touchgoodslist", params, listener);
    }

    public static void getGoodsCount(Context ctx, String catId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("catId", catId);
        Network.postRequest(ctx, "http://www.mall.example/app/goods/counttotal", params, listener);
    }

    /**
     * The only method that does not call postRequest: it passes url and savePath straight to
     * Network.download, so no body fields and no token are added.
     */
    public static void downloadFile(Context ctx, String url, String savePath, Network.OnNetNorkResultListener listener) {
        Network.download(ctx, url, savePath, listener);
    }

    /**
     * page and catId are strings passed as given, and no pagesize field is sent.
     */
    public static void getPresaleList(Context ctx, String tokenId, String page, String catId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page);
        params.addBodyParameter("catId", catId);
        Network.postRequest(ctx, "http://www.mall.example/addon/presale-apis-presaleListQuery", params, listener);
    }

    /**
     * The presale detail is looked up by specName and goodskey rather than by a numeric id, unlike
     * the groupon and seckill details.
     */
    public static void getPresaleDetail(Context ctx, String tokenId, String specName, String goodskey, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("specName", specName);
        params.addBodyParameter("goodskey", goodskey);
        Network.postRequest(ctx, "http://www.mall.example//addon/presale-apis-getPresaleDetail", params, listener);
    }

    /**
     * Unlike addGroupon, addSeckill and addIntegral, no quantity is sent; id and goodsSpecId pick
     * the item and its spec.
     */
    public static void addPresale(Context ctx, String tokenId, String id, String goodsSpecId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        params.addBodyParameter("goodsSpecId", goodsSpecId);
        Network.postRequest(ctx, "http://www.mall.example//addon/presale-apis-addCart", params, listener);
    }

    /**
     * addressId is a String here, so addressId + "" only alters a null, which becomes "null".
     */
    public static void presaleSettlement(Context ctx, String tokenId, String addressId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("addressId", addressId + "");
        Network.postRequest(ctx, "http://www.mall.example//addon/presale-apis-settlement", params, listener);
    }

    public static void getPresaleCartMoney(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example//addon/presale-apis-getCartMoney", params, listener);
    }

    /**
     * Same body as submitOrder, both maps included, sent to the presale submit path; a null
     * mDetails or content throws before the request.
     */
    public static void submitPresaleOrder(Context ctx, String tokenId, int addressId, int logisticId, int deliverType, int isInvoice, int invoiceId, String invoiceClient, int payType, String payCode, int isUseScore, int useScore, Map<String, String> mDetails, Map<String, String> content, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("logisticId", logisticId + "");
        params.addBodyParameter("s_addressId", addressId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        params.addBodyParameter("isInvoice", isInvoice + "");
        params.addBodyParameter("invoiceId", invoiceId + "");
        params.addBodyParameter("invoiceClient", invoiceClient);
        params.addBodyParameter("payType", payType + "");
        params.addBodyParameter("payCode", payCode);
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("useScore", useScore + "");
        params.addBodyParameter("orderSrc", "3");
        for (Map.Entry<String, String> entry : mDetails.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : content.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        Network.postRequest(ctx, "http://www.mall.example//addon/presale-apis-submit", params, listener);
    }

    /**
     * Adds is_level "1" and userId to getOrderDetail's fields on the same getDetail path.
     */
    public static void getSubOrderDetail(Context ctx, String tokenId, String userId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("is_level", "1");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app//orders/getDetail", params, listener);
    }

    public static void getRechargeList(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/Logmoneys/toRecharge", params, listener);
    }

    /**
     * Recharge orders reuse the WeChat order payment path with payObj "recharge"; itemId goes out
     * as decimal text, and getALIRechargeOrder sends the identical body to the Alipay path.
     */
    public static void getWXRechargeOrder(Context ctx, String tokenId, String needPay, int itemId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "recharge");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("itmeId", itemId + "");
        Network.postRequest(ctx, "http://www.mall.example/app//weixinpays/toPay", params, listener);
    }

    public static void getALIRechargeOrder(Context ctx, String tokenId, String needPay, int itemId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "recharge");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("itmeId", itemId + "");
        Network.postRequest(ctx, "http://www.mall.example/app//alipays/toPay", params, listener);
    }

    /**
     * The part-recharge variants replace the item id with rechargePartMoney, a string amount
     * passed as given, next to needPay.
     */
    public static void getWXPartRechargeOrder(Context ctx, String tokenId, String needPay, String rechargePartMoney, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "recharge");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("rechargePartMoney", rechargePartMoney);
        Network.postRequest(ctx, "http://www.mall.example/app//weixinpays/toPay", params, listener);
    }

    public static void getALIPartRechargeOrder(Context ctx, String tokenId, String needPay, String rechargePartMoney, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "recharge");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("rechargePartMoney", rechargePartMoney);
        Network.postRequest(ctx, "http://www.mall.example/app//alipays/toPay", params, listener);
    }

    public static void getIntegralRecord(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        // type is fixed at "-1", so every call sends the same type value and only page varies.
        params.addBodyParameter("type", "-1");
        Network.postRequest(ctx, "http://www.mall.example/app/userscores/pageQuery", params, listener);
    }

    public static void getIntegralList(Context ctx, String tokenId, String page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        // page is a String here, so page + "" changes only a null, which becomes "null".
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/addon/integral-goods-appPageQuery", params, listener);
    }

    public static void getIntegralDetail(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/addon/integral-goods-appDetail", params, listener);
    }

    public static void addIntegral(Context ctx, String tokenId, int id, String num, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id + "");
        params.addBodyParameter("num", num + "");
        Network.postRequest(ctx, "http://www.mall.example/addon/integral-apis-addCart", params, listener);
    }

    public static void integralSettlement(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example//addon/integral-apis-settlement", params, listener);
    }

    /**
     * Same fixed fields as the other submit methods with only the content map merged, but orderSrc
     * is "android" here rather than "3".
     */
    public static void submitIntegralOrder(Context ctx, String tokenId, int addressId, int logisticId, int deliverType, int isInvoice, int invoiceId, String invoiceClient, int payType, String payCode, int isUseScore, int useScore, Map<String, String> content, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("logisticId", logisticId + "");
        params.addBodyParameter("s_addressId", addressId + "");
        params.addBodyParameter("deliverType", deliverType + "");
        params.addBodyParameter("isInvoice", isInvoice + "");
        params.addBodyParameter("invoiceId", invoiceId + "");
        params.addBodyParameter("invoiceClient", invoiceClient);
        params.addBodyParameter("payType", payType + "");
        params.addBodyParameter("payCode", payCode);
        params.addBodyParameter("isUseScore", isUseScore + "");
        params.addBodyParameter("useScore", useScore + "");
        params.addBodyParameter("orderSrc", "android");
        for (Map.Entry<String, String> entry : content.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        Network.postRequest(ctx, "http://www.mall.example//addon/integral-apis-submit", params, listener);
    }

    /**
     * The part-recharge records are paged by an int page, and getRechageDetail fetches one record
     * by its string id.
     */
    public static void getRechageContinueList(Context ctx, String tokenId, int page, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("page", page + "");
        Network.postRequest(ctx, "http://www.mall.example/app/logmoneys/partPageQuery", params, listener);
    }

    public static void getRechageDetail(Context ctx, String tokenId, String id, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("id", id);
        Network.postRequest(ctx, "http://www.mall.example/app/logmoneys/partDetail", params, listener);
    }

    /**
     * Each field comes from an InvoiceBean getter: getInvoiceType and getType results are
     * concatenated with "", while the other seven are passed as returned. A null bean throws
     * NullPointerException on the first getter, before any request.
     */
    public static void addInvoices(Context ctx, String tokenId, InvoiceBean bean, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("invoiceType", bean.getInvoiceType() + "");
        params.addBodyParameter("type", bean.getType() + "");
        params.addBodyParameter("invoiceHead", bean.getInvoiceHead());
        params.addBodyParameter("invoiceCode", bean.getInvoiceCode());
        params.addBodyParameter("email", bean.getEmail());
        params.addBodyParameter("invoiceAddr", bean.getInvoiceAddr());
        params.addBodyParameter("invoicePhoneNumber", bean.getInvoicePhoneNumber());
        params.addBodyParameter("invoiceBankName", bean.getInvoiceBankName());
        params.addBodyParameter("invoiceBankNo", bean.getInvoiceBankNo());
        Network.postRequest(ctx, "http://www.mall.example/app/invoices/add", params, listener);
    }

    /**
     * The two getPrestore overloads share one path; the second adds taskPay, so callers choose the
     * overload by whether they have a taskPay value.
     */
    public static void getPrestore(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        Network.postRequest(ctx, "http://www.mall.example/app/logmoneys/toPrestore", params, listener);
    }

    public static void getPrestore(Context ctx, String tokenId, String taskPay, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("taskPay", taskPay);
        Network.postRequest(ctx, "http://www.mall.example/app/logmoneys/toPrestore", params, listener);
    }

    /**
     * Prestore payments reuse the toPay paths with payObj "prestore" and carry taskPay next to
     * needPay; getWXPrestoreOrder sends the identical body to the WeChat path.
     */
    public static void getALIPrestoreOrder(Context ctx, String tokenId, String needPay, String taskPay, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "prestore");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("taskPay", taskPay);
        Network.postRequest(ctx, "http://www.mall.example/app//alipays/toPay", params, listener);
    }

    public static void getWXPrestoreOrder(Context ctx, String tokenId, String needPay, String taskPay, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "prestore");
        params.addBodyParameter("needPay", needPay);
        params.addBodyParameter("taskPay", taskPay);
        Network.postRequest(ctx, "http://www.mall.example/app//weixinpays/toPay", params, listener);
    }

    /**
     * This payByWallet overload shares the Wallets/payByWallet path with the order version but
     * sends payObj "prestore" with taskPay and needPay, and no order number or pay password.
     * needPay is a float, so 99.5f becomes "99.5" and 100f becomes "100.0".
     */
    public static void payByWallet(Context ctx, String tokenId, int taskPay, float needPay, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("payObj", "prestore");
        params.addBodyParameter("taskPay", taskPay + "");
        params.addBodyParameter("needPay", needPay + "");
        Network.postRequest(ctx, "http://www.mall.example/app//Wallets/payByWallet", params, listener);
    }

    /**
     * Reuses the users/edit path of saveUserInfo, sending only userStatus "0" with the token and
     * no profile fields.
     */
    public static void cancelAccount(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("userStatus", "0");
        Network.postRequest(ctx, "http://www.mall.example/app//users/edit", params, listener);
    }

    /**
     * Same getArticle path as getArticleList, with a different fixed name and no page field.
     */
    public static void getIES(Context ctx, String tokenId, Network.OnNetNorkResultListener listener) {
        RequestParams params = new RequestParams(ctx);
        params.addBodyParameter("tokenId", tokenId);
        params.addBodyParameter("name", "IES文件下载");
        Network.postRequest(ctx, "http://www.mall.example/app//index/getArticle", params, listener);
    }
}
