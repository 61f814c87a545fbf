/*
 * Runs a prestore top-up screen: the user picks an amount tile (or types a custom amount), the
 * server quotes what must still be paid, and the payment goes through the wallet, a recharge order
 * or a prestore order. Each time the amount changes, getdate asks the server and refreshes the
 * tiles, the deposit hint, the balance line and payType. The purchase button then routes on the
 * server's payType. Alipay orders run payRunnable on a worker thread, which hands its result to
 * handler on the main thread. WeChat orders build a PayReq and send it straight to the WeChat app.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.PrestoreBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.MoneyInputDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//预存充值
public class PrestoreRechargeActivity extends BaseActivity {
    private TextView tv_deposit,  tv_msg;
    private LinearLayout ll_deposit;
    private GridView gv;
    /**
     * Amount tiles shown in the grid; replaced by the server's list in getdate, with a trailing 0
     * that stands for the custom-amount tile.
     */
    private List<Integer> moneys = new ArrayList<>();
    private LinearLayout ll_task;//输入预存
    /**
     * Read-only field that opens MoneyInputDialog on click instead of taking keyboard input.
     */
    private TextView et_task;//输入预存views
    private RadioGroup rg_pay_type;
    private PrestoreBean prestoreBean;
    private LinearLayout ll_pay;
    private TextView tv_needpay;//余额及需支付金额
    private Button btn_prestore;

    /**
     * Amount currently chosen, from a tile or the dialog; it is sent to the server as the quote
     * request and in the prestore order.
     */
    private int money = 0;
    private int checkPosition = -1;  // -1 为未选择档位
    /**
     * View id of the checked payment radio button (compared with R.id.rb_alipay and R.id.rb_wx),
     * or -1 before any is checked.
     */
    private int checkType = -1;
    private MoneyInputDialog moneyInputDialog;

    private String string_prestore = "";
    /**
     * Route chosen by the server's quote: "wallet", "recharge" or anything else, which means a
     * direct Alipay or WeChat order.
     */
    private String payType = "";

    /**
     * Amount still to pay after the balance, copied from the last quote and sent with every
     * wallet, recharge and prestore order.
     */
    private float needPay = 0;


    /**
     * Message code that handler uses to recognize the Alipay result posted by payRunnable.
     */
    private static final int SDK_PAY_FLAG = 523;

    @Override
    protected void initView() {
        setContentView(R.layout.prestore_recharge);
        ll_task = findViewById(R.id.ll_task);
        ll_deposit = findViewById(R.id.ll_deposit);
        ll_pay = findViewById(R.id.ll_pay);
        tv_deposit = findViewById(R.id.tv_deposit);
        tv_msg = findViewById(R.id.tv_msg);
        tv_needpay = findViewById(R.id.tv_needpay);
        et_task = findViewById(R.id.et_task);
        gv = findViewById(R.id.gv);
        rg_pay_type = findViewById(R.id.rg_pay_type);
        btn_prestore = findViewById(R.id.btn_prestore);

        // The adapter reads the moneys field on every call, so swapping the list in getdate and
        // calling notifyDataSetChanged is enough to redraw the grid.
        gv.setAdapter(new BaseAdapter() {


            @Override
            public int getCount() {
                return moneys.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh item each time and ignores convertView, so the highlight and
                // checked state always match checkPosition.
                View view = View.inflate(PrestoreRechargeActivity.this, R.layout.item_prestore_recharge, null);
                LinearLayout ll = view.findViewById(R.id.ll);
                RadioButton rb = view.findViewById(R.id.rb_chargeMoney);
                rb.setText("¥" + moneys.get(position));
                ll.setBackground(checkPosition == position ? getResources().getDrawable(R.drawable.bg_tab_recharge) : getResources().getDrawable(R.drawable.box_gray_round_4dp));
                rb.setChecked(checkPosition == position);
                // The 0 entry appended in getdate is labelled as the custom-amount tile in place
                // of "¥0".
                if (moneys.get(position) == 0) {
                    rb.setText("其他金额");
                }
                return view;
            }
        });


        //选择档位
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Sets checkPosition before notifying, so every tile redraws against the new
            // selection.
            checkPosition = position;
            ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
            money = moneys.get(position);
            // A 0 tile opens the custom input and hides the quote panels until an amount is
            // entered. Any other tile requests a quote straight away.
            if (moneys.get(position) == 0) {//如果选择其他数额，则有输入框
                et_task.setText("");
                ll_task.setVisibility(View.VISIBLE);
                ll_deposit.setVisibility(View.GONE);
                ll_pay.setVisibility(View.GONE);
            } else {
                getdate();
                ll_task.setVisibility(View.GONE);
                ll_deposit.setVisibility(View.VISIBLE);
            }
        });


        et_task.setOnClickListener(view -> {
            // The dialog is created once and reused; its callback stores the parsed integer in
            // money and requests a new quote.
            if (moneyInputDialog == null) {
                moneyInputDialog = new MoneyInputDialog(this, str -> {
                    moneyInputDialog.cancel();
                    et_task.setText(str);
                    money = Integer.parseInt(str);
                    getdate();
                });
            }
            moneyInputDialog.show("");
        });

        rg_pay_type.setOnCheckedChangeListener((group, checkedId) -> checkType = checkedId);

        // Checks run in order: a tile must be chosen, the amount must be nonzero, and only the
        // direct-payment route also needs a payment method.
        btn_prestore.setOnClickListener(view -> {
            if (checkPosition == -1) {
                MyToast.show(PrestoreRechargeActivity.this, "请选择预存方案");
                return;
            }
            if (money == 0) {
                MyToast.show(PrestoreRechargeActivity.this, "请输入有效预存金额");
                return;
            }
            if (payType.equals("wallet")) {
                payByWallet();
            } else if (payType.equals("recharge")) {
                payRechargeOrder();
            } else {
                if (checkType == -1) {
                    MyToast.show(PrestoreRechargeActivity.this, "选择支付方式");
                    return;
                }
                pay();
            }
        });


    }


    @Override
    protected void initData() {

        // The format string must be loaded before getdate, because the callback passes it to
        // String.format.
        string_prestore = getResources().getString(R.string.string_prestore);
        // The first quote is requested with money still 0, which fills the tiles before the user
        // chooses anything.
        getdate();
    }

    private void getdate() {
        LoadingProgress.show(this);
        String token = MyShare.get(this).getString("token");
        // The amount is sent as a string; the response drives the tiles, the hint text, needPay
        // and payType.
        ApiClient.getPrestore(this, token, money + "", new Network.OnNetNorkResultListener<PrestoreBean>() {
            @Override
            public void onNetworkResult(String url, PrestoreBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                prestoreBean = bean;
                moneys = prestoreBean.getData().getMoney();
                // The server list ends up with a 0 appended, which the adapter turns into the
                // custom-amount tile.
                moneys.add(0);
                ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
                //刷新预存金额选项
                int deposit = 0;
                //遍历计算预存额
                for (PrestoreBean.DataBean.SectionBean sectionBean : prestoreBean.getData().getSection()) {
                    if (money >= sectionBean.getPrice().get(0)) {
                        deposit=sectionBean.getDeposit();
                    }
                }

                // Hides the deposit panel when money is below the first price of the first
                // section; with that price at 1000, an amount of 500 hides it.
                ll_deposit.setVisibility(money < prestoreBean.getData().getSection().get(0).getPrice().get(0) ? View.GONE : View.VISIBLE);
                tv_deposit.setText("" + prestoreBean.getData().getNeedPay());

                //设置提示信息
                String msg = String.format(string_prestore, "" + money, "" + prestoreBean.getData().getNeedPay(),deposit);
                tv_msg.setText(msg);

                //设置钱包需支付金额
                tv_needpay.setText("余额¥" + prestoreBean.getData().getRechargeMoney() + "，你还需要支付¥" + prestoreBean.getData().getNeedPay());
                Log.d("TAG", "onNetworkResult: " + (prestoreBean.getData().getNeedPay() > 0));
                needPay = prestoreBean.getData().getNeedPay();
                payType = prestoreBean.getData().getPayType();
                // The payment-method block appears only while something is still owed, so a zero
                // quote leaves only the purchase button.
                ll_pay.setVisibility(prestoreBean.getData().getNeedPay() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    //钱包预存，不需要支付
    private void payByWallet() {
        LoadingProgress.show(this);
        String token = MyShare.get(this).getString("token");
        ApiClient.payByWallet(this, token, money, needPay, new Network.OnNetNorkResultListener<Bean>() {

            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (bean.getStatus() == 1) {
                    finish();
                } else {
                    MyToast.show(PrestoreRechargeActivity.this, bean.getMsg());
                }
            }
        });
    }

    //补缴单
    private void payRechargeOrder() {
        switch (checkType) {
            case R.id.rb_alipay:
                ApiClient.getALIRechargeOrder(this, getToken(), needPay + "", 0, new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        // The raw response body is parsed again here, and the typed bean is not
                        // used. A status of -1 shows the message and stops.
                        JSONObject jso = new JSONObject(responseInfo.result);
                        if (jso.getInt("status") == -1) {
                            MyToast.show(PrestoreRechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        // orderInfo must be set before the thread starts, because payRunnable
                        // reads that field.
                        orderInfo = jso.optString(Constance.data);
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
                break;
            case R.id.rb_wx:
                ApiClient.getWXRechargeOrder(this, getToken(), needPay + "", 0, new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jso = new JSONObject(responseInfo.result);
                        if (jso.getInt("status") == -1) {
                            MyToast.show(PrestoreRechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        // Copies the signing fields from the response's data object into a PayReq;
                        // packageValue is the fixed "Sign=WXPay" that the WeChat SDK expects.
                        JSONObject json = jso.getJSONObject(Constance.data);
                        String appId = json.getString(Constance.appid);
                        String timeStamp = json.getString(Constance.timestamp);
                        String nonceStr = json.getString(Constance.noncestr);
                        String partnerId = json.getString(Constance.partnerid);
                        String sign = json.getString(Constance.sign);
                        String prepayId = json.getString(Constance.prepayid);
                        IWXAPI api = WXAPIFactory.createWXAPI(PrestoreRechargeActivity.this, appId);
                        api.registerApp("YOUR_WX_APP_ID");//唤起微信App前，需要向微信注册自己的应用ID。
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.sign = sign;
                        api.sendReq(request);
                    }
                });
                break;
        }
    }


    /**
     * Same flow as payRechargeOrder, but it places a prestore order that carries both needPay and
     * the chosen money.
     */
    private void pay() {
        switch (checkType) {
            case R.id.rb_alipay:
                ApiClient.getALIPrestoreOrder(this, getToken(), needPay + "", money + "", new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jso = new JSONObject(responseInfo.result);
                        if (jso.getInt("status") == -1) {
                            MyToast.show(PrestoreRechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        // Hands the signed order string to payRunnable through the orderInfo
                        // field, then runs the Alipay call off the main thread.
                        orderInfo = jso.optString(Constance.data);
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });
                break;
            case R.id.rb_wx:
                ApiClient.getWXPrestoreOrder(this, getToken(), needPay + "", money + "", new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jso = new JSONObject(responseInfo.result);
                        if (jso.getInt("status") == -1) {
                            MyToast.show(PrestoreRechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        JSONObject json = jso.getJSONObject(Constance.data);
                        String appId = json.getString(Constance.appid);
                        String timeStamp = json.getString(Constance.timestamp);
                        String nonceStr = json.getString(Constance.noncestr);
                        String partnerId = json.getString(Constance.partnerid);
                        String sign = json.getString(Constance.sign);
                        String prepayId = json.getString(Constance.prepayid);
                        // The api object is created with the appId returned by the server and is
                        // then registered before the request is sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(PrestoreRechargeActivity.this, appId);
                        api.registerApp("YOUR_WX_APP_ID");//唤起微信App前，需要向微信注册自己的应用ID。
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = partnerId;
                        request.prepayId = prepayId;
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = nonceStr;
                        request.timeStamp = timeStamp;
                        request.sign = sign;
                        api.sendReq(request);
                    }
                });
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK closes this one, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Signed Alipay order string shared between the order callbacks and payRunnable.
     */
    String orderInfo = "";
    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a worker thread and
     * posts its result map to handler rather than touching views.
     */
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(PrestoreRechargeActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            Log.d("TAG", "run: " + result.toString());
            handler.sendMessage(msg);
        }
    };

    /**
     * Runs on the main thread and maps the Alipay resultStatus to a toast; only the success branch
     * closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    String resultStatus = map.get("resultStatus");
                    Log.d("TAG", "resultStatus=" + resultStatus);
                    // "9000" shows the success toast and finishes, "8000" shows a pending toast
                    // and stays, and every other status shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.show(PrestoreRechargeActivity.this, "充值成功");
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        MyToast.show(PrestoreRechargeActivity.this, "支付结果确认中");
                    } else {
                        MyToast.show(PrestoreRechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
