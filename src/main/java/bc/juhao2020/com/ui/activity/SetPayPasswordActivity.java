/*
 * Collects a new payment password typed twice and checks that both fields are filled in and match.
 * It then sends the password with the stored token through ApiClient.editPayPWD. The server's
 * message is always shown, and the screen closes only when the returned status is 1.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

public class SetPayPasswordActivity extends BaseActivity {

    private EditText et_pwd1;
    private EditText et_pwd2;
    private TextView tv_commit;

    @Override
    protected void initView() {
        setContentView(R.layout.setpaypassword);
        setBarTint(this, getResources().getColor(R.color.orange));
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
        et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        // Validation runs in order: empty fields are caught before the two entries are compared,
        // and only a valid matching pair reaches editPayPWD.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A length below 1 means a field is empty. Either field being empty stops the
                // submit with a prompt.
                if (et_pwd1.getText().length() < 1 || et_pwd2.getText().length() < 1) {
                    MyToast.show(SetPayPasswordActivity.this, "请输入密码");
                    return;
                }
                // The two entries are compared as exact strings, so any difference, including
                // whitespace, rejects the submit.
                if (!et_pwd1.getText().toString().equals(et_pwd2.getText().toString())) {
                    MyToast.show(SetPayPasswordActivity.this, "两次输入密码不同");
                    return;
                }
                editPayPWD(et_pwd1.getText().toString());

            }
        });

    }

    @Override
    protected void initData() {

    }
    /**
     * Sends the password with the token from MyShare. The listener runs when the response arrives.
     */
    private void editPayPWD(String password){
        ApiClient.editPayPWD(this, MyShare.get(this).getString("token"),password, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                MyToast.show(SetPayPasswordActivity.this,bean.getMsg());
               // Any status other than 1 leaves the screen open after the message, so the user can
               // try again.
               if(bean.getStatus()==1){
                   finish();
               }

            }
        });
    }


}
