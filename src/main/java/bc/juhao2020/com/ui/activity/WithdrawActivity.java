/*
 * Lets the user withdraw balance to their first withdrawal account. initData loads that account,
 * its id, the minimum amount and the available balance into fields. Tapping the withdraw button
 * asks the server whether a payment password exists, then checkEdit validates the typed amount
 * against those fields. A password dialog follows, and drawMoney sends the request. The activity
 * closes only after the server reports success.
 */
package bc.juhao2020.com.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.WithdrawAccBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.PayPasswordDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
    private TextView tv_accUser,tv_accNo,tv_use_money,tv_withdraw;
    private EditText et_money;
    /**
     * Set only when the account list is non-empty; checkEdit treats null as having no account to
     * withdraw to.
     */
    private String accNo;
    /**
     * Id of that account, sent as a string with the withdrawal request; stays 0 if no account was
     * loaded.
     */
    private int cashId;
    /**
     * Minimum amount as a string from the server, parsed again with Double.parseDouble on each
     * check.
     */
    private String drawCashLimit;
    /**
     * Available balance; it is 0 until initData's callback sets it, and it is the upper bound for
     * the amount.
     */
    private double putmoney=0;
    /**
     * Kept in a field so drawMoney's callback can close the dialog after the server answers.
     */
    private PayPasswordDialog payPasswordDialog;
    @Override
    protected void initView() {
        setContentView(R.layout.withdraw);
        tv_accUser=findViewById(R.id.tv_accUser);
        tv_accNo=findViewById(R.id.tv_accNo);
        tv_use_money=findViewById(R.id.tv_use_money);
        et_money=findViewById(R.id.et_money);
        tv_withdraw=findViewById(R.id.tv_withdraw);

        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field uses the normal 20sp style; any input switches it to bold 40sp.
                if(s.length()==0){
                    et_money.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    et_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }else{
                    et_money.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    et_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                }
            }
        });

        tv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPWD();  //先判断有没有设置过支付密码
            }
        });


    }

    /**
     * 检测支付密码
     */
    private void checkPWD(){
        LoadingProgress.show(this);
        // The loading indicator is cancelled in the callback before the response is read.
        ApiClient.getSecurityInfo(WithdrawActivity.this, MyShare.get(WithdrawActivity.this).getString("token"), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String s, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                JSONObject object=new JSONObject(responseInfo.result).getJSONObject(Constance.data);
                // payPwd in the response's data object picks the path: 0 means no payment
                // password, so the dialog offers to set one; 1 goes on to the amount checks; any
                // other value does nothing.
                if(object.getInt(Constance.payPwd)==0){
                    AlertDialog dialog = new AlertDialog.Builder(WithdrawActivity.this)
                            .setMessage("未设置支付密码")
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UIHelper.showSetPayPassword(WithdrawActivity.this);
                                }
                            })
                            .create();
                    dialog.show();
                    // Recoloured only after show(), once the dialog's buttons exist.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.orange));
                }else if(object.getInt(Constance.payPwd)==1){   //密码已设置  去再次确认输入
                    checkEdit();
                }
            }
        });
    }

    /**
     * 检测输入
     */
    private void checkEdit(){
        double money;
        try{
            // A blank or non-numeric field throws here, so the later money==0 test is what stops
            // inputs like 0 or 0.00.
            money=Double.parseDouble(et_money.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
            MyToast.show(WithdrawActivity.this,"请输入有效金额");
            return;
        }


        // This check comes before the limit check because accNo is set in the same branch of
        // initData's callback that sets drawCashLimit.
        if(accNo==null){
            MyToast.show(WithdrawActivity.this,"未查询到可提现账户");
            return;
        }

        if(et_money.getText().length()==0 || money==0){
            MyToast.show(WithdrawActivity.this,"请输入有效金额");
            return;
        }
        // Example with drawCashLimit "100" and putmoney 500: 50 stops here, 600 stops at the next
        // check, and 200 reaches the password dialog.
        if(money<Double.parseDouble(drawCashLimit)){
            MyToast.show(WithdrawActivity.this,"金额值必需大于最小提现金额(¥"+Double.parseDouble(drawCashLimit)+")");
            return;
        }
        if(money>putmoney){
            MyToast.show(WithdrawActivity.this,"金额值超出可提现金额");
            return;
        }

       // money+"" passes the amount as Java prints a double, so 200 becomes "200.0"; the entered
       // password goes straight to drawMoney.
       payPasswordDialog=new PayPasswordDialog(this, money+"", new PayPasswordDialog.OnPayClickListener() {
            @Override
            public void onClick(String pwd) {
                drawMoney(money,pwd);
            }
        });
        payPasswordDialog.show();
    }

    /**
     * 提现
     * @param money
     * @param pwd
     */
    private void drawMoney(double money,String pwd){
        LoadingProgress.show(this);
        // Sends the amount, the account id from initData and the password, together with the
        // stored token.
        ApiClient.drawMoney(WithdrawActivity.this,MyShare.get(WithdrawActivity.this).getString("token"),money,cashId+"",pwd,new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String s, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                // The server's message is shown whether or not the withdrawal worked, and the
                // password dialog closes either way; only status 1 shows success and ends the
                // activity.
                MyToast.show(WithdrawActivity.this,bean.getMsg());
                if(bean.getStatus()==1){
                    payPasswordDialog.cancel();
                    UIHelper.showSuccess(WithdrawActivity.this,"提现成功");
                    finish();
                }else{
                    payPasswordDialog.cancel();
                }

            }
        });
    }
    @Override
    protected void initData() {
        // The keyboard is hidden, and the loading indicator stays up until the account callback
        // has filled the fields.
        UIHelper.hideKeyboard(WithdrawActivity.this);
        LoadingProgress.show(this);
        ApiClient.getWithdrawAcc(WithdrawActivity.this,MyShare.get(WithdrawActivity.this).getString("token"),new Network.OnNetNorkResultListener<WithdrawAccBean>() {
            @Override
            public void onNetworkResult(String s, WithdrawAccBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Only the first account is used. With an empty list, accNo stays null, cashId
                // stays 0 and drawCashLimit stays unset, so checkEdit stops at the account check.
                if(bean.getData().getList().size()>0){
                    tv_accUser.setText(bean.getData().getList().get(0).getAccUser()+"");
                    accNo=bean.getData().getList().get(0).getAccNo();
                    tv_accNo.setText(accNo);

                    cashId=bean.getData().getList().get(0).getId();
                    drawCashLimit=bean.getData().getDrawCashLimit();
                }

                // The balance is set and shown even when no account came back.
                putmoney=bean.getData().getPutMoney();
                tv_use_money.setText("可提现金额 ¥"+putmoney);

                LoadingProgress.cancel();
            }
        });
    }
}
