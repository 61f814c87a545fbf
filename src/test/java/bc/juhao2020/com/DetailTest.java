/*
 * Robolectric tests drive the product detail screen and the screens it opens against the fake
 * server from the base test class. They assert on both the text on screen and the server's JSON
 * state afterwards. Each test starts with open, which optionally logs in, launches the page for a
 * goods id and waits until the page-load endpoints have been called and the name is filled.
 * Helpers then open the spec sheet, read views, take the next started intent and filter server
 * rows so the tests can check carts, favourites and coupons. An @After hook cancels
 * LoadingProgress between tests.
 */
package bc.juhao2020.com;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import bc.juhao2020.com.dialog.ProductSpecDialog;
import bc.juhao2020.com.dialog.DiaPhoneDialog;
import bc.juhao2020.com.dialog.IMGShareDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ServiceDialog;
import bc.juhao2020.com.ui.activity.BuyerShowActivity;
import bc.juhao2020.com.ui.activity.ImageActivity;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.ShopInfoActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.VideoActivity;
import bc.juhao2020.com.ui.activity.VipWebViewActivity;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.activity.SettlePresaleActivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Extends AppTest, which supplies server, login, launch, waitFor, settle, shown and texts. The
 * expected values below rest on that fixture's seeded data, such as goods 101 and the accounts
 * zhangsan and lisi.
 */
public class DetailTest extends AppTest {

