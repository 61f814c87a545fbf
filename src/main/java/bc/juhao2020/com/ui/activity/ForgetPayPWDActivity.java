/*
 * Runs a three-step reset of the payment password inside one ViewFlipper. Page 1 sends an SMS code
 * to the user's phone and verifies it. Page 2 takes the new password, and page 3 takes it again to
 * confirm it. One shared click listener routes every button. Each step calls the server with the
 * saved token, closes the loading dialog in its callback, treats status 1 as success and otherwise
 * toasts the server message. pageindex mirrors the page on screen and has to change together with
 * each showNextView or showPreviousView call, because onBackPressed walks back by it.
 */
package bc.juhao2020.com.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

public class ForgetPayPWDActivity extends BaseActivity {


    private ViewFlipper viewFlipper;
    private FontIconView ic_back_font;
    /**
     * issee1 and issee2 track whether the first and second password fields show plain text; each
     * eye tap flips one of them.
     */
    private boolean issee1 = false;
    private boolean issee2 = false;
    /**
     * Becomes true once a code has been sent; until then a tap on the page 1 confirm button does
     * nothing.
     */
    private boolean issend = false;
    private boolean isSMSCheck = false;//验证验证码成功后，显示第二页
    /**
     * Holds 1, 2 or 3 for the ViewFlipper page now shown; every change moves it by exactly one
     * page, matching a single flip.
     */
    private int pageindex = 1;
    private int s = 60;

    private TextView tv_forget_msg;
    private TextView tv_sms;
    private EditText et_sms;
    private TextView tv_forget_btn;

    private TextView tv_reset1_msg;
    private TextView tv_reset1_btn;
    private TextView tv_eye1;
    private EditText et_reset1;

    private TextView tv_reset2_msg;
    private TextView tv_reset2_btn;
    private TextView tv_eye2;
    private EditText et_reset2;


    @Override
    protected void initView() {
        setContentView(R.layout.forgetpaypwd);
        viewFlipper = findViewById(R.id.viewFlipper);
        ic_back_font = findViewById(R.id.ic_back_font);

        tv_forget_msg = findViewById(R.id.tv_forget_msg);
        tv_sms = findViewById(R.id.tv_sms);
        tv_forget_btn = findViewById(R.id.tv_forget_btn);
        et_sms = findViewById(R.id.et_sms);

        tv_reset1_msg = findViewById(R.id.tv_reset1_msg);
        tv_reset1_btn = findViewById(R.id.tv_reset1_btn);
        tv_eye1 = findViewById(R.id.tv_eye1);
        et_reset1 = findViewById(R.id.et_reset1);

        tv_reset2_msg = findViewById(R.id.tv_reset2_msg);
        tv_reset2_btn = findViewById(R.id.tv_reset2_btn);
        tv_eye2 = findViewById(R.id.tv_eye2);
        et_reset2 = findViewById(R.id.et_reset2);

        // JuhaoApplication.userInfo has to be set before this activity opens, since its phone is
        // read here and masked into the ep_msg11 text.
        String phone = getString(R.string.ep_msg11, markPhone(JuhaoApplication.userInfo.getUserPhone()));
        tv_forget_msg.setText(phone);

        tv_reset1_msg.setText(getString(R.string.fpp_msg1));
        et_reset1.setHint(getString(R.string.fpp_msg2));

        tv_reset2_msg.setText(getString(R.string.fpp_msg3));
        et_reset2.setHint(getString(R.string.fpp_msg4));

        // All seven clickable views share one listener, which dispatches on the view id.
        ic_back_font.setOnClickListener(onClickListener);
        tv_sms.setOnClickListener(onClickListener);
        tv_forget_btn.setOnClickListener(onClickListener);
        tv_reset1_btn.setOnClickListener(onClickListener);
        tv_eye1.setOnClickListener(onClickListener);
        tv_reset2_btn.setOnClickListener(onClickListener);
        tv_eye2.setOnClickListener(onClickListener);

    }

