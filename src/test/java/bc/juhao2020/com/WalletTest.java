/*
 * Robolectric tests that drive the app's wallet, coupon, favourites and prize-calendar screens
 * with clicks, typed text and touches, then check both what the screens show and the JSON rows
 * that `server.api.state` holds. Each test seeds or edits those rows first, opens a screen through
 * helpers that log in and follow clicks to the next activity, and waits for loaded data before
 * asserting. The `main` field is set by `login` and read by `homeButton` and several tests, so a
 * test must call `login` (directly or through `balance`, `couponCentre` or `collection`) before
 * using it. Screen results and restored screens are handed over explicitly through Robolectric
 * shadows and controllers.
 */
package bc.juhao2020.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import bc.juhao2020.com.dialog.PayPasswordDialog;
import bc.juhao2020.com.ui.activity.AchievementActivity;
import bc.juhao2020.com.ui.activity.BalanceActivity;
import bc.juhao2020.com.ui.activity.CollectionActivity;
import bc.juhao2020.com.ui.activity.CouponCentreActivity;
import bc.juhao2020.com.ui.activity.CouponSearchActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.MyCouponActivity;
import bc.juhao2020.com.ui.activity.PrestoreActivity;
import bc.juhao2020.com.ui.activity.PrestoreRechargeActivity;
import bc.juhao2020.com.ui.activity.PrizeCalendarActivity;
import bc.juhao2020.com.ui.activity.RechargeActivity;
import bc.juhao2020.com.ui.activity.RechargeDetailActivity;
import bc.juhao2020.com.ui.activity.RechargeMissionActivity;
import bc.juhao2020.com.ui.activity.SearchRecommendActivity;
import bc.juhao2020.com.ui.activity.SetPayPasswordActivity;
import bc.juhao2020.com.ui.activity.ShopMainActivity;
import bc.juhao2020.com.ui.activity.TransactionsAcivity;
import bc.juhao2020.com.ui.activity.WithdrawActivity;
import bc.juhao2020.com.ui.activity.WithdrawRecordAcivity;
import bc.juhao2020.com.ui.activity.productdetail.ProductDetailActivity;
import bc.juhao2020.com.ui.fragment.HomeFragment;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.ui.fragment.collection.FavorGoodsFragment;
import bc.juhao2020.com.ui.fragment.collection.FavorShopsFragment;
import bc.juhao2020.com.ui.fragment.recharge.RechargeContinueFragment;
import bc.juhao2020.com.ui.fragment.recharge.RechargeRecordFragment;
import bc.juhao2020.com.utils.Calendar.CalendarCard;
import bc.juhao2020.com.utils.Calendar.DateUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Balance, withdraw, the money records, prestore and recharge, from where the app opens them. */
public class WalletTest extends AppTest {
    /**
     * The main screen opened by the latest `login`; `homeButton` and tests that open screens from
     * the main screen read it, so it is null until `login` runs.
     */
    private MainActivity main;

    /** Logs zhangsan in through the login screen, opens the main screen and returns its fragment of type. */
    private <F extends Fragment> F login(Class<F> type) {
        // Logging in comes first so the main screen launched next starts as the logged-in user.
        login("zhangsan");
        main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Only fragments in the activity's own support fragment manager are searched, so the
        // requested type must be one of those.
        return fragment(main, type);
    }

