/*
 * Shows three amounts from the deposit endpoint, with a dash standing in for any amount that is
 * zero. The deposit button is active only while the second amount, the task money, is zero. The
 * data is fetched in onResume instead of initData, so it refreshes every time the screen comes
 * back to the foreground, including on return from the recharge screen.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.PrestoreBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;

public class PrestoreActivity extends BaseActivity {

    private TextView tv_money1;
    private TextView tv_money2;
    private TextView tv_money3;
    private Button btn_prestore;

    @Override
    protected void initView() {
        setContentView(R.layout.prestore);
        tv_money1 = (TextView) findViewById(R.id.tv_money1);
        tv_money2 = (TextView) findViewById(R.id.tv_money2);
        tv_money3 = (TextView) findViewById(R.id.tv_money3);
        btn_prestore = (Button) findViewById(R.id.btn_prestore);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The spinner is cancelled at the start of every response, before the status is checked,
        // so it never stays up after a failure.
        LoadingProgress.show(this);
        ApiClient.getPrestore(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<PrestoreBean>() {
            @Override
            public void onNetworkResult(String str, PrestoreBean prestoreBean, ResponseInfo<String> stringResponseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (prestoreBean.getStatus() == 1) {
                    // A zero amount shows "-", and any other amount is shown as its number turned
                    // to text.
                    tv_money1.setText(prestoreBean.getData().getOrders_sum() == 0 ? "-" : prestoreBean.getData().getOrders_sum() + "");
                    tv_money2.setText(prestoreBean.getData().getTask_money() == 0 ? "-" : prestoreBean.getData().getTask_money() + "");
                    tv_money3.setText(prestoreBean.getData().getAlready_deposit() == 0 ? "-" : prestoreBean.getData().getAlready_deposit() + "");


                    // When task money is zero, the button gets the orange background and a click
                    // opens the recharge screen. Otherwise it gets the hint background and its
                    // listener is cleared, so taps do nothing. Both are worked out again on each
                    // resume.
                    btn_prestore.setBackgroundResource(prestoreBean.getData().getTask_money() == 0 ? R.drawable.box_orange_oval : R.drawable.box_hint_oval);
                    btn_prestore.setOnClickListener(prestoreBean.getData().getTask_money() == 0 ?
                            v -> UIHelper.showPrestoreRecharge(PrestoreActivity.this)
                            : null);
                } else
                    MyToast.show(PrestoreActivity.this, prestoreBean.getMsg());
            }
        });
    }

    @Override
    protected void initData() {

    }
}