    @Override
    protected void initData() {

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ic_back_font:
                    onBackPressed();
                    break;
                case R.id.tv_sms:
                    sendSMS();
                    break;
                // Page 1 confirm: if the code was already verified and the user came back, it goes
                // straight to page 2 without asking the server again. Otherwise it needs a sent
                // code and exactly six characters before verifying.
                case R.id.tv_forget_btn:
                    if (isSMSCheck) {//验证验证码成功后，显示第二页
                        pageindex = 2;
                        showNextView();
                        return;
                    }

                    if (issend) {
                        if (et_sms.getText().length() != 6) {
                            MyToast.show(ForgetPayPWDActivity.this, getString(R.string.fpp_msg5));
                            return;
                        }
                        verifybackPay();
                    }
                    break;
                case R.id.tv_reset1_btn:
                    // Page 2 only checks that the new password is not empty; no length or format
                    // rule is checked here.
                    if (et_reset1.getText().length() == 0) {
                        MyToast.show(ForgetPayPWDActivity.this, getString(R.string.fpp_msg1));
                        return;
                    }
                    pageindex = 3;
                    showNextView();
                    break;
                case R.id.tv_eye1:
                    // Switches the first field between plain text and masked characters, and sets
                    // the icon to match the new state.
                    issee1 = !issee1;
                    if (issee1) {
                        tv_eye1.setText(getResources().getString(R.string.icon_eye_open));
                        et_reset1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        tv_eye1.setText(getResources().getString(R.string.icon_eye_close));
                        et_reset1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    break;
                case R.id.tv_reset2_btn:
                    if (et_reset2.getText().length() == 0) {
                        MyToast.show(ForgetPayPWDActivity.this, getString(R.string.fpp_msg3));
                        return;
                    }
                    // The confirmation must equal the page 2 entry character for character; only
                    // then is the second field's text sent.
                    if (!et_reset2.getText().toString().equals(et_reset1.getText().toString())) {
                        MyToast.show(ForgetPayPWDActivity.this, getString(R.string.fpp_msg6));
                        return;
                    }
                    resetbackPay();
                    break;
                case R.id.tv_eye2:
                    issee2 = !issee2;
                    if (issee2) {
                        tv_eye2.setText(getResources().getString(R.string.icon_eye_open));
                        et_reset2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        tv_eye2.setText(getResources().getString(R.string.icon_eye_close));
                        et_reset2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    break;
            }
        }
    };

    /**
     * Reverse-direction slide used when going back; only onBackPressed calls it.
     */
    private void showPreviousView() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        viewFlipper.showPrevious();
    }

    /**
     * Forward slide; callers set pageindex to the target page before calling it.
     */
    private void showNextView() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        viewFlipper.showNext();
    }


    /**
     * Requests a reset code for the saved token. On status 1 it marks the code as sent, turns the
     * page 1 button orange and starts the countdown. On failure issend stays false, so the confirm
     * button remains inert.
     */
    private void sendSMS() {
        LoadingProgress.show(ForgetPayPWDActivity.this);
        ApiClient.sendSMSForResetPayPWD(ForgetPayPWDActivity.this, MyShare.get(ForgetPayPWDActivity.this).getString("token"), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String res, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (bean.getStatus() == 1) {
                    issend = true;
                    tv_forget_btn.setBackgroundResource(R.drawable.box_orange_oval);
                    startSMSCountDown();
                } else {
                    MyToast.show(ForgetPayPWDActivity.this, bean.getMsg());
                }
            }
        });
    }


    /**
     * Sends the typed code to the server. On success isSMSCheck lets later page 1 taps skip
     * verification, the flipper moves to page 2 and the countdown stops.
     */
    private void verifybackPay() {
        LoadingProgress.show(ForgetPayPWDActivity.this);
        ApiClient.verifybackPay(ForgetPayPWDActivity.this, MyShare.get(this).getString("token"), et_sms.getText().toString(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String res, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (bean.getStatus() == 1) {
                    isSMSCheck = true;
                    pageindex = 2;
                    showNextView();
                    stopCountDown();
                } else {
                    MyToast.show(ForgetPayPWDActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Submits the confirmed password. On success it shows a notice and finishes the activity, so
     * no page is left to return to.
     */
    private void resetbackPay() {
        LoadingProgress.show(ForgetPayPWDActivity.this);
        ApiClient.resetbackPay(ForgetPayPWDActivity.this, MyShare.get(ForgetPayPWDActivity.this).getString("token"), et_reset2.getText().toString(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String res, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (bean.getStatus() == 1) {
                    UIHelper.showSuccess(ForgetPayPWDActivity.this, getString(R.string.fpp_msg7));
                    finish();
                } else {
                    MyToast.show(ForgetPayPWDActivity.this, bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onSMSTimerHandle(int s) {
        super.onSMSTimerHandle(s);
        if (s == 0) {
            tv_sms.setBackgroundResource(R.drawable.box_orange_round_5dp);
            tv_sms.setText(getString(R.string.huoquyanzhengma));
        } else {
            issend = true;
            tv_forget_btn.setBackgroundResource(R.drawable.box_orange_oval);
            tv_sms.setBackgroundResource(R.drawable.box_gray_round_5dp);
            tv_sms.setText(s + "s");
        }
    }

    /**
     * Masks the middle four characters of an 11-character number, so 12345678901 becomes
     * 123****8901. Null or any other length shows the bangdingshouji string instead.
     */
    private String markPhone(String s) {
        String markPhone;
        if (s == null || s.length() != 11) {
            markPhone = getString(R.string.bangdingshouji);
        } else {
            markPhone = s.substring(0, 3) + "****" + s.substring(7, 11);
        }
        return markPhone;
    }

    @Override
    public void onBackPressed() {
        if (pageindex == 3) {
            pageindex = 2;
            showPreviousView();
        } else if (pageindex == 2) {
            pageindex = 1;
            showPreviousView();
        } else {
            super.onBackPressed();
        }
    }
}
