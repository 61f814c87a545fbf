/*
 * Drives the address book, logistics points, invoice form, settlement, payment and after-payment
 * screens against the test server. It then checks both the widgets and the server's stored rows.
 * Each test logs in through the shared base, launches a screen, waits on a condition, clicks views
 * and reads rows back with row or lastOf. The helper pay builds on settle: it reaches a settle
 * screen whose total matches, submits it and opens the pay screen that the submit started. Where
 * one screen starts another for a result, the test passes that result back itself with
 * receiveResult.
 */
package bc.juhao2020.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import bc.juhao2020.com.bean.PayResult;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.activity.AddressAddActivity;
import bc.juhao2020.com.ui.activity.AddressListActivity;
import bc.juhao2020.com.ui.activity.InvoiceAddActivity;
import bc.juhao2020.com.ui.activity.LogisticsAddActivity;
import bc.juhao2020.com.ui.activity.LogisticsListActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.PaySuccessActiviy;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.activity.SuccessActivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckoutTest extends AppTest {

    /**
     * Scans the server state array named key for the element whose idKey field equals id and
     * returns null when none matches; the delete checks rely on that null. Every element must
     * carry idKey as a number, or getAsInt throws.
     */
    private JsonObject row(String key, String idKey, int id) {
        for (JsonElement e : server.api.state(key).getAsJsonArray()) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Asks the adapter for the row view with no recycled view, so the row reflects the adapter's
     * current data even when the list has laid out no children. Each call may return a new view,
     * so look up and click within the same returned view.
     */
    private static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Logs in, opens the settle screen and waits until it has exactly one shop group and shows the
     * expected total, sign included, such as "¥819.00". Every checkout test here settles a single
     * shop.
     */
    private SettleCartActivity settle(String loginName, String total) {
        login(loginName);
        SettleCartActivity settle = launch(SettleCartActivity.class, new Intent());
        ListView shops = settle.findViewById(R.id.lv_settle_goods);
        waitFor("the settlement", () -> shops.getAdapter().getCount() == 1 && item(shops, 0) != null && text(settle, R.id.tv_total_money).equals(total));
        return settle;
    }

    /** Submits the checked lines from the settle screen and opens the pay screen. */
    private OrderSubmitPayActivity pay(String loginName, String total) {
        SettleCartActivity settle = settle(loginName, total);
        settle.findViewById(R.id.tv_submit).performClick();
        // The settle screen starts the pay screen once its submit is done, so a started activity
        // marks the end of the submit.
        waitFor("the order", () -> Shadows.shadowOf(settle).peekNextStartedActivity() != null);
        OrderSubmitPayActivity pay = next(settle, OrderSubmitPayActivity.class);
        // The pay screen shows the amount without the currency sign, so substring(1) drops it:
        // "¥819.00" becomes "819.00".
        waitFor("the amount", () -> text(pay, R.id.tv_price).equals(total.substring(1)));
        return pay;
    }

    /** Types a new address into the add screen, or picks its region 广东省 → 佛山市 → 南海区 in the RegionDialog. */
    private static void fillAddress(AddressAddActivity add, boolean region) {
        // With region false only the text fields are filled and the region stays unset. A test can
        // then hit the missing-region check first and call again with true.
        if (!region) {
            ((EditText) add.findViewById(R.id.et_consgin)).setText("王五");
            ((EditText) add.findViewById(R.id.et_phone)).setText("13900000003");
            ((EditText) add.findViewById(R.id.et_address)).setText("季华路9号");
            return;
        }
        // The region dialog has three lists, one per level. Each level waits until its list is
        // visible with two entries and takes the second, and the next level only appears after the
        // previous pick.
        add.findViewById(R.id.tv_choose_region).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int level = 0; level < 3; level++) {
            ListView lv = dialog.findViewById(new int[]{R.id.lv0, R.id.lv1, R.id.lv2}[level]);
            waitFor("level " + level, () -> lv.getVisibility() == View.VISIBLE && lv.getAdapter().getCount() == 2);
            lv.performItemClick(null, 1, 0);
        }
        // The three picks are joined with spaces into the label; trim ignores any whitespace
        // around them.
        waitFor("the region", () -> text(add, R.id.tv_choose_region).trim().equals("广东省 佛山市 南海区"));
    }

    /**
     * Three addresses are seeded for this user. The third belongs to a downline user, so its row
     * shows the downline marker and hides the edit button.
     */
    @Test
    public void addressesAreListedAddedWithTheirRegionEditedAndDeleted() {
        login("zhangsan");
        AddressListActivity list = launch(AddressListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_address);
        waitFor("the addresses", () -> rows.getAdapter().getCount() == 3);
        assertEquals("北京市 北京市 东城区 长安街1号", ((TextView) item(rows, 0).findViewById(R.id.tv_address)).getText().toString());
        View downline = item(rows, 2);
        assertEquals(View.VISIBLE, downline.findViewById(R.id.tv_xiaji).getVisibility());
        assertEquals(View.GONE, downline.findViewById(R.id.rl_edit).getVisibility());

        list.findViewById(R.id.tv_add_address).performClick();
        AddressAddActivity add = next(list, AddressAddActivity.class);
        fillAddress(add, false);
        add.findViewById(R.id.tv_save).performClick();
        // Saving with only the text fields filled is refused with the choose-a-region toast, and
        // the screen stays open for the second fillAddress call.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        fillAddress(add, true);
        add.findViewById(R.id.tv_save).performClick();
        waitFor("the save", add::isFinishing);
        // The new address gets id 4, after the three seeded ones, and becomes the default, while
        // the former default, id 1, is cleared. Its region path holds the three picked levels,
        // each ending in an underscore.
        JsonObject added = row("addresses", "addressId", 4);
        assertEquals("广东省 佛山市 南海区", added.get("areaName").getAsString());
        assertEquals("44_4406_440605_", added.get("areaIdPath").getAsString());
        assertEquals(1, added.get("isDefault").getAsInt());
        assertEquals(0, row("addresses", "addressId", 1).get("isDefault").getAsInt());

        // Row 1 is address 2. Only its phone is changed, and the areaName check shows that saving
        // an edit keeps the stored region.
        item(rows, 1).findViewById(R.id.rl_edit).performClick();
        AddressAddActivity edit = next(list, AddressAddActivity.class);
        waitFor("the address", () -> text(edit, R.id.et_consgin).equals("张三公司"));
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13800000099");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor("the edit", edit::isFinishing);
        assertEquals("13800000099", row("addresses", "addressId", 2).get("userPhone").getAsString());
        assertEquals("广东省 广州市 天河区", row("addresses", "addressId", 2).get("areaName").getAsString());

        // Given an address id, the add screen offers delete. Delete first asks in a dialog, and
        // the row disappears from the server only after confirm.
        AddressAddActivity delete = launch(AddressAddActivity.class, new Intent().putExtra(Constance.addressId, 2));
        delete.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        waitFor("the delete", delete::isFinishing);
        assertNull(row("addresses", "addressId", 2));
    }

    /**
     * The product page preloads the default address as region and street with no space between.
     * Its chooser dialog lists the same three addresses as the list screen, and picking position 1
     * shows the second one.
     */
    @Test
    public void productPageAddressChooserPicksAndAddsOnTheSameEndpoints() {
        login("zhangsan");
        ProductDetailActivity detail = launch(ProductDetailActivity.class, new Intent().putExtra("goodsId", 101));
        waitFor("the default address", () -> text(detail, R.id.tv_select_adress).equals("北京市 北京市 东城区长安街1号"));
        detail.findViewById(R.id.ll_adress).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView rows = chooser.findViewById(R.id.lv_adress);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        assertEquals("广东省 广州市 天河区天河路100号", text(detail, R.id.tv_select_adress));

        detail.findViewById(R.id.ll_adress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add).performClick();
        // The add screen is started for a result, so its intent is kept here to return the result
        // later with receiveResult. Robolectric does not route results between these activities by
        // itself.
        Intent addIntent = Shadows.shadowOf(detail).peekNextStartedActivityForResult().intent;
        AddressAddActivity add = next(detail, AddressAddActivity.class);
        fillAddress(add, false);
        fillAddress(add, true);
        add.findViewById(R.id.tv_save).performClick();
        waitFor("the save", add::isFinishing);
        // Saving returns result code 1. Passing it back makes the still-open chooser reload to
        // four addresses and show the new one on the page.
        assertEquals(1, Shadows.shadowOf(add).getResultCode());
        Shadows.shadowOf(detail).receiveResult(addIntent, 1, null);
        waitFor("the reloaded chooser", () -> chooser.isShowing() && rows.getAdapter().getCount() == 4);
        assertEquals("广东省 佛山市 南海区季华路9号", text(detail, R.id.tv_select_adress));
    }

    /**
     * Three points are seeded. The third is the seller-chooses entry, marked by its
     * tv_choose_by_shop label.
     */
    @Test
    public void logisticsPointsAreAddedEditedDeletedAndSellerChoosesIsId0() {
        login("zhangsan");
        LogisticsListActivity list = launch(LogisticsListActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.lv_address);
        waitFor("the points", () -> rows.getAdapter().getCount() == 3);
        assertEquals("顺丰物流", ((TextView) item(rows, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, item(rows, 2).findViewById(R.id.tv_choose_by_shop).getVisibility());

        list.findViewById(R.id.tv_add_address).performClick();
        LogisticsAddActivity add = next(list, LogisticsAddActivity.class);
        ((EditText) add.findViewById(R.id.et_name)).setText("安能物流");
        add.findViewById(R.id.tv_save).performClick();
        // Phone and address are both empty here, yet the toast asks for the phone, so the phone is
        // reported before the address.
        assertEquals("请填写联系电话", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("4001000000");
        ((EditText) add.findViewById(R.id.et_address)).setText("中山市小榄物流站");
        add.findViewById(R.id.tv_save).performClick();
        waitFor("the save", add::isFinishing);
        // Three seeded points plus this one gives the new id 4.
        assertEquals("安能物流", row("logistics", "id", 4).get("name").getAsString());

        // Row 0 is point 1, whose phone 95338 loads into the edit form. After the address is
        // saved, delete is pressed on the same screen and confirmed.
        item(rows, 0).findViewById(R.id.rl_edit).performClick();
        LogisticsAddActivity edit = next(list, LogisticsAddActivity.class);
        assertEquals("95338", text(edit, R.id.et_phone));
        ((EditText) edit.findViewById(R.id.et_address)).setText("广州市白云区物流园B区");
        edit.findViewById(R.id.tv_save).performClick();
        waitFor("the edit", edit::isFinishing);
        assertEquals("广州市白云区物流园B区", row("logistics", "id", 1).get("address").getAsString());
        edit.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        waitFor("the delete", () -> row("logistics", "id", 1) == null);

        // With selectAddress set, the list picks instead of editing. One point added and one
        // deleted keep the count at three. Position 2 is the seller-chooses entry, returned with
        // code 200 as JSON in the extra with id 0.
        LogisticsListActivity select = launch(LogisticsListActivity.class, new Intent().putExtra(Constance.selectAddress, true));
        ListView choices = select.findViewById(R.id.lv_address);
        waitFor("the points", () -> choices.getAdapter().getCount() == 3);
        choices.performItemClick(null, 2, 0);
        assertEquals(200, Shadows.shadowOf(select).getResultCode());
        assertTrue(Shadows.shadowOf(select).getResultIntent().getStringExtra(Constance.selectAddress).contains("\"id\":0"));
    }

    /**
     * The invoice link on the shop row opens the form. Choosing the second type radio is saved as
     * invoiceType 1.
     */
    @Test
    public void invoiceHeaderIsCheckedAndSavedOnTheServer() {
        SettleCartActivity settle = settle("zhangsan", "¥819.00");
        ListView shops = settle.findViewById(R.id.lv_settle_goods);
        item(shops, 0).findViewById(R.id.tv_invoice).performClick();
        InvoiceAddActivity invoice = next(settle, InvoiceAddActivity.class);
        invoice.findViewById(R.id.rb_invoiceType2).performClick();
        ((EditText) invoice.findViewById(R.id.et_invoiceHead)).setText("聚好灯饰有限公司");
        ((EditText) invoice.findViewById(R.id.et_invoiceCode)).setText("91442000MA000000X");
        invoice.findViewById(R.id.tv_commit).performClick();
        // A missing field is reported with a toast equal to that field's hint; here the address is
        // the first one left empty.
        assertEquals(((EditText) invoice.findViewById(R.id.et_invoiceAddr)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.et_invoiceAddr)).setText("中山市古镇镇1号");
        ((EditText) invoice.findViewById(R.id.et_invoicePhoneNumber)).setText("0760-22220000");
        ((EditText) invoice.findViewById(R.id.et_invoiceBankName)).setText("工商银行古镇支行");
        ((EditText) invoice.findViewById(R.id.et_invoiceBankNo)).setText("6222000000000000");
        invoice.findViewById(R.id.tv_commit).performClick();
        waitFor("the save", invoice::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(invoice).getResultCode());
        // The new header is stored as id 2. The last check shows this path sends no partdetail
        // request.
        JsonObject saved = row("invoices", "id", 2);
        assertEquals(1, saved.get("invoiceType").getAsInt());
        assertEquals("聚好灯饰有限公司", saved.get("invoiceHead").getAsString());
        assertEquals("6222000000000000", saved.get("invoiceBankNo").getAsString());
        assertFalse(server.api.called("logmoneys/partdetail"));
    }

    @Test
    public void checkoutAppliesTheChosenCouponAndSubmitsOneOrderPerShop() {
        // The seeded order count is taken first so that the later check can prove exactly one
        // order was added for the single shop.
        int seeded = server.api.state("orders").getAsJsonArray().size();
        SettleCartActivity settle = settle("zhangsan", "¥819.00");
        assertEquals("张三", text(settle, R.id.tv_consign));
        assertEquals("顺丰物流", text(settle, R.id.tv_name_logistics));
        ListView shops = settle.findViewById(R.id.lv_settle_goods);
        View shop = item(shops, 0);
        // The shop starts with a 30.0 coupon applied, which is why the settled total is 819.00.
        assertEquals("30.0元", ((TextView) shop.findViewById(R.id.tv_coupon)).getText().toString());

        // Picking position 1 in the coupon dialog drops the discount: 819.00 + 30.00 = 849.00.
        // Reopening and confirming without a pick brings back 819.00.
        shop.findViewById(R.id.tv_coupon).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        ((ListView) coupons.findViewById(R.id.lv_coupon)).performItemClick(null, 1, 0);
        coupons.findViewById(R.id.tv_sure).performClick();
        waitFor("no coupon", () -> text(settle, R.id.tv_total_money).equals("¥849.00"));
        item(shops, 0).findViewById(R.id.tv_coupon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("the coupon again", () -> text(settle, R.id.tv_total_money).equals("¥819.00"));

        ((EditText) item(shops, 0).findViewById(R.id.et_remark)).setText("请周末送货");
        settle.findViewById(R.id.tv_submit).performClick();
        waitFor("the order", () -> Shadows.shadowOf(settle).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the pay intent so its order number can be compared with the
        // new order row.
        Intent pay = Shadows.shadowOf(settle).getNextStartedActivity();
        JsonArray orders = server.api.state("orders").getAsJsonArray();
        assertEquals(seeded + 1, orders.size());
        JsonObject order = lastOrder();
        assertEquals(order.get("orderunique").getAsString(), pay.getStringExtra(Constance.orderNo));
        // The new order waits for payment with status -2, and its needPay is the discounted total.
        // The remark and the logistics name come from the settle screen.
        assertEquals(-2, order.get("orderStatus").getAsInt());
        assertEquals("819.00", order.get("needPay").getAsString());
        assertEquals("请周末送货", order.get("orderRemarks").getAsString());
        assertEquals("顺丰物流", order.get("logisticsName").getAsString());
        assertEquals(1, row("userCoupons", "id", 1).get("isUse").getAsInt());
        assertNull(CartTest.line(server, 1));
        assertEquals(2, CartTest.line(server, 2).get("cartNum").getAsInt());
        assertEquals(99, row("goods", "goodsId", 101).get("goodsStock").getAsInt());
    }

    @Test
    public void aBuyNowLineIsSettledAloneAndOnlyItLeavesTheCart() {
        JsonObject direct = new JsonObject();
        for (String[] kv : new String[][]{{"cartId", "9"}, {"userId", "1"}, {"goodsId", "112"}, {"goodsSpecId", "0"}, {"cartNum", "1"}, {"isCheck", "1"}, {"isDirect", "1"}}) {
            direct.addProperty(kv[0], Integer.parseInt(kv[1]));
        }
        server.api.state("carts").getAsJsonArray().add(direct);
        SettleCartActivity settle = settle("zhangsan", "¥1269.00");
        ListView goods = item(settle.findViewById(R.id.lv_settle_goods), 0).findViewById(R.id.lv_cart_goods);
        assertEquals(1, goods.getAdapter().getCount());
        settle.findViewById(R.id.tv_submit).performClick();
        waitFor("the order", () -> Shadows.shadowOf(settle).peekNextStartedActivity() != null);
        JsonObject order = lastOrder();
        assertEquals(112, order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsId").getAsInt());
        assertNull(CartTest.line(server, 9));
        assertEquals(1, CartTest.line(server, 1).get("cartNum").getAsInt());
    }

    @Test
    public void selectedAddressAndSellerChoosesReturnToTheSettleScreen() {
        SettleCartActivity settle = settle("zhangsan", "¥819.00");
        // Row 2, the downline address, is returned with code 200. The result is passed back to the
        // settle screen, which then shows the downline marker and sends that address with the
        // order.
        settle.findViewById(R.id.rl_has_address).performClick();
        AddressListActivity list = next(settle, AddressListActivity.class);
        ListView rows = list.findViewById(R.id.lv_address);
        waitFor("the addresses", () -> rows.getAdapter().getCount() == 3);
        rows.performItemClick(null, 2, 0);
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, AddressListActivity.class), 200, Shadows.shadowOf(list).getResultIntent());
        assertEquals("李四", text(settle, R.id.tv_consign));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.tv_xiaji).getVisibility());
        settle.findViewById(R.id.tv_submit).performClick();
        waitFor("the order", () -> Shadows.shadowOf(settle).peekNextStartedActivity() != null);
        assertTrue(lastOrder().get("userAddress").getAsString().endsWith("祖庙路8号"));
    }

    @Test
    public void walletPaymentChecksThePasswordAndPaysTheOrderFromTheBalance() {
        // Gives the first user a pay password for the dialog to check. A wrong entry gets the
        // password-error toast and leaves the dialog open for a retry.
        server.api.state("users").getAsJsonArray().get(0).getAsJsonObject().addProperty("payPwdValue", "654321");
        OrderSubmitPayActivity pay = pay("zhangsan", "¥819.00");
        // The wallet option shows the balance of 1000.00, and paying 819.00 leaves 1000.00 -
        // 819.00 = 181.00.
        assertEquals("余额支付（剩余¥1000.00）", text(pay, R.id.rb_use_money));
        assertEquals("9", text(pay, R.id.tv_time));
        pay.findViewById(R.id.rb_use_money).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("111111");
        dialog.findViewById(R.id.tv_pay).performClick();
        waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
        dialog.findViewById(R.id.tv_pay).performClick();
        waitFor("the payment", pay::isFinishing);
        SuccessActivity success = next(pay, SuccessActivity.class);
        assertEquals("订单支付成功", text(success, R.id.tv_msg));
        assertEquals("181.00", row("users", "userId", 1).get("userMoney").getAsString());
        JsonObject order = lastOrder();
        // Payment moves the order from -2 to status 0 with isPay 1, and a money log of the paid
        // amount is added as the last entry.
        assertEquals(0, order.get("orderStatus").getAsInt());
        assertEquals(1, order.get("isPay").getAsInt());
        assertEquals("819.00", lastOf("moneyLogs").get("money").getAsString());
    }

    @Test
    public void walletPaymentNeedsEnoughBalance() {
        server.api.state("users").getAsJsonArray().get(1).getAsJsonObject().addProperty("payPwdValue", "654321");
        OrderSubmitPayActivity pay = pay("lisi", "¥948.00");
        pay.findViewById(R.id.rb_use_money).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
        dialog.findViewById(R.id.tv_pay).performClick();
        waitFor("the refusal", () -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(-2, lastOrder().get("orderStatus").getAsInt());
    }

    @Test
    public void alipayAndWeChatPayOnlyWithAPaidAnswerAndBackAsksFirst() {
        // With no preset result, the Alipay task answers unpaid and the screen shows a failure
        // toast. setNextResult sets the answer for the next call, and status 9000 makes the screen
        // finish and open the success page with the amount.
        OrderSubmitPayActivity pay = pay("zhangsan", "¥819.00");
        pay.findViewById(R.id.rb_alipay).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.setNextResult(Collections.singletonMap("resultStatus", "9000"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the paid answer", pay::isFinishing);
        assertEquals("819.00", next(pay, PaySuccessActiviy.class).getIntent().getStringExtra(Constance.totalMoney));

        // A second pay screen from the same intent is paid without choosing a method, which sends
        // the topay request. No screen opens until a PayResult with code "0" is posted on the
        // default EventBus.
        OrderSubmitPayActivity wx = launch(OrderSubmitPayActivity.class, pay.getIntent());
        waitFor("the amount", () -> text(wx, R.id.tv_price).equals("819.00"));
        wx.findViewById(R.id.tv_pay).performClick();
        waitFor("the WeChat request", () -> server.api.called("weixinpays/topay"));
        assertNull(Shadows.shadowOf(wx).peekNextStartedActivity());
        EventBus.getDefault().post(new PayResult("0"));
        next(wx, PaySuccessActiviy.class);

        // goback asks first: the screen stays open until the dialog is confirmed, and then
        // finishes with result code 400.
        OrderSubmitPayActivity back = launch(OrderSubmitPayActivity.class, pay.getIntent());
        back.goback(null);
        assertFalse(back.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        assertEquals(400, Shadows.shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
    }

    @Test
    public void afterPaymentShowsGoodsToLikeAndGoesHomeOrToTheOrders() {
        // The success page needs only the total extra. It loads seven recommended goods, and its
        // two buttons open the order home and the main screen.
        PaySuccessActiviy success = launch(PaySuccessActiviy.class, new Intent().putExtra(Constance.totalMoney, "819.00"));
        RecyclerView goods = success.findViewById(R.id.rv_product);
        waitFor("the goods", () -> goods.getAdapter().getItemCount() == 7);
        assertEquals("819.00", text(success, R.id.tv_price));
        success.findViewById(R.id.tv_go_order_home).performClick();
        assertEquals(OrderHomeActivity.class.getName(), Shadows.shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        success.findViewById(R.id.tv_back_to_home).performClick();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** The order made last, after the seeded ones. */
    private JsonObject lastOrder() {
        return lastOf("orders");
    }

    /**
     * Takes the last element of the state array, so it depends on new rows being appended at the
     * end; an empty array throws from get(-1).
     */
    private JsonObject lastOf(String key) {
        JsonArray rows = server.api.state(key).getAsJsonArray();
        return rows.get(rows.size() - 1).getAsJsonObject();
    }
}
