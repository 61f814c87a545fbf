/*
 * Shows the amount due for an order and lets the user pay it by WeChat, Alipay or wallet balance,
 * while a ten-minute countdown runs on screen. initData reads the token, order number and
 * single-order flag, then asks the server for the amount and the balance. initView wires the
 * pay-type radio group and the pay button, which dispatches on payType to one of three request
 * paths. Alipay results come back through a worker thread that posts to the shared handler, WeChat
 * results arrive as an EventBus PayResult, and wallet payments finish inside their own network
 * callbacks.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.PayResult;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.PayPasswordDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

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

public class OrderSubmitPayActivity extends BaseActivity {
    private TextView tv_price;
    private TextView tv_time;
    private TextView tv_time_2;
    private RadioGroup rg_pay_type;
    private RadioButton rb_wx;
    private RadioButton rb_alipay;
    private RadioButton rb_use_money;
    private TextView tv_pay;
    /**
     * Remaining seconds on the payment timer, starting at 600 (ten minutes); decremented once per
     * handler tick until it reaches zero.
     */
    private int countDownTime = 10 * 60;

    /**
     * Serves two message kinds: SDK_PAY_FLAG carries the Alipay result map from payRunnable, and
     * any other what value (startCountDown sends 0) is treated as a countdown tick. Because it is
     * created with the activity, the background pay thread can hand its result here for UI work.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings(
                        "unchecked") Map<String, String> result = (Map<String, String>) msg.obj;
                // The result map is read by its resultStatus key; a missing key gives null, which
                // matches neither "9000" nor "8000" and so falls through to the failure toast.
                String resultStatus = result.get("resultStatus");
                Log.d("TAG", "resultStatus=" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.show(OrderSubmitPayActivity.this, "支付成功");

                    Intent intent = new Intent(OrderSubmitPayActivity.this,
                            PaySuccessActiviy.class);
                    // totalMoney is whatever getWalletPayment last stored; the success screen
                    // receives it as the paid amount.
                    intent.putExtra(Constance.totalMoney, totalMoney);
                    startActivity(intent);
                    finish();
                } else {
                    // "8000"代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        MyToast.show(OrderSubmitPayActivity.this, "支付结果确认中");

                    } else {
                        // 其他值判断为支付失败
                        MyToast.show(OrderSubmitPayActivity.this, "支付失败");

                    }
                }
            } else {
                // 倒计时，每秒刷新一次分和秒
                if (countDownTime > 0) {
                    // Decrementing before formatting means the first tick, sent at once by
                    // startCountDown, already shows 9 and 59 rather than 10 and 0. Example: 125
                    // seconds left becomes 124, shown as 2 and 4, with no zero padding. When the
                    // value reaches 0 that tick still displays, but the next one finds the guard
                    // false and posts nothing, so the loop ends by itself.
                    countDownTime--;
                    int m = countDownTime / 60;
                    int s = countDownTime % 60;
                    tv_time.setText(m + "");
                    tv_time_2.setText(s + "");
                    // Each tick posts the next one a second later, which is what keeps the timer
                    // running.
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_submit_pay);
        // Registered here so onPayResult can receive WeChat results; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        tv_price = findViewById(R.id.tv_price);
        tv_time = findViewById(R.id.tv_time);
        tv_time_2 = findViewById(R.id.tv_time_2);
        rg_pay_type = findViewById(R.id.rg_pay_type);
        rb_wx = findViewById(R.id.rb_wx);
        rb_alipay = findViewById(R.id.rb_alipay);
        rb_use_money = findViewById(R.id.rb_use_money);
        tv_pay = findViewById(R.id.tv_pay);

        // Maps the checked radio to payType; an id outside the three leaves payType unchanged.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_wx:
                        payType = PAY_WX;
                        break;
                    case R.id.rb_alipay:
                        payType = PAY_ALI;
                        break;
                    case R.id.rb_use_money:
                        payType = PAY_USER_MONENY;
                        break;
                }
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any radio is checked, payType keeps its int default 0, which equals
                // PAY_WX, so a tap with no selection takes the WeChat path.
                switch (payType) {
                    case PAY_ALI:
                        sendAliPayRequest();
                        break;
                    case PAY_WX:
                        sendWxPayRequest();
                        break;
                    case PAY_USER_MONENY:
                        showUserPayDialog();
                        break;
                }
            }
        });

        // Runs after the views are bound, since the first tick writes to tv_time and tv_time_2
        // immediately.
        startCountDown();
    }

    /**
     * Builds the password dialog only once and reuses it on later taps, so the amount text passed
     * in is fixed at first creation. Payment is two chained calls: checkPayPwd must return status
     * 1 before payByWallet is sent with the same password.
     */
    private void showUserPayDialog() {
        if (payPasswordDialog == null) {
            payPasswordDialog = new PayPasswordDialog(OrderSubmitPayActivity.this, totalMoney + "",
                    new PayPasswordDialog.OnPayClickListener() {
                        @Override
                        public void onClick(String psw) {
                            LoadingProgress.show(OrderSubmitPayActivity.this);
                            ApiClient.checkPayPwd(OrderSubmitPayActivity.this, token, psw,
                                    new Network.OnNetNorkResultListener<Bean>() {
                                        @Override
                                        public void onNetworkResult(String netTag, Bean
                                                originData, ResponseInfo<String> response) throws JSONException {
                                            LoadingProgress.cancel();
                                            JSONObject jsonObject = new JSONObject(response.result);
                                            if (jsonObject.getInt(Constance.status) == 1) {
                                                LoadingProgress.show(OrderSubmitPayActivity.this);
                                                // Sends 0 when is_single_order is true and 1 when
                                                // false; the Alipay and WeChat requests pass the
                                                // boolean itself instead.
                                                ApiClient.payByWallet(OrderSubmitPayActivity.this, token, orderNo, is_single_order? 0 : 1, psw,
                                                        new Network.OnNetNorkResultListener<Bean>() {
                                                            @Override
                                                            public void onNetworkResult(String netTag, Bean originData, ResponseInfo<String> response) throws JSONException {
                                                                LoadingProgress.cancel();
                                                                JSONObject jsonObject = new JSONObject(response.result);
                                                                if (jsonObject.getInt(Constance.status) == 1) {

                                                                    // On success the dialog is dismissed and this
                                                                    // activity closes without going to
                                                                    // PaySuccessActiviy; a failure keeps the dialog open
                                                                    // so the user can retry.
                                                                    payPasswordDialog.cancel();
                                                                    UIHelper.showSuccess(OrderSubmitPayActivity.this, jsonObject.getString(Constance.msg));
                                                                    finish();
                                                                } else {
                                                                    MyToast.show(OrderSubmitPayActivity.this, jsonObject.getString(Constance.msg), Toast.LENGTH_LONG);
                                                                }
                                                            }
                                                        }
                                                );
                                            } else {
                                                // A failed password check shows the server's msg and
                                                // leaves the dialog up.
                                                MyToast.show(OrderSubmitPayActivity.this, jsonObject.getString(Constance.msg));
                                            }
                                        }
                                    });
                        }
                    });
        }

        payPasswordDialog.show();
    }

    /**
     * Fetches the order string from the server, stores it in orderInfo, then runs payRunnable on a
     * new thread, which waits on PayTask.payV2 for the result.
     */
    private void sendAliPayRequest() {
        ApiClient.aliPayInfo(OrderSubmitPayActivity.this, token, orderNo, is_single_order, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String netTag, Bean originData, ResponseInfo<String> response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.result);
                int status = jsonObject.getInt("status");
                // Only status -1 is treated as an error; any other status goes on to read data.
                if (status == -1) {
                    MyToast.show(OrderSubmitPayActivity.this, jsonObject.getString("msg"));
                    return;
                }
                // orderInfo is a shared field read by payRunnable, so it has to be set before the
                // thread starts.
                orderInfo = jsonObject.optString(Constance.data);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

        });
    }

    String orderInfo = "";

    /**
     * Fetches prepay parameters from the server and hands them to the WeChat SDK as a PayReq; the
     * outcome arrives later through onPayResult, not in this callback.
     */
    private void sendWxPayRequest() {
        ApiClient.weixinPay(OrderSubmitPayActivity.this, token, orderNo, is_single_order, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String netTag, Bean originData, ResponseInfo<String> response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.result);
                int status = jsonObject.getInt("status");
                if (status == -1) {
                    MyToast.show(OrderSubmitPayActivity.this, jsonObject.getString("msg"));
                    return;
                }
                // getString throws JSONException if any field is missing, so an incomplete
                // response stops before sendReq.
                JSONObject data = jsonObject.getJSONObject(Constance.data);
                String appid = data.getString(Constance.appid);
                String timestamp = data.getString(Constance.timestamp);
                String noncestr = data.getString(Constance.noncestr);
                String partnerid = data.getString(Constance.partnerid);
                String sign = data.getString(Constance.sign);
                String prepayid = data.getString(Constance.prepayid);

                IWXAPI api = WXAPIFactory.createWXAPI(OrderSubmitPayActivity.this, appid);
                api.registerApp("WX_APP_ID_PLACEHOLDER");

                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                // The package value is a fixed literal rather than a field from the server
                // response.
                request.packageValue = "Sign=WXPay";
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                api.sendReq(request);
            }

        });
    }

    /**
     * Receives PayResult events, delivered on the main thread. Result "0" opens the success screen
     * and closes this one; "-2" and any other value do nothing, so the user stays on this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult data) {
        if (data.getResult().equals("0")) {//支付成功
            Intent intent = new Intent(OrderSubmitPayActivity.this, PaySuccessActiviy.class);
            intent.putExtra(Constance.totalMoney, totalMoney);
            startActivity(intent);
            finish();
        } else if (data.getResult().equals("-2")) {//取消支付
        }
    }

    private PayPasswordDialog payPasswordDialog = null;
    private static final int SDK_PAY_FLAG = 523;
    /**
     * Runs on the worker thread started by sendAliPayRequest; it does not touch views, and instead
     * wraps the result map in a Message for handler.
     */
    Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(OrderSubmitPayActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };


    private void startCountDown() {
        // Sends what 0, which the handler treats as a countdown tick because it is not
        // SDK_PAY_FLAG.
        handler.sendEmptyMessage(0);
    }

    /**
     * Values stored in payType by the radio listener and switched on by the pay button.
     */
    private static final int PAY_WX = 0;
    private static final int PAY_ALI = 1;
    private static final int PAY_USER_MONENY = 2;

    private int payType;
    private String orderNo;
    private int addressId;

    private String totalMoney;
    private String token;
    /**
     * Chooses which amount field getWalletPayment reads and is sent with each payment request.
     */
    private boolean is_single_order;

    @Override
    protected void initData() {
        // The token comes from shared preferences; without it, or without an orderNo extra, the
        // amount and balance are never requested.
        token = MyShare.get(this).getString("token");
        if (getIntent() != null) {
            orderNo = getIntent().getStringExtra(Constance.orderNo);
            addressId = getIntent().getIntExtra(Constance.addressId, 0);
            is_single_order = getIntent().getBooleanExtra(Constance.is_single_order, false);
        }

        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(orderNo)) return;

        getWalletPayment(token, orderNo);
    }

    private String userMoney;

    /**
     * Loads the payable amount and wallet balance; a response without a data object returns early
     * and leaves the price text unset.
     */
    private void getWalletPayment(String token, String orderNo) {
        ApiClient.getWalletPayment(this, token, orderNo, is_single_order, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String netTag, Bean originData, ResponseInfo<String> response) throws JSONException {
                JSONObject jsonObjectResult = new JSONObject(response.result);
                JSONObject jsonObject = jsonObjectResult.optJSONObject(Constance.data);
                if (jsonObject == null) return;
                if (is_single_order) {
                    // Single orders read needPay and others read totalMoney; both fall back to "0"
                    // when the key is absent.
                    totalMoney = jsonObject.optString(Constance.needPay, "0");
                } else {
                    totalMoney = jsonObject.optString(Constance.totalMoney, "0");
                }
                userMoney = jsonObject.optString(Constance.userMoney, "0");
                jsonObject.optJSONArray(Constance.list);

                // Greys the balance option when the balance is below the amount, e.g. 50.00
                // against 80.00 gives the light color; only the text color changes. A non-numeric
                // value makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(userMoney) < Double.parseDouble(totalMoney)) {
                    rb_use_money.setTextColor(getResources().getColor(R.color.tv_cccccc));
                } else {
                    rb_use_money.setTextColor(getResources().getColor(R.color.tv_333333));
                }

                tv_price.setText(totalMoney + "");
                rb_use_money.setText("余额支付（剩余¥" + userMoney + "）");
            }
        });
    }

    @Override
    public void goback(View view) {
        UIUtils.showSingleWordDialog(OrderSubmitPayActivity.this, "你确定要取消这次交易吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(400);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from keeping this finished activity and from delivering
        // later PayResult events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
