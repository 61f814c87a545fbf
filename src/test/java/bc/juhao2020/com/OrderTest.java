package bc.juhao2020.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.OrderDetailActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.productdetail.PresaleDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;
import bc.juhao2020.com.ui.activity.SearchOrderActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.SubOrderDetailActivity;
import bc.juhao2020.com.ui.activity.SubOrderHomeActivity;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.UIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class OrderTest extends AppTest {

    private void login(String name) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_account)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login", login::isFinishing);
    }

    /** The activity the app's own code starts next from that screen. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private OrderHomeActivity myOrders(int orderType, int rows) {
        Activity host = host();
        UIHelper.showOrderHome(host, orderType);
        OrderHomeActivity home = next(host, OrderHomeActivity.class);
        waitRows(home, rows);
        return home;
    }

    private SubOrderHomeActivity downlineOrders(int orderType, int rows) {
        Activity host = host();
        UIHelper.showSubOrderHome(host, orderType);
        SubOrderHomeActivity home = next(host, SubOrderHomeActivity.class);
        waitRows(home, rows);
        return home;
    }

    private static void waitRows(Activity home, int rows) {
        RecyclerView rv = home.findViewById(R.id.rv_order);
        // the list has come in once the loading spinner is gone
        waitFor(rows + " order rows", () -> !ShadowDialog.getLatestDialog().isShowing()
                && rv.getAdapter().getItemCount() == rows + 1 && rv.findViewHolderForAdapterPosition(0) != null);
    }

    private static View row(Activity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.rv_order)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void select(Activity home, int tab, int rows) {
        ((TabLayout) home.findViewById(R.id.tl)).getTabAt(tab).select();
        waitRows(home, rows);
    }

    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private JsonObject order(int orderId) {
        return server.api.state("orders").getAsJsonArray().get(orderId - 1).getAsJsonObject();
    }

    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the reason at position in the cancel dialog and commits it. */
    private static void cancelWith(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_select);
        waitFor("the reasons", () -> reasons.getChildCount() == 5);
        assertEquals("商品价格较贵", ((TextView) reasons.getChildAt(1).findViewById(R.id.tv_select)).getText().toString());
        reasons.getChildAt(position).findViewById(R.id.tv_select).performClick();
        dialog.findViewById(R.id.tv_commit).performClick();
    }

    private static void discount(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_discount)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void myOrdersByStatusShowEveryGoodsRowAndPresaleAmounts() {
        login("zhangsan");
        OrderHomeActivity home = myOrders(3, 8);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("自营旗舰店", "待付款", "北欧实木吊灯", "欧式极简吸顶灯", "x2",
                "共计 3 件商品  合计:¥ 1097.00", "取消订单")));

        select(home, 2, 1);
        List<String> presale = texts(row(home, 0));
        assertTrue(presale.toString(), presale.containsAll(Arrays.asList("预售", "待付尾款", "新中式玻璃台灯", "定金已支付:¥ 50.00", "尾款待支付:¥ 209.00")));
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.ll_timeForBalance).getVisibility());

        select(home, 4, 2);
        select(home, 6, 1);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("已取消", "现代简约复古吸顶灯", "共计 1 件商品  合计:¥ 99.00")));
    }

    /** Searches from the list's search icon: types the keyword, or taps it in the history. */
    private static void search(OrderHomeActivity home, String keyword, boolean fromHistory) {
        home.findViewById(R.id.fiv_search).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        SearchOrderActivity search = launch(SearchOrderActivity.class, started.intent);
        if (fromHistory) {
            ViewGroup history = search.findViewById(R.id.fll_his);
            for (int i = 0; i < history.getChildCount(); i++) {
                TextView tv = history.getChildAt(i).findViewById(R.id.tv);
                if (tv.getText().toString().equals(keyword)) tv.performClick();
            }
        } else {
            ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
            search.findViewById(R.id.tv_search).performClick();
        }
        assertTrue(search.isFinishing());
        Shadows.shadowOf(home).receiveResult(started.intent, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
    }

    @Test
    public void searchFindsAnOrderByNumberOrTheOrdersOfAShop() {
        login("zhangsan");
        OrderHomeActivity home = myOrders(3, 8);
        search(home, "100004", false);
        waitRows(home, 1);
        search(home, "自营", false);
        waitRows(home, 8);
        search(home, "别家小店", false);
        waitRows(home, 0);
        assertEquals("正在搜索店铺名：别家小店", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(MyShare.get(home).getStringSet(Constance.SearchOrderHistory).containsAll(Arrays.asList("100004", "自营", "别家小店")));

        search(home, "100004", true);
        waitRows(home, 1);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("待发货", "现代简约玻璃吊灯", "共计 2 件商品  合计:¥ 258.00")));
        assertEquals("正在搜索订单号：100004", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }
}
