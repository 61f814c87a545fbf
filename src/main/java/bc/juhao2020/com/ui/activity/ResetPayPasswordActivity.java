/*
 * Walks the user through changing the payment password on three ViewFlipper pages: enter and
 * verify the current password, enter a new one, then repeat it. One click listener drives every
 * button. The first page's button asks the server to check the current password through
 * checkPayPWD, and only a status of 1 moves on. The last page compares both new entries and calls
 * ResetPayPWD, which sends the current and new passwords with the stored token and closes the
 * screen on success. pageindex mirrors the page on screen, so onBackPressed, which the back icon
 * also reaches, steps back one page before leaving.
 */
package bc.juhao2020.com.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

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

public class ResetPayPasswordActivity extends BaseActivity {
    private ViewFlipper viewFlipper;
    private FontIconView ic_back_font;

    private TextView tv_check_msg, tv_check_btn, tv_eye;
    private EditText et_check;
    /**
     * True while the current-password field shows plain text; each click on its eye icon flips it.
     */
    private boolean issee0 = false;

    private TextView tv_reset1_msg, tv_reset1_btn, tv_eye1;
    private EditText et_reset1;
    /**
     * Same role as issee0, for the new-password field on page 2.
     */
    private boolean issee1 = false;

    private TextView tv_reset2_msg, tv_reset2_btn, tv_eye2;
    private EditText et_reset2;
    /**
     * Same role as issee0, for the repeat field on page 3.
     */
    private boolean issee2 = false;

    /**
     * Set once the server accepts the current password. After that, page 1's button skips the
     * check, so going back and forward again does not verify a second time.
     */
    private boolean isPayCheck = false;

