package bc.juhao2020.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import bc.juhao2020.com.dialog.ProductSpecDialog;
import bc.juhao2020.com.ui.activity.AddressListActivity;
import bc.juhao2020.com.ui.activity.GrouponActivity;
import bc.juhao2020.com.ui.activity.IntegralActivity;
import bc.juhao2020.com.ui.activity.IntegralRecordAcivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.OrderDetailActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.PintuanActivity;
import bc.juhao2020.com.ui.activity.PresaleActivity;
import bc.juhao2020.com.ui.activity.SeckillActivity;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.activity.SettleGrouponActivity;
import bc.juhao2020.com.ui.activity.SettleIntegralActivity;
import bc.juhao2020.com.ui.activity.SettlePresaleActivity;
import bc.juhao2020.com.ui.activity.SettleSeckillActivity;
import bc.juhao2020.com.ui.activity.SuccessActivity;
import bc.juhao2020.com.ui.activity.productdetail.GrouponDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.IntegralDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.PintuanDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.PresaleDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;
import bc.juhao2020.com.ui.activity.productdetail.SeckillDetailActivity;
import bc.juhao2020.com.utils.UIHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class PromotionTest extends AppTest {

    private static RecyclerView waitRows(RecyclerView rv, int items) {
        waitFor(items + " rows", () -> rv.getAdapter().getItemCount() == items && (items == 0 || rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    /** The texts of the list's rows (the pager never draws, so it never scrolls a page on screen). */
    private static List<String> rowTexts(RecyclerView rv) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) collect(rv.getChildAt(i), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static void waitText(Activity a, String text) {
        waitFor("the text " + text, () -> screen(a).contains(text));
    }

    /** Opens the spec dialog from the detail screen's buy button and buys from it. */
    private static void buyInDialog(Activity detail) {
        detail.findViewById(R.id.tv_buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_buy).performClick();
    }

    private JsonObject last(String key) {
        com.google.gson.JsonArray a = server.api.state(key).getAsJsonArray();
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Pays the pay screen's amount from the wallet with the pay password 654321. */
    private static void payFromWallet(OrderSubmitPayActivity pay, String amount) {
        waitFor("the amount", () -> ((TextView) pay.findViewById(R.id.tv_price)).getText().toString().equals(amount));
        pay.findViewById(R.id.rb_use_money).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
        dialog.findViewById(R.id.tv_pay).performClick();
        waitFor("the payment", pay::isFinishing);
    }

    private JsonObject user(int userId) {
        return server.api.state("users").getAsJsonArray().get(userId - 1).getAsJsonObject();
    }

    private static RecyclerView sessionList(SeckillActivity seckill, int session) {
        return ((FragmentActivity) seckill).getSupportFragmentManager().getFragments().get(session).getView().findViewById(R.id.rv);
    }

    @Test
    public void seckillSessionToPaidOrder() {
        user(1).addProperty("payPwdValue", "654321");
        login("zhangsan");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.iv_tab2).performClick();
        SeckillActivity seckill = next(main, SeckillActivity.class);
        TabLayout tabs = seckill.findViewById(R.id.tl_tab);
        waitFor("the sessions", () -> tabs.getTabCount() == 3);
        String[] sessions = {"08:00 已结束", "10:00 进行中", "20:00 即将开始"};
        for (int i = 0; i < 3; i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            assertEquals(sessions[i], ((TextView) tab.findViewById(R.id.tv_time)).getText() + " " + ((TextView) tab.findViewById(R.id.tv_dsc)).getText());
        }
        tabs.getTabAt(1).select();
        RecyclerView rv = waitRows(sessionList(seckill, 1), 3);
        assertTrue(rowTexts(rv).toString(), rowTexts(rv).containsAll(Arrays.asList("现代简约玻璃吊灯", "99.00", "20%", "抢购", "现代简约实木台灯", "95%")));
        ActivityController<SeckillActivity> c = Robolectric.buildActivity(SeckillActivity.class, seckill.getIntent()).setup();
        waitFor("the sessions", () -> ((TabLayout) c.get().findViewById(R.id.tl_tab)).getTabCount() == 3);
        c.recreate();
        assertEquals(rowTexts(rv), rowTexts(waitRows(sessionList(c.get(), 1), 3)));

        tap(rv, 0);
        SeckillDetailActivity detail = next(seckill, SeckillDetailActivity.class);
        waitText(detail, "现代简约玻璃吊灯");
        buyInDialog(detail);
        SettleSeckillActivity settle = next(detail, SettleSeckillActivity.class);
        waitText(settle, "¥99.0");
        waitText(settle, "长安街1号");
        waitText(settle, "顺丰物流");
        assertTrue(screen(settle).toString(), screen(settle).containsAll(Arrays.asList("自营旗舰店", "现代简约玻璃吊灯", "¥99.00", "x1")));
        ((EditText) settle.findViewById(R.id.lv_settle_goods).findViewById(R.id.et_remark)).setText("周末送货");
        settle.findViewById(R.id.tv_submit).performClick();
        OrderSubmitPayActivity pay = next(settle, OrderSubmitPayActivity.class);
        JsonObject order = last("orders");
        assertEquals(order.get("orderNo").getAsString(), pay.getIntent().getStringExtra("orderNo"));
        payFromWallet(pay, "99.00");
        assertEquals(Arrays.asList("seckill", "0", "99.00", "周末送货", "顺丰物流", "现代简约玻璃吊灯"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("needPay").getAsString(), order.get("orderRemarks").getAsString(),
                order.get("logisticsName").getAsString(), order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsName").getAsString()));
        assertEquals(11, server.api.state("seckills").getAsJsonArray().get(0).getAsJsonObject().get("orderNum").getAsInt());
    }

    @Test
    public void seckillRefusesASessionNotStartedOrEndedAndASoldOutGoods() {
        login("zhangsan");
        SeckillDetailActivity notStarted = launch(SeckillDetailActivity.class, new Intent().putExtra("id", 3));
        waitText(notStarted, "秒杀即将开始");
        notStarted.findViewById(R.id.tv_buy).performClick();
        toast("秒杀活动尚未开始");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // a session that starts while its screen is open counts on to its end and opens buying
        server.api.state("seckillTimes").getAsJsonArray().get(2).getAsJsonObject().addProperty("startTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3000)));
        SeckillDetailActivity starting = launch(SeckillDetailActivity.class, new Intent().putExtra("id", 3));
        waitText(starting, "秒杀即将开始");
        waitFor("the start", () -> text(starting, R.id.tv_buy).equals("立即抢购") && text(starting, R.id.tv_timedsc).equals("距结束还有"));
        buyInDialog(starting);
        next(starting, SettleSeckillActivity.class);

        SeckillDetailActivity ended = launch(SeckillDetailActivity.class, new Intent().putExtra("id", 4));
        waitText(ended, "北欧实木壁灯");
        buyInDialog(ended);
        toast("秒杀活动已结束");

        SeckillDetailActivity lastOne = launch(SeckillDetailActivity.class, new Intent().putExtra("id", 2));
        waitText(lastOne, "现代简约实木台灯");
        buyInDialog(lastOne);
        next(lastOne, SettleSeckillActivity.class);
        server.api.state("seckills").getAsJsonArray().get(1).getAsJsonObject().addProperty("orderNum", 20);
        buyInDialog(lastOne);
        toast("秒杀商品已抢光");
    }

    @Test
    public void grouponListToOrderPaidFromTheWallet() {
        user(1).addProperty("payPwdValue", "654321");
        // a group with no orders and no places left shows 0%
        JsonObject none = server.api.state("groupons").getAsJsonArray().get(1).getAsJsonObject();
        none.addProperty("grouponNum", 0);
        none.addProperty("orderNum", 0);
        login("zhangsan");
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.ll_goupon).performClick();
        GrouponActivity groupon = next(main, GrouponActivity.class);
        RecyclerView rv = waitRows(groupon.findViewById(R.id.rv), 3);
        assertTrue(rowTexts(rv).toString(), rowTexts(rv).containsAll(Arrays.asList("现代简约铁艺吊灯", "199.00", "23%", "新中式玻璃台灯", "219.00", "0%")));
        tap(rv, 0);
        GrouponDetailActivity detail = next(groupon, GrouponDetailActivity.class);
        waitText(detail, "现代简约铁艺吊灯");
        buyInDialog(detail);
        SettleGrouponActivity settle = next(detail, SettleGrouponActivity.class);
        waitText(settle, "¥199.0");
        waitText(settle, "长安街1号");
        settle.findViewById(R.id.rl_has_address).performClick(); // ship to a downline user's address
        AddressListActivity addresses = next(settle, AddressListActivity.class);
        android.widget.ListView rows = addresses.findViewById(R.id.lv_address);
        waitFor("the addresses", () -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 2, 0);
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, AddressListActivity.class), 200, Shadows.shadowOf(addresses).getResultIntent());
        settle.findViewById(R.id.tv_submit).performClick();
        OrderSubmitPayActivity pay = next(settle, OrderSubmitPayActivity.class);
        waitFor("the amount", () -> ((TextView) pay.findViewById(R.id.tv_price)).getText().toString().equals("199.00"));
        payFromWallet(pay, "199.00");
        JsonObject order = last("orders");
        assertEquals(Arrays.asList("groupon", "0", "199.00", "李四"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("needPay").getAsString(), order.get("userName").getAsString()));
        assertEquals("801.00", user(1).get("userMoney").getAsString());
        assertEquals(4, server.api.state("groupons").getAsJsonArray().get(0).getAsJsonObject().get("orderNum").getAsInt());

        GrouponDetailActivity ended = launch(GrouponDetailActivity.class, new Intent().putExtra("groupId", 2));
        waitText(ended, "新中式玻璃台灯");
        buyInDialog(ended);
        toast("团购活动已结束");
    }

    @Test
    public void pointsMallRedeemsForPointsOnlyAndTheRecordShowsIt() {
        user(1).addProperty("payPwdValue", "654321");
        login("zhangsan");
        IntegralActivity mall = launch(IntegralActivity.class, new Intent());
        RecyclerView rv = waitRows(mall.findViewById(R.id.rv), 4);
        assertEquals("300", ((TextView) mall.findViewById(R.id.tv_integral)).getText().toString());
        assertTrue(rowTexts(rv).toString(), rowTexts(rv).containsAll(Arrays.asList("欧式极简吸顶灯", "200 积分", "兑换",
                "¥19.90 + 100 积分", "欧式水晶台灯", "5000 积分", "积分不足")));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntegralDetailActivity detail = next(mall, IntegralDetailActivity.class);
        waitText(detail, "欧式极简吸顶灯");
        buyInDialog(detail);
        SettleIntegralActivity settle = next(detail, SettleIntegralActivity.class);
        waitText(settle, "200积分");
        waitText(settle, "长安街1号");
        settle.findViewById(R.id.tv_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("111111");
        dialog.findViewById(R.id.tv_pay).performClick();
        toast("支付密码错误");
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
        dialog.findViewById(R.id.tv_pay).performClick();
        SuccessActivity success = next(settle, SuccessActivity.class);
        assertEquals("兑换成功", ((TextView) success.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(100, user(1).get("userScore").getAsInt());
        JsonObject order = last("orders");
        assertEquals(Arrays.asList("integral", "0", "1"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("isPay").getAsString()));

        mall.findViewById(R.id.tv_record).performClick();
        IntegralRecordAcivity record = next(mall, IntegralRecordAcivity.class);
        RecyclerView logs = waitRows(record.findViewById(R.id.rv), 7);
        List<String> rows = rowTexts(logs);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("2026年12月", "兑换商品：欧式极简吸顶灯", "-200", "每日签到", "+150",
                "2026年11月", "完成订单获得积分", "11月20日 10:00", "+200")));
    }

    @Test
    public void pointsMallWithMoneyGoesToThePayScreenAndTooFewPointsAreRefused() {
        login("zhangsan");
        IntegralDetailActivity detail = launch(IntegralDetailActivity.class, new Intent().putExtra("integralId", 2));
        waitText(detail, "现代简约复古吸顶灯");
        buyInDialog(detail);
        SettleIntegralActivity settle = next(detail, SettleIntegralActivity.class);
        waitText(settle, "¥19.9+100积分");
        waitText(settle, "长安街1号");
        settle.findViewById(R.id.tv_submit).performClick();
        OrderSubmitPayActivity pay = next(settle, OrderSubmitPayActivity.class);
        waitFor("the amount", () -> ((TextView) pay.findViewById(R.id.tv_price)).getText().toString().equals("19.90"));
        assertEquals(-2, last("orders").get("orderStatus").getAsInt());
        assertEquals(200, user(1).get("userScore").getAsInt());

        IntegralDetailActivity dear = launch(IntegralDetailActivity.class, new Intent().putExtra("integralId", 3));
        waitText(dear, "欧式水晶台灯");
        buyInDialog(dear);
        toast("积分不足");

        // with nothing picked the settlement is refused and submitting does nothing
        SettleIntegralActivity none = launch(SettleIntegralActivity.class, new Intent());
        waitText(none, "长安街1号");
        none.findViewById(R.id.tv_submit).performClick();
        assertNull(Shadows.shadowOf(none).getNextStartedActivity());
    }

    @Test
    public void pintuanListToItsDetailWithTheHotGroups() {
        login("zhangsan");
        PintuanActivity pintuan = launch(PintuanActivity.class, new Intent());
        RecyclerView rv = waitRows(((FragmentActivity) pintuan).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv), 3);
        assertTrue(rowTexts(rv).toString(), rowTexts(rv).containsAll(Arrays.asList("美式水晶吊灯", "109.00", "欧式铁艺台灯", "99.00")));
        tap(rv, 0);
        PintuanDetailActivity detail = next(pintuan, PintuanDetailActivity.class);
        waitText(detail, "美式水晶吊灯");
        waitText(detail, "欧式铁艺台灯"); // the hot groups
        assertTrue(screen(detail).toString(), screen(detail).contains("109.00"));
        buyInDialog(detail);
        SettleCartActivity settle = next(detail, SettleCartActivity.class);
        JsonObject line = last("carts");
        assertEquals(Arrays.asList("104", "1", "1"), Arrays.asList(line.get("goodsId").getAsString(), line.get("cartNum").getAsString(), line.get("isDirect").getAsString()));
        waitText(settle, "美式水晶吊灯");
    }

    /** Submits the presale settle screen, pays the deposit and answers the new order. */
    private JsonObject payDeposit(SettlePresaleActivity settle, String deposit) {
        waitText(settle, "¥" + deposit);
        waitText(settle, "长安街1号");
        settle.findViewById(R.id.tv_submit).performClick();
        payFromWallet(next(settle, OrderSubmitPayActivity.class), deposit);
        return last("orders");
    }

    @Test
    public void presaleDepositFromTheListThenTheBalanceFromMyOrders() {
        user(1).addProperty("payPwdValue", "654321");
        login("zhangsan");
        PresaleActivity presale = launch(PresaleActivity.class, new Intent());
        waitFor("the categories", () -> ((TabLayout) presale.findViewById(R.id.tl_tab)).getTabCount() == 8);
        RecyclerView rv = waitRows(((FragmentActivity) presale).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv), 2);
        assertTrue(texts(rv.getChildAt(0)).toString(), texts(rv.getChildAt(0)).containsAll(Arrays.asList("北欧实木吊灯", "100.00")));
        ActivityController<PresaleActivity> c = Robolectric.buildActivity(PresaleActivity.class, new Intent()).setup();
        waitFor("the categories", () -> ((TabLayout) c.get().findViewById(R.id.tl_tab)).getTabCount() == 8);
        c.recreate();
        assertEquals(rowTexts(rv), rowTexts(waitRows(c.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv), 2)));
        tap(rv, 0);
        ProductDetailActivity product = next(presale, ProductDetailActivity.class);
        waitText(product, "北欧实木吊灯");
        settle(500);
        product.findViewById(R.id.ll_spec).performClick();
        Dialog sheet = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProductSpecDialog) sheet = d;
        View presaleSpec = ((android.view.ViewGroup) sheet.findViewById(R.id.fll)).getChildAt(2);
        presaleSpec.performClick();
        View deposit = sheet.findViewById(R.id.tv_presale);
        waitFor("the deposit", () -> deposit.getVisibility() == View.VISIBLE);
        deposit.performClick();
        SettlePresaleActivity settle = next(product, SettlePresaleActivity.class);
        waitText(settle, "¥899.0");
        assertTrue(screen(settle).toString(), screen(settle).containsAll(Arrays.asList("北欧实木吊灯", "¥999.00", "支付尾款后30天内发货", "¥100.00")));
        JsonObject order = payDeposit(settle, "100.00");
        assertEquals(Arrays.asList("presale", "3", "100.00", "899.00", "预售款"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("deposit").getAsString(), order.get("needPay").getAsString(),
                order.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("goodsSpecNames").get(0).getAsString()));
        assertEquals("900.00", user(1).get("userMoney").getAsString());

        Activity host = launch(Activity.class, new Intent());
        UIHelper.showOrderHome(host, 3);
        OrderHomeActivity orders = next(host, OrderHomeActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        waitFor("all orders", () -> list.getAdapter().getItemCount() > 1);
        ((TabLayout) orders.findViewById(R.id.tl)).getTabAt(2).select();
        waitFor("the orders waiting for their balance", () -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(rowTexts(list).toString(), texts(row).contains("北欧实木吊灯"));
        String shipping = new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(texts(row).toString(), texts(row).contains("支付尾款后" + shipping + "发货"));
        waitFor("the balance countdown", () -> ((TextView) row.findViewById(R.id.tv_time_d)).getText().toString().equals("29"));
        row.findViewById(R.id.tv_pay_balance).performClick();
        payFromWallet(next(orders, OrderSubmitPayActivity.class), "899.00");
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(order.get("orderStatus").getAsString(), order.get("isPay").getAsString()));
        assertEquals("1.00", user(1).get("userMoney").getAsString());
    }

    @Test
    public void aSeededPresaleOrdersGoodsOpensItsPresale() {
        login("zhangsan");
        Activity host = launch(Activity.class, new Intent());
        UIHelper.showOrderDetail(host, "2");
        OrderDetailActivity detail = next(host, OrderDetailActivity.class);
        android.widget.ListView goods = detail.findViewById(R.id.lv_order_goods);
        waitFor("the order goods", () -> goods.getAdapter() != null && goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        PresaleDetailActivity product = next(detail, PresaleDetailActivity.class);
        waitText(product, "支付定金  ¥100.00");
        assertTrue(screen(product).toString(), screen(product).containsAll(Arrays.asList("现代简约实木台灯", "预售价:", "399.00", "交货期:30天")));
    }

    @Test
    public void presaleDetailFromAPresaleOrderTakesTheDepositOfItsSpec() {
        user(1).addProperty("payPwdValue", "654321");
        login("zhangsan");
        Activity host = launch(Activity.class, new Intent());
        UIHelper.showOrderHome(host, 3);
        OrderHomeActivity orders = next(host, OrderHomeActivity.class);
        RecyclerView list = orders.findViewById(R.id.rv_order);
        waitFor("all orders", () -> list.getAdapter().getItemCount() > 1);
        ((TabLayout) orders.findViewById(R.id.tl)).getTabAt(2).select();
        waitFor("the orders waiting for their balance", () -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        android.widget.ListView goods = detail.findViewById(R.id.lv_order_goods);
        waitFor("the order goods", () -> goods.getAdapter() != null && goods.getChildCount() == 1);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        PresaleDetailActivity product = next(detail, PresaleDetailActivity.class);
        waitText(product, "支付定金  ¥50.00");
        assertTrue(screen(product).toString(), screen(product).containsAll(Arrays.asList("新中式玻璃台灯", "预售价:", "259.00", "交货期:15天")));
        product.findViewById(R.id.tv_buy).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_presale).performClick();
        SettlePresaleActivity settle = next(product, SettlePresaleActivity.class);
        waitText(settle, "¥209.0");
        JsonObject order = payDeposit(settle, "50.00");
        assertEquals(Arrays.asList("presale", "3", "209.00"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("needPay").getAsString()));
        assertEquals(9, server.api.state("goods").getAsJsonArray().get(9).getAsJsonObject().getAsJsonArray("specs").get(0).getAsJsonObject().get("specStock").getAsInt());
    }
}
