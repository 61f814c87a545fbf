/*
 * Robolectric tests of the lamp-choosing flow, all sharing the static list
 * DemoApplication.mSelectProducts, which the tests fill directly or through screens and then read
 * back. Each test launches a screen (the main page, the DIY scene, lamp search, the share card or
 * a product page) and drives it with clicks, touches and hand-delivered activity results. It then
 * checks shown texts, toasts, started intents and that list. Expected goods and home buttons are
 * read from the mall seed JSON, and server.api.called checks that an endpoint was requested.
 */
package bc.juhao2020.com;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mall.MallServer;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.bean.ProductLightBean;
import bc.com.light3d.ui.DiyActivity;
import bc.com.light3d.ui.FindHomeActivity;
import bc.com.light3d.ui.LightShareActivity;
import bc.com.light3d.ui.SearchActivity;
import bc.com.light3d.ui.SearchRecommendActivity;
import bc.com.light3d.dialog.SpecDialog;
import bc.com.light3d.ui.ThreeDimensionalSceneActivity;
import bc.juhao2020.com.dialog.IMGShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.fragment.ClassificationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Relies on the inherited launch, waitFor, texts, shown and server members for starting screens,
 * polling, collecting view texts and watching requests.
 */
public class LightTest extends AppTest {

    @Before
    public void noLamps() {
        // The list is static, so lamps added by one test would still be there in the next without
        // this clear; tests rely on it being empty, for example when reading index 0 as the first
        // lamp they add.
        DemoApplication.mSelectProducts.clear();
    }

    /** A lamp as a detail screen's ProductSpecDialogForLight puts it into the list. */
    private static ProductLightBean lamp(String goodsId, String goodsName, String itemName, String price) {
        // Besides building the bean, the helper appends it to the shared list in call order, so
        // the first call's lamp is at index 0. It returns the bean so a test can set more fields
        // or compare it. Both images are derived from goodsId: for "101" the item image ends in
        // "upload/101.jpg" as a full address, while the goods image is the bare path
        // "upload/101.jpg".
        ProductLightBean lamp = new ProductLightBean();
        lamp.setGoodsId(goodsId);
        lamp.setGoodsName(goodsName);
        lamp.setItemName(itemName);
        lamp.setItemImg("http://media.shop.example/upload/" + goodsId + ".jpg");
        lamp.setMarketPrice(price);
        lamp.setGoodsImg("upload/" + goodsId + ".jpg");
        DemoApplication.mSelectProducts.add(lamp);
        return lamp;
    }