    /** The server's state (the seed as it is now). */
    /** The rows of the server's array key whose field is value. */
    private List<JsonObject> rows(String key, String field, Object value) {
        // Collects matches in a new list, but the elements added are the array's own JsonObjects,
        // not copies.
        List<JsonObject> rows = new java.util.ArrayList<>();
        // state(key) must hold a JSON array, and each element is read as an object.
        for (JsonElement e : server.api.state(key).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get(field);
            // Compares as strings so a numeric JSON field matches an int argument: 1011 becomes
            // "1011", and a goodsSpecId of 1011 reads back as "1011". Rows that lack the field are
            // skipped rather than failing.
            if (v != null && v.getAsString().equals(String.valueOf(value))) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /**
     * Runs after every test, including failing ones, so LoadingProgress state left by one test
     * does not carry into the next.
     */
    @After
    public void closeTheSpinner() {
        LoadingProgress.cancel();
    }

    /** Logs in (unless account is null) and opens the product page, waiting for all its parts. */
    private ProductDetailActivity open(String account, int goodsId) {
        if (account != null) login(account);
        // Launched without the waits that follow; the product test for id 999 does the same
        // directly, because its name never fills.
        ProductDetailActivity page = launch(ProductDetailActivity.class, new Intent().putExtra("goodsId", goodsId));
        // Waits for the detail, same-key list, reward, buy-check and coupon endpoints, plus a
        // non-empty name. Checking the calls alone would not prove the detail response had been
        // bound to the views.
        waitFor("the product", () -> server.api.called("goods/goodsdetail") && server.api.called("goods/touchgoodslist")
                && server.api.called("addon/reward-weapp-goodsdetail") && server.api.called("goods/buycheck")
                && server.api.called("addon/coupon-weapp-getcouponsbygoods") && !((TextView) page.findViewById(R.id.tv_goodsName)).getText().toString().isEmpty());
        // settle(500) adds a further pause after the wait, so work queued by the responses can
        // finish before callers assert.
        settle(500);
        return page;
    }

    private static void relayout(View root) {
        // Forces an exact 1080x1920 measure and layout pass. A ListView only creates its child
        // rows during layout, so without this getChildCount would not reflect the adapter's rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Opens the spec sheet from the page's button and waits for the default spec's presale look-up. */
    private Dialog specSheet(ProductDetailActivity page, int button) {
        // One helper serves the spec row and the add-to-cart and buy buttons, because each of them
        // opens the same sheet.
        page.findViewById(button).performClick();
        Dialog sheet = null;
        // Keeps the last ProductSpecDialog among the shown dialogs and ignores the rest; if none
        // is shown, it returns null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProductSpecDialog) sheet = d;
        }
        // The presale test shows the sheet's buttons changing with the presale reply, so callers
        // must not act before this look-up.
        waitFor("the presale look-up", () -> server.api.called("addon/presale-apis-getpresaledetail"));
        return sheet;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static View spec(Dialog sheet, int i) {
        // i is the child position in the sheet's fll container, so 1 and 2 are the second and
        // third options.
        return ((ViewGroup) sheet.findViewById(R.id.fll)).getChildAt(i);
    }

    @Test
    public void openingAProductShowsItsPartsAndSavesTheFootprint() {
        ProductDetailActivity page = open("zhangsan", 101);
        // Seven views are joined by spaces into one assertion, so a mismatch shows every field at
        // once.
        assertEquals("北欧实木吊灯 899.00 批发价: 胡桃色, 2件 自营旗舰店 5", text(page, R.id.tv_goodsName) + " " + text(page, R.id.tv_shopPrice) + " "
                + text(page, R.id.tv_prize_str) + " " + text(page, R.id.tv_select_spec) + " " + text(page, R.id.tv_select_num) + " "
                + text(page, R.id.tv_shopName) + " " + text(page, R.id.tv_goodsScore));
        // Reads tv_reward inside the first child of the reward container.
        assertEquals("满500减50", ((TextView) ((ViewGroup) page.findViewById(R.id.fl_reward_show)).getChildAt(0).findViewById(R.id.tv_reward)).getText().toString());
        // every attribute row and both buyer-show rows show, not just the first
        ListView attrs = page.findViewById(R.id.lv_attrs), shows = page.findViewById(R.id.lv_buyershow);
        // Lays the window out first, because both list counts below depend on rows existing.
        relayout(page.getWindow().getDecorView());
        assertEquals(4, attrs.getChildCount());
        assertEquals("60cm", ((TextView) attrs.getChildAt(2).findViewById(R.id.tv_attrVal)).getText().toString());
        assertEquals(2, shows.getChildCount());
        assertEquals("买家秀(10)", ((TextView) page.findViewById(R.id.tv_buyershownum)).getText().toString());
        // the same-key goods (not itself), the gallery with the video first, the description
        RecyclerView more = page.findViewById(R.id.rv_product);
        assertEquals(2, more.getAdapter().getItemCount());
        // Three gallery pages. The position and count views are joined with no space, so "1/3"
        // means the count view holds the slash and the 3.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vp_gallery)).getAdapter().getCount());
        assertEquals("1/3", text(page, R.id.tv_gallery_position) + text(page, R.id.tv_gallery_count));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_detailimg)).getChildCount());
        // The first row of the local goods DAO must be goods 101, which is the footprint saved on
        // opening.
        assertEquals(101, ((JuhaoApplication) page.getApplication()).getSession().getGoodsBeanDao().queryBuilder().list().get(0).getGoodsId());
    }

