/*
 * Exercises the buyer's order list, order search and detail, and the list of downline orders,
 * along with the cancel, confirm-receipt, pay and discount actions. Each test checks both the
 * screens and the server's stored orders. myOrders and downlineOrders open a list from a bare host
 * activity through UIHelper and wait for a given row count. select switches tabs and waits again,
 * and row reads a laid-out item. Screens started for a result are launched by the test, and their
 * result is passed back with receiveResult, which makes the list reload or change tab.
 */
package bc.juhao2020.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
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
import bc.juhao2020.com.ui.activity.OrderDetailActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.productdetail.PresaleDetailActivity;
import bc.juhao2020.com.ui.activity.SearchOrderActivity;
import bc.juhao2020.com.ui.activity.ShopInfoActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.SubOrderDetailActivity;
import bc.juhao2020.com.ui.activity.SubOrderHomeActivity;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.UIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The 2400dp height lets a whole page of rows lay out, since findViewHolderForAdapterPosition
 * finds only holders that have been laid out.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class OrderTest extends AppTest {

    /**
     * A plain Robolectric activity, already set up, from which UIHelper can start the order
     * screens.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * orderType is passed to UIHelper to choose the list shown; rows is the number of orders
     * expected in it.
     */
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

    /**
     * The adapter holds one item more than there are orders, so 8 orders mean 9 items. Position 0
     * must also have a holder so that row can read it.
     */
    private static void waitRows(Activity home, int rows) {
        RecyclerView rv = home.findViewById(R.id.rv_order);
        // the list has come in once the loading spinner is gone
        waitFor(rows + " order rows", () -> !ShadowDialog.getLatestDialog().isShowing()
                && rv.getAdapter().getItemCount() == rows + 1 && rv.findViewHolderForAdapterPosition(0) != null);
    }

    /**
     * Throws a NullPointerException when the position is not laid out, which is why callers wait
     * through waitRows first.
     */
    private static View row(Activity home, int position) {
        return ((RecyclerView) home.findViewById(R.id.rv_order)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void select(Activity home, int tab, int rows) {
        ((TabLayout) home.findViewById(R.id.tl)).getTabAt(tab).select();
        waitRows(home, rows);
    }

    /**
     * Every text under the window's decor view, used to check a detail screen as a whole.
     */
    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Reads by position orderId - 1, so it needs the seeded orders stored in id order from 1 with
     * no gaps.
     */
    private JsonObject order(int orderId) {
        return server.api.state("orders").getAsJsonArray().get(orderId - 1).getAsJsonObject();
    }

    /** Picks the reason at position in the cancel dialog and commits it. */
    private static void cancelWith(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_select);
        // Waits for five drawn reason rows, since getChildAt reaches only rows the list has laid
        // out.
        waitFor("the reasons", () -> reasons.getChildCount() == 5);
        assertEquals("商品价格较贵", ((TextView) reasons.getChildAt(1).findViewById(R.id.tv_select)).getText().toString());
        // The stored cancelReason is the position plus one: position 1 saves 2 and position 4
        // saves 5.
        reasons.getChildAt(position).findViewById(R.id.tv_select).performClick();
        dialog.findViewById(R.id.tv_commit).performClick();
    }

    private static void discount(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_discount)).setText(value);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * orderType 3 lists 8 orders. Row 0 is an unpaid order with two goods lines whose total is
     * ¥1097.00. Tab 2 holds the presale order waiting for its balance, with 50.00 paid, 209.00 due
     * and the balance countdown shown.
     */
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

        // Tab 4 holds 2 orders, and tab 6 shows the one cancelled order.
        select(home, 4, 2);
        select(home, 6, 1);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("已取消", "现代简约复古吸顶灯", "共计 1 件商品  合计:¥ 99.00")));
    }

    @Test
    public void myOrdersBringTheNextPageOnScrollingToTheEnd() {
        login("zhangsan");
        // Adds nine copies of order 1, with new ids and order numbers after the seeded ones.
        // orderType 0 then holds its 2 orders plus 9 = 11, one more than the first page of 10.
        JsonArray orders = server.api.state("orders").getAsJsonArray();
        for (int i = 0; i < 9; i++) {
            JsonObject copy = order(1).deepCopy();
            copy.addProperty("orderId", orders.size() + 1);
            copy.addProperty("orderNo", String.valueOf(100001 + orders.size()));
            orders.add(copy);
        }
        OrderHomeActivity home = myOrders(0, 10);
        RecyclerView rv = home.findViewById(R.id.rv_order);
        // Scrolling past the end loads the second page: 11 orders plus the extra item gives 12.
        // Position 10 is the seeded order waiting for its deposit, not a copy of order 1.
        rv.scrollToPosition(10);
        rv.smoothScrollBy(0, 500);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);
        rv.scrollToPosition(11);
        waitFor("the last row", () -> rv.findViewHolderForAdapterPosition(10) != null);
        assertTrue(texts(row(home, 10)).contains("待付定金"));
    }

    /** Searches from the list's search icon: types the keyword, or taps it in the history. */
    private static void search(Activity home, String keyword, boolean fromHistory) {
        // The search screen is started for a result. The test launches the started intent itself,
        // checks that it finishes, and passes its result code and intent back to the list.
        home.findViewById(R.id.fiv_search).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        SearchOrderActivity search = launch(SearchOrderActivity.class, started.intent);
        if (fromHistory) {
            ViewGroup history = search.findViewById(R.id.fll_his);
            // Clicks the history tag whose text matches keyword; that tap alone runs the search
            // and finishes the screen.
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

    @Test
    public void orderDetailShowsTheOrderCopiesItsNumberAndOpensGoodsAndShop() {
        login("zhangsan");
        OrderHomeActivity home = myOrders(3, 8);
        row(home, 0).performClick();
        OrderDetailActivity detail = next(home, OrderDetailActivity.class);
        ListView goods = detail.findViewById(R.id.lv_order_goods);
        waitFor("the detail", () -> goods.getAdapter() != null);
        assertTrue(screen(detail).containsAll(Arrays.asList("等待买家付款", "张三", "13800000001", "广东省 深圳市 南山区 科技园路1号",
                "自营旗舰店", "北欧实木吊灯", "欧式极简吸顶灯", "x2", "1097.00", "请尽快发货", "100001", "2026-12-10 10:00:00")));

        // Copy puts the order number on the clipboard. Goods row 1 opens product 105, and the shop
        // row passes shop id 1 as a string extra.
        detail.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        goods.performItemClick(goods.getChildAt(1), 1, 0);
        assertEquals(105, Shadows.shadowOf(detail).getNextStartedActivity().getIntExtra("goodsId", 0));
        detail.findViewById(R.id.ll_shop).performClick();
        Intent shop = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShopMainActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopid"));
        detail.findViewById(R.id.tv_services).performClick();
        assertEquals(ShopInfoActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // a presale order waiting for its balance: deposit and balance, the countdown, goods open the presale page
        row(home, 2).performClick();
        OrderDetailActivity presale = next(home, OrderDetailActivity.class);
        ListView presaleGoods = presale.findViewById(R.id.lv_order_goods);
        waitFor("the presale detail", () -> presaleGoods.getAdapter() != null);
        assertEquals("50.00", ((TextView) presale.findViewById(R.id.tv_deposit)).getText().toString());
        assertEquals("209.00", ((TextView) presale.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(View.VISIBLE, presale.findViewById(R.id.ll_timeForBalance).getVisibility());
        presaleGoods.performItemClick(presaleGoods.getChildAt(0), 0, 0);
        Intent product = Shadows.shadowOf(presale).getNextStartedActivity();
        assertEquals(PresaleDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(110, product.getIntExtra("goodsId", 0));
    }

    @Test
    public void cancellingAnUnpaidOrderKeepsTheReasonAndReturnsTheStock() {
        // The stock of goods index 4 is read before cancelling. Cancelling order 1 returns its 2
        // items there, and the list moves to tab 6, where the order now shows as cancelled.
        login("zhangsan");
        OrderHomeActivity home = myOrders(0, 2);
        int stock = server.api.state("goods").getAsJsonArray().get(4).getAsJsonObject().get("goodsStock").getAsInt();
        row(home, 0).findViewById(R.id.tv_cancel_order).performClick();
        cancelWith(1);
        toast("订单已取消");
        assertEquals(6, ((TabLayout) home.findViewById(R.id.tl)).getSelectedTabPosition());
        waitRows(home, 2);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("已取消", "北欧实木吊灯", "欧式极简吸顶灯")));
        assertEquals(-1, order(1).get("orderStatus").getAsInt());
        assertEquals(2, order(1).get("cancelReason").getAsInt());
        assertEquals(stock + 2, server.api.state("goods").getAsJsonArray().get(4).getAsJsonObject().get("goodsStock").getAsInt());
    }

    @Test
    public void confirmingReceiptFromTheDetailAndFromTheListFinishesTheOrder() {
        login("zhangsan");
        // orderType 2 shows two orders. The detail of order 5 is started for a result; confirming
        // there finishes it, and passing the result back moves the list to tab 5 with 2 rows.
        OrderHomeActivity home = myOrders(2, 2);
        row(home, 0).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(home).getNextStartedActivityForResult();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, started.intent);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.lv_order_goods)).getAdapter() != null);
        assertTrue(screen(detail).containsAll(Arrays.asList("卖家已发货，等待买家收货", "顺丰速运", "95338")));
        detail.findViewById(R.id.tv_ensure_receive).performClick();
        toast("确认收货成功");
        assertTrue(detail.isFinishing());
        assertEquals(2, order(5).get("orderStatus").getAsInt());
        Shadows.shadowOf(home).receiveResult(started.intent, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        waitRows(home, 2);
        assertEquals(5, ((TabLayout) home.findViewById(R.id.tl)).getSelectedTabPosition());

        // Tab 4's one remaining order, 17, is confirmed from the list. The list then reloads to 3
        // rows led by the completed order.
        select(home, 4, 1);
        row(home, 0).findViewById(R.id.tv_ensure_receive).performClick();
        toast("确认收货成功");
        waitRows(home, 3);
        assertEquals(2, order(17).get("orderStatus").getAsInt());
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("已完成", "现代简约铁艺吊灯")));
    }

    @Test
    public void payingFromTheListOrTheDetailOpensThePayScreenForThatOrder() {
        login("zhangsan");
        // Rows 0 to 2 carry the pay-order, pay-deposit and pay-balance buttons for orders 100001
        // to 100003; each opens the pay screen with is_single_order set. Row 1's detail hides the
        // full pay button and offers only the deposit.
        OrderHomeActivity home = myOrders(3, 8);
        int[] buttons = {R.id.tv_pay_order, R.id.tv_pay_deposit, R.id.tv_pay_balance};
        for (int i = 0; i < 3; i++) {
            row(home, i).findViewById(buttons[i]).performClick();
            Intent pay = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(OrderSubmitPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("10000" + (i + 1), pay.getStringExtra(Constance.orderNo));
            assertTrue(pay.getBooleanExtra(Constance.is_single_order, false));
        }
        row(home, 1).performClick();
        OrderDetailActivity detail = next(home, OrderDetailActivity.class);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.lv_order_goods)).getAdapter() != null);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_pay_order).getVisibility());
        detail.findViewById(R.id.tv_pay_deposit).performClick();
        Intent pay = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderSubmitPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("100002", pay.getStringExtra(Constance.orderNo));
    }

    @Test
    public void downlineOrdersListTheOrdersOfTheUsersWhoseAgentThisIs() {
        login("zhangsan");
        // orderType 3 shows a first page of 10 downline orders, each row with its number and
        // buyer, and with a change-price button on an unpaid order.
        SubOrderHomeActivity home = downlineOrders(3, 10);
        assertTrue(texts(row(home, 0)).containsAll(Arrays.asList("待付款", "订单号: 300001", "买家: 王五（消费者）", "修改价格")));
        // the next page comes once the list is scrolled to its end
        RecyclerView rv = home.findViewById(R.id.rv_order);
        rv.scrollToPosition(10);
        rv.smoothScrollBy(0, 500);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 12);
        // Tab 1 holds 3 orders. Row 1 shows the same order number twice, and the detail it opens
        // gets the buyer's user id as the string "2".
        select(home, 1, 3);
        List<String> lisi = texts(row(home, 1));
        assertEquals(lisi.toString(), 2, lisi.stream().filter("订单号: 200001"::equals).count());
        assertTrue(lisi.contains("共计 2 件商品  合计:¥ 1097.00"));

        row(home, 1).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("2", intent.getStringExtra("userId"));
        SubOrderDetailActivity detail = launch(SubOrderDetailActivity.class, intent);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.lv_order_goods)).getAdapter() != null);
        assertTrue(screen(detail).containsAll(Arrays.asList("等待买家付款", "李四", "广东省 广州市 天河区 天河路2号", "北欧实木吊灯",
                "欧式极简吸顶灯", "1097.00", "200001")));

        // Search works the same on the downline list and finds order 300001.
        search(home, "300001", false);
        waitRows(home, 1);
        assertTrue(texts(row(home, 0)).contains("订单号: 300001"));
    }

    @Test
    public void changingTheDiscountOfADownlineOrderChangesItsAmountWithinTheRange() {
        login("zhangsan");
        // An empty entry is sent first, and no outcome is checked for it. The value 7 is refused
        // with the out-of-range toast before any editdiscount request. With 9, the order shows
        // 233.10, which is 259.00 × 0.9, and 233.10 is stored as needPay.
        SubOrderHomeActivity home = downlineOrders(0, 3);
        row(home, 0).findViewById(R.id.tv_discount).performClick();
        discount("");
        discount("7");
        assertEquals("超出折扣范围", ShadowToast.getTextOfLatestToast());
        assertFalse(server.api.called("orders/editdiscount"));
        discount("9");
        toast("改价成功");
        waitRows(home, 3);
        assertTrue(texts(row(home, 0)).contains("共计 1 件商品  合计:¥ 233.10"));
        assertEquals("233.10", order(15).get("needPay").getAsString());

        // From the detail, 8.5 on 1097.00 gives 1097.00 × 0.85 = 932.45, which is saved as
        // realTotalMoney and sets result code 100.
        row(home, 1).performClick();
        SubOrderDetailActivity detail = next(home, SubOrderDetailActivity.class);
        TextView total = detail.findViewById(R.id.tv_realTotalMoney);
        waitFor("the detail", () -> total.getText().toString().equals("1097.00"));
        detail.findViewById(R.id.tv_discount).performClick();
        discount("8.5");
        waitFor("the new amount", () -> total.getText().toString().equals("932.45"));
        assertEquals(100, Shadows.shadowOf(detail).getResultCode());
        assertEquals("932.45", order(8).get("realTotalMoney").getAsString());
    }

    @Test
    public void ordersInAnotherStatusOrOfOtherUsersAreRefused() {
        // Without a login, the list shows the log-in-first toast and finishes.
        Activity host = host();
        UIHelper.showOrderHome(host, 3);
        OrderHomeActivity loggedOut = next(host, OrderHomeActivity.class);
        toast("请先登录");
        assertTrue(loggedOut.isFinishing());

        login("zhangsan");
        OrderHomeActivity home = myOrders(0, 2);
        // cancelled from the detail meanwhile: the list's stale cancel is refused
        row(home, 1).performClick();
        OrderDetailActivity detail = next(home, OrderDetailActivity.class);
        waitFor("the detail", () -> ((ListView) detail.findViewById(R.id.lv_order_goods)).getAdapter() != null);
        // Cancelling order 2 in the detail with position 4 stores reason 5 and sets result 6. The
        // list row is stale, so its later cancel is refused and the reason stays 5.
        detail.findViewById(R.id.tv_cancel_order).performClick();
        cancelWith(4);
        toast("订单已取消");
        assertEquals(6, Shadows.shadowOf(detail).getResultCode());
        row(home, 1).findViewById(R.id.tv_cancel_order).performClick();
        cancelWith(0);
        toast("只有待付款的订单才能取消");
        assertEquals(5, order(2).get("cancelReason").getAsInt());

        // received from the list meanwhile: the detail's stale receipt is refused and it stays open
        select(home, 4, 2);
        row(home, 0).performClick();
        OrderDetailActivity shipped = next(home, OrderDetailActivity.class);
        waitFor("the detail", () -> ((ListView) shipped.findViewById(R.id.lv_order_goods)).getAdapter() != null);
        row(home, 0).findViewById(R.id.tv_ensure_receive).performClick();
        toast("确认收货成功");
        shipped.findViewById(R.id.tv_ensure_receive).performClick();
        toast("订单不是待收货状态");
        assertFalse(shipped.isFinishing());

        // another user sees neither this order nor any downline orders
        login("lisi");
        // The order id goes as the string "1". For the second user the server answers not found
        // and the detail finishes. That user's downline list is empty and shows ll_null.
        Intent other = new Intent(host(), OrderDetailActivity.class).putExtra("orderId", "1");
        OrderDetailActivity refused = launch(OrderDetailActivity.class, other);
        toast("订单不存在");
        assertTrue(refused.isFinishing());
        SubOrderHomeActivity downline = downlineOrders(3, 0);
        assertEquals(View.VISIBLE, downline.findViewById(R.id.ll_null).getVisibility());
    }
}
