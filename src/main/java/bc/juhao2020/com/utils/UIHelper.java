/*
 * Opens the app's screens from any code holding a Context, and hides the soft keyboard. Each show
 * method builds an explicit Intent for one target activity and puts the arguments under fixed
 * string keys or Constance constants. It then calls startActivity, or casts the Context to
 * Activity or BaseActivity and calls startActivityForResult with a fixed request code when the
 * caller needs a result back. A few methods hand the work to a static start method on the target
 * activity instead of building the Intent here. The class holds no state, so calls need no
 * particular order, but each receiving activity must read the same keys and value types these
 * methods write.
 */
package bc.juhao2020.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.juhao2020.com.bean.RechargeMissionListBean;
import bc.juhao2020.com.bean.YearPriceBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.activity.AchievementActivity;
import bc.juhao2020.com.ui.activity.AddressAddActivity;
import bc.juhao2020.com.ui.activity.BalanceActivity;
import bc.juhao2020.com.ui.activity.BuyerShowActivity;
import bc.juhao2020.com.ui.activity.CollectionActivity;
import bc.juhao2020.com.ui.activity.CouponCentreActivity;
import bc.juhao2020.com.ui.activity.CouponSearchActivity;
import bc.juhao2020.com.ui.activity.ForgetPayPWDActivity;
import bc.juhao2020.com.ui.activity.GrouponActivity;
import bc.juhao2020.com.ui.activity.H5WebViewActivity;
import bc.juhao2020.com.ui.activity.HelpDetailActivity;
import bc.juhao2020.com.ui.activity.IESActivity;
import bc.juhao2020.com.ui.activity.ImageActivity;
import bc.juhao2020.com.ui.activity.IntegralActivity;
import bc.juhao2020.com.ui.activity.IntegralRecordAcivity;
import bc.juhao2020.com.ui.activity.IntelligentActivity;
import bc.juhao2020.com.ui.activity.InvoiceAddActivity;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MessageListActivity;
import bc.juhao2020.com.ui.activity.MyCouponActivity;
import bc.juhao2020.com.ui.activity.NewsActivity;
import bc.juhao2020.com.ui.activity.NewsDetailActivity;
import bc.juhao2020.com.ui.activity.NullActivity;
import bc.juhao2020.com.ui.activity.OrderDetailActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.PintuanActivity;
import bc.juhao2020.com.ui.activity.PlayBillActivity;
import bc.juhao2020.com.ui.activity.PresaleActivity;
import bc.juhao2020.com.ui.activity.PrestoreActivity;
import bc.juhao2020.com.ui.activity.PrestoreRechargeActivity;
import bc.juhao2020.com.ui.activity.PrizeCalendarActivity;
import bc.juhao2020.com.ui.activity.RechargeActivity;
import bc.juhao2020.com.ui.activity.RechargeDetailActivity;
import bc.juhao2020.com.ui.activity.RechargeMissionActivity;
import bc.juhao2020.com.ui.activity.ResetPayPasswordActivity;
import bc.juhao2020.com.ui.activity.SearchActivity;
import bc.juhao2020.com.ui.activity.SearchOrderActivity;
import bc.juhao2020.com.ui.activity.SearchRecommendActivity;
import bc.juhao2020.com.ui.activity.SeckillActivity;
import bc.juhao2020.com.ui.activity.SetPayPasswordActivity;
import bc.juhao2020.com.ui.activity.SettingActivity;
import bc.juhao2020.com.ui.activity.SettlePresaleActivity;
import bc.juhao2020.com.ui.activity.ShopInfoActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.SubOrderDetailActivity;
import bc.juhao2020.com.ui.activity.SubOrderHomeActivity;
import bc.juhao2020.com.ui.activity.SuccessActivity;
import bc.juhao2020.com.ui.activity.SwitchAccActivity;
import bc.juhao2020.com.ui.activity.TransactionsAcivity;
import bc.juhao2020.com.ui.activity.VideoActivity;
import bc.juhao2020.com.ui.activity.WithdrawActivity;
import bc.juhao2020.com.ui.activity.WithdrawRecordAcivity;
import bc.juhao2020.com.ui.activity.productdetail.GrouponDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.IntegralDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.PintuanDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.PresaleDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.SeckillDetailActivity;
import bc.juhao2020.com.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and there are no fields, so the class is used by calling its methods
 * directly, without creating an instance.
 */
public class UIHelper {

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideKeyboard(Activity activity) {
        // 隐藏键盘
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token belongs to the root of the activity's window, so the
        // keyboard is hidden whichever child view holds focus; the trailing 0 passes no extra hide
        // flags.
        inputManager.hideSoftInputFromWindow(activity.getWindow()
                .getDecorView().getWindowToken(), 0);
    }


