/*
 * Lets the user keep paying into an existing recharge mission by WeChat Pay or Alipay, and shows
 * its totals and remaining time. initView reads the mission bean from the arguments and fills the
 * views. initData, which relies on that bean, registers with EventBus and, for status 0, runs a
 * one-second countdown that hides the recharge controls when it ends. The button requests a server
 * order: WeChat learns the outcome through an EventBus PayResult, and Alipay runs PayTask on a
 * worker thread and posts its result to handler.
 */
package bc.juhao2020.com.ui.fragment.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.PayResult;
import bc.juhao2020.com.bean.RechargeMissionListBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.TimeUtil;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeContinueFragment extends BaseFragment {

    /**
     * Mission shown by this screen; status 0 is treated as still open for recharges and any other
     * value as closed.
     */
    private RechargeMissionListBean.DataBeanX.DataBean dataBean;
    private TextView tv_time_des;
    private TextView tv_time;
    private TextView tv_total;
    private TextView tv_already;
    private TextView tv_await;
    private TextView tv_msg;
    private EditText et_money;
    private RadioGroup rg_pay_type;
    private LinearLayout ll_recharge;
    private Button btn;
    /**
     * Selected payment method: 0 for WeChat, 1 for Alipay. It starts at 0, so WeChat is used until
     * the Alipay button is checked.
     */
    private int type;

    /**
     * Created only for open missions; onDestroy cancels it if present.
     */
    private CountDownTimer countDownTimer;

    /**
     * The bean goes into the arguments as a Serializable and is read back the same way in
     * initView.
     */
    public static RechargeContinueFragment newInstance(RechargeMissionListBean.DataBeanX.DataBean dataBean) {
        RechargeContinueFragment fragment = new RechargeContinueFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fm_recharge_continue, null);
    }


    @Override
    public void initView(View self) {
        dataBean = (RechargeMissionListBean.DataBeanX.DataBean) getArguments().getSerializable("dataBean");
        tv_time_des = self.findViewById(R.id.tv_time_des);
        tv_time = self.findViewById(R.id.tv_time);
        tv_total = self.findViewById(R.id.tv_total);
        tv_already = self.findViewById(R.id.tv_already);
        tv_await = self.findViewById(R.id.tv_await);
        tv_msg = self.findViewById(R.id.tv_msg);
        et_money = self.findViewById(R.id.et_money);
        rg_pay_type = self.findViewById(R.id.rg_pay_type);
        ll_recharge = self.findViewById(R.id.ll_recharge);
        btn = self.findViewById(R.id.btn);
        // Open missions label the time field as remaining time and closed ones as creation time;
        // for open missions, the countdown later replaces the raw creation time.
        tv_time_des.setText(dataBean.getStatus() == 0 ? "剩余时间" : "创建时间");
        tv_time.setText(dataBean.getCreate_time());
        tv_total.setText("¥" + dataBean.getMoney());
        tv_already.setText("¥" + dataBean.getAlready_money());
        tv_await.setText("¥" + dataBean.getSurplus_money());
        // Closed missions cannot be topped up, so the amount input and the button are hidden.
        if (dataBean.getStatus() != 0) {
            ll_recharge.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        }
        SpannableString s = new SpannableString("1.该页面的充值金额为分批充值金额，例如你选择金额50万，你需要在7天内充值总金额累计达到50万，才能享受返点\n2.充值和赠送的金额只能用于购买商品，不可提现");
        // Colors the notice's characters from index 33 up to 36 in the theme orange; these offsets
        // must follow any change to the text.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_theme)), 33, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(s);
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wx:
                        type = 0;
                        break;
                    case R.id.rb_alipay:
                        type = 1;
                        break;

                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty field or an amount that parses to 0 before any order is
                // requested; the amount is then sent as the entered text.
                if (et_money.getText().length() == 0 || Integer.parseInt(et_money.getText().toString()) == 0) {
                    MyToast.show(getContext(), "请选择充值项或填入有效充值金额");
                    return;
                }

                if (type == 0) {
                    getWXRechargeOrder();
                } else if (type == 1) {
                    getALIechargeOrder();
                }

            }
        });
    }

    @Override
    public void initData(View self) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (dataBean.getStatus() == 0) {
            // Both the total length and each tick come from the end time TimeUtil derives from the
            // creation time and 7. Each tick recomputes the remaining time rather than using
            // millisUntilFinished, so the display follows the clock.
            countDownTimer = new CountDownTimer(TimeUtil.getDuration(TimeUtil.getEndTime(dataBean.getCreate_time(), 7)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String[] countDownTimes = TimeUtil.getCountDownTimes(TimeUtil.getDuration(TimeUtil.getEndTime(dataBean.getCreate_time(), 7)));
                    tv_time.setText(countDownTimes[0] + "天" + countDownTimes[1] + "时" + countDownTimes[2] + "分" + countDownTimes[3] + "秒");
                }

                @Override
                public void onFinish() {
                    tv_time_des.setText("创建时间");
                    tv_time.setText(dataBean.getCreate_time());
                    ll_recharge.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                }
            }.start();

        }

    }

    /**
     * Asks the server for a WeChat order for the entered amount. A status of -1 shows the server
     * message; otherwise the returned fields become a PayReq sent to the WeChat app, and the
     * outcome arrives later through onPayResult.
     */
    private void getWXRechargeOrder() {
        ApiClient.getWXPartRechargeOrder(getContext(), MyShare.get(getContext()).getString("token"), et_money.getText().toString(), "0", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The raw response text is parsed here instead of using the bean.
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                if (jsonObject.getInt("status") == -1) {
                    MyToast.show(getContext(), jsonObject.getString("msg"));
                    return;
                }
                JSONObject data = jsonObject.getJSONObject(Constance.data);
                String appid = data.getString(Constance.appid);
                String timestamp = data.getString(Constance.timestamp);
                String noncestr = data.getString(Constance.noncestr);
                String partnerid = data.getString(Constance.partnerid);
                String sign = data.getString(Constance.sign);
                String prepayid = data.getString(Constance.prepayid);
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), appid);
                api.registerApp("YOUR_WX_APP_ID");
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                api.sendReq(request);
            }
        });
    }

    /**
     * Receives payment results posted on EventBus, on the main thread. Only the result "0" is
     * acted on, closing the activity with RESULT_OK; other results are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult payResult) {
        if (payResult.getResult().equals("0")) {
            MyToast.show(getContext(), "充值成功");
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * what value that tags Alipay result messages, so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 0x20b;
    /**
     * Order string from the server, set by getALIechargeOrder just before payRunnable starts.
     */
    String orderInfo = "";
    /**
     * Runs on a worker thread because payV2 blocks until the Alipay flow returns; the result map
     * goes to handler instead of touching views here.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            Log.d("TAG", "run: " + result.toString());
            handler.sendMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                String resultStatus = result.get("resultStatus");
                Log.d("TAG", "resultStatus=" + resultStatus);
                // "9000" closes the activity with RESULT_OK, "8000" only reports that the result
                // is being confirmed, and any other status is shown as a failure.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.show(getContext(), "充值成功");
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    MyToast.show(getContext(), "支付结果确认中");
                } else {
                    MyToast.show(getContext(), "支付失败");

                }
            }
        }
    };

    /**
     * Same request flow as the WeChat order, but the data field is taken as the order string and
     * paid through payRunnable.
     */
    private void getALIechargeOrder() {
        ApiClient.getALIPartRechargeOrder(getContext(), MyShare.get(getContext()).getString("token"), et_money.getText().toString(), "0", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                if (jsonObject.getInt("status") == -1) {
                    MyToast.show(getContext(), jsonObject.getString("msg"));
                    return;
                }
                orderInfo = jsonObject.optString(Constance.data);
                new Thread(payRunnable).start();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Unregistering stops PayResult events from reaching a destroyed fragment, and cancelling
        // the timer stops ticks from writing into its views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setContentView() {
        return R.layout.test;
    }
}