    /** Clicks view and starts the activity that from opened, which must be a type. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        view.performClick();
        return next(from, type);
    }

    /**
     * Sends a tap as a down and an up at the same point, 50 ms apart, in the view's own
     * coordinates, then runs the main looper so any click handler posted by the gesture runs
     * before the caller checks its effect.
     */
    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Flings the list to its end, as a user scrolling down does. */
    private static void scrollToEnd(RecyclerView list) {
        // The target is the last adapter position, so an adapter with no items would target
        // position -1.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 200 steps of 16 ms advance the main looper about 3.2 s of frame time, enough for the
        // smooth scroll to finish and for any load that reaching the end triggers to be posted.
        for (int i = 0; i < 200; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the live first row of the users table, so `addProperty` on it changes what the
     * screens later load, as the tests that set `rechargeMoney` or `payPwdValue` before opening a
     * screen rely on.
     */
    private JsonObject user() {
        return rows("users").get(0).getAsJsonObject();
    }

    private JsonArray rows(String key) {
        // Returns the server's array itself, not a copy, so adding to it seeds data and reading it
        // shows what the app's requests wrote.
        return server.api.state(key).getAsJsonArray();
    }

    private JsonObject last(String key) {
        // The newest row is the one at the end; an empty table makes the index -1 and `get`
        // throws.
        return rows(key).get(rows(key).size() - 1).getAsJsonObject();
    }

    private static String daysAgo(int days) {
        // `days * 24 * 3600` is computed in int and only then widened by `1000L`; for 30 days that
        // is 2,592,000 seconds, then 2,592,000,000 ms, and the int part stays in range up to about
        // 24,855 days.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 24 * 3600 * 1000L));
    }

    private <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Returns the first fragment that is an instance of the type, so a subclass also matches.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Failing with an AssertionError reports a missing fragment as a test failure naming the
        // type.
        throw new AssertionError("no " + type);
    }

    /** Presses the Home page's icon button at position once the buttons are there. */
    private void homeButton(int position) {
        // Reads the home fragment from `main`, so `login` must have run first.
        GridView buttons = fragment(main, HomeFragment.class).getView().findViewById(R.id.gv_tab);
        // The grid is filled after a load, so clicking before it has more than `position` entries
        // would target a missing item.
        waitFor("the home buttons", () -> buttons.getAdapter().getCount() > position);
        // A null view is passed, so the click handler must work from the position alone.
        buttons.performItemClick(null, position, 0);
    }

    private BalanceActivity balance() {
        // Opens the balance screen from the Mine tab's balance entry, which also logs in and sets
        // `main`.
        View entry = login(MineFragment.class).getView().findViewById(R.id.ll_balance);
        BalanceActivity balance = open(main, entry, BalanceActivity.class);
        // Waiting until the shown money equals the server's `userMoney` ensures the screen has
        // loaded the user's figures before the caller reads any other field on it.
        waitFor("the figures", () -> text(balance, R.id.tv_user_money).equals(user().get("userMoney").getAsString()));
        return balance;
    }

    private WithdrawActivity withdraw(BalanceActivity balance) {
        WithdrawActivity withdraw = open(balance, balance.findViewById(R.id.ll_withdraw), WithdrawActivity.class);
        // The account number is the last thing the withdraw screen loads that the tests depend on,
        // so waiting for it means the withdraw limits are in place.
        waitFor("the account", () -> text(withdraw, R.id.tv_accNo).equals("6222020200001234567"));
        return withdraw;
    }

    /** Types money on the withdraw screen and presses withdraw. */
    private static void draw(WithdrawActivity withdraw, String money) {
        ((EditText) withdraw.findViewById(R.id.et_money)).setText(money);
        // The amount is set directly on the field before the click, so the screen's checks see it
        // at once.
        withdraw.findViewById(R.id.tv_withdraw).performClick();
    }

    private static PayPasswordDialog payPassword(String password) {
        // The dialog opens after the screen's own checks, so the helper waits until the latest
        // dialog is a showing pay-password dialog rather than taking whatever dialog came last.
        waitFor("the pay password", () -> ShadowDialog.getLatestDialog() instanceof PayPasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        PayPasswordDialog dialog = (PayPasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
        // Pressing pay after setting the text submits the typed password; the dialog is returned
        // so a caller can inspect it afterwards.
        dialog.findViewById(R.id.tv_pay).performClick();
        return dialog;
    }

    @Test
    public void balanceShowsTheUsersFiguresAndItsLinks() {
        // Set before the screen opens so the balance screen loads 66.00 as the recharge money.
        user().addProperty("rechargeMoney", "66.00");
        BalanceActivity balance = balance();
        assertEquals("66.00", text(balance, R.id.tv_recharge_money));
        // Each link is clicked in turn from the same balance screen, checking only that the right
        // activity starts.
        open(balance, balance.findViewById(R.id.ll_transactions), TransactionsAcivity.class);
        open(balance, balance.findViewById(R.id.ll_recharge), RechargeActivity.class);
        open(balance, balance.findViewById(R.id.ll_prestore), PrestoreActivity.class);
    }

    @Test
    public void withdrawTakesTheMoneyWithThePayPasswordAndTheRecordShowsIt() {
        // With a pay password of 123456 stored, the withdrawal reaches the password step instead
        // of the set-password prompt.
        user().addProperty("payPwdValue", "123456");
        BalanceActivity balance = balance();
        WithdrawActivity withdraw = withdraw(balance);
        assertEquals("可提现金额 ¥1000.0", text(withdraw, R.id.tv_use_money));
        // 150 lies between the minimum and the 1000.0 shown as available, so the amount passes
        // both range checks.
        draw(withdraw, "150");
        payPassword("123456");
        // The withdraw screen finishing signals the server accepted the request.
        waitFor("the withdrawal", withdraw::isFinishing);
        assertEquals("提现成功", Shadows.shadowOf(withdraw).getNextStartedActivity().getStringExtra("msg"));
        // 1000.00 less 150 leaves 850.00 on the server's user row.
        assertEquals("850.00", user().get("userMoney").getAsString());
        assertEquals("150.00", last("cashDraws").get("money").getAsString());
        WithdrawRecordAcivity records = open(balance, balance.findViewById(R.id.ll_withdrawrecord), WithdrawRecordAcivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        // More than four texts means at least the month header and one full record row are bound.
        waitFor("the record", () -> texts(list).size() > 4);
        // The new record is dated now, so the first header is the current year and month.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), texts(list).get(0));
        assertEquals("张三(中国工商银行_6222020200001234567)", texts(list).get(1));
        assertEquals("-150.00", texts(list).get(3));
    }

    @Test
    public void withdrawNeedsAPayPasswordAnAmountInRangeAndTheRightPassword() {
        WithdrawActivity withdraw = withdraw(balance());
        draw(withdraw, "150");
        // No pay password is set in this part of the test, so the first attempt is answered by an
        // alert instead of the pay-password dialog.
        waitFor("the prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未设置支付密码", Shadows.shadowOf(prompt).getMessage());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the positive button's handler start the set-password screen
        // before it is checked.
        ShadowLooper.idleMainLooper();
        next(withdraw, SetPayPasswordActivity.class);

        // Storing a password now lets the remaining attempts pass the password check and reach the
        // amount and password rules.
        user().addProperty("payPwdValue", "123456");
        // 50 is below the 100.0 minimum and 1000.5 is above the 1000 available, so each is stopped
        // by its own rule before a password is asked for.
        draw(withdraw, "50");
        toast("金额值必需大于最小提现金额(¥100.0)");
        draw(withdraw, "1000.5");
        toast("金额值超出可提现金额");
        draw(withdraw, "150");
        payPassword("654321");
        toast("支付密码错误");
        // A wrong password must leave the money at 1000.00.
        assertEquals("1000.00", user().get("userMoney").getAsString());
        // The table still has 11 rows, the same 11 records the record list shows across its two
        // pages, so the failed attempts wrote no withdrawal.
        assertEquals(11, rows("cashDraws").size());
    }

    @Test
    public void withdrawRecordAndTransactionsGoByMonthPageByPage() {
        BalanceActivity balance = balance();
        WithdrawRecordAcivity records = open(balance, balance.findViewById(R.id.ll_withdrawrecord), WithdrawRecordAcivity.class);
        RecyclerView list = records.findViewById(R.id.rv);
        // The count is spelled as record rows plus extra rows plus one, so the first page holds 10
        // records; the later sum 11 + 3 + 1 shows the second page added one record.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10 + 3 + 1);
        assertEquals(Arrays.asList("2026年11月", "张三(中国工商银行_6222020200001234567)", "11月28日 10:15", "-100.00"), texts(list).subList(0, 4));
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11 + 3 + 1);
        scrollToEnd(list);
        // A third scroll to the end finds no more records, and the list shows its end-of-records
        // text.
        waitFor("the end", () -> texts(list).contains("已无更多记录"));

        TransactionsAcivity transactions = open(balance, balance.findViewById(R.id.ll_transactions), TransactionsAcivity.class);
        RecyclerView rows = transactions.findViewById(R.id.rv);
        waitFor("page 1", () -> rows.getAdapter().getItemCount() == 10 + 3 + 1);
        assertEquals(Arrays.asList("2026年12月", "分销佣金收入", "12月02日 10:00", "+200.00", "2026年11月", "订单支出", "11月30日 19:20", "-328.00",
                "提现到中国工商银行"), texts(rows).subList(0, 9));
        scrollToEnd(rows);
        // The second page brings the transactions to 14 and the extra rows from 3 to 4, a month
        // added by the older records.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 14 + 4 + 1);
        scrollToEnd(rows);
        // The refund row appears only after the last scroll, so it is among the oldest
        // transactions.
        waitFor("the refund", () -> texts(rows).containsAll(Arrays.asList("退款", "+500.00")));
    }

    @Test
    public void prestoreByWalletGrowsTheDeposit() {
        // The task's creation time is moved 30 days back, so the prestore screen shows "-" for it
        // and enables the prestore button; the next test moves it only one day back to keep it
        // open.
        rows("rechargeTasks").get(0).getAsJsonObject().addProperty("createTime", daysAgo(30));
        user().addProperty("rechargeMoney", "3000.00");
        BalanceActivity balance = balance();
        PrestoreActivity prestore = open(balance, balance.findViewById(R.id.ll_prestore), PrestoreActivity.class);
        // The button's listener is attached only once the screen has loaded, so its presence marks
        // the load.
        waitFor("the figures", () -> prestore.findViewById(R.id.btn_prestore).hasOnClickListeners());
        assertEquals("-", text(prestore, R.id.tv_money2));
        PrestoreRechargeActivity recharge = open(prestore, prestore.findViewById(R.id.btn_prestore), PrestoreRechargeActivity.class);
        GridView tiers = recharge.findViewById(R.id.gv);
        waitFor("the tiers", () -> tiers.getAdapter().getCount() == 4);
        tiers.performItemClick(null, 1, 0);
        // Tier 1 prestores 2000 with a recharge balance of 3000, so the balance covers it all and
        // the extra to pay is 0.0, with 300 of deposit.
        waitFor("the sum", () -> text(recharge, R.id.tv_msg).equals("预存2000元，需支付0.0元，可得定金额度300元"));
        assertEquals("余额¥3000.00，你还需要支付¥0.0", text(recharge, R.id.tv_needpay));
        recharge.findViewById(R.id.btn_prestore).performClick();
        waitFor("the prestore", recharge::isFinishing);
        // 3000.00 less the 2000 prestored leaves 1000.00 of recharge money.
        assertEquals("1000.00", user().get("rechargeMoney").getAsString());
        assertEquals(300, last("prestores").get("deposit").getAsInt());
        PrestoreActivity again = open(balance, balance.findViewById(R.id.ll_prestore), PrestoreActivity.class);
        // A freshly opened prestore screen from the balance shows the deposit of 300 just earned.
        waitFor("the deposit", () -> text(again, R.id.tv_money3).equals("300"));
    }

    @Test
    public void prestoreWaitsOnAnOpenTaskAndOtherwisePaysTheRestByAnOrder() {
        rows("rechargeTasks").get(0).getAsJsonObject().addProperty("createTime", daysAgo(1));
        BalanceActivity balance = balance();
        PrestoreActivity prestore = open(balance, balance.findViewById(R.id.ll_prestore), PrestoreActivity.class);
        // With the task one day old, the screen shows 35000 still owed on it and leaves the
        // prestore button without a listener.
        waitFor("the task", () -> text(prestore, R.id.tv_money2).equals("35000"));
        assertFalse(prestore.findViewById(R.id.btn_prestore).hasOnClickListeners());

        // Home button 9 opens the prestore recharge screen directly, past the disabled button.
        homeButton(9);
        PrestoreRechargeActivity recharge = next(main, PrestoreRechargeActivity.class);
        // Pressing prestore before any tier is chosen only shows a prompt.
        recharge.findViewById(R.id.btn_prestore).performClick();
        toast("请选择预存方案");
        GridView tiers = recharge.findViewById(R.id.gv);
        waitFor("the tiers", () -> tiers.getAdapter().getCount() == 4);
        tiers.performItemClick(null, 0, 0);
        // With no recharge balance and the task open, tier 0 asks for the task's 35000.0 in full.
        waitFor("the rest", () -> text(recharge, R.id.tv_needpay).equals("余额¥0.00，你还需要支付¥35000.0"));
        recharge.findViewById(R.id.rb_alipay).performClick();
        recharge.findViewById(R.id.btn_prestore).performClick();
        // The payment itself fails in tests, but the order the app asked for is already on the
        // server.
        toast("支付失败");
        // While the task is open the order pays the recharge task, so `payObj` is recharge rather
        // than prestore.
        assertEquals("recharge", last("payOrders").get("payObj").getAsString());
        assertEquals("35000.00", last("payOrders").get("needPay").getAsString());

        // Aging the task to 30 days before opening the screen again lets the next prestore be an
        // ordinary one.
        rows("rechargeTasks").get(0).getAsJsonObject().addProperty("createTime", daysAgo(30));
        homeButton(9);
        PrestoreRechargeActivity other = next(main, PrestoreRechargeActivity.class);
        GridView amounts = other.findViewById(R.id.gv);
        waitFor("the tiers", () -> amounts.getAdapter().getCount() == 4);
        // Tier 3 is the one that takes a typed amount through the dialog opened from `et_task`.
        amounts.performItemClick(null, 3, 0);
        other.findViewById(R.id.et_task).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_money)).setText("1500");
        input.findViewById(R.id.tv_pay).performClick();
        waitFor("the rest", () -> text(other, R.id.tv_needpay).equals("余额¥0.00，你还需要支付¥1500.0"));
        other.findViewById(R.id.rb_wx).performClick();
        other.findViewById(R.id.btn_prestore).performClick();
        // The earlier failed order is the first row, so two rows mean this prestore's order was
        // written.
        waitFor("the order", () -> rows("payOrders").size() == 2);
        assertEquals("prestore", last("payOrders").get("payObj").getAsString());
        // The typed 1500 reaches the order as `taskPay`, with WeChat chosen as `weixinpays`.
        assertEquals(1500, last("payOrders").get("taskPay").getAsInt());
        assertEquals("weixinpays", last("payOrders").get("payFrom").getAsString());
    }

    @Test
    public void rechargeOrdersAnItemOrAnotherAmountByAlipayOrWeChat() {
        login(HomeFragment.class);
        // Home button 8 opens the recharge screen.
        homeButton(8);
        RechargeActivity recharge = next(main, RechargeActivity.class);
        GridView items = recharge.findViewById(R.id.gv);
        waitFor("the items", () -> items.getAdapter().getCount() == 4);
        assertTrue(texts(items).containsAll(Arrays.asList("¥500", "送¥60", "其他金额")));
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The screen checks for an amount first, then for a payment method, so each press shows
        // the next missing choice.
        toast("请选择充值金额");
        items.performItemClick(null, 1, 0);
        recharge.findViewById(R.id.btn_recharge).performClick();
        toast("选择支付方式");
        recharge.findViewById(R.id.rb_alipay).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        toast("支付失败");
        // Grid position 1 is the item with id 2, whose order asks 500.00 and stays unpaid.
        assertEquals(2, last("payOrders").get("itemId").getAsInt());
        assertEquals("500.00", last("payOrders").get("needPay").getAsString());
        assertEquals(0, last("payOrders").get("isPay").getAsInt());

        // Position 3 is the other-amount item, whose sum comes from the dialog rather than an item
        // id.
        items.performItemClick(null, 3, 0);
        recharge.findViewById(R.id.et_task).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_money)).setText("88");
        input.findViewById(R.id.tv_pay).performClick();
        recharge.findViewById(R.id.rb_wx).performClick();
        recharge.findViewById(R.id.btn_recharge).performClick();
        waitFor("the order", () -> rows("payOrders").size() == 2);
        assertEquals("88.00", last("payOrders").get("needPay").getAsString());
        // A typed amount gives an order with 88.00 to pay and no `itemId`.
        assertFalse(last("payOrders").has("itemId"));
        // Recharge money stays at 0.00 because neither order was paid.
        assertEquals("0.00", user().get("rechargeMoney").getAsString());
    }

    @Test
    public void rechargeTasksContinueByPartOrdersAndShowTheirRecord() {
        // Two days into the task, the countdown that follows starts with just under five days
        // left.
        rows("rechargeTasks").get(0).getAsJsonObject().addProperty("createTime", daysAgo(2));
        BalanceActivity balance = balance();
        RechargeActivity recharge = open(balance, balance.findViewById(R.id.ll_recharge), RechargeActivity.class);
        RechargeMissionActivity missions = open(recharge, recharge.findViewById(R.id.tv_mission), RechargeMissionActivity.class);
        RecyclerView list = missions.findViewById(R.id.rv);
        waitFor("the tasks", () -> texts(list).contains("20000.00元充值任务"));
        // The running 50000.00 task is listed first, ahead of the 20000.00 one.
        assertEquals(Arrays.asList("50000.00元充值任务", "进行中"), texts(list).subList(0, 2));
        // 15000.00 paid and 35000.00 still to pay make up the 50000.00 task.
        assertTrue(texts(list).containsAll(Arrays.asList("¥15000.00", "¥35000.00", "继续充值", "已完成")));
        // Advancing the main looper one second lets the countdown text update before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(list).get(3), texts(list).get(3).startsWith("04天23时"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        RechargeDetailActivity detail = next(missions, RechargeDetailActivity.class);
        View pay = fragment(detail, RechargeContinueFragment.class).getView();
        assertEquals("¥35000.00", ((TextView) pay.findViewById(R.id.tv_await)).getText().toString());
        ((EditText) pay.findViewById(R.id.et_money)).setText("40000");
        pay.findViewById(R.id.rb_alipay).performClick();
        pay.findViewById(R.id.btn).performClick();
        toast("充值金额不能超过待充值金额");
        ((EditText) pay.findViewById(R.id.et_money)).setText("2000");
        pay.findViewById(R.id.btn).performClick();
        toast("支付失败");
        // The 2000 part payment is ordered against task 1.
        assertEquals(1, last("payOrders").get("taskId").getAsInt());
        assertEquals("2000.00", last("payOrders").get("needPay").getAsString());

        ((ViewPager) detail.findViewById(R.id.vp_recharge)).setCurrentItem(1, false);
        View record = fragment(detail, RechargeRecordFragment.class).getView();
        // The task's record page lists the 5000.00 and 10000.00 already paid, which add up to the
        // 15000.00 shown on the list.
        waitFor("the record", () -> texts(record).containsAll(Arrays.asList("+5000.00", "+10000.00")));

        // A second copy of the detail screen is built from the same Intent and recreated, so the
        // awaited sum and the record must come back from the Intent and saved state alone.
        ActivityController<RechargeDetailActivity> c = Robolectric.buildActivity(RechargeDetailActivity.class, detail.getIntent()).setup();
        c.recreate();
        assertEquals("¥35000.00", ((TextView) fragment(c.get(), RechargeContinueFragment.class).getView().findViewById(R.id.tv_await)).getText().toString());
        ((ViewPager) c.get().findViewById(R.id.vp_recharge)).setCurrentItem(1, false);
        View again = fragment(c.get(), RechargeRecordFragment.class).getView();
        waitFor("the record after a rotation", () -> texts(again).containsAll(Arrays.asList("+5000.00", "+10000.00")));
    }

    /** Adds a paid (isPay 1) or unpaid order of the user at time. */
    private void order(int userId, String money, int isPay, String time) {
        // Ids start at 9000 plus the current row count, so each added order gets its own id, order
        // number and unique key.
        int id = 9000 + rows("orders").size();
        // A paid order gets status 2, nothing left to pay and a pay time; an unpaid one gets
        // status -2, the full sum still to pay and an empty pay time.
        rows("orders").add(JsonParser.parseString(String.format("{orderId:%d,orderNo:'%d',orderunique:'%d',userId:%d,shopId:1,orderStatus:%d,"
                        + "orderCode:'order',isPay:%d,payFrom:'wallets',goodsMoney:'%s',deliverMoney:'0.00',totalMoney:'%s',realTotalMoney:'%s',"
                        + "needPay:'%s',deposit:'0.00',createTime:'%s',payTime:'%s',userName:'',userPhone:'',userAddress:'',orderRemarks:'',goods:[]}",
                id, id, id, userId, isPay == 1 ? 2 : -2, isPay, money, money, money, isPay == 1 ? "0.00" : money, time, isPay == 1 ? time : "")));
    }

    @Test
    public void prizeCalendarShowsTheSalesOfTheUserAndTheDownlineByMonthAndDay() throws Exception {
        // Orders are placed three years back, on January 5 and 20 of that year.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 3;
        // User 1 and user 2 each have a paid order on January 5, 300.00 and 200.00, and user 1's
        // 999.00 on January 20 is unpaid.
        order(1, "300.00", 1, year + "-01-05 10:00:00");
        order(2, "200.00", 1, year + "-01-05 16:00:00");
        order(1, "999.00", 0, year + "-01-20 10:00:00");
        MineFragment mine = login(MineFragment.class);
        PrizeCalendarActivity calendar = open(main, mine.getView().findViewById(R.id.ll_count_buiessiness), PrizeCalendarActivity.class);
        waitFor("the years", () -> calendar.findViewById(R.id.ic_myprize).getVisibility() == View.VISIBLE);
        calendar.findViewById(R.id.ic_myprize).performClick();
        // The request is read before `next` takes the started activity, so it can later be used
        // both to relaunch the screen and to return the result.
        Intent request = Shadows.shadowOf(calendar).peekNextStartedActivityForResult().intent;
        AchievementActivity achievement = next(calendar, AchievementActivity.class);
        ((ViewPager) achievement.findViewById(R.id.vp)).setCurrentItem(0);
        GridView months = achievement.findViewById(R.id.gv);
        waitFor("the months", () -> texts(months).size() >= 4);
        // January's figure is 300.00 plus 200.00, 500.00; the unpaid 999.00 is not counted, and
        // February has nothing.
        assertEquals(Arrays.asList("1月业绩", "¥500.00", "2月业绩", "¥0.00"), texts(months).subList(0, 4));
        // A new process has only the Intent the screen was opened with
        AchievementActivity again = launch(AchievementActivity.class, request);
        ((ViewPager) again.findViewById(R.id.vp)).setCurrentItem(0);
        GridView restored = again.findViewById(R.id.gv);
        waitFor("the months after a restore", () -> texts(restored).size() >= 4);
        // The relaunched screen must show the same months as the one opened by the click.
        assertEquals(texts(months), texts(restored));
        months.performItemClick(null, 0, 0);
        // Picking a month sets result code 1 on the achievement screen.
        assertEquals(1, Shadows.shadowOf(achievement).getResultCode());
        // The result is handed to the calendar by hand through its shadow, and the calendar then
        // shows 500.00 for the month picked.
        Shadows.shadowOf(calendar).receiveResult(request, 1, Shadows.shadowOf(achievement).getResultIntent());
        waitFor("the month", () -> text(calendar, R.id.tv_this_month).equals("500.00"));

        ViewPager pages = calendar.findViewById(R.id.vp_calendar);
        CalendarCard card = null;
        // The pager may hold cards for several months, so the loop keeps the one showing January
        // of the chosen year.
        for (int i = 0; i < pages.getChildCount(); i++) {
            CalendarCard c = (CalendarCard) pages.getChildAt(i);
            if (c.getDate().year == year && c.getDate().month == 1) card = c;
        }
        CalendarCard january = card;
        // The day figures come from the `orders/totalprice` request, so touching before it is made
        // would find no data.
        waitFor("the days", () -> server.api.called("orders/totalprice"));
        // Day 5 lies four cells after January's first day, counting cells row by row.
        int cell = DateUtil.getWeekDayFromDate(year, 1) + 4;
        waitFor("the 5th", () -> {
            // Cells form 7 columns and 6 rows, so the tap goes to the centre of cell `cell`:
            // column `cell % 7`, row `cell / 7`, each plus half a cell; it is repeated inside the
            // wait until the day's figure shows.
            touch(january, (cell % 7 + 0.5f) * january.getWidth() / 7, (cell / 7 + 0.5f) * january.getHeight() / 6);
            return text(calendar, R.id.tv_check_day).equals("我的业绩: ¥500.00");
        });
        assertEquals("1月5日", text(calendar, R.id.tv_check_time));
        // The year tabs are animated, so they settle before the visible February tab is looked up.
        settle();
        shown(calendar.findViewById(R.id.vp_yeartab), "2月").performClick();
        // February is page 1 of the calendar pager and has no sales.
        waitFor("February", () -> pages.getCurrentItem() == 1 && text(calendar, R.id.tv_this_month).equals("0.00"));
    }

    /** The view on screen under root that shows text, or null. */
    private static View shown(View root, String text) {
        // Depth first, returns the first TextView with exactly that text that has a visible area
        // on screen, so off-screen copies of the same label are skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.getGlobalVisibleRect(new Rect())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View view = shown(((ViewGroup) root).getChildAt(i), text);
            if (view != null) return view;
        }
        return null;
    }

    /** The name shown by the goods row at position. */
    private static String name(RecyclerView list, int position) {
        // The row must be laid out, or `findViewByPosition` returns null and this throws.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static Intent started(Activity from, Class<?> type) {
        // Takes the next started activity off the shadow's record, so each call consumes one start
        // and a later call sees the next one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private CouponCentreActivity couponCentre() {
        View entry = login(MineFragment.class).getView().findViewById(R.id.iv_coupon_centre);
        CouponCentreActivity centre = open(main, entry, CouponCentreActivity.class);
        // The centre is ready once its list holds the 10元 coupon.
        waitFor("the coupons", () -> texts(centre.findViewById(R.id.rv)).contains("10元优惠券"));
        return centre;
    }

    @Test
    public void couponCentreListsTheCouponsClaimsOneAndOpensAClaimedOnesGoods() {
        CouponCentreActivity centre = couponCentre();
        RecyclerView list = centre.findViewById(R.id.rv);
        // The first coupon is claimed, so it shows the use label; the texts run symbol, value,
        // name, condition, date range, label.
        assertEquals(Arrays.asList("¥", "30", "30元优惠券", "消费满500立减30", "2026-01-01 - 2027-12-31", "去使用"), texts(list).subList(0, 6));
        // A coupon whose condition text is not listed is not offered by the centre.
        assertFalse(texts(list).contains("消费满300立减30"));
        tap(list, 0);
        // This call consumes the coupon search start, so the next `started` on `main` sees the
        // centre opened by home button 2.
        assertEquals(1, started(centre, CouponSearchActivity.class).getIntExtra("couponId", 0));
        homeButton(2);
        started(main, CouponCentreActivity.class);

        // Row 4 may be off screen, so the list scrolls there and settles before its claim label is
        // read.
        list.scrollToPosition(4);
        settle();
        TextView claim = list.getLayoutManager().findViewByPosition(4).findViewById(R.id.tv_Receive);
        assertEquals("立即领取", claim.getText().toString());
        tap(list, 4);
        // The label switches from claim to use once the server has stored the claim.
        waitFor("the claim", () -> claim.getText().toString().equals("去使用"));
        // Row 4 is coupon 12, now claimed by user 1.
        assertEquals(12, last("userCoupons").get("couponId").getAsInt());
        assertEquals(1, last("userCoupons").get("userId").getAsInt());
        MyCouponActivity coupons = open(main, fragment(main, MineFragment.class).getView().findViewById(R.id.ll_count_coupon), MyCouponActivity.class);
        waitFor("the claimed coupon", () -> texts(coupons.findViewById(R.id.vp_coupon)).contains("50元优惠券"));
    }

    @Test
    public void myCouponsShowTheUnusedTheUsedAndTheExpired() {
        MineFragment mine = login(MineFragment.class);
        TextView count = mine.getView().findViewById(R.id.tv_count_coupon);
        // User 1 holds two unused coupons, matching the two on page 0.
        waitFor("the count", () -> count.getText().toString().equals("2"));
        MyCouponActivity coupons = open(main, mine.getView().findViewById(R.id.ll_count_coupon), MyCouponActivity.class);
        ViewPager pages = coupons.findViewById(R.id.vp_coupon);
        String[][] shown = {{"30元优惠券", "20元优惠券"}, {"10元优惠券"}, {"30元优惠券"}};
        // Pages are visited from last to first, tapping row 0 on each; only page 0 shows the use
        // label, so only its tap may start a screen.
        for (int i = 2; i >= 0; i--) {
            int page = i;
            pages.setCurrentItem(page, false);
            waitFor("page " + page, () -> texts(pages).containsAll(Arrays.asList(shown[page])) && texts(pages).contains("去使用") == (page == 0));
            RecyclerView list = coupons.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.rv);
            // Each page's adapter holds its coupons plus one more item.
            assertEquals(shown[page].length + 1, list.getAdapter().getItemCount());
            tap(list, 0);
        }
        assertEquals(1, started(coupons, CouponSearchActivity.class).getIntExtra("couponId", 0));
        // After the one coupon search start, nothing else was started, so taps on used and expired
        // coupons open nothing.
        assertNull(Shadows.shadowOf(coupons).getNextStartedActivity());

        // A fresh copy built from the same Intent and recreated must still show the expired page
        // with its one coupon and one extra item.
        ActivityController<MyCouponActivity> c = Robolectric.buildActivity(MyCouponActivity.class, coupons.getIntent()).setup();
        c.recreate();
        ViewPager again = c.get().findViewById(R.id.vp_coupon);
        again.setCurrentItem(2, false);
        waitFor("the expired after a rotation", () -> texts(again).containsAll(Arrays.asList(shown[2])) && !texts(again).contains("去使用"));
        assertEquals(2, ((RecyclerView) c.get().getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    /** Lets the screen's animations run to their end. */
    private static void settle() {
        // 100 steps of 16 ms run about 1.6 s of frames on the main looper.
        for (int i = 0; i < 100; i++) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    @Test
    public void couponGoodsSortFilterByCategoryAndSearchByKeyword() {
        CouponCentreActivity centre = couponCentre();
        tap(centre.findViewById(R.id.rv), 0);
        CouponSearchActivity search = next(centre, CouponSearchActivity.class);
        RecyclerView goods = search.findViewById(R.id.rv_product);
        // Coupon 1's goods load 16 rows plus one more item.
        waitFor("page 1", () -> goods.getAdapter().getItemCount() == 16 + 1);
        search.findViewById(R.id.ll_price).performClick();
        // Sorting by price puts a different lamp first.
        waitFor("by price", () -> name(goods, 0).equals("欧式极简吸顶灯"));

        search.findViewById(R.id.ll_filter).performClick();
        ListView types = search.findViewById(R.id.lv_filter_type);
        waitFor("the categories", () -> types.getChildCount() > 0);
        // The filter panel animates open, so its list is waited on again after settling before
        // child 0 is used.
        settle();
        waitFor("the categories", () -> types.getChildCount() > 0);
        ((GridView) types.getChildAt(0).findViewById(R.id.gv_item)).performItemClick(null, 0, 0);
        search.findViewById(R.id.tv_ensure).performClick();
        // The first category of the first group cuts the goods to 4.
        waitFor("the 吊灯", () -> goods.getAdapter().getItemCount() == 4 + 1);

        search.findViewById(R.id.tv_search).performClick();
        Intent request = Shadows.shadowOf(search).peekNextStartedActivityForResult().intent;
        SearchRecommendActivity keyword = next(search, SearchRecommendActivity.class);
        ((EditText) keyword.findViewById(R.id.et_search)).setText("水晶");
        keyword.findViewById(R.id.tv_search).performClick();
        // The keyword screen's result is delivered by hand through the search screen's shadow with
        // the request taken before `next`.
        Shadows.shadowOf(search).receiveResult(request, Shadows.shadowOf(keyword).getResultCode(), Shadows.shadowOf(keyword).getResultIntent());
        // The keyword narrows the goods to 4 again, with the crystal lamp first, and the search
        // bar shows the keyword.
        waitFor("the 水晶", () -> goods.getAdapter().getItemCount() == 4 + 1 && name(goods, 0).equals("美式水晶户外灯"));
        assertEquals("水晶", text(search, R.id.tv_search));
    }

    private CollectionActivity collection() {
        MineFragment mine = login(MineFragment.class);
        TextView count = mine.getView().findViewById(R.id.tv_count_collect);
        int favorites = 0;
        // Counts user 1's favourites in the server rows so the expected count includes any a test
        // added.
        for (JsonElement f : rows("favorites")) favorites += f.getAsJsonObject().get("userId").getAsInt() == 1 ? 1 : 0;
        String expected = String.valueOf(favorites);
        // Waiting for the Mine tab's count to match means the favourites have loaded before the
        // collection screen opens.
        waitFor("the count", () -> count.getText().toString().equals(expected));
        return open(main, mine.getView().findViewById(R.id.ll_count_collect), CollectionActivity.class);
    }

    @Test
    public void favouriteGoodsListPageByPageOpenGoAddToCartAndAreRemoved() {
        // Favourite 200 is user 1's newest, on goods 101, which the list then shows first.
        rows("favorites").add(JsonParser.parseString("{favoriteId:200,userId:1,favoriteType:0,targetId:101,createTime:'" + daysAgo(0) + "'}"));
        CollectionActivity collection = collection();
        RecyclerView list = fragment(collection, FavorGoodsFragment.class).getView().findViewById(R.id.rv);
        // Ten goods on the first page and 14 after the second, each count plus one more item.
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10 + 1);
        assertEquals("北欧实木吊灯", name(list, 0));
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 14 + 1);
        list.scrollToPosition(0);
        settle();
        // Row 1 is goods 102, whose detail screen is started.
        tap(list, 1);
        assertEquals(102, started(collection, ProductDetailActivity.class).getIntExtra("goodsId", 0));

        View add = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ic_addcart);
        int[] at = new int[2], from = new int[2];
        add.getLocationInWindow(at);
        list.getLocationInWindow(from);
        // Both positions are in window coordinates, so their difference is the add button's offset
        // inside the list; adding half its size taps its centre.
        touch(list, at[0] - from[0] + add.getWidth() / 2f, at[1] - from[1] + add.getHeight() / 2f);
        toast("加入购物车成功");
        // The add button adds to the cart without opening the goods.
        assertNull(Shadows.shadowOf(collection).getNextStartedActivity());
        assertEquals(101, last("carts").get("goodsId").getAsInt());
        // Goods 101 is added with spec 1011.
        assertEquals(1011, last("carts").get("goodsSpecId").getAsInt());

        collection.findViewById(R.id.tv_edit).performClick();
        // In edit mode a tap marks row 0 instead of opening it, and the cancel button then removes
        // the marked favourites.
        tap(list, 0);
        fragment(collection, FavorGoodsFragment.class).getView().findViewById(R.id.tv_cancel).performClick();
        // One of the 14 goods is removed, leaving 13, and the next goods moves to the top.
        waitFor("the removal", () -> list.getAdapter().getItemCount() == 13 + 1);
        assertEquals("现代简约玻璃吊灯", name(list, 0));
        assertEquals(0, rows("favorites").asList().stream().filter(f -> f.getAsJsonObject().get("favoriteId").getAsInt() == 200).count());
    }

    @Test
    public void favouriteShopsListTheShopWithItsGoodsAndOpenIt() {
        CollectionActivity collection = collection();
        ((ViewPager) collection.findViewById(R.id.vp_collect)).setCurrentItem(1, false);
        ListView shops = fragment(collection, FavorShopsFragment.class).getView().findViewById(R.id.lv_favorshop);
        // The shop row shows the shop's name and one of its goods with its price.
        waitFor("the shop", () -> texts(shops).containsAll(Arrays.asList("自营旗舰店", "北欧实木吊灯", "899.00")));
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        // The shop id is passed as the string "1".
        assertEquals("1", started(collection, ShopMainActivity.class).getStringExtra("shopid"));

        collection.findViewById(R.id.tv_edit).performClick();
        shops.performItemClick(shops.getChildAt(0), 0, 0);
        fragment(collection, FavorShopsFragment.class).getView().findViewById(R.id.tv_cancel).performClick();
        // Removing the only favourite shop empties the list and the server has no type 1
        // favourites left.
        waitFor("the removal", () -> shops.getAdapter().getCount() == 0);
        assertEquals(0, rows("favorites").asList().stream().filter(f -> f.getAsJsonObject().get("favoriteType").getAsInt() == 1).count());
        // The click in edit mode marked the shop rather than opening it.
        assertNull(Shadows.shadowOf(collection).getNextStartedActivity());
    }
}
