package bc.juhao2020.com.cons;

/**
 * Shared keys. Each value is the key's own name: JSON fields must match what the server sends,
 * and intent extras and preference keys only need the putter and the reader to agree.
 */
public class Constance {

    // ---- JSON fields of the server replies ----
    public static final String status = "status";
    public static final String msg = "msg";
    public static final String data = "data";
    public static final String list = "list";
    /**
     * "row" and "list" are distinct keys, each used by the replies that send it. They are not
     * interchangeable.
     */
    public static final String row = "row";
    /** Version check reply (versioninfo.php): {"version": "1.2.3", "text": "..."} */
    public static final String version = "version";
    public static final String text = "text";
    public static final String id = "id";
    public static final String name = "name";
    public static final String tel = "tel";
    public static final String address = "address";
    /**
     * The same key names the payment password in both requests and replies.
     */
    public static final String payPwd = "payPwd";
    /** Upload reply: the file is at savePath + name. */
    public static final String savePath = "savePath";
    // settlement
    public static final String carts = "carts";
    public static final String shops = "shops";
    public static final String coupons = "coupons";
    public static final String goodsMoney = "goodsMoney";
    public static final String oldGoodsMoney = "oldGoodsMoney";
    public static final String freight = "freight";
    public static final String realTotalMoney = "realTotalMoney";
    public static final String goodsTotalMoney = "goodsTotalMoney";
    public static final String goodsTotalNum = "goodsTotalNum";
    /**
     * Amounts in the settlement reply arrive under these exact names. A rename silently yields
     * missing values.
     */
    public static final String needPay = "needPay";
    public static final String totalMoney = "totalMoney";
    public static final String userMoney = "userMoney";
    // WeChat Pay request
    public static final String appid = "appid";
    /**
     * These match the WeChat Pay app request fields. Their lower-case spelling is required for the
     * pay request to be built.
     */
    public static final String partnerid = "partnerid";
    public static final String prepayid = "prepayid";
    public static final String noncestr = "noncestr";
    public static final String timestamp = "timestamp";
    public static final String sign = "sign";
    // agent service info
    public static final String agentService = "agentService";
    public static final String mallName = "mallName";
    public static final String shopLogo = "shopLogo";

    // ---- intent extras ----
    public static final String url = "url";
    public static final String title = "title";
    public static final String addressId = "addressId";
    public static final String selectAddress = "selectAddress";
    public static final String orderNo = "orderNo";
    public static final String orderType = "orderType";
    /**
     * The snake-case spelling must stay as is, because putter and reader share only this string.
     */
    public static final String is_single_order = "is_single_order";
    public static final String condition = "condition";

    // ---- MyShare (SharedPreferences) keys ----
    public static final String is_open_push = "is_open_push";
    public static final String SearchHistory = "SearchHistory";
    /**
     * Order-search history is kept under its own key, separate from the product SearchHistory.
     */
    public static final String SearchOrderHistory = "SearchOrderHistory";
}
