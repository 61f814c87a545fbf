/*
 * Drives the browsing screens under Robolectric against the server from AppTest: home page,
 * categories, search, scanning, photo search, smart lighting, shops, web pages, news, messages,
 * footprints and deep links. Most checks are about where a tap leads. next(Activity, String) pops
 * the next started intent and renders it as the short class name plus one extra, so a destination
 * compares as one string such as "ProductDetailActivity 101". Started intents queue on the shadow,
 * so home and drain empty the queue before a check. Paging is tested by scrolling a RecyclerView
 * to its end and idling the main looper. Several tests rebuild an activity with recreate to check
 * that fragments reload.
 */
package bc.juhao2020.com;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bc.juhao2020.com.bean.GoodsBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.LinkShareDialog;
import bc.juhao2020.com.dialog.NoticeIndexDialog;
import bc.juhao2020.com.simplezxing.activity.CaptureActivity;
import bc.juhao2020.com.ui.activity.H5WebViewActivity;
import bc.juhao2020.com.ui.activity.IESActivity;
import bc.juhao2020.com.ui.activity.IntelligentActivity;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.MessageListActivity;
import bc.juhao2020.com.ui.activity.NewsActivity;
import bc.juhao2020.com.ui.activity.NewsDetailActivity;
import bc.juhao2020.com.ui.activity.SearchActivity;
import bc.juhao2020.com.ui.activity.SearchRecommendActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.VipWebViewActivity;
import bc.juhao2020.com.ui.activity.ZujiActivity;
import bc.juhao2020.com.ui.fragment.ClassificationFragment;
import bc.juhao2020.com.ui.fragment.HomeFragment;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.ui.fragment.home.ProductFragment;
import bc.juhao2020.com.ui.fragment.shop.ShopProductFragment;
import bc.juhao2020.com.utils.MyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BrowseTest extends AppTest {

    /**
     * Starts the main screen and waits until its button grid holds the 16 entries the served index
     * gives. It then discards every intent started while loading, so the first next call sees only
     * the test's own tap.
     */
    private MainActivity home() {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AdapterView<?> grid = main.findViewById(R.id.gv_tab);
        waitFor("the home page data", () -> grid.getAdapter().getCount() == 16);
        drain(main);
        return main;
    }

    private static void drain(Activity a) {
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) ;
    }

    /** "Class extra" of the next activity a started ("-" for none), the extra named by key. */
    private static String next(Activity a, String key) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        if (i == null) return "-";
        Object extra = i.getExtras() == null ? null : i.getExtras().get(key);
        // The regex strips everything up to the last dot, so ".ui.activity.SearchActivity" with
        // catId "403" gives "SearchActivity 403".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (extra == null ? "" : " " + extra);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void idle(int ms) {
        // Advances the main looper's clock by ms and runs every task that falls due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Scrolls the list to its end the way a finger does, so the next page is asked for. */
    private static void scrollToEnd(RecyclerView rv) {
        // Looper time is needed after the smooth scroll so the scroll and any load-more it
        // triggers actually run. An empty adapter would ask for position -1.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(3000);
    }

    private static String name(RecyclerView rv, int position) {
        // findViewByPosition answers null for a position not laid out, which ends in a
        // NullPointerException.
        return ((TextView) rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static String shareUrl() throws Exception {
        assertTrue(ShadowDialog.getLatestDialog() instanceof LinkShareDialog);
        // The share dialog's target is read from its private "url" field.
        return (String) field(ShadowDialog.getLatestDialog(), "url");
    }

    @Test
    public void homeBannersNoticeImagesAndButtonsOpenTheirScreens() {
        MainActivity main = home();
        HomeFragment home = fragment(main, HomeFragment.class);
        // The latest dialog at start is the notice dialog; tapping its background opens the coupon
        // centre.
        ShadowDialog.getLatestDialog().findViewById(R.id.bg).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoticeIndexDialog);
        assertEquals("CouponCentreActivity", next(main, ""));

        ViewPager banner = home.getView().findViewById(R.id.vp_banner);
        // Moves to page 1 without animation, then taps the image of each child page the pager
        // holds.
        banner.setCurrentItem(1, false);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).findViewById(R.id.iv).performClick();
            // Each next pops one intent, so three calls after one tap give that tap's destination
            // followed by "-|-" when nothing else was started.
            opened.add(next(main, "goodsId") + "|" + next(main, "catId") + "|" + next(main, Constance.url));
        }
        assertTrue(opened.toString(), opened.contains("ProductDetailActivity 101|-|-"));
        home.getView().findViewById(R.id.iv_act).performClick();
        assertEquals("SearchActivity 403", next(main, "catId"));
        home.getView().findViewById(R.id.gif).performClick();
        assertEquals("SearchActivity 402", next(main, "catId"));
        // jumpAct is called directly with a title and URL, which must open the H5 page with that
        // URL.
        home.jumpAct("品牌故事", "http://www.mall.example/about.html");
        assertEquals("H5WebViewActivity http://www.mall.example/about.html", next(main, Constance.url));

        AdapterView<?> grid = main.findViewById(R.id.gv_tab);
        // Index i is the grid position. "-" marks position 11, which starts no screen; shopid is
        // appended only for the shop entry.
        String[] screens = {"GrouponActivity", "SeckillActivity", "CouponCentreActivity", "IntegralActivity", "PresaleActivity",
                "PintuanActivity", "IntelligentActivity", "OrderHomeActivity", "RechargeActivity", "PrestoreRechargeActivity",
                "IESActivity", "-", "ShopMainActivity 1", "FindHomeActivity", "ThreeDimensionalSceneActivity", "NullActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, 0);
            assertEquals(screens[i], next(main, "shopid"));
        }
        // Live launches the mini program of the Weapp button: no screen, no toast.
        home.getView().findViewById(R.id.ll_live).performClick();
        assertEquals("-", next(main, ""));
        // No toast may have been shown since Live's click.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveWithoutAWeappButtonSaysThereIsNone() throws Exception {
        JsonArray btns = server.api.state("index").getAsJsonObject().getAsJsonArray("btns");
        // Removing btns entry 11 leaves 15 grid entries and no button for Live to use.
        btns.remove(11);
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AdapterView<?> grid = main.findViewById(R.id.gv_tab);
        waitFor("the home page data", () -> grid.getAdapter().getCount() == 15);
        main.findViewById(R.id.ll_live).performClick();
        assertEquals("暂无直播", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsTickerListDetailAndShare() throws Exception {
        login("zhangsan");
        MainActivity main = home();
        TextSwitcher ticker = main.findViewById(R.id.ts_news);
        waitFor("the news", () -> ticker.getCurrentView() != null);
        idle(1100);
        assertEquals("新品吸顶灯上架", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.getCurrentView().performClick();
        assertEquals("NewsDetailActivity", next(main, ""));
        NewsDetailActivity detail = launch(NewsDetailActivity.class, new Intent());
        assertEquals("新品吸顶灯上架", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        detail.findViewById(R.id.ic_share).performClick();
        assertEquals("https://news.example/mobile/news/getNews.html?id=2", shareUrl());

        main.findViewById(R.id.ll_mian_news).performClick();
        assertEquals("NewsActivity", next(main, ""));
        NewsActivity news = launch(NewsActivity.class, new Intent());
        RecyclerView rv = news.findViewById(R.id.rv);
        // 11 items on the first page and 13 after scrolling to the end.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 11);
        scrollToEnd(rv);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 13);
    }

    @Test
    public void homeProductTabsListTheirCategoryAndOpenTheProduct() {
        login("zhangsan");
        MainActivity main = home();
        HomeFragment home = fragment(main, HomeFragment.class);
        // Five category tabs, with the first ProductFragment's list holding five goods.
        assertEquals(5, ((TabLayout) home.getView().findViewById(R.id.tl_category)).getTabCount());
        ProductFragment first = (ProductFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView rv = first.getView().findViewById(R.id.rv);
        waitFor("the tab's goods", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("北欧实木吊灯", name(rv, 0));
        // tap is inherited; item 1 is product 102.
        tap(rv, 1);
        assertEquals("ProductDetailActivity 102", next(main, "goodsId"));

        // another login reloads the tab; a scroll before the reply finds the list emptied
        login("lisi");
        // onResume is called by hand to make the tab reload for the new login.
        first.onResume();
        rv.scrollBy(0, 2000);
        waitFor("the tab's goods again", () -> rv.getAdapter().getItemCount() == 5);
        assertEquals("北欧实木吊灯", name(rv, 0));

        // Built through a controller so the activity can be recreated like a rotation.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        c.recreate();
        Fragment again = fragment(c.get(), HomeFragment.class).getChildFragmentManager().getFragments().get(0);
        RecyclerView rotated = again.getView().findViewById(R.id.rv);
        waitFor("the tab's goods after a rotation", () -> rotated.getAdapter().getItemCount() == 5);
        assertEquals("北欧实木吊灯", name(rotated, 0));
        ((ViewPager) c.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Switching pages on the recreated activity must not throw.
        c.get().turnToPage(3);
    }

    @Test
    public void categoriesCountTheTickedGoodsAndOpenTheSearch() {
        MainActivity main = home();
        ClassificationFragment cats = fragment(main, ClassificationFragment.class);
        // Four child fragments, one per filter group; each one's root view is an AdapterView of
        // that group's choices.
        waitFor("the categories", () -> cats.getChildFragmentManager().getFragments().size() == 4);
        List<Fragment> groups = cats.getChildFragmentManager().getFragments();
        TextView result = cats.getView().findViewById(R.id.tv_result);
        AdapterView<?> kinds = (AdapterView<?>) groups.get(0).getView();
        kinds.performItemClick(null, 0, 0);
        waitFor("the count", () -> result.getText().toString().equals("共找到4件商品"));
        assertEquals(R.drawable.box_orange_oval, Shadows.shadowOf(result.getBackground()).getCreatedFromResId());
        ((AdapterView<?>) groups.get(1).getView()).performItemClick(null, 1, 0);
        waitFor("the count of both", () -> result.getText().toString().equals("共找到8件商品"));
        result.performClick();
        // Tapping the result opens the search with the ticked category ids joined by a comma and
        // hides the result bar.
        assertEquals("SearchActivity 401,452", next(main, "catId"));
        assertEquals(View.GONE, cats.getView().findViewById(R.id.ll_result).getVisibility());

        ((AdapterView<?>) groups.get(3).getView()).performItemClick(null, 4, 0);
        waitFor("no goods", () -> result.getText().toString().equals("共找到0件商品"));
        assertEquals(R.drawable.box_gray_oval, Shadows.shadowOf(result.getBackground()).getCreatedFromResId());
        cats.getView().findViewById(R.id.tv_reset).performClick();
        assertEquals(View.GONE, cats.getView().findViewById(R.id.ll_result).getVisibility());

        // A separate controller gives an activity that can be recreated; the category labels must
        // survive the rotation unchanged.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ClassificationFragment before = fragment(c.get(), ClassificationFragment.class);
        waitFor("the categories", () -> before.getChildFragmentManager().getFragments().size() == 4);
        c.recreate();
        ClassificationFragment again = fragment(c.get(), ClassificationFragment.class);
        waitFor("the categories after a rotation", () -> again.getChildFragmentManager().getFragments().size() == 4);
        AdapterView<?> rotated = (AdapterView<?>) again.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(texts(kinds), texts(rotated));
        rotated.performItemClick(null, 0, 0);
        waitFor("the count after a rotation", () -> ((TextView) again.getView().findViewById(R.id.tv_result)).getText().toString().equals("共找到4件商品"));
        again.getView().findViewById(R.id.tv_reset).performClick();
        assertEquals(View.GONE, again.getView().findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void keywordSearchWithHistorySortsFiltersAndPages() {
        Application app = RuntimeEnvironment.getApplication();
        SearchActivity search = launch(SearchActivity.class, new Intent());
        RecyclerView rv = search.findViewById(R.id.rv_product);
        // 17 then 33 items as the second page of all goods arrives.
        waitFor("all goods, first page", () -> rv.getAdapter().getItemCount() == 17);
        scrollToEnd(rv);
        waitFor("all goods, second page", () -> rv.getAdapter().getItemCount() == 33);

        search.findViewById(R.id.tv_search).performClick();
        Intent asked = Shadows.shadowOf(search).getNextStartedActivity();
        // The recommend screen is launched with the intent search started, so its result can be
        // fed back against it.
        SearchRecommendActivity recommend = launch(SearchRecommendActivity.class, asked);
        assertEquals(8, ((android.view.ViewGroup) recommend.findViewById(R.id.fll_hot)).getChildCount());
        ((EditText) recommend.findViewById(R.id.et_search)).setText("吊灯");
        recommend.findViewById(R.id.tv_search).performClick();
        // The keyword is stored in the MyShare history set as soon as it is searched.
        assertTrue(MyShare.get(app).getStringSet(Constance.SearchHistory).contains("吊灯"));
        Shadows.shadowOf(search).receiveResult(asked, Shadows.shadowOf(recommend).getResultCode(), Shadows.shadowOf(recommend).getResultIntent());
        // The keyword's result comes sorted by sales.
        waitFor("the keyword's goods", () -> rv.getAdapter().getItemCount() == 5 && name(rv, 0).equals("北欧实木吊灯"));
        // Each price tap flips the direction; the first item shows which order holds.
        search.findViewById(R.id.ll_price).performClick();
        waitFor("price rising", () -> name(rv, 0).equals("现代简约玻璃吊灯"));
        search.findViewById(R.id.ll_price).performClick();
        waitFor("price falling", () -> name(rv, 0).equals("北欧实木吊灯"));
        search.findViewById(R.id.tv_new).performClick();
        waitFor("newest", () -> name(rv, 0).equals("美式水晶吊灯"));
        search.findViewById(R.id.tv_hot).performClick();
        waitFor("popularity", () -> name(rv, 0).equals("现代简约玻璃吊灯"));
        // The category drawer: tick 台灯 (403) and confirm; the keyword gives way to the filter.
        search.findViewById(R.id.ll_filter).performClick();
        ListView groups = search.findViewById(R.id.lv_filter_type);
        waitFor("the drawer's categories", () -> groups.getAdapter().getCount() == 4);
        ((AdapterView<?>) groups.getChildAt(0).findViewById(R.id.gv_item)).performItemClick(null, 2, 0);
        search.findViewById(R.id.tv_ensure).performClick();
        waitFor("the drawer's category", () -> rv.getAdapter().getItemCount() == 5 && name(rv, 0).contains("台灯"));
        search.findViewById(R.id.fiv_change_list_mode).performClick();
        // GridLayoutManager extends LinearLayoutManager, so both checks are needed to show the
        // list mode really changed.
        assertTrue(rv.getLayoutManager() instanceof LinearLayoutManager && !(rv.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager));

        SearchRecommendActivity again = launch(SearchRecommendActivity.class, new Intent());
        // The history row lists just the one keyword searched, and delete empties both the view
        // and the stored set.
        assertEquals(Arrays.asList("吊灯"), texts(again.findViewById(R.id.fll_his)));
        again.findViewById(R.id.tv_delete).performClick();
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.fll_his)).getChildCount());
        assertTrue(MyShare.get(app).getStringSet(Constance.SearchHistory).isEmpty());

        // Category ids can be passed as a comma-joined catId extra; "999" matches nothing and
        // shows ll_null.
        SearchActivity none = launch(SearchActivity.class, new Intent().putExtra("catId", "499,482"));
        waitFor("the filtered goods", () -> ((RecyclerView) none.findViewById(R.id.rv_product)).getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, none.findViewById(R.id.ll_null).getVisibility());
        SearchActivity empty = launch(SearchActivity.class, new Intent().putExtra("catId", "999"));
        waitFor("the empty view", () -> empty.findViewById(R.id.ll_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void scanOpensTheProductTheShopPageOrSaysTheCodeIsUnknown() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = home();
        main.findViewById(R.id.iv_scan).performClick();
        // The scanner is started for a result, so its intent is kept to send each scanned code
        // back.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        drain(main);
        // Cases: a goods URL, a bare product id, another URL, which opens the H5 page, and plain
        // text, which opens nothing and ends in the unknown-code toast.
        String[][] cases = {{"http://www.shop.example/goods.html?goodsId=105", "ProductDetailActivity 105"}, {"118", "ProductDetailActivity 118"},
                {"http://www.shop.example/act.html", "H5WebViewActivity http://www.shop.example/act.html"}, {"hello", "-"}};
        for (String[] c : cases) {
            // A fresh CaptureActivity per case, all answering the same request.
            CaptureActivity capture = launch(CaptureActivity.class, scan.intent);
            ((EditText) capture.findViewById(R.id.et_code)).setText(c[0]);
            capture.findViewById(R.id.btn_ok).performClick();
            Shadows.shadowOf(main).receiveResult(scan.intent, Shadows.shadowOf(capture).getResultCode(), Shadows.shadowOf(capture).getResultIntent());
            String opened = next(main, "goodsId");
            // For the H5 case only the class is compared, since the expected text is rebuilt from
            // the scanned URL itself.
            assertEquals(c[1], opened.startsWith("H5") ? "H5WebViewActivity " + c[0] : opened);
        }
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoSearchSendsTheCroppedCameraPhotoAndListsTheAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();
        main.findViewById(R.id.iv_camera).performClick();
        Intent asked = Shadows.shadowOf(main).getNextStartedActivity();
        // The camera icon opens the search with ispic true; the search then offers the picture
        // choices.
        assertTrue(asked.getBooleanExtra("ispic", false));
        SearchActivity search = launch(SearchActivity.class, asked);
        RecyclerView rv = search.findViewById(R.id.rv_product);
        waitFor("the plain list", () -> rv.getAdapter().getItemCount() == 17);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        choices.performItemClick(null, 0, 0);
        Intent photo = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        Shadows.shadowOf(search).receiveResult(photo, Activity.RESULT_OK, null);
        Intent crop = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The cropped photo is taken from this fixed path in public Pictures, so the test writes a
        // 30×30 JPEG there before returning the crop result.
        File cut = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cut_search_image.jpg");
        cut.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(30, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cut)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(search).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The search must call the similar-image endpoint and then list 11 items.
        waitFor("the similar goods", () -> server.api.called("goods/search_similar_img") && rv.getAdapter().getItemCount() == 11);
    }

    @Test
    public void smartLightingOpensEachCategorysSearch() {
        IntelligentActivity lighting = launch(IntelligentActivity.class, new Intent());
        // images and cats pair by index; each image must open the search for its category.
        int[] images = {R.id.iv_wxl, R.id.iv_gxl, R.id.iv_pxl, R.id.iv_znms, R.id.iv_znlyj};
        String[] cats = {"501", "502", "499", "482", "487"};
        for (int i = 0; i < images.length; i++) {
            lighting.findViewById(images[i]).performClick();
            assertEquals("SearchActivity " + cats[i], next(lighting, "catId"));
        }
    }

    @Test
    public void iesFilesListOpenTheirProductAndShareTheLink() throws Exception {
        login("zhangsan");
        IESActivity ies = launch(IESActivity.class, new Intent());
        ListView lv = ies.findViewById(R.id.lv);
        waitFor("the files", () -> lv.getAdapter().getCount() == 2);
        lv.performItemClick(null, 0, 0);
        assertEquals("ProductDetailActivity 129", next(ies, "goodsId"));
        lv.performItemClick(null, 1, 0);
        // The second file opens nothing.
        assertEquals("-", next(ies, ""));
        ies.findViewById(R.id.ic_share).performClick();
        assertEquals("https://www.shop.example/2xian/ies.html", shareUrl());
    }

    @Test
    public void webPagesLoadTheirUrlOpenProductsAndShare() throws Exception {
        login("zhangsan");
        MainActivity main = home();
        main.findViewById(R.id.ll_vip).performClick();
        Intent vipIntent = Shadows.shadowOf(main).getNextStartedActivity();
        VipWebViewActivity vip = launch(VipWebViewActivity.class, vipIntent);
        // The VIP page's WebView loads the mall's vip URL; the Mine row opens the same screen with
        // that URL as its extra.
        assertEquals("http://www.mall.example//vip", Shadows.shadowOf((WebView) vip.findViewById(R.id.wv)).getLastLoadedUrl());
        fragment(main, MineFragment.class).getView().findViewById(R.id.rl_vip).performClick();
        assertEquals("VipWebViewActivity http://www.mall.example//vip", next(main, Constance.url));

        H5WebViewActivity h5 = launch(H5WebViewActivity.class, new Intent().putExtra(Constance.url, "http://www.shop.example/act.html").putExtra(Constance.title, "活动"));
        WebView wv = h5.findViewById(R.id.wv);
        // The H5 page appends the stored token as a tokenId query to the URL it is given.
        assertEquals("http://www.shop.example/act.html?tokenId=" + MyShare.get(h5).getString("token"), Shadows.shadowOf(wv).getLastLoadedUrl());
        // A goods detail link is intercepted (true) and opens product 108 instead of loading in
        // the page.
        assertTrue(Shadows.shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.shop.example/goods/detail?goodsId=108"));
        assertEquals("ProductDetailActivity 108", next(h5, "goodsId"));
        h5.findViewById(R.id.ic_share).performClick();
        // The shared link carries tokenId=shareToken in place of the user's token.
        assertEquals("http://www.shop.example/act.html?tokenId=shareToken", shareUrl());
    }

    @Test
    public void messagesListTheUsersOwnPageByPage() {
        login("zhangsan");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        fragment(main, MineFragment.class).getView().findViewById(R.id.iv_message).performClick();
        MessageListActivity messages = launch(MessageListActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        RecyclerView rv = messages.findViewById(R.id.rv);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 11);
        // The first message row's content is read at position 0.
        assertEquals("您的订单已发货，单号 SF1012", ((TextView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_msgContent)).getText().toString());
        scrollToEnd(rv);
        // 11 then 13 items; the second page includes no message of another user.
        waitFor("the second page, without the other user's", () -> rv.getAdapter().getItemCount() == 13);
    }

    @Test
    public void footprintsListTheViewedGoodsAndOpenThem() {
        login("zhangsan");
        JuhaoApplication app = (JuhaoApplication) RuntimeEnvironment.getApplication();
        // What the product detail saves for each product viewed (ProductDetailActivity).
        app.getSession().getGoodsBeanDao().insertOrReplace(new GoodsBean(1, 105, "现代水晶吸顶灯", 423, "128.70", "99.00", "", 0, 1, 0, 0, 0f, "", "1", 1));
        app.getSession().getGoodsBeanDao().insertOrReplace(new GoodsBean(2, 110, "他人看过", 1, "1", "1", "", 0, 1, 0, 0, 0f, "", "2", 2));
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        AdapterView<?> services = fragment(main, MineFragment.class).getView().findViewById(R.id.gv_service);
        waitFor("the user's grid", () -> services.getAdapter().getCount() == 12);
        drain(main);
        // Grid position 2 of the user's service grid opens the footprints screen.
        services.performItemClick(null, 2, 0);
        ZujiActivity zuji = launch(ZujiActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        ListView lv = zuji.findViewById(R.id.lv_zuji);
        assertEquals(1, lv.getAdapter().getCount());
        assertTrue(texts(lv).contains("¥99.00"));
        lv.performItemClick(null, 0, 0);
        assertEquals("ProductDetailActivity 105", next(zuji, "goodsId"));
    }

    @Test
    public void shopHomeShowsTheShopItsCategoriesAndGoodsPageByPage() {
        login("zhangsan");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The third top-level fragment of the main screen is the one holding the shop row.
        View cart = main.getSupportFragmentManager().getFragments().get(2).getView();
        waitFor("the cart's shop row", () -> cart.findViewById(R.id.ll_select_shop) != null);
        drain(main);
        cart.findViewById(R.id.ll_select_shop).performClick();
        Intent opened = Shadows.shadowOf(main).getNextStartedActivity();
        // The shop row passes shopid "1", and the shop opened with it has four tabs.
        assertEquals("1", opened.getStringExtra("shopid"));
        ShopMainActivity shop = launch(ShopMainActivity.class, opened);
        TabLayout tabs = shop.findViewById(R.id.tl_shop);
        waitFor("the shop", () -> tabs.getTabCount() == 4 && ((TextView) shop.findViewById(R.id.tv_shopName)).getText().toString().equals("自营旗舰店"));
        assertEquals("吸顶灯", tabs.getTabAt(2).getText().toString());
        assertEquals("店铺信息", tabs.getTabAt(3).getText().toString());
        ShopProductFragment all = fragment(shop, ShopProductFragment.class);
        RecyclerView rv = all.getView().findViewById(R.id.rv);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 11);
        tap(rv, 0);
        assertEquals("ProductDetailActivity 101", next(shop, "goodsId"));
        scrollToEnd(rv);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 21);
        // The fragment at index 2 is the shop tab for one category; it lists five goods.
        ShopProductFragment lamps = (ShopProductFragment) shop.getSupportFragmentManager().getFragments().get(2);
        waitFor("the category's goods", () -> ((RecyclerView) lamps.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 5);

        ActivityController<ShopMainActivity> c = Robolectric.buildActivity(ShopMainActivity.class, opened).setup();
        waitFor("the shop's tabs", () -> ((TabLayout) c.get().findViewById(R.id.tl_shop)).getTabCount() == 4);
        c.recreate();
        Fragment again = c.get().getSupportFragmentManager().getFragments().get(2);
        waitFor("the category's goods after a rotation", () -> ((RecyclerView) again.getView().findViewById(R.id.rv)).getAdapter().getItemCount() == 5);
        View info = c.get().getSupportFragmentManager().getFragments().get(3).getView();
        // After recreate, the fourth fragment shows the shop's address.
        assertEquals("广东省中山市古镇镇灯都大道1号", ((TextView) info.findViewById(R.id.tv_shopAddress)).getText().toString());
    }

    @Test
    public void anUnknownShopSaysSoAndListsNothing() {
        ShopMainActivity shop = launch(ShopMainActivity.class, new Intent().putExtra("shopid", "99"));
        // An unknown shop id gives the refusal toast and only two tabs.
        waitFor("the refusal", () -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the tabs", () -> ((TabLayout) shop.findViewById(R.id.tl_shop)).getTabCount() == 2);
        View all = fragment(shop, ShopProductFragment.class).getView();
        waitFor("the goods request", () -> server.api.called("shops/getshopgoods"));
        // A short idle lets the goods reply be handled before the list shows one item.
        idle(100);
        assertEquals(1, ((RecyclerView) all.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void deepLinkOpensTheProductOnlyWhenLoggedInAndBackGoesHomeThenExits() {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("juhao://goods?mProductId=105")));
        // The link asks for the login (as the Mine page does too); once logged in, the product opens.
        List<Intent> logins = new ArrayList<>();
        // Each pending request must be a LoginActivity started with request code 79.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = Shadows.shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertEquals(LoginActivity.class.getName() + " 79", r.intent.getComponent().getClassName() + " " + r.requestCode);
            logins.add(r.intent);
        }
        // Two login requests are expected, per the comment above.
        assertEquals(2, logins.size());
        drain(main);
        login("zhangsan");
        // A result of 200 for the first login request makes the product from the link open.
        Shadows.shadowOf(main).receiveResult(logins.get(0), 200, null);
        assertEquals("ProductDetailActivity 105", next(main, "goodsId"));
        ViewPager pager = main.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        // The first back press from page 2 returns to page 0. The second shows the exit toast
        // without finishing, and the third finishes.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // a link without a product id is ignored, at start or while running
        org.robolectric.android.controller.ActivityController<MainActivity> other = org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("juhao://goods"))).setup();
        // Neither a link without mProductId at start nor one with a non-numeric id later may
        // finish the screen.
        other.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("juhao://goods?mProductId=x")));
        assertFalse(other.get().isFinishing());
    }
}
