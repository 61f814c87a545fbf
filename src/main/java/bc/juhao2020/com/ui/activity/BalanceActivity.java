/*
 * Shows the user's balance figures and links to the withdraw, prestore, recharge, transactions and
 * withdrawal-record screens. initView binds the five rows to one shared click listener and finds
 * the three amount fields. initData hides both withdraw rows for level "0" users. onResume calls
 * refreshUserInfo and, in its callback, copies the amounts from JuhaoApplication.userInfo, so the
 * figures update each time the screen comes to the front.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.UIHelper;

public class BalanceActivity extends BaseActivity {
    private LinearLayout ll_withdraw;
    private LinearLayout ll_prestore;
    private LinearLayout ll_recharge;
    private LinearLayout ll_transactions;
    private LinearLayout ll_withdrawrecord;
    private TextView tv_lock_money,tv_recharge_money,tv_user_money;
    @Override
    protected void initView() {
        setContentView(R.layout.balance);
        ll_withdraw=(LinearLayout)findViewById(R.id.ll_withdraw);
        ll_withdraw.setOnClickListener(onClickListener);
        ll_prestore=(LinearLayout)findViewById(R.id.ll_prestore);
        ll_prestore.setOnClickListener(onClickListener);
        ll_transactions=(LinearLayout)findViewById(R.id.ll_transactions);
        ll_transactions.setOnClickListener(onClickListener);
        ll_recharge=(LinearLayout)findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(onClickListener);
        ll_withdrawrecord=(LinearLayout)findViewById(R.id.ll_withdrawrecord);
        ll_withdrawrecord.setOnClickListener(onClickListener);
        tv_recharge_money=(TextView)findViewById(R.id.tv_recharge_money);
        tv_lock_money=(TextView)findViewById(R.id.tv_lock_money);
        tv_user_money=(TextView)findViewById(R.id.tv_user_money);
    }

    @Override
    protected void initData() {
        // Users at level "0" lose both withdraw rows; every other level sees all five rows.
        if (JuhaoApplication.userInfo.getLevel().equals("0")){
            ll_withdraw.setVisibility(View.GONE);
            ll_withdrawrecord.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves all five rows and picks the target screen by the clicked view's id; any
     * other id does nothing.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_withdraw:
                    UIHelper.showWithdraw(BalanceActivity.this);
                    break;
                case R.id.ll_withdrawrecord:
                    UIHelper.showWithdrawRecord(BalanceActivity.this);
                    break;
                case R.id.ll_prestore:
                    UIHelper.showPrestore(BalanceActivity.this);
                    break;
                case R.id.ll_transactions:
                    UIHelper.showTransactions(BalanceActivity.this);
                    break;
                case R.id.ll_recharge:
                    UIHelper.showRecharge(BalanceActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The amounts are written only inside the callback, so they show the refreshed user info
        // rather than what userInfo held before the refresh.
        refreshUserInfo(new OnRefreshUserInfoLintener() {
            @Override
            public void onResult() {
                tv_recharge_money.setText(JuhaoApplication.userInfo.getRechargeMoney());
                tv_lock_money.setText(JuhaoApplication.userInfo.getLockMoney());
                tv_user_money.setText(JuhaoApplication.userInfo.getUserMoney());
            }
        });
    }
}
