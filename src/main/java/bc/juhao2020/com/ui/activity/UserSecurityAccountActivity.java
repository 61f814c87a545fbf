/*
 * Shows account security options and adjusts the pay-password rows to the server state fetched on
 * each resume. payPwd 0 shows only "set pay password", payPwd 1 shows "change" and "forget", and
 * any other value leaves the rows as they were. The login-password and phone rows open
 * EditPwdActivity with mode 0 or 1 under request 450. The pay-password rows hand off to UIHelper,
 * and the cancel row asks for confirmation before deleting the account. Results go back to the
 * caller: 300 after account cancellation, and 200 passed on when EditPwdActivity returns 200.
 */
package bc.juhao2020.com.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSecurityAccountActivity extends BaseActivity {
    private RelativeLayout rl_set_pay_pwd;
    private RelativeLayout rl_change_pay_pwd;
    private RelativeLayout rl_forget_pwd;
    private RelativeLayout rl_cancel;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_security);
        rl_set_pay_pwd=findViewById(R.id.rl_set_pay_pwd);
        rl_change_pay_pwd=findViewById(R.id.rl_change_pay_pwd);
        rl_forget_pwd=findViewById(R.id.rl_forget_pwd);
        rl_cancel=findViewById(R.id.rl_cancel);
        // All three pay-password rows start hidden so neither set of rows shows before the server
        // reports the pay-password state.
        rl_set_pay_pwd.setVisibility(View.GONE);
        rl_change_pay_pwd.setVisibility(View.GONE);
        rl_forget_pwd.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTokenAndShowLogin();
        // This fetch repeats on every resume, so coming back from setting a pay password shows the
        // change and forget rows.
        ApiClient.getSecurityInfo(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String urlTag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result).getJSONObject(Constance.data);
                payPwd = jsonObject.getInt(Constance.payPwd);
                if (payPwd==0){
                    rl_set_pay_pwd.setVisibility(View.VISIBLE);
                    rl_change_pay_pwd.setVisibility(View.GONE);
                    rl_forget_pwd.setVisibility(View.GONE);
                }else if (payPwd==1){
                    rl_set_pay_pwd.setVisibility(View.GONE);
                    rl_change_pay_pwd.setVisibility(View.VISIBLE);
                    rl_forget_pwd.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    @Override
    protected void initData() {


    }
    private int payPwd;
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The intent is prepared first, but only the two EditPwdActivity branches and the default
        // case reach startActivityForResult; every other branch returns early.
        Intent intent=new Intent(this, EditPwdActivity.class);
        switch (view.getId()) {
            case R.id.rl_change_pwd:
                intent.putExtra(Constance.data,0);
                break;
            case R.id.rl_change_phone:
                intent.putExtra(Constance.data,1);
                break;
            case R.id.rl_set_pay_pwd:
                UIHelper.showSetPayPassword(this);
                return;
            case R.id.rl_change_pay_pwd:
                UIHelper.showResetPayPassword(this);
                return;
            case R.id.rl_forget_pwd:
                    UIHelper.showForgetPayPWD(this);
                return;
            case R.id.rl_cancel:
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("确认")
                            .setMessage("注销后账号将无法使用")
                            .setNegativeButton("注销", (dialogInterface, i) -> {
                                ApiClient.cancelAccount(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
                                    @Override
                                    public void onNetworkResult(String urlTag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                                        MyToast.show(UserSecurityAccountActivity.this,bean.getMsg());
                                        // The server message is always shown; only status 1
                                        // reports result 300 to the caller and closes this screen.
                                        if (bean.getStatus()==1){
                                            setResult(300);
                                            finish();
                                        }
                                    }
                                });
                            })
                            .setPositiveButton("取消", null).show();
                    // getButton only returns the buttons after show(), so the colours are applied
                    // after the dialog is built and shown.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.red));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.green0));
                return;
            default:
                break;
        }
        startActivityForResult(intent,450);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When EditPwdActivity returns 200 for request 450, the same code is passed up and this
        // screen closes too.
        if (requestCode==450&&resultCode==200){
            setResult(200);
            finish();
        }
    }
}
