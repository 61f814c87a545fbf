/*
 * Drives a multi-step form that reuses one input field and one "next" button to change the login
 * password or the bound phone number, and only sets title texts for types 2 and 3. The `type`
 * intent extra picks the flow, and `count` tracks the current step. Each button press either
 * advances `count` and relabels the screen, or sends a request through `ApiClient` and parses the
 * `status` and `msg` fields of the JSON reply. The back key walks `count` back down. A `Handler`
 * and a `Runnable` share `verifyCount` to run a once-per-second resend countdown on the
 * verification-code button.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.listener.OnEasyCallBack;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

//修改密码

public class EditPwdActivity extends BaseActivity {


    private TextView tv_title;
    private TextView tv_title_2;
    private EditText et_old_pwd, et_phone;
    private TextView tv_next;
    private TextView tv_verify;
    /**
     * Copied from JuhaoApplication.userInfo in initData; its phone receives the first verification
     * code in the phone flow.
     */
    private UserIndexBean.Data userInfo;
    /**
     * Read from the intent with default 1. Value 0 is the login-password flow and 1 is the
     * bound-phone flow; 2 and 3 only set title texts in this class.
     */
    private int type;
    private String title, title2;
    //0 填写旧密码  1 填写新密码   2完成
    int count = 0;
    private String oldPwd;
    private String newPwd;
    private String newpwd2;
    /**
     * Taken from MyShare in initData and sent with every request; an empty value sends the user to
     * login instead.
     */
    private String token;
    private String sms;
    private View ll_phone;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_pwd);
        tv_title = findViewById(R.id.tv_title);
        tv_title_2 = findViewById(R.id.tv_title_2);
        et_old_pwd = findViewById(R.id.et_old_pwd);
        tv_next = findViewById(R.id.tv_next);
        tv_verify = findViewById(R.id.tv_verify);
        ll_phone = findViewById(R.id.ll_phone);
        et_phone = findViewById(R.id.et_phone);
        tv_verify.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener, so the value from the previous click remains if count matches
            // neither branch.
            private String phone;

            @Override
            public void onClick(View view) {
                if (count == 0) {
                    phone = userInfo.getUserPhone();
                } else if (count == 1) {
                    phone = et_phone.getText().toString();
                }
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
                // A value of 60 means no countdown is running, so clicks during a countdown send
                // nothing. The first tick is posted immediately, before the request goes out.
                if (verifyCount == 60) {
                    handler.post(runnable);
                    // At step 0 the code goes to the current account phone; at later steps it goes
                    // to the number typed into et_phone.
                    if (count == 0) {
                        sendCodeEdit(token, phone);
                    } else {
                        sendCodeTie(token, phone);
                    }
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The same edit field holds the old password, the new password, the confirmation
                // or the SMS code, depending on count. An empty value shows title2, the prompt
                // last stored by initData or onBackPressed.
                String can = et_old_pwd.getText().toString();
                if (TextUtils.isEmpty(can)) {
                    MyToast.show(EditPwdActivity.this, title2);
                    return;
                }
                // Only cases 0 and 1 act; for any other type, a non-empty press does nothing.
                switch (type) {
                    case 0:
                        //修改密码
                        if (count == 0) {
                            // The field is cleared after each of the first two steps so the next
                            // secret is typed fresh.
                            oldPwd = can;
                            count++;
                            tv_title_2.setText(getString(R.string.ep_msg1));
                            et_old_pwd.setText("");
                        } else if (count == 1) {
                            newPwd = can;
                            count++;
                            tv_title_2.setText(getString(R.string.ep_msg2));
                            et_old_pwd.setText("");
                            tv_next.setText(getString(R.string.wancheng));
                        } else if (count == 2) {
                            newpwd2 = can;
                            // On a mismatch, count stays at 2, so the user can retype only the
                            // confirmation.
                            if (!newpwd2.equals(newPwd)) {
                                MyToast.show(EditPwdActivity.this, getString(R.string.ep_msg3));
                                return;
                            }
                            //修改登录密码
                            EditLoginPwd(token, oldPwd, newpwd2);
                        }
                        break;
                    case 1:
                        //修改绑定手机号
                        if (count == 0) {
                            // Sent to the server before the new phone field is shown; count only
                            // advances when the reply status is 1.
                            sms = can;
                            //验证短信
                            verifySms(sms, new OnEasyCallBack() {
                                @Override
                                public void onResp(String resp) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp);
                                        int code = jsonObject.getInt(Constance.status);
                                        if (code == 1) {
                                            count++;
                                            ll_phone.setVisibility(View.VISIBLE);
                                            tv_next.setText(getString(R.string.tijiao));
                                            et_old_pwd.setText("");
                                            // Stops any running countdown and resets it to 60, so
                                            // a code can be requested for the new number right
                                            // away.
                                            handler.removeCallbacksAndMessages(null);
                                            verifyCount = 60;
                                            tv_verify.setText(EditPwdActivity.this.getString(R.string.huoquyanzhengma));
                                            tv_title_2.setText(getString(R.string.ep_msg4));
                                            tv_verify.setBackgroundResource(R.drawable.bg_corner_theme_4);
                                        } else {
                                            MyToast.show(EditPwdActivity.this, jsonObject.getString(Constance.msg));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if (count == 1) {
                            //提交修改
                            String phone = et_phone.getText().toString();
                            // At this step the shared field holds the code sent to the new phone.
                            String phoneCode = et_old_pwd.getText().toString();
                            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(phoneCode)) {
                                return;
                            }
                            submitPhoneChange(phone, phoneCode, new OnEasyCallBack() {
                                @Override
                                public void onResp(String resp) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resp);
                                        int code = jsonObject.getInt(Constance.status);
                                        // Only status 1 opens the success screen; other replies
                                        // are ignored here.
                                        if (code == 1) {
                                            Intent intent = new Intent(EditPwdActivity.this, UserEditPwdSuccessActivity.class);
                                            intent.putExtra(Constance.msg, getString(R.string.ep_msg5));
                                            startActivity(intent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        break;
                }
            }
        });
    }

    private void submitPhoneChange(String phone, String phoneCode, OnEasyCallBack onEasyCallBack) {
        // Passes the raw response body to the callback, which parses status itself.
        ApiClient.phoneEdit(this, token, phoneCode, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                onEasyCallBack.onResp(responseInfo.result);
            }
        });
    }

    //向新手机号发送验证码
    private void sendCodeTie(String token, String phone) {
        // Shows whatever msg the server returns, whether the send succeeded or failed.
        ApiClient.sendCodeTie(this, token, phone, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                MyToast.show(EditPwdActivity.this, jsonObject.getString(Constance.msg));
            }
        });
    }


    private void verifySms(String sms, OnEasyCallBack onEasyCallBack) {
        // Checks the code sent to the current phone; the caller decides what status 1 means.
        ApiClient.phoneEdito(this, token, sms, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                onEasyCallBack.onResp(responseInfo.result);
            }
        });
    }

    private void sendCodeEdit(String token, String phone) {
        ApiClient.sendCodeEdit(this, token, phone, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                MyToast.show(EditPwdActivity.this, jsonObject.getString(Constance.msg));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // At step 0 back leaves the screen. Higher steps step count down by one and restore that
        // step's prompt.
        if (count == 0) {
            finish();
        } else if (count == 1) {
            count--;
            String next = getString(R.string.xiayibu);

            switch (type) {
                case 0:
                    title2 = getString(R.string.ep_msg6);
                    break;
                case 1:
                    // In the phone flow, back from step 1 asks for confirmation and only finishes
                    // if the dialog button is clicked. count is restored by the increment below,
                    // and title2 keeps the value set in initData.
                    UIUtils.showSingleWordDialog(this, getString(R.string.ep_msg9), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    next = getString(R.string.tijiao);
                    count++;
                    break;
                case 2:
                    title2 = getString(R.string.ep_msg7);
                    break;
                case 3:
                    title2 = getString(R.string.ep_msg6);
                    break;
            }

            tv_title_2.setText(title2);
            tv_next.setText(next);
        } else if (count == 2) {
            // From step 2 of the password flow, back returns to the new-password prompt. The field
            // is not cleared, and the stored passwords are overwritten on the next press.
            switch (type) {
                case 0:
                    title2 = getString(R.string.ep_msg1);
                    break;
                case 1:
                    title2 = getString(R.string.ep_msg8);
                    break;
                case 2:
                    title2 = getString(R.string.ep_msg7);
                    break;
                case 3:
                    title2 = getString(R.string.ep_msg6);
                    break;
            }

            count--;
            tv_title_2.setText(title2);
            tv_next.setText(getString(R.string.xiayibu));
        }
    }

    /**
     * Created with the thread that builds the activity, the main thread, so the runnable can touch
     * views. Each message schedules the next tick one second later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Shared by the click listener, the runnable and the SMS success path; 60 doubles as the idle
     * marker.
     */
    int verifyCount = 60;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: a click at 60 runs at once and shows "59s". Ticks continue every second down
            // to "1s". The next tick sees 1, resets to 60 and restores the button text and colour,
            // so the button is locked for about 60 seconds.
            if (verifyCount > 1) {
                verifyCount--;
                tv_verify.setText(verifyCount + "s");
                tv_verify.setBackgroundResource(R.drawable.bg_corner_cccccc_4);
                handler.sendEmptyMessage(0);
            } else {
                verifyCount = 60;
                tv_verify.setText(getString(R.string.huoquyanzhengma));
                tv_verify.setBackgroundResource(R.drawable.bg_corner_theme_4);
            }
        }
    };

    /**
     * On status 1 it opens the success screen with its own message; otherwise it toasts the server
     * msg and leaves count at 2 for another try.
     */
    private void EditLoginPwd(String token, String pwd, String newPwd) {
        ApiClient.userEditPwd(this, token, pwd, newPwd, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                int code = jsonObject.getInt(Constance.status);
                if (code == 1) {
                    Intent intent = new Intent(EditPwdActivity.this, UserEditPwdSuccessActivity.class);
                    intent.putExtra(Constance.msg, getString(R.string.ep_msg10));
                    startActivity(intent);
                } else {
                    MyToast.show(EditPwdActivity.this, jsonObject.getString(Constance.msg));
                }
            }
        });
    }

    @Override
    protected void initData() {
        userInfo = JuhaoApplication.userInfo;
        // Relies on the views bound in initView, such as et_old_pwd and tv_verify.
        type = getIntent().getIntExtra(Constance.data, 1);
        token = MyShare.get(this).getString("token");
        // Returns before any titles are set, because the activity is finishing.
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            finish();
            return;
        }
        switch (type) {
            case 0:
                //修改密码
                title = getString(R.string.xiugaimima);
                title2 = getString(R.string.ep_msg6);
                break;
            case 1:
                //修改绑定手机号
                if (userInfo != null) {
                    // Masks the middle of the number only when it is longer than 8 characters. For
                    // example, "12345678901" becomes "123****8901" (first three characters, four
                    // stars, then from index 7 on). Otherwise title2 stays null.
                    if (userInfo.getUserPhone() != null && userInfo.getUserPhone().length() > 8) {
                        //格式化显示
                        title2 = getString(R.string.ep_msg11, userInfo.getUserPhone().substring(0, 3) + "****" + userInfo.getUserPhone().substring(7));
                    }
                }
                title = getString(R.string.xiugaibangdingshouji);
                // In the phone flow the shared field takes an SMS code, and the code button is
                // shown.
                et_old_pwd.setHint(getString(R.string.shuruyanzhengma));
                tv_verify.setVisibility(View.VISIBLE);
                break;
            case 2:
                //修改支付密码
                title = getString(R.string.xiugaizhifumima);
                title2 = getString(R.string.ep_msg7);
                break;
            case 3:
                //忘记支付密码
                title = getString(R.string.wangjizhifumima);
                title2 = getString(R.string.ep_msg6);
                break;
        }

        // When type matches no case, title and title2 stay null.
        tv_title.setText(title);
        tv_title_2.setText(title2);


    }
}
