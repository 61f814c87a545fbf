/*
 * Checks password and SMS login against the test server. It covers the agreement checkbox gate,
 * the refusals for a wrong password, an unregistered phone and a wrong code, and what a good login
 * stores in shared preferences and the account table. tryLogin fills the form and taps login once;
 * each test then waits on a toast or on the screen finishing.
 */
package bc.juhao2020.com;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.utils.MyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {

    private LoginActivity tryLogin(String account, String password, boolean agree) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(agree);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /**
     * A good login finishes with code 200 and stores a non-empty token and one account row. The
     * main screen then shows the user's name in its MineFragment and a cart count of 2 on tab 2.
     */
    @Test
    public void passwordLoginStoresTheTokenAndTheHomeShowsTheUserAndCart() {
        LoginActivity login = tryLogin("zhangsan", "123456", true);
        waitFor("the login to finish", login::isFinishing);
        assertEquals(200, Shadows.shadowOf(login).getResultCode());
        assertTrue(MyShare.get(login).getString("token").length() > 0);
        assertEquals(1, ((JuhaoApplication) login.getApplication()).getSession().getAccBeanDao().queryBuilder().list().size());

        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // Stays null if no MineFragment is attached, and the test then fails with a
        // NullPointerException below.
        MineFragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        TextView name = mine.getView().findViewById(R.id.tv_name);
        TabLayout tabs = main.findViewById(R.id.tl_tab);
        TextView cartCount = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_cart_num);
        waitFor("the user and the cart", () -> name.getText().toString().equals("张三") && cartCount.getText().toString().equals("2"));
    }

    @Test
    public void wrongPasswordKeepsTheLoginOpen() {
        LoginActivity login = tryLogin("zhangsan", "wrong", true);
        waitFor("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After a refused login the token may be absent or empty; both count as not logged in.
        assertTrue(MyShare.get(login).getString("token") == null || MyShare.get(login).getString("token").isEmpty());
    }

    @Test
    public void loginNeedsTheAgreementTicked() {
        tryLogin("zhangsan", "123456", false);
        assertEquals("请勾选下方已阅读并同意", ShadowToast.getTextOfLatestToast());
        // The unticked box is caught on the screen, so no login request reaches the server.
        assertFalse(server.api.called("users/login"));
    }

    @Test
    public void smsLoginSendsACodeAndLogsInWithIt() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_msg_login).performClick();
        EditText phone = login.findViewById(R.id.et_account), code = login.findViewById(R.id.et_verify);
        TextView send = login.findViewById(R.id.tv_verify);
        phone.setText("13900000000");
        send.performClick();
        waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        phone.setText("13800000002");
        send.performClick();
        // Reaching "59s" shows that the code was sent and the countdown began.
        waitFor("the countdown", () -> send.getText().toString().equals("59s"));
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        // Picks a code sure to differ from the one the server sent: "111111" if the real code is
        // "000000", otherwise "000000".
        code.setText(server.api.lastCode("13800000002").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(server.api.lastCode("13800000002"));
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login to finish", login::isFinishing);
        assertEquals(200, Shadows.shadowOf(login).getResultCode());
        // The level "0" and the account row belong to the second seeded user, the owner of this
        // phone number.
        assertEquals("0", MyShare.get(login).getString("level"));
        assertEquals("李四", ((JuhaoApplication) login.getApplication()).getSession().getAccBeanDao().queryBuilder().list().get(0).getUserName());
    }
}