    @Test
    public void aProductWithoutSameKeyGoodsShowsTheShopsLikesAndNoReward() {
        // Opened logged out. For goods 104 the page shows six items under its heading, hides the
        // reward row and uses a different price label from 101.
        ProductDetailActivity page = open(null, 104);
        assertEquals("更多同款", ((TextView) page.findViewById(R.id.tv_more)).getText().toString());
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.rv_product)).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.ll_reward).getVisibility());
        assertEquals("优惠价:", text(page, R.id.tv_prize_str));
    }

    @Test
    public void aMissingProductClosesAndAddingLoggedOutAsksForTheLogin() {
        // Launched directly rather than through open, which would wait forever for a name that
        // never appears for id 999.
        ProductDetailActivity gone = launch(ProductDetailActivity.class, new Intent().putExtra("goodsId", 999));
        waitFor("the refusal", () -> ShadowToast.showedToast("商品不存在或已下架"));
        // Idles the main looper one more second, so a delayed finish after the toast can run
        // before isFinishing is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(gone.isFinishing());
        ProductDetailActivity page = open(null, 101);
        // Not logged in, tapping add-to-cart inside the sheet must lead to LoginActivity and must
        // never reach the cart endpoint.
        specSheet(page, R.id.tv_addcart).findViewById(R.id.tv_addcart).performClick();
        assertEquals(LoginActivity.class.getName(), next(page).getComponent().getClassName());
        assertFalse(server.api.called("carts/addcart"));
    }

    @Test
    public void specSheetShowsPriceAndStockAndStepsByTheMinimum() {
        ProductDetailActivity page = open("zhangsan", 101);
        Dialog sheet = specSheet(page, R.id.ll_spec);
        // Goods 101 offers three specs.
        assertEquals(3, ((ViewGroup) sheet.findViewById(R.id.fll)).getChildCount());
        assertEquals("899.00", text(sheet, R.id.tv_price));
        // The default quantity is 2, the minimum. Plus adds the minimum, so 2 goes to 4. Two
        // reduces give 4 to 2 and then stay at 2, so the count does not drop below the minimum.
        assertEquals("2", text(sheet, R.id.tv_num));
        sheet.findViewById(R.id.tv_plus).performClick();
        assertEquals("4", text(sheet, R.id.tv_num));
        sheet.findViewById(R.id.tv_reduce).performClick();
        sheet.findViewById(R.id.tv_reduce).performClick();
        assertEquals("2", text(sheet, R.id.tv_num));
        // a typed quantity is rounded down to the minimum's multiple, and the page takes it
        sheet.findViewById(R.id.tv_num).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_num)).setText("7");
        input.findViewById(R.id.tv_comfirm).performClick();
        // With a minimum of 2, typing 7 gives 6, the largest multiple not above 7. The page's own
        // quantity line shows the same value.
        assertEquals("6 6件", text(sheet, R.id.tv_num) + " " + text(page, R.id.tv_select_num));
        // another spec: its price, its minimum of 1, the page follows
        spec(sheet, 1).performClick();
        assertEquals("929.00", text(sheet, R.id.tv_price));
        assertEquals("1", text(sheet, R.id.tv_num));
        assertEquals("原木色,", ((TextView) page.findViewById(R.id.tv_select_spec)).getText().toString());
        // A spec that is not presale keeps add-to-cart and hides the deposit button.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_addcart).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_presale).getVisibility());
    }

    @Test
    public void addToCartPutsTheLineInTheServersCartAndGrowsTheBadge() {
        ProductDetailActivity page = open("zhangsan", 101);
        Dialog sheet = specSheet(page, R.id.tv_addcart);
        sheet.findViewById(R.id.tv_addcart).performClick();
        // The add runs asynchronously, so the test polls for the toast before reading the badge.
        waitFor("the toast", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView badge = page.findViewById(R.id.tv_cart_num);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The line is found by spec 1011, the default spec. It holds 2 units, the sheet's default
        // quantity, and userId 1, which is zhangsan's id in the seed.
        JsonObject line = rows("carts", "goodsSpecId", 1011).get(0);
        assertEquals(2, line.get("cartNum").getAsInt());
        assertEquals(1, line.get("userId").getAsInt());
    }

    @Test
    public void addToCartAddsUpAndStopsAtTheStockWithTheServersMessage() {
        ProductDetailActivity page = open("zhangsan", 101);
        Dialog sheet = specSheet(page, R.id.ll_spec);
        spec(sheet, 1).performClick(); // 原木色, 3 in stock
        // Spec 1012 starts at its minimum of 1; plus makes 2, within the 3 in stock.
        sheet.findViewById(R.id.tv_plus).performClick();
        sheet.findViewById(R.id.tv_addcart).performClick();
        waitFor("the first add", () -> rows("carts", "goodsSpecId", 1012).size() == 1);
        // The test keeps using the earlier sheet reference after reopening, so it relies on the
        // page showing the same dialog instance again.
        page.findViewById(R.id.ll_spec).performClick();
        sheet.findViewById(R.id.tv_addcart).performClick();
        // A second add of 2 would make 4 against 3 in stock. The server refuses, and its own
        // message is shown as the toast.
        waitFor("the refusal", () -> "库存不足，剩余3件".equals(ShadowToast.getTextOfLatestToast()));
        // The line stays at 2 and the badge is unchanged, so the refused add altered nothing.
        assertEquals(2, rows("carts", "goodsSpecId", 1012).get(0).get("cartNum").getAsInt());
        assertEquals("3", ((TextView) page.findViewById(R.id.tv_cart_num)).getText().toString());
    }

    @Test
    public void buyNowOpensSettlementWithTheBuyNowLineOnTheServer() {
        ProductDetailActivity page = open("zhangsan", 101);
        Dialog sheet = specSheet(page, R.id.tv_buy);
        sheet.findViewById(R.id.tv_buy).performClick();
        // Settlement opens only after the buy-now reply, so the test polls for a started activity
        // instead of asserting at once.
        waitFor("the settlement", () -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(SettleCartActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Buy-now lines are flagged isDirect = 1 in the server's carts. There must be exactly one,
        // for spec 1011 with 2 units.
        List<JsonObject> direct = rows("carts", "isDirect", 1);
        assertEquals(1, direct.size());
        assertEquals(1011, direct.get(0).get("goodsSpecId").getAsInt());
        assertEquals(2, direct.get(0).get("cartNum").getAsInt());
        // User 1 has three rows after buy-now. Taking away the direct line leaves the two ordinary
        // lines from before.
        assertEquals(2, rows("carts", "userId", 1).size() - 1); // the cart's own lines stay
    }

    @Test
    public void aPresaleSpecTakesTheDepositPath() {
        ProductDetailActivity page = open("zhangsan", 101);
        Dialog sheet = specSheet(page, R.id.ll_spec);
        // Selecting the third option starts its own presale look-up, so the test waits for the
        // deposit button to turn visible.
        spec(sheet, 2).performClick();
        waitFor("the deposit", () -> sheet.findViewById(R.id.tv_presale).getVisibility() == View.VISIBLE);
        assertEquals("支付定金：¥100.00", text(sheet, R.id.tv_presale));
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_addcart).getVisibility());
        // Plus is refused with a toast on this spec.
        sheet.findViewById(R.id.tv_plus).performClick();
        assertEquals("该商品只能单件购买", ShadowToast.getTextOfLatestToast());
        // Clears earlier toasts, so the next read can only see one raised by the typed quantity.
        ShadowToast.reset();
        sheet.findViewById(R.id.tv_num).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_num)).setText("7");
        input.findViewById(R.id.tv_comfirm).performClick();
        // Typing 7 is refused the same way, and the count is held at 1.
        assertEquals("该商品只能单件购买 1", ShadowToast.getTextOfLatestToast() + " " + text(sheet, R.id.tv_num));
        sheet.findViewById(R.id.tv_presale).performClick();
        waitFor("the presale settlement", () -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(SettlePresaleActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Presale lines go to presaleCarts, not carts. The staged row carries spec 1013 and user
        // 1.
        JsonObject staged = server.api.state("presaleCarts").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1013, staged.get("goodsSpecId").getAsInt());
        assertEquals(1, staged.get("userId").getAsInt());
    }

    @Test
    public void favouriteTogglesTheIconAndTheServersFavourites() {
        ProductDetailActivity page = open("zhangsan", 101);
        ImageView icon = page.findViewById(R.id.iv_collect_font);
        // The icon is identified by the resource it was created from, because two drawables cannot
        // be compared by look.
        assertEquals(R.mipmap.icon_collect, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.rl_collect).performClick();
        waitFor("the favourite", () -> Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_sc_sel);
        // Favouriting adds one favourites row with targetId 101, and the second click removes it
        // again.
        assertEquals(1, rows("favorites", "targetId", 101).size());
        page.findViewById(R.id.rl_collect).performClick();
        waitFor("the cancel", () -> Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect);
        assertEquals(0, rows("favorites", "targetId", 101).size());
        // a favourite shows when the page opens again
        assertEquals(R.mipmap.icon_sc_sel, Shadows.shadowOf(((ImageView) open(null, 102).findViewById(R.id.iv_collect_font)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void couponsOnThePageCanBeReceivedOnce() {
        ProductDetailActivity page = open("zhangsan", 101);
        page.findViewById(R.id.ll_coupon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.lv_coupon);
        // Two coupons. The first already reads as received for this user, and the second is still
        // open.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("已领取", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_Receive)).getText().toString());
        assertEquals("立即领取", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_Receive)).getText().toString());
        list.performItemClick(null, 1, 0);
        // Reads the label from a row newly built by the adapter, which reflects the adapter's data
        // after the reply arrives.
        waitFor("the coupon received", () -> "已领取".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_Receive)).getText().toString()));
        assertEquals(1, rows("userCoupons", "couponId", 2).size());
        // Receiving adds one userCoupons row and leaves receiveNum at 1, the same value the next
        // test sets to make the coupon run out.
        assertEquals(1, rows("coupons", "couponId", 2).get(0).get("receiveNum").getAsInt());
    }

    @Test
    public void aCouponGoneMeanwhileGetsTheServersMessage() {
        ProductDetailActivity page = open("lisi", 101);
        // The edit lands after the page has loaded its coupons, so the page still offers the
        // coupon and only the server refuses it.
        rows("coupons", "couponId", 2).get(0).addProperty("receiveNum", 1); // someone else took the last one
        page.findViewById(R.id.ll_coupon).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_coupon);
        list.performItemClick(null, 1, 0);
        waitFor("the refusal", () -> "优惠券已被领完".equals(ShadowToast.getTextOfLatestToast()));
        // No coupon row is created for user 2, the id this check uses for lisi.
        assertEquals(0, rows("userCoupons", "userId", 2).size());
    }

    private Intent next(android.app.Activity a) {
        // Polls with peek, then consumes with getNextStartedActivity, so two calls in a row return
        // successive screens rather than the same one.
        waitFor("a screen to open", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /** Taps a share or save target and waits for its toast. */
    private static void tapTarget(GridView grid, int position, String toast) {
        // Passes a real item view built by the adapter, unlike the null views used elsewhere, so
        // listeners that read the tapped view still work.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        // String.valueOf turns a missing toast into "null", so startsWith returns false instead of
        // throwing.
        waitFor(toast, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
    }

    private static File savedFile() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Takes the path from the first slash in the latest toast. A toast with no slash gives
        // indexOf -1, and substring then throws.
        return new File(toast.substring(toast.indexOf('/')));
    }

    @Test
    public void sharePosterGoesToWeChatAndQQOrIsSavedToAFile() {
        ProductDetailActivity page = open("zhangsan", 101);
        page.findViewById(R.id.rl_share).performClick();
        waitFor("the poster", () -> shown(ProductShareDialog.class) != null);
        // Building the poster calls both the config and the share QR code endpoints.
        assertTrue(server.api.called("index/confinfo") && server.api.called("goods/weappshareqrcode"));
        ProductShareDialog poster = shown(ProductShareDialog.class);
        // The poster's price may contain non-breaking spaces, which are replaced with ordinary
        // ones before comparing.
        assertEquals("北欧实木吊灯 ¥ 1168.70 自营旗舰店", text(poster, R.id.tv_str) + " " + text(poster, R.id.tv_prize).replace('\u00a0', ' ') + " " + text(poster, R.id.tv_username));
        GridView targets = poster.findViewById(R.id.gv);
        assertEquals(4, targets.getAdapter().getCount());
        targets.performItemClick(null, 0, 0); // WeChat: the SDK finds no WeChat app here
        // Targets 0 and 1 are tapped without waiting for a toast; only targets 2 and 3 are checked
        // by their toasts.
        targets.performItemClick(null, 1, 0);
        tapTarget(targets, 2, "未安装QQ");
        // Target 3 saves the poster, and its toast carries the file path that savedFile reads.
        tapTarget(targets, 3, "图片已保存到");
        assertTrue(savedFile().length() > 0);
    }

    @Test
    public void galleryImageOpensTheViewerWhichSavesItAndTheVideoPlays() throws Exception {
        // Registers a duration of 125000 ms for the video URL with the media player shadow, so the
        // gallery's player can prepare it. 125 seconds is shown as 02'05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.shop.example/video/101.mp4"), new ShadowMediaPlayer.MediaInfo(125000, 0));
        ProductDetailActivity page = open(null, 101);
        ViewGroup gallery = page.findViewById(R.id.vp_gallery);
        waitFor("the video", () -> gallery.findViewById(R.id.tv_time) != null && "02'05".equals(((TextView) gallery.findViewById(R.id.tv_time)).getText().toString()));
        View image = null;
        for (int i = 0; i < gallery.getChildCount(); i++) {
            // Keeps the last ImageView among the pager's children, because the viewer opens from
            // an image page, not the video page.
            if (gallery.getChildAt(i) instanceof ImageView) image = gallery.getChildAt(i);
        }
        image.performClick();
        Intent viewer = next(page);
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives two image URLs, which is the gallery's three pages minus the video.
        assertEquals(2, viewer.getStringArrayListExtra("data").size());
        ImageActivity images = launch(ImageActivity.class, viewer);
        androidx.viewpager.widget.ViewPager pager = images.findViewById(R.id.viewpager);
        waitFor("the images", () -> pager.getAdapter() != null && pager.getChildCount() > 0);
        View picture = pager.getChildAt(0); // a WebView, whose own long press the shadow does not pass on
        // Calls the registered long-click listener directly, which brings up the share dialog.
        Shadows.shadowOf(picture).getOnLongClickListener().onLongClick(picture);
        IMGShareDialog share = shown(IMGShareDialog.class);
        // Target 3 of the image share grid saves the picture to a file.
        tapTarget(share.findViewById(R.id.gv), 3, "图片已保存到");
        assertTrue(savedFile().length() > 0);
    }

    @Test
    public void buyerShowPagesOnAndOpensImagesAndVideos() {
        // Registers 65000 ms for the buyer-show video, so the video screen's player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/video/show12.mp4"), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ProductDetailActivity page = open(null, 101);
        // the strip's video opens the video screen
        ListView strip = page.findViewById(R.id.lv_buyershow);
        strip.getChildAt(0).findViewById(R.id.fiv_isdispaly).performClick();
        Intent video = next(page);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = launch(VideoActivity.class, video);
        // Waits until the player's control shows its pause label, which means playback has
        // started.
        waitFor("the video", () -> texts(player.findViewById(R.id.sp)).contains("暂停"));
        page.findViewById(R.id.tv_bs).performClick();
        BuyerShowActivity shows = launch(BuyerShowActivity.class, next(page));
        RecyclerView rv = shows.findViewById(R.id.rv);
        // The first page holds 11 items, and reaching the last one loads the next page, for 13 in
        // total.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 11);
        rv.smoothScrollToPosition(10);
        // Idles two seconds so the smooth scroll completes and the load-more trigger can fire.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 13);
        rv.scrollToPosition(0);
        // After scrolling back, a fresh layout is needed so the rows at positions 0 and 1 exist as
        // children.
        relayout(shows.getWindow().getDecorView());
        GridView pics = rv.getChildAt(1).findViewById(R.id.gv);
        // The second picture of the second show is tapped. The intent carries the whole list plus
        // a position, and the URL at that position must be 11-2.
        pics.performItemClick(pics.getChildAt(1), 1, 0);
        Intent image = next(shows);
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://img.mall.example/show/11-2.png", image.getStringArrayListExtra("data").get(image.getIntExtra("position", -1)));
        // in a show with a video the pictures follow the video's cell
        pics = rv.getChildAt(0).findViewById(R.id.gv);
        // In the first show the grid's first cell is the video, so grid position 1 maps to that
        // show's first picture, 12-1.
        pics.performItemClick(pics.getChildAt(1), 1, 0);
        image = next(shows);
        assertEquals("http://img.mall.example/show/12-1.png", image.getStringArrayListExtra("data").get(image.getIntExtra("position", -1)));
    }

    @Test
    public void shopServicesDialAndShowTheContactCardWhichSaves() throws Exception {
        ProductDetailActivity page = open(null, 101);
        page.findViewById(R.id.ll_service).performClick();
        Intent opened = next(page);
        ShopInfoActivity shop = launch(ShopInfoActivity.class, opened);
        // The shop screen's header is checked before any service list loads.
        assertEquals("王店长 0760-22220000", text(shop, R.id.tv_msg));
        ListView services = shop.findViewById(R.id.lv_service);
        // The shop has exactly one service row.
        waitFor("the services", () -> services.getChildCount() == 1);
        services.getChildAt(0).findViewById(R.id.tv_phone).performClick();
        ListView phones = shown(DiaPhoneDialog.class).findViewById(R.id.lv_phone);
        // Choosing the first number sends an ACTION_DIAL intent with a tel: URI, which opens the
        // dialer rather than placing a call.
        phones.performItemClick(phones.getAdapter().getView(0, null, phones), 0, 0);
        Intent dial = next(shop);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
        services.getChildAt(0).findViewById(R.id.tv_wechat).performClick();
        ServiceDialog card = shown(ServiceDialog.class);
        assertEquals("王客服 微信wang_kefu", text(card, R.id.tv_name) + " " + text(card, R.id.tv_num));
        // The card is laid out at 1080x1920 before saving, so its views have a size when the save
        // runs.
        relayout(card.getWindow().getDecorView());
        card.findViewById(R.id.tv_save).performClick();
        // The toast text is passed as the failure message, so a failed save reports what the
        // screen said.
        assertTrue(ShadowToast.getTextOfLatestToast(), savedFile().length() > 0);

        // A new process has only the Intent the screen was opened with; then a rotation
        ActivityController<ShopInfoActivity> c = Robolectric.buildActivity(ShopInfoActivity.class, opened).setup();
        assertEquals("王店长 0760-22220000", text(c.get(), R.id.tv_msg));
        c.recreate();
        ListView again = c.get().findViewById(R.id.lv_service);
        // The service list must load again after recreate and still show the number 13900000002.
        waitFor("the services after a rotation", () -> again.getChildCount() == 1);
        assertEquals("13900000002", ((TextView) again.getChildAt(0).findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void headLinksGoToTheCartTabTheShopAndTheVipPage() {
        ProductDetailActivity page = open(null, 101);
        page.findViewById(R.id.rl_cart).performClick();
        Intent cart = next(page);
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        // The cart link opens MainActivity with the page extra set to 2.
        assertEquals(2, cart.getIntExtra("page", -1));
        page.findViewById(R.id.ll_shop).performClick();
        Intent shop = next(page);
        assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
        // The shop id arrives as the String "1", not as an int.
        assertEquals("1", shop.getStringExtra("shopid"));
        page.findViewById(R.id.ll_vip).performClick();
        Intent vip = next(page);
        assertEquals(VipWebViewActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP link passes its URL as the url extra, compared exactly as built.
        assertEquals("http://www.shop.example//vip", vip.getStringExtra("url"));
    }
}