    private static JsonObject seed() {
        // Reparses the resource on every call, reading it as UTF-8 because the goods names are
        // Chinese.
        return JsonParser.parseReader(new InputStreamReader(MallServer.class.getResourceAsStream("/mall/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject goods(String name) {
        // Returns the first goods entry whose goodsName matches exactly, or null; callers
        // dereference the result at once, so the name must exist in the seed.
        for (JsonElement g : seed().getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("goodsName").getAsString().equals(name)) return g.getAsJsonObject();
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Sends one event whose down time and event time are both now, with no meta state; x and y
        // are in the coordinates of the view it is dispatched to.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void selectedListShowsTheLampsTakesOneOutAndOpensTheScene() {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ClassificationFragment classification = null;
        // Keeps the last ClassificationFragment found; if there is none, the getView call below
        // fails with a NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassificationFragment) classification = (ClassificationFragment) f;
        }
        View fivShop = classification.getView().findViewById(R.id.fiv_shop);
        fivShop.performClick();
        // The same dialog reference is read again after the second click, so the test expects the
        // fragment to show one dialog object each time.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("the empty list", () -> texts(dialog.getWindow().getDecorView()).contains("清单还是空的，在商品详情中点灯即可加入"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("已选灯具（0）"));
        dialog.dismiss();

        // These lamps are added while the dialog is closed; reopening it must rebuild the rows and
        // the count in the title.
        lamp("101", "北欧实木吊灯", "黑色", "199.00");
        lamp("105", "欧式极简吸顶灯", "白光", "399.00");
        fivShop.performClick();
        waitFor("two lamps", () -> texts(dialog.getWindow().getDecorView()).contains("欧式极简吸顶灯"));
        // "¥199.00" shows the market price passed to lamp() with a ¥ sign in front.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("已选灯具（2）", "北欧实木吊灯", "黑色", "¥199.00", "白光")));
        ListView lv = dialog.findViewById(R.id.lv);
        lv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor("one lamp left", () -> texts(dialog.getWindow().getDecorView()).contains("已选灯具（1）"));
        assertFalse(texts(dialog.getWindow().getDecorView()).contains("北欧实木吊灯"));
        assertEquals("欧式极简吸顶灯", DemoApplication.mSelectProducts.get(0).getGoodsName());

        // tv_light must both dismiss the dialog and start DiyActivity from the main screen.
        dialog.findViewById(R.id.tv_light).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(DiyActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sceneShowsTheLampsWhichDragSelectAndComeOut() {
        lamp("101", "北欧实木吊灯", "黑色", "199.00");
        ProductLightBean second = lamp("105", "欧式极简吸顶灯", "白光", "399.00");
        DiyActivity diy = launch(DiyActivity.class, new Intent());
        FrameLayout scene = diy.findViewById(R.id.fl_scene);
        assertEquals("现代简约/客厅", ((TextView) diy.findViewById(R.id.tv_scene)).getText().toString());
        // Two lamps give three children: one child at index 0 besides the lamps, then one view per
        // lamp in list order, each described by its item name.
        assertEquals(3, scene.getChildCount());
        assertEquals("白光", scene.getChildAt(2).getContentDescription());
        diy.findViewById(R.id.tv_change_scene).performClick();
        assertEquals("新中式/餐厅", ((TextView) diy.findViewById(R.id.tv_scene)).getText().toString());

        // drag the first lamp 200 px right and 150 down, then tap it: it is selected and stays there
        View first = scene.getChildAt(1);
        // The drag goes from (10,10) down to (210,160) up, a net move of 200 and 150, which the
        // later asserts add to this starting position. The later down and up at (5,5) with no move
        // count as a tap that selects the lamp.
        float x = first.getX(), y = first.getY();
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 110, 90);
        touch(first, MotionEvent.ACTION_MOVE, 210, 160);
        touch(first, MotionEvent.ACTION_UP, 210, 160);
        touch(scene.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        touch(scene.getChildAt(1), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(x + 200, scene.getChildAt(1).getX(), 0.1);
        assertEquals(y + 150, scene.getChildAt(1).getY(), 0.1);

        // Delete removes the selected lamp (101) from both the list and the scene, so the second
        // lamp moves to child 1.
        diy.findViewById(R.id.tv_delete).performClick();
        assertEquals(1, DemoApplication.mSelectProducts.size());
        assertEquals(second, DemoApplication.mSelectProducts.get(0));
        assertEquals(2, scene.getChildCount());
        assertEquals("白光", scene.getChildAt(1).getContentDescription());

        // nothing is selected now: delete and share ask for a lamp first
        diy.findViewById(R.id.tv_delete).performClick();
        // With no lamp selected, delete only toasts. Share toasts the diy_select_first string,
        // leaves the list alone and never requests the QR code.
        assertEquals("请先点选场景中的灯具", ShadowToast.getTextOfLatestToast());
        diy.findViewById(R.id.tv_share).performClick();
        assertEquals(1, DemoApplication.mSelectProducts.size());
        assertEquals(diy.getString(R.string.diy_select_first), ShadowToast.getTextOfLatestToast());
        assertFalse(server.api.called("goods/weappshareqrcode"));

        diy.findViewById(R.id.tv_add).performClick();
        // Add opens lamp search for a result; the next test delivers that result by hand.
        assertEquals(bc.com.light3d.ui.SearchActivity.class.getName(), Shadows.shadowOf(diy).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** Runs the main looper, letting its clock move on, until the condition holds (ten seconds at most). */
    private static void waitTimed(String what, java.util.function.BooleanSupplier condition) {
        // At most 100 rounds, each moving the main looper's clock on by 100 ms (ten seconds in
        // all) and sleeping 20 ms of real time so work on other threads can progress. The final
        // assert reports what was awaited; an interrupt is rethrown unchecked.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    @Test
    public void shareMakesALitCardToSendOrSave() throws Exception {
        // The price and shop details set here are what the card must show.
        ProductLightBean lamp = lamp("101", "北欧实木吊灯", "黑色", "1168.70");
        lamp.setShopName("自营旗舰店");
        lamp.setShopTel("400-800-1234");
        DiyActivity diy = launch(DiyActivity.class, new Intent());
        diy.findViewById(R.id.tv_share).performClick();
        // peek leaves the intent queued so getNextStartedActivity can take it below.
        waitFor("the card", () -> Shadows.shadowOf(diy).peekNextStartedActivity() != null);
        assertTrue(server.api.called("goods/weappshareqrcode"));
        Intent opened = Shadows.shadowOf(diy).getNextStartedActivity();
        // a card closed before its pictures' second is up offers nothing
        ActivityController<LightShareActivity> closed = Robolectric.buildActivity(LightShareActivity.class, opened).setup();
        java.lang.reflect.Field loaded = LightShareActivity.class.getDeclaredField("imgprogress");
        loaded.setAccessible(true);
        waitFor("its pictures", () -> {
            try {
                return loaded.getInt(closed.get()) == 4;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        closed.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shown(IMGShareDialog.class));
        // A second card from the same intent. Its content texts come in view order: a title
        // joining the style and the room, the scene label, the lamp name, then ¥ and the price as
        // separate views.
        LightShareActivity card = launch(LightShareActivity.class, opened);
        assertEquals(Arrays.asList("现代简约客厅灯光方案", "现代简约/客厅", "北欧实木吊灯", "¥", "1168.70"), texts(card.findViewById(R.id.ll_content)));
        assertEquals("自营旗舰店", ((TextView) card.findViewById(R.id.tv_shopName)).getText().toString());
        assertEquals("400-800-1234", ((TextView) card.findViewById(R.id.tv_shopTel)).getText().toString());

        // once its four pictures are in, the card offers itself for sharing
        waitTimed("the share sheet", () -> ShadowDialog.getLatestDialog() instanceof IMGShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // The sheet offers four targets. The first two are clicked with nothing checked, the third
        // toasts that its app is missing, and the fourth saves the card and toasts the file path
        // after "图片已保存到". The test checks that this file is not empty.
        GridView targets = ShadowDialog.getLatestDialog().findViewById(R.id.gv);
        assertEquals(4, targets.getAdapter().getCount());
        targets.performItemClick(null, 0, 0);
        targets.performItemClick(null, 1, 0);
        targets.performItemClick(null, 2, 0);
        assertEquals("未安装QQ，无法分享", ShadowToast.getTextOfLatestToast());
        targets.performItemClick(null, 3, 0);
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到"));
        assertTrue(new File(saved.substring("图片已保存到".length())).length() > 0);
    }

    @Test
    public void homeButtonsOpenTheSceneStandIns() throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        GridView grid = main.findViewById(R.id.gv_tab);
        waitFor("the home buttons", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        List<String> addons = new ArrayList<>();
        // Grid positions are taken from the seed's btns order, so the test expects the grid in
        // that order; indexOf gives -1 for a name that is absent.
        for (JsonElement b : seed().getAsJsonObject("index").getAsJsonArray("btns")) addons.add(b.getAsJsonObject().get("addonsName").getAsString());
        // Clears earlier starts so each getNextStartedActivity below returns the intent started by
        // the click just made.
        Shadows.shadowOf(main).clearNextStartedActivities();

        grid.performItemClick(null, addons.indexOf("Findemyhome"), 0);
        FindHomeActivity find = launch(FindHomeActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        assertTrue(texts(find.getWindow().getDecorView()).containsAll(Arrays.asList("找我家", find.getString(R.string.scene_stand_in_msg))));

        grid.performItemClick(null, addons.indexOf("Three"), 0);
        ThreeDimensionalSceneActivity three = launch(ThreeDimensionalSceneActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        // The 3D screen shows the same message as the find-home screen, plus a line with scene
        // type 3 and find-home set to yes.
        assertTrue(texts(three.getWindow().getDecorView()).containsAll(Arrays.asList("3D场景", find.getString(R.string.scene_stand_in_msg) + "\n场景类型：3　找我家：是")));
        three.findViewById(R.id.tv_back).performClick();
        // tv_back only has to finish the screen.
        assertTrue(three.isFinishing());
    }

    /** A tap on the item of the list at position. */
    private static void tapItem(RecyclerView list, int position) {
        // findViewByPosition returns null for an item that is not laid out, so the position must
        // be on screen. The item's centre is worked out in the list's coordinates, and the touches
        // go to the list so its own touch handling picks the item.
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
    }

    private static List<String> names(RecyclerView list) {
        // Reads only the children now attached, in child order, skipping any without tv_name, so
        // it sees the visible rows rather than the whole adapter.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void addALampBySearchingAndChoosingItsSpec() {
        // An empty item name stands for a lamp with no chosen spec; this lamp must be filtered out
        // by the search below.
        lamp("105", "欧式极简吸顶灯", "", "99.00");
        DiyActivity diy = launch(DiyActivity.class, new Intent());
        diy.findViewById(R.id.tv_add).performClick();
        ShadowActivity.IntentForResult add = Shadows.shadowOf(diy).getNextStartedActivityForResult();
        SearchActivity search = launch(SearchActivity.class, add.intent);
        RecyclerView list = search.findViewById(R.id.rv_product);
        waitFor("the goods", () -> names(list).size() > 0);

        // tv_search opens the recommend screen for a result. Its result code 1 and intent are
        // passed back to search by hand, as Robolectric does not route them.
        search.findViewById(R.id.tv_search).performClick();
        ShadowActivity.IntentForResult ask = Shadows.shadowOf(search).getNextStartedActivityForResult();
        SearchRecommendActivity recommend = launch(SearchRecommendActivity.class, ask.intent);
        ((EditText) recommend.findViewById(R.id.et_search)).setText("吊灯");
        recommend.findViewById(R.id.tv_search).performClick();
        assertEquals(1, Shadows.shadowOf(recommend).getResultCode());
        Shadows.shadowOf(search).receiveResult(ask.intent, 1, Shadows.shadowOf(recommend).getResultIntent());
        // Searching for "吊灯" must list the pendant lamp and drop the ceiling lamp.
        waitFor("the lamps found", () -> names(list).contains("北欧实木吊灯") && !names(list).contains("欧式极简吸顶灯"));

        tapItem(list, names(list).indexOf("北欧实木吊灯"));
        waitFor("the spec sheet", () -> ShadowDialog.getLatestDialog() instanceof SpecDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog spec = ShadowDialog.getLatestDialog();
        ViewGroup choices = spec.findViewById(R.id.fll);
        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        String chosen = ((RadioButton) choices.getChildAt(1)).getText().toString();
        // Choosing a spec and tapping tv_light appends the lamp after the one already there (index
        // 1), then finishes search with result 1.
        spec.findViewById(R.id.tv_light).performClick();
        assertTrue(search.isFinishing());
        assertEquals(1, Shadows.shadowOf(search).getResultCode());
        assertEquals(2, DemoApplication.mSelectProducts.size());
        assertEquals("北欧实木吊灯", DemoApplication.mSelectProducts.get(1).getGoodsName());

        // Giving DiyActivity result 1 with no data makes it rebuild the scene, now with three
        // children, the new lamp last and described by the chosen spec.
        Shadows.shadowOf(diy).receiveResult(add.intent, 1, null);
        FrameLayout scene = diy.findViewById(R.id.fl_scene);
        assertEquals(3, scene.getChildCount());
        assertEquals(chosen, scene.getChildAt(2).getContentDescription());
    }

    @Test
    public void lampSearchFiltersByCategoryAndResets() {
        SearchActivity search = launch(SearchActivity.class, new Intent());
        RecyclerView list = search.findViewById(R.id.rv_product);
        waitFor("the goods", () -> names(list).size() > 0);
        search.findViewById(R.id.ll_filter).performClick();
        ListView groups = search.findViewById(R.id.lv_filter_type);
        // Four category groups are expected. Group 1's row is built straight from the adapter
        // rather than taken from the screen, and its style grid is clicked directly.
        waitFor("the categories", () -> groups.getAdapter().getCount() == 4);
        View style = groups.getAdapter().getView(1, null, groups);
        assertEquals("按风格", ((TextView) style.findViewById(R.id.tv_name)).getText().toString());
        GridView styles = style.findViewById(R.id.gv_item);
        // 现代简约 is ticked and then reset; 北欧 is what remains
        styles.performItemClick(null, 0, 0);
        search.findViewById(R.id.tv_reset).performClick();
        styles.performItemClick(null, 2, 0);
        search.findViewById(R.id.tv_ensure).performClick();
        // Seven goods are expected after the filter, each with a name starting with 北欧.
        waitFor("the Nordic lamps", () -> list.getAdapter().getItemCount() == 7 && names(list).get(0).startsWith("北欧"));
        for (String name : names(list)) assertTrue(name, name.startsWith("北欧"));

        // a lamp without specs is taken as it is, at its shop price
        String plain = names(list).get(names(list).get(0).equals("北欧实木吊灯") ? 1 : 0);
        // The first row is used unless it is 北欧实木吊灯, a lamp with specs, in which case the second
        // is used. For a lamp without specs, the sheet shows the goods name as its spec and the
        // seed's shopPrice as its price, and lighting it stores the goods name as the item name.
        tapItem(list, names(list).indexOf(plain));
        waitFor("the sheet", () -> ShadowDialog.getLatestDialog() instanceof SpecDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(plain + " " + goods(plain).get("shopPrice").getAsString(),
                ((TextView) sheet.findViewById(R.id.tv_spec)).getText() + " " + ((TextView) sheet.findViewById(R.id.tv_price)).getText());
        sheet.findViewById(R.id.tv_light).performClick();
        assertEquals(plain, DemoApplication.mSelectProducts.get(0).getItemName());
        assertEquals(1, Shadows.shadowOf(search).getResultCode());
    }

    @Test
    public void lightAProductFromItsPageWithTheChosenSpec() {
        // goodsId is sent as an int extra, and the wait covers all five page requests as well as a
        // filled-in name.
        ProductDetailActivity page = launch(ProductDetailActivity.class, new Intent().putExtra("goodsId", 101));
        waitFor("the product", () -> server.api.called("goods/goodsdetail") && server.api.called("goods/touchgoodslist")
                && server.api.called("addon/reward-weapp-goodsdetail") && server.api.called("goods/buycheck")
                && server.api.called("addon/coupon-weapp-getcouponsbygoods") && !((TextView) page.findViewById(R.id.tv_goodsName)).getText().toString().isEmpty());
        page.findViewById(R.id.ll_pd).performClick();
        Dialog light = ShadowDialog.getLatestDialog();
        assertTrue(light instanceof ProductSpecDialogForLight);
        ViewGroup choices = light.findViewById(R.id.fll);
        // Goods 101 offers three spec buttons; the second is 原木色.
        assertEquals(3, choices.getChildCount());
        choices.getChildAt(1).performClick();
        assertEquals("原木色", ((RadioButton) choices.getChildAt(1)).getText().toString());
        // Lighting starts DiyActivity and puts the lamp, with the shop name and phone from the
        // page, at index 0 of the emptied list.
        light.findViewById(R.id.tv_light).performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(DiyActivity.class.getName(), next.getComponent().getClassName());
        ProductLightBean lamp = DemoApplication.mSelectProducts.get(0);
        assertEquals("北欧实木吊灯 原木色 自营旗舰店 0760-22220000", lamp.getGoodsName() + " " + lamp.getItemName() + " " + lamp.getShopName() + " " + lamp.getShopTel());

        DiyActivity diy = launch(DiyActivity.class, next);
        FrameLayout scene = diy.findViewById(R.id.fl_scene);
        // One lamp gives two scene children, with the lamp at index 1 drawn on a plain
        // orange_theme ColorDrawable.
        assertEquals(2, scene.getChildCount());
        assertEquals("原木色", scene.getChildAt(1).getContentDescription());
        assertEquals(diy.getResources().getColor(R.color.orange_theme), ((ColorDrawable) scene.getChildAt(1).getBackground()).getColor());
    }
}
