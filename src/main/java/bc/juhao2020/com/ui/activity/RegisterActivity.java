/*
 * Registers a new account from a phone number, SMS code and password once the user has ticked the
 * agreement box. Requesting a code calls ApiClient, and on success it starts a countdown on the
 * code button driven by handler and runnable, which share verifyCount. A new code request is only
 * allowed while verifyCount is back at 60. Register checks the fields in order and, on success,
 * returns the entered phone and password to the caller with result code 1. The service agreement
 * and privacy links open in MyWebViewActivity.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

/*
* 注册
* */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_login, tv_get_sms, tv_service_proto, tv_private_policy, tv_register;
    private EditText et_phone, et_verify, et_pwd;
    private CheckBox cb_agree;
    private String token;

    /**
     * Every message re-posts runnable one second later, so runnable and handler together form the
     * per-second loop of the code countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handler.postDelayed(runnable, 1000);
        }
    };

    /**
     * 60 means no countdown is running. Any other value means one is in progress, and further code
     * requests are ignored.
     */
    int verifyCount = 60;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run lowers the count by one, shows it, and schedules the next run through
            // handler. The first run after a send shows 59s. When the count is 1, the next run
            // restores 60 and the original label instead of showing 0s, which ends the loop.
            if (verifyCount > 1) {
                verifyCount--;
                tv_get_sms.setText(verifyCount + "s");
                handler.sendEmptyMessage(0);
            } else {
                verifyCount = 60;
                tv_get_sms.setText("获取验证码");
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_register);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_get_sms = (TextView) findViewById(R.id.tv_get_sms);
        et_verify = (EditText) findViewById(R.id.et_verify);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        tv_service_proto = (TextView) findViewById(R.id.tv_service_proto);
        tv_private_policy = (TextView) findViewById(R.id.tv_private_policy);
        tv_register = (TextView) findViewById(R.id.tv_register);
        et_pwd = (EditText) findViewById(R.id.et_pwd);

        tv_login.setOnClickListener(this);
        tv_get_sms.setOnClickListener(this);
        cb_agree.setOnClickListener(this);
        tv_service_proto.setOnClickListener(this);
        tv_private_policy.setOnClickListener(this);

        tv_register.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        token = MyShare.get(RegisterActivity.this).getString("token");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                UIHelper.showLogin(RegisterActivity.this);
                finish();
                break;
            case R.id.tv_get_sms:
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(RegisterActivity.this, "请输入手机号");
                } else {
                    // While a countdown runs, verifyCount is below 60, so taps on the code button
                    // do nothing and show no message.
                    if (verifyCount == 60) {
                        sendSms(phone);
                    }
                }

                break;
            case R.id.tv_service_proto:
                Intent intent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.shop.example//agreed-shop.html");
                startActivity(intent);
                break;
            case R.id.tv_private_policy:
                intent = new Intent(RegisterActivity.this, MyWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.shop.example//privacy-shop.html");
                startActivity(intent);
                break;
            case R.id.tv_register:
                // The agreement box is checked before any field, then phone, code and password in
                // that order. Only the first missing item is reported.
                boolean isCheck = cb_agree.isChecked();
                if (!isCheck) {
                    MyToast.show(RegisterActivity.this, "请勾选下方已阅读并同意");
                } else {
                    String account = et_phone.getText().toString();
                    String verifyCode = et_verify.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        MyToast.show(RegisterActivity.this, "请输入手机号");
                    } else if (TextUtils.isEmpty(verifyCode)) {
                        MyToast.show(RegisterActivity.this, "请输入验证码");
                    } else if (TextUtils.isEmpty(pwd)) {
                        MyToast.show(RegisterActivity.this, "请输入密码");
                    } else {
                        registerAccount(account, verifyCode, pwd);
                    }
                }
                break;
        }
    }

    private void registerAccount(String account, String verifyCode, String pwd) {
        ApiClient.register(RegisterActivity.this, account, verifyCode, pwd, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The server message is shown whatever the status; only status 1 counts as
                // success.
                MyToast.show(RegisterActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("acc", et_phone.getText().toString());
                    intent.putExtra("pwd", et_pwd.getText().toString());
                    // Result code 1 equals Activity.RESULT_FIRST_USER. The caller receives the
                    // phone and password under the keys acc and pwd, read again from the input
                    // fields.
                    setResult(1, intent);
                    finish();
                }
            }
        });
    }

    private void sendSms(String mobile) {
        ApiClient.sendCodeRegister(RegisterActivity.this, mobile, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(RegisterActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    // The countdown starts only after the server accepts the send, so a failed
                    // request leaves the button usable at once.
                    handler.post(runnable);
                }
            }
        });
    }

}
