/*
 * Drives the account screens end to end under Robolectric and checks each outcome in two places.
 * One is the app's own state: the token in MyShare and the saved AccBean rows in the DAO session.
 * The other is the server, which post reads over HTTP the way the app does. Most tests start with
 * login, which submits the login screen and waits for it to finish, so later steps run with a
 * stored token. Hand-offs between activities are replayed by hand: a started intent is taken from
 * the shadow and launched, and results go back through receiveResult. launch, next, waitFor,
 * toast, text and server are inherited from AppTest.
 */
package bc.juhao2020.com;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import bc.juhao2020.com.bean.AccBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.PayPasswordDialog;
import bc.juhao2020.com.ui.activity.AboutActivity;
import bc.juhao2020.com.ui.activity.EditPwdActivity;
import bc.juhao2020.com.ui.activity.ForgetPayPWDActivity;
import bc.juhao2020.com.ui.activity.LoginActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.MyWebViewActivity;
import bc.juhao2020.com.ui.activity.RegisterActivity;
import bc.juhao2020.com.ui.activity.ResetPayPasswordActivity;
import bc.juhao2020.com.ui.activity.SetPayPasswordActivity;
import bc.juhao2020.com.ui.activity.SettingActivity;
import bc.juhao2020.com.ui.activity.SuccessActivity;
import bc.juhao2020.com.ui.activity.SwitchAccActivity;
import bc.juhao2020.com.ui.activity.UserEditPwdSuccessActivity;
import bc.juhao2020.com.ui.activity.UserInfoActivity;
import bc.juhao2020.com.ui.activity.UserSecurityAccountActivity;
import bc.juhao2020.com.ui.fragment.MineFragment;
import bc.juhao2020.com.utils.MyShare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

    /**
     * Unlike login, this returns as soon as the click is made. Tests that expect a refusal can
     * then assert the toast and that the screen is still open. The agreement box is ticked before
     * every attempt.
     */
    private static LoginActivity tryLogin(String account, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    /** Logs in through the login screen and waits until it closes; answers the token. */
    private String login(String account, String password) {
        // The token is read only after the screen finishes, so the value returned is the one this
        // login stored rather than an earlier one.
        LoginActivity login = tryLogin(account, password);
        waitFor("the login", login::isFinishing);
        return token();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Answers the "token" entry of MyShare; the logout and deactivation tests expect "" once it
     * has been cleared.
     */
    private String token() {
        return MyShare.get(app()).getString("token");
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Acts on the newest dialog Robolectric recorded, so it must follow the click that opened that
     * dialog; if another dialog opened in between, that one is clicked instead.
     */
    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Asks the mall server directly, the way the app does, to read what it now holds. */
    private static JSONObject post(String path, String... form) throws Exception {
        // The form is read as name/value pairs, so its length must be even; an odd count throws
        // ArrayIndexOutOfBoundsException at form[i + 1]. The reply body is parsed as JSON, and a
        // non-2xx reply makes getInputStream throw IOException.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.mall.example/app/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // Names go in as they are and values are URL-encoded in UTF-8; "&" is skipped before the
        // first pair. For example ("tokenId","t","payPwd","123456") gives tokenId=t&payPwd=123456.
        for (int i = 0; i < form.length; i += 2) body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Answers only the "data" object of users/index for the token. The deactivation test reads the
     * reply's status through post instead.
     */
    private static JSONObject user(String token) throws Exception {
        return post("users/index", "tokenId", token).getJSONObject("data");
    }

    /**
     * Counts every AccBean row in the DAO with no filter, which is the list the switch-account
     * screen shows.
     */
    private static int accounts() {
        return ((JuhaoApplication) app()).getSession().getAccBeanDao().queryBuilder().list().size();
    }

    /**
     * Reaches the security screen the way a user does, through the settings row, and answers the
     * activity that row started.
     */
    private static UserSecurityAccountActivity security() {
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        setting.findViewById(R.id.rl_account_security).performClick();
        return next(setting, UserSecurityAccountActivity.class);
    }

    @Test
    public void registerMakesTheUserAndLoginLogsInWithIt() throws Exception {
        // The first phone is already registered, so asking for a code must end in the refusal
        // toast before a fresh number is tried.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_phone, "13800000002");
        register.findViewById(R.id.tv_get_sms).performClick();
        toast("该手机号已注册");
        type(register, R.id.et_phone, "13900000009");
        register.findViewById(R.id.tv_get_sms).performClick();
        // The button counting down to "59s" shows the code request was accepted, so lastCode now
        // has a value for this number.
        waitFor("the countdown", () -> text(register, R.id.tv_get_sms).equals("59s"));
        // Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
        // else "000000". The first attempt must then fail.
        type(register, R.id.et_verify, "000000".equals(server.api.lastCode("13900000009")) ? "111111" : "000000");
        type(register, R.id.et_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.tv_register).performClick();
        toast("验证码错误");
        type(register, R.id.et_verify, server.api.lastCode("13900000009"));
        register.findViewById(R.id.tv_register).performClick();
        waitFor("the registration", register::isFinishing);

        // The register screen's result is delivered to login by hand. Login is expected to finish
        // on its own with code 200, logged in as the new user.
        Shadows.shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Shadows.shadowOf(register).getResultCode(),
                Shadows.shadowOf(register).getResultIntent());
        waitFor("the login", login::isFinishing);
        assertEquals(200, Shadows.shadowOf(login).getResultCode());
        JSONObject user = user(token());
        assertEquals("13900000009", user.getString("userPhone"));
        // The new user's phone and a level of "0" are read back from the server, not from the app.
        assertEquals("0", user.getString("level"));
    }

    @Test
    public void logoutClearsTheTokenAndTheSavedAccount() {
        // The login leaves exactly one saved account, which logout must then remove.
        login("zhangsan", "123456");
        assertEquals(1, accounts());
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        setting.findViewById(R.id.tv_logout).performClick();
        clickDialog(R.id.tv_comfirm);
        // Token and level are cleared to "", not removed, so getString answers "".
        assertEquals("", token());
        assertEquals("", MyShare.get(setting).getString("level"));
        assertEquals(0, accounts());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountsSwitchDeleteAndAdd() {
        login("zhangsan", "123456");
        login("lisi", "123456");
        // A third saved row whose token "ended" the server does not know; it stands for a login
        // that no longer holds.
        AccBean ended = new AccBean();
        ended.setUserId(9);
        ended.setUserName("王五");
        ended.setVipname("普通会员");
        ended.setToken("ended");
        ((JuhaoApplication) app()).getSession().getAccBeanDao().insertOrReplace(ended);

        SwitchAccActivity switchAcc = launch(SwitchAccActivity.class, new Intent());
        ListView list = switchAcc.findViewById(R.id.listView);
        // Three rows: the two logins plus the inserted one.
        assertEquals(3, list.getCount());
        switchAcc.findViewById(R.id.fic_add).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(switchAcc).getNextStartedActivity().getComponent().getClassName());

        // the ended login: lisi stays logged in, and the dialog deletes it
        String lisi = MyShare.get(switchAcc).getString("token");
        // Row 2 is taken to be the inserted account, after the two real logins.
        list.performItemClick(list.getChildAt(2), 2, 0);
        // Waits specifically for an AlertDialog, since other dialog types may be the latest one
        // recorded.
        waitFor("the expired dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The token is unchanged, so tapping an ended account did not switch to it.
        assertEquals(lisi, MyShare.get(switchAcc).getString("token"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the ended account to go", () -> accounts() == 2);

        // zhangsan's login is still valid: his push id is sent once checklogin accepts it, Mine shows him
        JsonObject zhangsan = server.api.state("users").getAsJsonArray().get(0).getAsJsonObject();
        zhangsan.addProperty("resId", "stale");
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor("the way back to Mine", () -> Shadows.shadowOf(switchAcc).peekNextStartedActivity() != null);
        waitFor("zhangsan's push id", () -> zhangsan.get("resId").getAsString().isEmpty());
        Intent back = Shadows.shadowOf(switchAcc).getNextStartedActivity();
        // The intent back to MainActivity must carry page 3, which the test then launches to find
        // the Mine tab.
        assertEquals(3, back.getIntExtra("page", 0));
        TextView name = mineName(launch(MainActivity.class, back));
        waitFor("zhangsan on Mine", () -> name.getText().toString().equals("张三"));

        // a swipe deletes lisi (the dialog's 删除)
        swipe(list, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("lisi to go", () -> accounts() == 1);
        // The list shrinks with the DAO, so the adapter follows the deletion without a relaunch.
        assertEquals(1, list.getCount());
    }

    /** The user name on the Mine tab. */
    private static TextView mineName(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView().findViewById(R.id.tv_name);
        }
        throw new AssertionError("no Mine tab");
    }

    private static void swipe(ListView list, int row) {
        // row indexes the list's visible children, not adapter positions.
        View item = list.getChildAt(row);
        // The gesture runs along the row's vertical middle, starting 10 px from the left edge.
        float y = item.getTop() + item.getHeight() / 2f, x = 10;
        // One downTime t is shared by every event, so the list treats them as a single gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves 20 ms apart, each adding 16% of the width. For a width of 1000 they land at
        // 170, 330, 490, 650 and 810, and the up event at 120 ms repeats 810, i.e. 10 + 0.8 ×
        // width.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + i * list.getWidth() * 0.16f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + list.getWidth() * 0.8f, y, 0));
    }

    @Test
    public void deactivateEndsTheLoginAndRefusesLaterOnes() throws Exception {
        String token = login("lisi", "123456");
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        setting.findViewById(R.id.rl_account_security).performClick();
        // The started intent is kept so the security screen's result can be returned against the
        // same request.
        Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
        UserSecurityAccountActivity security = launch(UserSecurityAccountActivity.class, intent);
        security.findViewById(R.id.rl_cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the deactivation", security::isFinishing);
        // Only the result code is passed back; the settings screen must then log out and open
        // login from that alone.
        Shadows.shadowOf(setting).receiveResult(intent, Shadows.shadowOf(security).getResultCode(), null);
        assertEquals("", token());
        assertEquals(0, accounts());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The old token is now answered with status -999 by the server.
        assertEquals(-999, post("users/index", "tokenId", token).getInt("status"));

        // A new login with the same credentials is refused with a toast and leaves the login
        // screen open.
        LoginActivity login = tryLogin("lisi", "123456");
        toast("账号已注销");
        assertFalse(login.isFinishing());
    }

    @Test
    public void editProfileUploadsTheAvatarAndSavesTheFields() throws Exception {
        String token = login("zhangsan", "123456");
        // Camera and storage are granted up front so no permission request stands between the
        // click and the camera intent.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = launch(UserInfoActivity.class, new Intent());
        info.findViewById(R.id.rl_head).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select);
        // Option 0 of the picture dialog is the one that starts the camera capture checked below.
        Shadows.shadowOf(options).performItemClick(0);
        // the camera and the crop are other apps: their results come back as they would
        Intent camera = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Shadows.shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must work on the very file the camera was told to write to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // The crop's "output" extra is a file URI. The test writes five known bytes there, so the
        // upload can only send those bytes.
        File cropped = new File(Uri.parse(crop.getParcelableExtra("output").toString()).getPath());
        cropped.getParentFile().mkdirs();
        byte[] picture = {1, 2, 3, 4, 5};
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            out.write(picture);
        }
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        info.findViewById(R.id.rl_nickname).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_text)).setText("张小三");
        clickDialog(R.id.tv_comfirm);
        info.findViewById(R.id.rl_sex).performClick();
        clickDialog(R.id.tv_nv);
        info.findViewById(R.id.rl_birth).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dp)).updateDate(1992, 2, 5);
        clickDialog(R.id.tv_ensure);
        info.findViewById(R.id.tv_save).performClick();
        waitFor("the save", info::isFinishing);

        JSONObject user = user(token);
        assertEquals("张小三", user.getString("userName"));
        // Choosing tv_nv must store userSex 2 on the server.
        assertEquals(2, user.getInt("userSex"));
        assertEquals("1992-03-05", user.getString("brithday"));
        String photo = user.getString("userPhoto");
        assertTrue(photo, photo.startsWith("http://www.shop.example/upload/users/"));
        HttpURLConnection image = (HttpURLConnection) new URL(photo).openConnection();
        // Downloading the stored photo URL must return exactly the bytes written to the crop file.
        assertArrayEquals(picture, image.getInputStream().readAllBytes());
        // The new name must show on Mine, so the app's local copy of the profile changed too.
        TextView name = mineName(launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)));
        waitFor("the new name on Mine", () -> name.getText().toString().equals("张小三"));
    }

    @Test
    public void changeLoginPassword() {
        login("zhangsan", "123456");
        UserSecurityAccountActivity security = security();
        security.findViewById(R.id.rl_change_pwd).performClick();
        EditPwdActivity edit = next(security, EditPwdActivity.class);
        // One field, et_old_pwd, serves all three steps in turn: old password, new password and
        // the repeat, each moved on by tv_next.
        for (String entry : new String[]{"wrong1", "654321", "654321"}) {
            type(edit, R.id.et_old_pwd, entry);
            edit.findViewById(R.id.tv_next).performClick();
        }
        toast("原密码错误");
        // The test relies on two back presses bringing the screen back to the old-password step
        // before the second run.
        edit.onBackPressed();
        edit.onBackPressed();
        for (String entry : new String[]{"123456", "654321", "654321"}) {
            type(edit, R.id.et_old_pwd, entry);
            edit.findViewById(R.id.tv_next).performClick();
        }
        waitFor("the success page", () -> Shadows.shadowOf(edit).peekNextStartedActivity() != null);
        UserEditPwdSuccessActivity success = next(edit, UserEditPwdSuccessActivity.class);
        // The success page's title must be the ep_msg10 string.
        assertEquals(success.getString(R.string.ep_msg10), text(success, R.id.tv_title));

        // The old password is now refused, and the new one logs in and yields a non-empty token.
        tryLogin("zhangsan", "123456");
        toast("密码错误");
        assertTrue(login("zhangsan", "654321").length() > 0);
    }

    @Test
    public void changeBoundPhoneThenSmsLoginUsesTheNewOne() throws Exception {
        String token = login("zhangsan", "123456");
        UserSecurityAccountActivity security = security();
        security.findViewById(R.id.rl_change_phone).performClick();
        // The phone change reuses EditPwdActivity, and et_old_pwd holds the SMS codes in this
        // flow.
        EditPwdActivity edit = next(security, EditPwdActivity.class);
        edit.findViewById(R.id.tv_verify).performClick();
        waitFor("the code to the bound phone", () -> server.api.lastCode("13800000001") != null);
        // As in registration, the first code typed is chosen to differ from the one sent, so it
        // must be refused.
        type(edit, R.id.et_old_pwd, server.api.lastCode("13800000001").equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.tv_next).performClick();
        toast("验证码错误");
        type(edit, R.id.et_old_pwd, server.api.lastCode("13800000001"));
        edit.findViewById(R.id.tv_next).performClick();
        // The new-phone row appears only after the bound phone's code is accepted.
        waitFor("the new phone step", () -> edit.findViewById(R.id.ll_phone).getVisibility() == View.VISIBLE);
        type(edit, R.id.et_phone, "13900000001");
        edit.findViewById(R.id.tv_verify).performClick();
        waitFor("the code to the new phone", () -> server.api.lastCode("13900000001") != null);
        type(edit, R.id.et_old_pwd, server.api.lastCode("13900000001"));
        edit.findViewById(R.id.tv_next).performClick();
        waitFor("the success page", () -> Shadows.shadowOf(edit).peekNextStartedActivity() != null);
        UserEditPwdSuccessActivity success = next(edit, UserEditPwdSuccessActivity.class);
        assertEquals(success.getString(R.string.ep_msg5), text(success, R.id.tv_title));
        assertEquals("13900000001", user(token).getString("userPhone"));
        // Asking for a code now gives opposite statuses for the old number (-1) and the new one
        // (1).
        assertEquals(-1, post("users/getphonecode", "userPhone", "13800000001").getInt("status"));
        assertEquals(1, post("users/getphonecode", "userPhone", "13900000001").getInt("status"));
    }

    @Test
    public void setAndChangePayPassword() throws Exception {
        String token = login("lisi", "123456");
        UserSecurityAccountActivity security = security();
        // The set row only becomes visible once the screen has loaded. The test expects lisi to
        // have no pay password yet.
        waitFor("the set row", () -> security.findViewById(R.id.rl_set_pay_pwd).getVisibility() == View.VISIBLE);
        security.findViewById(R.id.rl_set_pay_pwd).performClick();
        SetPayPasswordActivity set = next(security, SetPayPasswordActivity.class);
        type(set, R.id.et_pwd1, "123456");
        type(set, R.id.et_pwd2, "123456");
        set.findViewById(R.id.tv_commit).performClick();
        waitFor("the pay password to be set", set::isFinishing);

        ResetPayPasswordActivity reset = launch(ResetPayPasswordActivity.class, new Intent());
        // Child 0 of the flipper checks the current password; child 1 takes the new one, which is
        // entered and repeated through two separate buttons.
        ViewFlipper pages = reset.findViewById(R.id.viewFlipper);
        type(reset, R.id.et_check, "000000");
        reset.findViewById(R.id.tv_check_btn).performClick();
        toast("支付密码错误");
        type(reset, R.id.et_check, "123456");
        reset.findViewById(R.id.tv_check_btn).performClick();
        waitFor("the new password page", () -> pages.getDisplayedChild() == 1);
        type(reset, R.id.et_reset1, "654321");
        reset.findViewById(R.id.tv_reset1_btn).performClick();
        type(reset, R.id.et_reset2, "654321");
        reset.findViewById(R.id.tv_reset2_btn).performClick();
        waitFor("the change", reset::isFinishing);
        SuccessActivity success = next(reset, SuccessActivity.class);
        assertEquals("支付密码修改成功", text(success, R.id.tv_msg));
        // The server must now reject the old pay password and accept the new one.
        assertEquals(-1, post("logmoneys/checkPayPwd", "tokenId", token, "payPwd", "123456").getInt("status"));
        assertEquals(1, post("logmoneys/checkPayPwd", "tokenId", token, "payPwd", "654321").getInt("status"));
    }

    @Test
    public void forgotPayPasswordResetsItWithAnSmsCode() throws Exception {
        String token = login("zhangsan", "123456");
        // The pay password is set directly on the server, so the forgot flow has an existing one
        // to replace.
        post("users/editpayPwd", "tokenId", token, "newPass", "123456");
        // the pay dialog's "forgot" link (the security screen's row opens the same screen)
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        // The dialog is built on the settings screen with a callback that does nothing; only its
        // forgot link is used.
        new PayPasswordDialog(setting, "10.00", pwd -> { }).show();
        clickDialog(R.id.tv_forget);
        ForgetPayPWDActivity forget = next(setting, ForgetPayPWDActivity.class);
        ViewFlipper pages = forget.findViewById(R.id.viewFlipper);
        forget.findViewById(R.id.tv_sms).performClick();
        // Waits for both the code on the server and the countdown showing "60s".
        waitFor("the code", () -> server.api.lastCode("13800000001") != null && text(forget, R.id.tv_sms).equals("60s"));
        type(forget, R.id.et_sms, server.api.lastCode("13800000001").equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.tv_forget_btn).performClick();
        toast("验证码错误");
        type(forget, R.id.et_sms, server.api.lastCode("13800000001"));
        forget.findViewById(R.id.tv_forget_btn).performClick();
        waitFor("the new password page", () -> pages.getDisplayedChild() == 1);
        type(forget, R.id.et_reset1, "888888");
        forget.findViewById(R.id.tv_reset1_btn).performClick();
        type(forget, R.id.et_reset2, "888888");
        forget.findViewById(R.id.tv_reset2_btn).performClick();
        waitFor("the reset", forget::isFinishing);
        // The success page's message must be the fpp_msg7 string.
        assertEquals(forget.getString(R.string.fpp_msg7), text(next(forget, SuccessActivity.class), R.id.tv_msg));
        assertEquals(-1, post("logmoneys/checkPayPwd", "tokenId", token, "payPwd", "123456").getInt("status"));
        assertEquals(1, post("logmoneys/checkPayPwd", "tokenId", token, "payPwd", "888888").getInt("status"));
    }

    @Test
    public void updateCheckOffersOnlyANewerVersion() {
        AboutActivity same = launch(AboutActivity.class, new Intent());
        // The version shown is the app's own; the check must then find nothing newer.
        waitFor("the version", () -> text(same, R.id.tv_version_name).equals("当前版本号：v1.0.0"));
        same.findViewById(R.id.rl_check_update).performClick();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        // Only launches after this call see the newer version, so a fresh AboutActivity is
        // started.
        server.api.setNewestVersion("1.0.1", "修复订单列表的显示问题");
        AboutActivity about = launch(AboutActivity.class, new Intent());
        waitFor("the version", () -> text(about, R.id.tv_version_name).startsWith("当前版本号：v"));
        about.findViewById(R.id.rl_check_update).performClick();
        assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复订单列表的显示问题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        // The settings screen shows the same new-version note in its version field.
        waitFor("the setting's note", () -> text(setting, R.id.tv_version_name).equals("发现新版本"));
        // Clears recorded dialogs so the check below sees only those MainActivity shows at start;
        // the update dialog is recognised by its tv_comfirm view.
        ShadowDialog.reset();
        launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor("the update dialog at start", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.findViewById(R.id.tv_comfirm) != null));
    }

    @Test
    public void agreementsOpenTheirPages() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_service_proto).performClick();
        MyWebViewActivity page = next(login, MyWebViewActivity.class);
        WebView wv = page.findViewById(R.id.wv);
        assertEquals("http://www.appvendor.example//agreed-shop.html", Shadows.shadowOf(wv).getLastLoadedUrl());
        // the page's title, as the WebView reports it once loaded
        Shadows.shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "用户协议");
        assertEquals("用户协议", text(page, R.id.tv_title));

        AboutActivity about = launch(AboutActivity.class, new Intent());
        about.findViewById(R.id.rl_private).performClick();
        // The privacy page is not loaded in a WebView here; its URL is only passed on as the
        // Constance.url extra.
        assertEquals("http://www.shop.example//privacy-shop.html", Shadows.shadowOf(about).getNextStartedActivity().getStringExtra(Constance.url));
    }

    @Test
    public void clearCacheEmptiesItAndThePushSwitchIsStored() throws Exception {
        // 4096 zero bytes in the cache directory make the shown size something other than "0K"
        // before clearing.
        Files.write(new File(app().getCacheDir(), "page.bin").toPath(), new byte[4096]);
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        assertNotEquals("0K", text(setting, R.id.tv_cache));
        setting.findViewById(R.id.rl_clear_cache).performClick();
        clickDialog(R.id.tv_comfirm);
        toast("清除缓存成功!");
        assertEquals("0K", text(setting, R.id.tv_cache));

        // Toggling the switch must flip the stored boolean, whichever value it had before.
        boolean before = MyShare.get(setting).getBoolean(Constance.is_open_push);
        setting.findViewById(R.id.tv_notice_switch).performClick();
        assertEquals(!before, MyShare.get(setting).getBoolean(Constance.is_open_push));
    }
}
