/*
 * Robolectric tests of the cart tab against the mall server that the base class starts. Each test
 * logs in a seeded account, opens the main screen's cart tab, and drives the shop and goods rows
 * built by the cart's adapters. Assertions check both the screen (totals, settle count, empty view
 * and toasts) and the server's stored cart lines read through line, so each action is shown to
 * reach the server. Row views are rebuilt from the adapters on every call, so they reflect the
 * latest data rather than the views on screen.
 */
package bc.juhao2020.com;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.fragment.CartFragment;
import mall.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CartTest extends AppTest {
    private MainActivity main;
    private CartFragment cart;

    /** The server's cart line with the given id, or null. */
    static JsonObject line(MallServer server, int cartId) {
        for (JsonElement e : server.api.state("carts").getAsJsonArray()) {
            // Matches on cartId and returns the stored object itself, so callers read fields such
            // as cartNum and isCheck as the server holds them.
            if (e.getAsJsonObject().get("cartId").getAsInt() == cartId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Logs in and opens the cart tab, waiting for the cart to load. */
    private void openCart(String loginName) {
        login(loginName);
        main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ((TabLayout) main.findViewById(R.id.tl_tab)).getTabAt(2).select();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) cart = (CartFragment) f;
        }
        // The cart counts as loaded once the first shop has at least one goods row.
        waitFor("the cart", () -> !goodsRows().isEmpty());
    }

    private String text(int id) {
        return ((TextView) cart.getView().findViewById(id)).getText().toString();
    }

    private View shopRow() {
        ListView shops = cart.getView().findViewById(R.id.lv_cart);
        // Builds a fresh view for the first shop with no recycled view; its clicks still run the
        // adapter's listeners.
        return shops.getAdapter().getView(0, null, shops);
    }

    private java.util.List<View> goodsRows() {
        java.util.List<View> rows = new java.util.ArrayList<>();
        ListView shops = cart.getView().findViewById(R.id.lv_cart);
        // With no shops there are no goods rows, and shopRow is never asked for position 0 of an
        // empty adapter.
        if (shops.getAdapter().getCount() == 0) return rows;
        ListView goods = shopRow().findViewById(R.id.lv_cart_goods);
        for (int i = 0; i < goods.getAdapter().getCount(); i++) rows.add(goods.getAdapter().getView(i, null, goods));
        return rows;
    }

    private void confirm() {
        // Clicks tv_comfirm on the most recently shown dialog, the confirm step used by delete and
        // move.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
    }

    @Test
    public void cartShowsTheLinesOfEachShopTheCheckedTotalAndTheFullReduction() {
        // zhangsan's seeded cart has one shop with two lines and only the first checked, so the
        // total is that line's ¥899.00 and the settle count is 1.
        openCart("zhangsan");
        View shop = shopRow();
        assertEquals("自营旗舰店", ((TextView) shop.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("50.0", ((TextView) shop.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(2, goodsRows().size());
        assertEquals("北欧实木吊灯", ((TextView) goodsRows().get(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("¥899.00", text(R.id.tv_total_price));
        assertEquals("结算(1)", text(R.id.tv_settle));
        assertEquals(View.GONE, cart.getView().findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void quantityStepsOnTheServerAndMoreThanTheStockGetsTheServersMessage() {
        openCart("zhangsan");
        // One add sets cartNum to 2 on the server and the total to 2 × 899 = ¥1798.00.
        goodsRows().get(0).findViewById(R.id.tv_add_cart).performClick();
        waitFor("two lamps", () -> text(R.id.tv_total_price).equals("¥1798.00"));
        assertEquals(2, line(server, 1).get("cartNum").getAsInt());
        assertEquals("2", ((TextView) goodsRows().get(0).findViewById(R.id.tv_num)).getText().toString());

        goodsRows().get(0).findViewById(R.id.tv_num).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_num)).setText("101");
        input.findViewById(R.id.tv_comfirm).performClick();
        waitFor("the refusal", () -> "库存不足，最多可购买100件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, line(server, 1).get("cartNum").getAsInt());

        goodsRows().get(0).findViewById(R.id.tv_reduce_cart).performClick();
        waitFor("one lamp", () -> text(R.id.tv_total_price).equals("¥899.00"));
        assertEquals(1, line(server, 1).get("cartNum").getAsInt());
    }

    @Test
    public void checkingALineTheShopOrAllMovesTheTotal() {
        openCart("zhangsan");
        goodsRows().get(1).findViewById(R.id.rl_select).performClick();
        // Checking the second line adds 1097 − 899 = ¥198.00 to the total and sets its isCheck to
        // 1 on the server.
        waitFor("both lines checked", () -> text(R.id.tv_total_price).equals("¥1097.00"));
        assertEquals(1, line(server, 2).get("isCheck").getAsInt());

        // With both lines checked, the shop checkbox unchecks the whole shop and the total drops
        // to ¥0.00.
        shopRow().findViewById(R.id.iv_shop_select).performClick();
        waitFor("the shop unchecked", () -> text(R.id.tv_total_price).equals("¥0.00"));
        assertEquals(0, line(server, 1).get("isCheck").getAsInt());

        // Select-all checks both lines again, which the settle count of 2 and both isCheck values
        // show.
        cart.getView().findViewById(R.id.tv_select_all).performClick();
        waitFor("all checked", () -> text(R.id.tv_settle).equals("结算(2)"));
        assertEquals(1, line(server, 1).get("isCheck").getAsInt());
        assertEquals(1, line(server, 2).get("isCheck").getAsInt());
    }

    @Test
    public void editModeDeletesAndMovesToFavouritesAfterTheConfirmThenTheCartIsEmpty() {
        openCart("zhangsan");
        cart.getView().findViewById(R.id.tv_edit).performClick();
        // In edit mode, deleting with nothing selected only shows a toast; the later delete
        // removes the server line only after the confirm dialog.
        cart.getView().findViewById(R.id.tv_delete).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        goodsRows().get(0).findViewById(R.id.rl_select).performClick();
        cart.getView().findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor("the line deleted", () -> line(server, 1) == null && goodsRows().size() == 1);
        // The cart tab's badge follows the number of remaining lines, 1 after the delete.
        TextView badge = ((TabLayout) main.findViewById(R.id.tl_tab)).getTabAt(2).getCustomView().findViewById(R.id.tv_cart_num);
        waitFor("the badge", () -> badge.getText().toString().equals("1"));
        // Lets outstanding replies run before the next edit round starts.
        settle(500);

        cart.getView().findViewById(R.id.tv_edit).performClick();
        cart.getView().findViewById(R.id.tv_edit).performClick();
        cart.getView().findViewById(R.id.tv_edit_select_all).performClick();
        cart.getView().findViewById(R.id.tv_move_to_collect).performClick();
        confirm();
        waitFor("the cart emptied", () -> cart.getView().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Moving to favourites both removes the line from the cart and calls favorites/add on the
        // server.
        assertNull(line(server, 2));
        assertTrue(server.api.called("favorites/add"));
    }

    @Test
    public void settleNeedsACheckedLineOfOneKindAndOpensTheCheckout() {
        // For lisi, the first settle is refused with cart_msg1; unchecking the shop then leaves
        // zero checked lines and is refused with cart_msg2; only after the lamp line is checked
        // does settle start SettleCartActivity.
        openCart("lisi");
        cart.getView().findViewById(R.id.tv_settle).performClick();
        assertEquals(main.getString(R.string.cart_msg1), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the intent it returns, so null here shows that the
        // refused tap opened no screen.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        shopRow().findViewById(R.id.iv_shop_select).performClick();
        waitFor("nothing checked", () -> text(R.id.tv_settle).equals("结算(0)"));
        cart.getView().findViewById(R.id.tv_settle).performClick();
        assertEquals(main.getString(R.string.cart_msg2), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        goodsRows().get(0).findViewById(R.id.rl_select).performClick();
        waitFor("the lamp checked", () -> text(R.id.tv_settle).equals("结算(1)"));
        cart.getView().findViewById(R.id.tv_settle).performClick();
        assertEquals(SettleCartActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