    /**
     * Number of the page on screen, 1 to 3. It must change with every showNextView and
     * showPreviousView call, because onBackPressed uses it to choose between flipping back and
     * leaving.
     */
    private int pageindex = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.resetpaypassword);
        viewFlipper = findViewById(R.id.viewFlipper);
        ic_back_font = findViewById(R.id.ic_back_font);

        tv_check_msg = findViewById(R.id.tv_check_msg);
        et_check = findViewById(R.id.et_check);
        tv_check_btn = findViewById(R.id.tv_check_btn);
        tv_eye = findViewById(R.id.tv_eye);

        tv_reset1_msg = findViewById(R.id.tv_reset1_msg);
        tv_reset1_btn = findViewById(R.id.tv_reset1_btn);
        tv_eye1 = findViewById(R.id.tv_eye1);
        et_reset1 = findViewById(R.id.et_reset1);

        tv_reset2_msg = findViewById(R.id.tv_reset2_msg);
        tv_reset2_btn = findViewById(R.id.tv_reset2_btn);
        tv_eye2 = findViewById(R.id.tv_eye2);
        et_reset2 = findViewById(R.id.et_reset2);

        // Prompt texts and hints for the three pages are set here in code.
        tv_check_msg.setText("请填写当前支付密码");
        et_check.setHint("请输入当前支付密码");

        tv_reset1_msg.setText("请填写新的支付密码");
        et_reset1.setHint("请输入支付密码");

        tv_reset2_msg.setText("请再次填支付密码以确认");
        et_reset2.setHint("请再次输入支付密码");

        // Every button and eye icon shares onClickListener, which dispatches on the view id.
        ic_back_font.setOnClickListener(onClickListener);

        tv_eye.setOnClickListener(onClickListener);
        tv_check_btn.setOnClickListener(onClickListener);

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
                case R.id.tv_check_btn:
                    // Once verified, page 1's button moves straight to page 2. Otherwise an empty
                    // field is rejected with a toast before any request is sent.
                    if (isPayCheck) {
                        pageindex = 2;
                        showNextView();
                    } else {
                        if (et_check.getText().length() == 0) {
                            MyToast.show(ResetPayPasswordActivity.this, "请填写新的支付密码");
                            return;
                        }
                        checkPayPWD();
                    }
                    break;
                case R.id.tv_eye:
                    // Each click flips the flag. True swaps in HideReturnsTransformationMethod so
                    // the text shows plainly and sets the open-eye icon; false restores the
                    // password mask and the closed icon.
                    issee0 = !issee0;
                    if (issee0) {
                        tv_eye.setText(getResources().getString(R.string.icon_eye_open));
                        et_check.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        tv_eye.setText(getResources().getString(R.string.icon_eye_close));
                        et_check.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    break;
                case R.id.tv_reset1_btn:
                    // The new password is only checked for being non-empty, and page 3 opens
                    // without a server call.
                    if (et_reset1.getText().length() == 0) {
                        MyToast.show(ResetPayPasswordActivity.this, "请填写新的支付密码");
                        return;
                    }
                    pageindex = 3;
                    showNextView();
                    break;
                case R.id.tv_eye1:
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
                    // Both checks must pass before the request: the repeat may not be empty and
                    // must equal page 2's text exactly. For example, "1234" against "1243" shows
                    // the mismatch toast and stays on page 3.
                    if (et_reset2.getText().length() == 0) {
                        MyToast.show(ResetPayPasswordActivity.this, "请再次填支付密码以确认");
                        return;
                    }
                    if (!et_reset2.getText().toString().equals(et_reset1.getText().toString())) {
                        MyToast.show(ResetPayPasswordActivity.this, "两次输入密码不同");
                        return;
                    }
                    ResetPayPWD();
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
                // The back icon goes through onBackPressed, so it also steps back page by page.
                case R.id.ic_back_font:
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Sends the typed current password with the token saved under "token". The loading dialog
     * stays until the callback cancels it.
     */
    private void checkPayPWD() {
        LoadingProgress.show(ResetPayPasswordActivity.this);
        ApiClient.checkPayPwd(ResetPayPasswordActivity.this, MyShare.get(ResetPayPasswordActivity.this).getString("token"), et_check.getText().toString(),
                new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String tag, Bean result, ResponseInfo<String> json) throws JSONException {
                        LoadingProgress.cancel();
                        // Status 1 means the password was accepted: it is marked as checked, the
                        // field is locked by making it non-focusable, and page 2 slides in. Any
                        // other status shows the server's message and stays on page 1.
                        if (result.getStatus() == 1) {
                            isPayCheck = true;
                            pageindex = 2;
                            et_check.setFocusable(false);
                            showNextView();
                            stopCountDown();
                        } else {
                            MyToast.show(ResetPayPasswordActivity.this, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the verified current password from page 1 and the new one from page 2. Page 3's entry
     * is used only for the comparison in the click handler.
     */
    private void ResetPayPWD() {
        LoadingProgress.show(ResetPayPasswordActivity.this);
        ApiClient.resetPayPWD(ResetPayPasswordActivity.this, MyShare.get(ResetPayPasswordActivity.this).getString("token"), et_check.getText().toString(), et_reset1.getText().toString(),
                new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String tag, Bean result, ResponseInfo<String> json) throws JSONException {
                        LoadingProgress.cancel();
                        // Status 1 shows a success notice and closes the screen. Otherwise the
                        // server's message is shown and the user stays on page 3.
                        if (result.getStatus() == 1) {
                            UIHelper.showSuccess(ResetPayPasswordActivity.this, "支付密码修改成功");
                            finish();
                        } else {
                            MyToast.show(ResetPayPasswordActivity.this, result.getMsg());
                        }
                    }
                });
    }

    /**
     * Animations are set before each flip because backward and forward moves use different pairs.
     */
    private void showPreviousView() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        viewFlipper.showPrevious();
    }

    private void showNextView() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        viewFlipper.showNext();
    }

    @Override
    public void onBackPressed() {
        // From page 3, back goes to page 2, and from page 2 it goes to page 1. Only on page 1 does
        // the default handling close the screen.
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
