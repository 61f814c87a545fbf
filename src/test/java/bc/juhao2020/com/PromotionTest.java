package bc.juhao2020.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.OrderSubmitPayActivity;
import bc.juhao2020.com.ui.activity.SeckillActivity;
import bc.juhao2020.com.ui.activity.SettleSeckillActivity;
import bc.juhao2020.com.ui.activity.productdetail.SeckillDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp")
public class PromotionTest extends AppTest {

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
        waitFor("the next screen", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static RecyclerView waitRows(RecyclerView rv, int items) {
        waitFor(items + " rows", () -> rv.getAdapter().getItemCount() == items && (items == 0 || rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    /** Taps the list's row at position with a touch, as the lists' item-touch listeners need. */
    private static void tap(RecyclerView rv, int position) {
        View v = rv.findViewHolderForAdapterPosition(position).itemView;
        float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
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

    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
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

    private static RecyclerView sessionList(SeckillActivity seckill, int session) {
        return ((FragmentActivity) seckill).getSupportFragmentManager().getFragments().get(session).getView().findViewById(R.id.rv);
    }

    @Test
    public void seckillSessionToSettlement() {
        login("zhangsan");
        SeckillActivity seckill = launch(SeckillActivity.class, new Intent());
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

        tap(rv, 0);
        SeckillDetailActivity detail = next(seckill, SeckillDetailActivity.class);
        waitText(detail, "现代简约玻璃吊灯");
        buyInDialog(detail);
        SettleSeckillActivity settle = next(detail, SettleSeckillActivity.class);
        waitText(settle, "¥99.0");
        waitText(settle, "长安街1号");
        assertTrue(screen(settle).toString(), screen(settle).containsAll(Arrays.asList("自营旗舰店", "现代简约玻璃吊灯", "¥99.00", "x1", "顺丰物流")));
        ((EditText) settle.findViewById(R.id.lv_settle_goods).findViewById(R.id.et_remark)).setText("周末送货");
        settle.findViewById(R.id.tv_submit).performClick();
        OrderSubmitPayActivity pay = next(settle, OrderSubmitPayActivity.class);
        waitFor("the amount", () -> ((TextView) pay.findViewById(R.id.tv_price)).getText().toString().equals("99.00"));
        JsonObject order = last("orders");
        assertEquals(order.get("orderNo").getAsString(), pay.getIntent().getStringExtra("orderNo"));
        assertEquals(Arrays.asList("seckill", "-2", "99.00", "周末送货", "顺丰物流", "现代简约玻璃吊灯"), Arrays.asList(order.get("orderCode").getAsString(),
                order.get("orderStatus").getAsString(), order.get("needPay").getAsString(), order.get("orderRemarks").getAsString(),
                order.get("logisticsName").getAsString(), order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsName").getAsString()));
        assertEquals(11, server.api.state("seckills").getAsJsonArray().get(0).getAsJsonObject().get("orderNum").getAsInt());
    }
}