    /**
     * 商品详情
     *
     * @param context
     */
    public static void showProductDetail(Context context, int goodsId) {
        // The goods id travels as an int under "goodsId". showProductDetailFromJPush writes the
        // same key for the same activity, so ProductDetailActivity reads the id the same way on
        // both paths.
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    /**
     * 搜索推荐页
     *
     * @param context
     */
    public static void showSearchRecommend(Context context) {
        Intent intent = new Intent(context, SearchRecommendActivity.class);
        // The cast requires the context to be an Activity; an Application or Service context
        // throws ClassCastException here. The result comes back to that activity's
        // onActivityResult with request code 1.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 1);
        // This is called straight after the start so the platform fade-in and fade-out animations
        // replace the default transition for this launch.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 订单搜索页
     *
     * @param context
     */
    public static void showSearchOrder(Context context) {
        // Same pattern as showSearchRecommend, including request code 1 and the fade transition,
        // so the caller's onActivityResult receives code 1 from either screen.
        Intent intent = new Intent(context, SearchOrderActivity.class);
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 搜索页
     *
     * @param context
     */
    public static void showSearch(Context context) {
        // The three entries into SearchActivity differ only in their extras: none here, a true
        // "ispic" flag, or a String "catId".
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 搜索页
     *
     * @param context
     */
    public static void showSearchForpic(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        // Only the boolean flag is added; no category or query is passed alongside it.
        intent.putExtra("ispic", true);
        context.startActivity(intent);
    }

    /**
     * 搜索页
     *
     * @param context
     */
    public static void showSearch(Context context, String catId) {
        // catId is sent as a String here, while showHelpDetail sends an int under the same key
        // name to a different activity, so each receiver must read the type its own caller writes.
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("catId", catId);
        context.startActivity(intent);
    }


    public static void showCouponSearch(Context context, int couponId) {
        // The coupon id is sent as an int under "couponId".
        Intent intent = new Intent(context, CouponSearchActivity.class);
        intent.putExtra("couponId", couponId);
        context.startActivity(intent);
    }


    public static void showAddAdress(Context context) {
        // The context is cast to Activity and request code 1 is used, the same code as the two
        // search screens, so the caller gets onActivityResult with 1 once the address screen
        // closes.
        Intent intent = new Intent(context, AddressAddActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }


    public static void showShop(Context context, String shopId) {
        // The key is the all-lowercase "shopid"; extra keys are case-sensitive, so
        // ShopMainActivity must read exactly this spelling.
        Intent intent = new Intent(context, ShopMainActivity.class);
        intent.putExtra("shopid", shopId);
        context.startActivity(intent);
    }

    public static void showShopServices(Context context, ProductDetailBean.Data.Shop shop) {
        // ShopInfoActivity.start decides how the shop object is packed into its Intent, so this
        // method only forwards the call.
        ShopInfoActivity.start(context, shop);
    }


    public static void showCollection(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    public static void showCouponCentre(Context context) {
        Intent intent = new Intent(context, CouponCentreActivity.class);
        context.startActivity(intent);
    }

    public static void showMyCoupon(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        context.startActivity(intent);
    }

    public static void showMessageList(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    public static void showGroupon(Context context) {
        Intent intent = new Intent(context, GrouponActivity.class);
        context.startActivity(intent);
    }

    public static void showNullActivity(Context context, String title) {
        // Only the title string is passed to the placeholder screen.
        Intent intent = new Intent(context, NullActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void showGrouponDetail(Context context, int gounponId) {
        Intent intent = new Intent(context, GrouponDetailActivity.class);
        // The value is written under "groupId", not under the parameter's name, so
        // GrouponDetailActivity must read "groupId".
        intent.putExtra("groupId", gounponId);
        context.startActivity(intent);
    }

    public static void showSeckill(Context context) {
        Intent intent = new Intent(context, SeckillActivity.class);
        context.startActivity(intent);
    }

    public static void showSeckillDetail(Context context, int id) {
        // The seckill id goes under the bare key "id".
        Intent intent = new Intent(context, SeckillDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void showPresaleDetail(Context context, int goodsId) {
        // Uses the same "goodsId" key as showProductDetail, but for a different target activity.
        Intent intent = new Intent(context, PresaleDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }


    public static void showPintuan(Context context) {
        Intent intent = new Intent(context, PintuanActivity.class);
        context.startActivity(intent);
    }

    public static void showPintuanDetail(Context context, int tuanId) {
        Intent intent = new Intent(context, PintuanDetailActivity.class);
        // The group-buy id is written under "tuanId".
        intent.putExtra("tuanId", tuanId);
        context.startActivity(intent);
    }

    public static void showNewsList(Context context) {
        Intent intent = new Intent(context, NewsActivity.class);
        context.startActivity(intent);
    }

    public static void showNewsDetail(Context context, NewsListBean.Data.Data2 data2) {
        // NewsDetailActivity.start packs the list item itself, so the extra keys are defined in
        // that activity, not here.
        NewsDetailActivity.start(context, data2);
    }

    public static void showH5Activity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        // Keys come from Constance rather than literals, so H5WebViewActivity must read the url
        // and title with the same constants.
        intent.putExtra(Constance.url, url);
        intent.putExtra(Constance.title, title);
        context.startActivity(intent);
    }

    public static void showH5ActivityFromJPush(Context context, String title, String url) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(Constance.url, url);
        intent.putExtra(Constance.title, title);
        // FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context, such as a receiver
        // or the Application. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
        // H5WebViewActivity in the task, so the page comes to the front instead of stacking a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void showBalance(Context context) {
        Intent intent = new Intent(context, BalanceActivity.class);
        context.startActivity(intent);
    }

    public static void showPrestore(Context context) {
        Intent intent = new Intent(context, PrestoreActivity.class);
        context.startActivity(intent);
    }

    public static void showPrestoreRecharge(Context context) {
        Intent intent = new Intent(context, PrestoreRechargeActivity.class);
        context.startActivity(intent);
    }

    public static void showWithdraw(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    public static void showTransactions(Context context) {
        Intent intent = new Intent(context, TransactionsAcivity.class);
        context.startActivity(intent);
    }

    public static void showRecharge(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    public static void showRechargeMission(Context context) {
        // The context is cast to Activity and request code 0 is used, so the caller's
        // onActivityResult receives 0 when the mission screen closes.
        Intent intent = new Intent(context, RechargeMissionActivity.class);
        ((Activity)context).startActivityForResult(intent,0);
    }

    public static void showRechargeDetail(Context context, RechargeMissionListBean.DataBeanX.DataBean dataBean) {
        Intent intent = new Intent(context, RechargeDetailActivity.class);
        // The bean is put under "dataBean"; this putExtra overload only accepts a Serializable or
        // Parcelable value, so the bean type must remain one of those. Request code 0 matches
        // showRechargeMission.
        intent.putExtra("dataBean",dataBean);
        ((Activity)context).startActivityForResult(intent,0);
    }


    public static void showWithdrawRecord(Context context) {
        Intent intent = new Intent(context, WithdrawRecordAcivity.class);
        context.startActivity(intent);
    }

    public static void showSwitchAcc(Context context) {
        Intent intent = new Intent(context, SwitchAccActivity.class);
        context.startActivity(intent);
    }

    public static void showHelpDetail(Context context, int catId) {
        Intent intent = new Intent(context, HelpDetailActivity.class);
        // catId is an int here, unlike the String catId sent by the search overload.
        intent.putExtra("catId", catId);
        context.startActivity(intent);
    }

    public static void showSuccess(Context context, String msg) {
        Intent intent = new Intent(context, SuccessActivity.class);
        // The message text is handed over under "msg".
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }

    public static void showSetPayPassword(Context context) {
        Intent intent = new Intent(context, SetPayPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void showResetPayPassword(Context context) {
        Intent intent = new Intent(context, ResetPayPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void showForgetPayPWD(Context context) {
        Intent intent = new Intent(context, ForgetPayPWDActivity.class);
        context.startActivity(intent);
    }

    public static void showPrizeCalendar(Context context) {
        Intent intent = new Intent(context, PrizeCalendarActivity.class);
        context.startActivity(intent);
    }

    public static void showAchievement(Activity context, YearPriceBean yearPriceBean) {
        // Takes an Activity rather than a Context, so callers cannot pass an Application context
        // to this entry point.
        AchievementActivity.start(context, yearPriceBean);
    }

    public static void showIntegral(Context context) {
        Intent intent = new Intent(context, IntegralActivity.class);
        context.startActivity(intent);
    }

    public static void showIntegralRecord(Context context) {
        Intent intent = new Intent(context, IntegralRecordAcivity.class);
        context.startActivity(intent);
    }

    public static void showPlayBill(Context context) {
        Intent intent = new Intent(context, PlayBillActivity.class);
        context.startActivity(intent);
    }

    public static void showImage(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, ImageActivity.class);
        // The cast requires urls to be an ArrayList; any other List implementation throws
        // ClassCastException. The position is sent as a separate int under "position", next to the
        // list under "data".
        intent.putStringArrayListExtra("data", (ArrayList<String>) urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void showOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The context is cast to Activity and request code 0 is used, the same code as the
        // recharge screens, so callers that open several of these screens receive 0 from each.
        intent.putExtra("orderId", orderId);
        ((Activity) context).startActivityForResult(intent, 0);
    }

    public static void showSubOrderDetail(Context context, String userId, String orderId) {
        Intent intent = new Intent(context, SubOrderDetailActivity.class);
        // Both ids are sent as Strings, and the context is cast to Activity for a result with
        // request code 0, as in showOrderDetail.
        intent.putExtra("orderId", orderId);
        intent.putExtra("userId", userId);
        ((Activity) context).startActivityForResult(intent, 0);
    }


    public static void showOrderDetailFromJpush(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        // Unlike showOrderDetail, this uses plain startActivity with NEW_TASK and CLEAR_TOP. It
        // therefore works from a non-Activity context, and no result comes back to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void showProductDetailFromJPush(Context context, int goods_id) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // goods_id is written under the same "goodsId" key that showProductDetail uses. The flags
        // let the screen open from outside an activity and reuse an existing ProductDetailActivity
        // in the task.
        intent.putExtra("goodsId", goods_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void showMyCouponFromJPush(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        // Same flag pair as the other push entry points; MyCouponActivity gets no extras in either
        // this path or showMyCoupon.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void showBuyerShow(Context context, int goodsId) {
        Intent intent = new Intent(context, BuyerShowActivity.class);
        // BuyerShowActivity receives the goods id under "goodsId", the same key the product detail
        // screens use.
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    public static void showVideo(Context context, String url, String name) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        // The name argument is stored under "title", not under "name".
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    public static void showLogin(Context context) {
        Log.d("oms", "showLogin: 0");
        // The context must be a BaseActivity subclass or the cast fails. Request code 79 returns
        // to that activity's onActivityResult after the login screen closes.
        Intent intent = new Intent(context, LoginActivity.class);
        ((BaseActivity) context).startActivityForResult(intent, 79);
    }

    public static void showLogin(Context context, int requestCode) {
        Log.d("oms", "showLogin: "+requestCode);
        // Same BaseActivity cast and request code 79 as the one-argument form; the requestCode
        // argument appears only in the debug log line above.
        Intent intent = new Intent(context, LoginActivity.class);
        ((BaseActivity) context).startActivityForResult(intent, 79);
    }

    public static void showSetting(Context context) {
        // Built inline with no extras, since the settings screen needs no arguments.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    public static void showPresale(Context context) {
        Intent intent = new Intent(context, PresaleActivity.class);
        context.startActivity(intent);
    }

    public static void showPresaleSettle(Context context, int addressId) {
        Intent intent = new Intent(context, SettlePresaleActivity.class);
        // The address id is sent as an int under "addressId".
        intent.putExtra("addressId", addressId);
        context.startActivity(intent);
    }

    public static void showOrderPay(Context context, String orderNum) {
        Intent intent = new Intent(context, OrderSubmitPayActivity.class);
        // The order number goes under Constance.orderNo, and Constance.is_single_order is set to
        // true, so OrderSubmitPayActivity receives both values on every call from here.
        intent.putExtra(Constance.orderNo, orderNum);
        intent.putExtra(Constance.is_single_order, true);
        context.startActivity(intent);
    }

    public static void showOrderHome(Context context, int orderType) {
        Intent intent = new Intent(context, OrderHomeActivity.class);
        // orderType is an int under Constance.orderType; showSubOrderHome writes the same key, so
        // both order home screens read the type the same way.
        intent.putExtra(Constance.orderType, orderType);
        context.startActivity(intent);
    }

    public static void showSubOrderHome(Context context, int orderType) {
        Intent intent = new Intent(context, SubOrderHomeActivity.class);
        intent.putExtra(Constance.orderType, orderType);
        context.startActivity(intent);
    }


    public static void showIntegralDetail(Context context, int integralId) {
        Intent intent = new Intent(context, IntegralDetailActivity.class);
        // The integral goods id travels as an int under "integralId".
        intent.putExtra("integralId", integralId);
        context.startActivity(intent);
    }

    public static void showInvoiceAdd(Context context, int requestCode, int refreshCode) {
        // The context is cast to BaseActivity and refreshCode is used as the request code, so the
        // caller's onActivityResult receives refreshCode.
        Intent intent = new Intent(context, InvoiceAddActivity.class);
        intent.putExtra("integralId", requestCode);
        ((BaseActivity) context).startActivityForResult(intent, refreshCode);
    }

    /**
     * 智能查询
     *
     * @param context
     */
    public static void showIntelligent(Context context) {
        // No extras are passed, so IntelligentActivity starts from its own defaults.
        Intent intent = new Intent(context, IntelligentActivity.class);
        context.startActivity(intent);
    }

    /**
     * 不良信息举报,上传问题列表
     *
     * @param context
     */
    public static void showIES(Context context) {
        // Started with plain startActivity and no extras, so no result flows back to the caller.
        Intent intent = new Intent(context, IESActivity.class);
        context.startActivity(intent);
    }

}
