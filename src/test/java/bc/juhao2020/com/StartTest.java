/*
 * Launches MainActivity through AppTest's launch with a MAIN intent and waits until the home icon
 * grid holds the 16 entries of the server's seed data. It then checks the label of entry index 10,
 * the four custom tab labels and that tab 0 is selected. Last, it checks that the activity started
 * LoginActivity for a result with request code 79, and that the server saw the index data call.
 */
package bc.juhao2020.com;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startShowsFourTabsAndTheHomeDataThenLoginWithoutToken() {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The icon grid's buttons come from the server's index data (16 in the seed).
        GridView grid = main.findViewById(R.id.gv_tab);
        // The grid is filled from the server's reply, so the count is polled rather than read at
        // once, which could still see fewer than 16 items.
        waitFor("the home page data", () -> grid.getAdapter().getCount() == 16);
        assertEquals("IES文件", ((TextView) grid.getAdapter().getView(10, null, grid).findViewById(R.id.tv)).getText().toString());

        TabLayout tabs = main.findViewById(R.id.tl_tab);
        assertEquals(4, tabs.getTabCount());
        String[] labels = {"首页", "分类", "购物车", "我的"};
        for (int i = 0; i < 4; i++) {
            TextView label = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tx);
            assertEquals(labels[i], label.getText().toString());
        }
        assertEquals(0, tabs.getSelectedTabPosition());

        // Robolectric hands out recorded starts oldest first, so this expects LoginActivity to be
        // the first activity started for a result.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(79, login.requestCode);
        assertTrue(server.api.called("index/getindexdata"));
    }
}
