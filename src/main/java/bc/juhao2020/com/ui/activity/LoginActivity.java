/*
 * Runs the sign-in screen, where the user logs in either by account and password or by phone and
 * an SMS code; tv_msg_login switches between the two through isPwdLogin. Both modes first require
 * the agreement checkbox, then call ApiClient. A status of 1 saves the token in MyShare, registers
 * the push registration ID with it, then fetches the profile, stores it and finishes with result
 * 200, while close and back finish with 404. The code-request button starts a 60-second countdown
 * in which runnable and handler re-post each other once a second. Credentials returned by the
 * registration screen (request 0x01) are logged in by password.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.AccBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.bean.UserLoginBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import cn.jpush.android.helper.JCoreHelper;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private EditText et_account, et_pwd, et_verify;
    private TextView tv_verify, fiv_cansee;
    /**
     * Whether the password field currently shows plain text; flipped on each tap of fiv_cansee.
     */
    private boolean isCanSee = false;
    private CheckBox cb_agree;
    private TextView tv_msg_login;
    /**
     * True selects password login, false SMS-code login; decides which fields tv_login reads and
     * which inputs are visible.
     */
    private boolean isPwdLogin = true;

    /**
     * Seconds left on the code-request countdown; set to 60 before a new countdown starts and
     * again when one ends.
     */
    int count = 60;
    /**
     * One countdown tick: while count is 0 or more it disables tv_verify, decrements count, shows
     * it with an "s" suffix and asks handler for another tick in one second. Starting from 60 the
     * label reads 59s, 58s and so on; once count has dropped below zero, the next tick restores
     * the "get code" label, makes the button clickable again and resets count to 60.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (count >= 0) {
                tv_verify.setClickable(false);
                count--;
                tv_verify.setText(count + "s");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                count = 60;
                tv_verify.setClickable(true);
                tv_verify.setText("获取验证码");
            }
        }
    };

    /**
     * Whatever the message, it only posts runnable again, so the delayed empty message sent by
     * runnable acts as a one-second timer. The no-argument Handler binds to the looper of the
     * thread that creates the activity, which is the main thread, so the tick touches tv_verify on
     * the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler.post(runnable);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        View view_close = findViewById(R.id.view_close);
        et_account = findViewById(R.id.et_account);
        et_pwd = findViewById(R.id.et_pwd);
        et_verify = findViewById(R.id.et_verify);
        tv_verify = findViewById(R.id.tv_verify);
        cb_agree = findViewById(R.id.cb_agree);
        View fiv_clear = findViewById(R.id.fiv_clear);
        fiv_cansee = findViewById(R.id.fiv_cansee);
        TextView tv_login = findViewById(R.id.tv_login);
        tv_msg_login = findViewById(R.id.tv_msg_login);
        View fiv_wx = findViewById(R.id.fiv_wx);
        View fiv_qq = findViewById(R.id.fiv_qq);
        View fiv_ali = findViewById(R.id.fiv_ali);
        TextView tv_service_proto = findViewById(R.id.tv_service_proto);
        TextView tv_private_policy = findViewById(R.id.tv_private_policy);


        // The close button is offered only when a token is already saved under "token"; with none,
        // it is removed from the layout.
        String token = MyShare.get(this).getString("token");

        if (TextUtils.isEmpty(token)) {
            view_close.setVisibility(View.GONE);
        }

        view_close.setOnClickListener(this);
        fiv_clear.setOnClickListener(this);
        tv_verify.setOnClickListener(this);
        fiv_cansee.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_msg_login.setOnClickListener(this);
        fiv_wx.setOnClickListener(this);
        fiv_qq.setOnClickListener(this);
        fiv_ali.setOnClickListener(this);
        tv_service_proto.setOnClickListener(this);
        tv_private_policy.setOnClickListener(this);

        findViewById(R.id.tv_register).setOnClickListener(v -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            // Request code 0x01 is the one onActivityResult checks before logging in with returned
            // credentials.
            startActivityForResult(intent, 0x01);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_close:
                // 404 is the result for leaving here without a completed login; both success paths
                // set 200 instead.
                setResult(404);
                finish();
                break;
            case R.id.fiv_clear:
                et_account.setText("");
                break;
            case R.id.tv_verify:
                // Only emptiness is checked; the raw account text is sent as the phone number,
                // without trimming or a format check.
                String phone = et_account.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(this, "请输入手机号");
                    return;
                }
                LoadingProgress.show(this);
                // On status 1, any pending ticks are removed and the countdown restarts from 60,
                // so repeated requests never run two countdowns at once. Whatever the status, the
                // server message is toasted through runOnUiThread.
                ApiClient.verifyLogin(this, phone, new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String tag, Bean calendarBean, ResponseInfo<String> responseInfo) throws JSONException {
                        LoadingProgress.cancel();
                        if (calendarBean.getStatus() == 1) {
                            count = 60;
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(runnable, 0);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyToast.show(LoginActivity.this, calendarBean.getMsg());
                            }
                        });
                    }
                });
                break;
            case R.id.tv_login:
                // The agreement checkbox gates both login modes before any field is read.
                if (!cb_agree.isChecked()) {
                    MyToast.show(this, "请勾选下方已阅读并同意");
                    return;
                }
                if (isPwdLogin) {
                    String accountName = et_account.getText().toString();
                    String password = et_pwd.getText().toString();
                    if (TextUtils.isEmpty(accountName)) {
                        MyToast.show(this, "请输入账号");
                        return;
                    }
                    if (TextUtils.isEmpty(password)) {
                        MyToast.show(this, "请输入密码");
                        return;
                    }
                    login(accountName, password);
                } else {
                    // In SMS mode the account field holds the phone number and et_verify the code;
                    // both are trimmed only when sent to userLoginByPhone.
                    String account = et_account.getText().toString();
                    String verify = et_verify.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        MyToast.show(this, "请输入账号");
                        return;
                    }
                    if (TextUtils.isEmpty(verify)) {
                        MyToast.show(this, "请输入验证码");
                        return;
                    }
                    LogUtils.e("account:" + account);
                    LoadingProgress.show(this);
                    ApiClient.userLoginByPhone(this, account.trim(), verify.trim(), new Network.OnNetNorkResultListener<UserLoginBean>() {
                        @Override
                        public void onNetworkResult(String tag, UserLoginBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                            // On failure the loading dialog is cancelled here; the success path
                            // cancels it once user info arrives.
                            if (bean.getStatus() != 1) {
                                LoadingProgress.cancel();
                                MyToast.show(LoginActivity.this, bean.getMsg());
                            }
                            if (bean.getStatus() == 1) {
                                // The token goes into MyShare under "token", the same key initView
                                // checks and the logistics screens read.
                                String token = bean.getData();
                                MyShare.get(LoginActivity.this).putString("token", token);
                                ApiClient.saveJPushId(LoginActivity.this, token, JCoreHelper.getRegistrationID(LoginActivity.this));
                                // Unlike the password path, which calls ApiClient.getUserInfo with
                                // just the token, this profile request also passes the account and
                                // the code.
                                ApiClient.userInfo(LoginActivity.this, account, verify, token, new Network.OnNetNorkResultListener<UserIndexBean>() {
                                    @Override
                                    public void onNetworkResult(String tag, UserIndexBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                                        // From here the handling matches getUserInfo: the profile
                                        // goes into JuhaoApplication.userInfo, level and UserId go
                                        // into MyShare, and an AccBean is written with
                                        // insertOrReplace, before the dialog closes and the screen
                                        // finishes with 200.
                                        JuhaoApplication.userInfo = bean.getData();
                                        MyShare.get(LoginActivity.this).putString("level", JuhaoApplication.userInfo.getLevel());
                                        AccBean accBean = new AccBean();
                                        accBean.setUserId(JuhaoApplication.userInfo.getUserId());
                                        accBean.setUserName(JuhaoApplication.userInfo.getUserName());
                                        accBean.setVipname(JuhaoApplication.userInfo.getVipname());
                                        accBean.setUserPhoto(JuhaoApplication.userInfo.getUserPhoto());
                                        accBean.setToken(token);
                                        ((JuhaoApplication) getApplication()).getSession().getAccBeanDao().insertOrReplace(accBean);
                                        MyShare.get(LoginActivity.this).putInt("UserId", bean.getData().getUserId());


                                        LoadingProgress.cancel();
                                        setResult(200);
                                        finish();
                                    }
                                });
                            }
                        }
                    });
                }
                break;
            case R.id.fiv_cansee:
                // Each tap sets both the icon glyph and the transformation together:
                // HideReturnsTransformationMethod shows the typed characters, and
                // PasswordTransformationMethod masks them again.
                isCanSee = !isCanSee;
                if (isCanSee) {
                    fiv_cansee.setText(Html.fromHtml("&#xe6a2;"));
                    et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    fiv_cansee.setText(Html.fromHtml("&#xe61a;"));
                    et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_msg_login:
                // The button label names the mode that the next tap would switch to, so in
                // password mode it offers SMS login and the reverse. Fields of the inactive mode
                // are hidden with GONE but keep their text.
                isPwdLogin = !isPwdLogin;
                if (isPwdLogin) {
                    tv_msg_login.setText("短信登录");

                    et_pwd.setVisibility(View.VISIBLE);
                    fiv_cansee.setVisibility(View.VISIBLE);
                    et_verify.setVisibility(View.GONE);
                    tv_verify.setVisibility(View.GONE);

                } else {
                    tv_msg_login.setText("密码登录");
                    et_pwd.setVisibility(View.GONE);
                    fiv_cansee.setVisibility(View.GONE);
                    et_verify.setVisibility(View.VISIBLE);
                    tv_verify.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.fiv_wx:
                break;
            case R.id.fiv_qq:
                break;
            case R.id.fiv_ali:
                break;
            case R.id.tv_service_proto:
                // Both agreement links open MyWebViewActivity, passing the page address under
                // Constance.url.
                Intent intent = new Intent(this, MyWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.appvendor.example//agreed-shop.html");
                startActivity(intent);
                break;
            case R.id.tv_private_policy:
                Intent intent1 = new Intent(this, MyWebViewActivity.class);
                intent1.putExtra(Constance.url, "http://www.appvendor.example//privacy-shop.html");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Password login, used both by the login button and with credentials handed back by
     * registration. On success the loading dialog stays up until getUserInfo cancels it; on
     * failure it is cancelled here.
     */
    private void login(final String account, String password) {

        LoadingProgress.show(this);
        ApiClient.userLogin(LoginActivity.this, account, password, new Network.OnNetNorkResultListener<UserLoginBean>() {
            @Override
            public void onNetworkResult(String tag, UserLoginBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(LoginActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    String token = bean.getData();
                    MyShare.get(LoginActivity.this).putString("token", token);
                    ApiClient.saveJPushId(LoginActivity.this, token, JCoreHelper.getRegistrationID(LoginActivity.this));
                    getUserInfo(token);

                } else {
                    MyToast.show(LoginActivity.this, bean.getMsg());
                    LoadingProgress.cancel();
                }
            }
        });
    }

    /**
     * Fetches the profile for a token and stores it in four places: JuhaoApplication.userInfo, the
     * "level" and "UserId" entries in MyShare, and an AccBean holding user id, name, vip name,
     * photo and token, written with insertOrReplace. Only after all of that does it close the
     * dialog and finish with result 200.
     */
    public void getUserInfo(String token) {
        ApiClient.getUserInfo(this, token, new Network.OnNetNorkResultListener<UserIndexBean>() {
            @Override
            public void onNetworkResult(String tag, UserIndexBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JuhaoApplication.userInfo = bean.getData();
                MyShare.get(LoginActivity.this).putString("level", JuhaoApplication.userInfo.getLevel());
                AccBean accBean = new AccBean();
                accBean.setUserId(JuhaoApplication.userInfo.getUserId());
                accBean.setUserName(JuhaoApplication.userInfo.getUserName());
                accBean.setVipname(JuhaoApplication.userInfo.getVipname());
                accBean.setUserPhoto(JuhaoApplication.userInfo.getUserPhoto());
                accBean.setToken(token);
                ((JuhaoApplication) getApplication()).getSession().getAccBeanDao().insertOrReplace(accBean);
                MyShare.get(LoginActivity.this).putInt("UserId", bean.getData().getUserId());


                LoadingProgress.cancel();
                setResult(200);
                finish();


            }
        });
    }

    @Override
    public void onBackPressed() {
        TextUtils.isEmpty(MyShare.get(this).getString("token"));
        setResult(404);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login starts only when request and result code are both 0x01 and an "acc" extra is
        // present; the password comes from the "pwd" extra.
        if (requestCode == 0x01 && resultCode == 0x01) {
            if (data.getStringExtra("acc") != null) {
                login(data.getStringExtra("acc"), data.getStringExtra("pwd"));
            }
        }
    }
}
