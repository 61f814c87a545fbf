/*
 * Shows the recharge items in a grid and tracks the picked cell, the amount to pay and the pay
 * method, then asks the server for a WeChat or Alipay order. initData registers for EventBus and
 * loads the list. A cell tap sets checkPosition, itemId and needPay; for the open-amount cell the
 * amount comes from MoneyInputDialog instead. Alipay runs PayTask on a worker thread and posts the
 * result to handler on the main thread, while WeChat hands a PayReq to the WeChat app and the
 * outcome arrives at onPayResult. Success on either path closes the screen.
 */
package bc.juhao2020.com.ui.activity;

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

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.PayResult;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.MoneyInputDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.ResponseInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//充值
/**
 * Recharges the balance: the recharge items from Logmoneys/toRecharge (data[]{id, chargeMoney,
 * giveMoney}: pay chargeMoney, get giveMoney on top) plus "其他金额", paid by WeChat or Alipay through
 * a recharge order (weixinpays/alipays toPay with payObj=recharge, the item id, 0 for another
 * amount). The WeChat result comes back as a PayResult event.
 */
public class RechargeActivity extends BaseActivity {
    private GridView gv;
    private LinearLayout ll_task;//输入金额
    private TextView et_task;
    private RadioGroup rg_pay_type;
    private Button btn_recharge;

    /**
     * The items in server order; a last item with id 0 and no amount stands for "其他金额".
     */
    private List<RechargeItem> items = new ArrayList<>();
    private int checkPosition = -1;  // -1 为未选择充值项
    /**
     * Holds the RadioGroup's checked view id (R.id.rb_alipay or R.id.rb_wx), or -1 until one is
     * picked; pay() switches on it.
     */
    private int checkType = -1;
    /**
     * The amount as text that goes to the order request; it is empty until a priced item is picked
     * or an amount is typed.
     */
    private String needPay = "";
    /**
     * The id of the picked item, sent with the order; the open-amount cell is a bare RechargeItem,
     * so its id is the int default 0.
     */
    private int itemId = 0;
    /**
     * Built on the first tap of the amount field and reused afterwards.
     */
    private MoneyInputDialog moneyInputDialog;

    /**
     * Message what-code that marks the Alipay result posted to handler.
     */
    private static final int SDK_PAY_FLAG = 523;

    /**
     * One grid cell; a null chargeMoney marks the open-amount cell.
     */
    static class RechargeItem {
        int id;
        String chargeMoney;
        String giveMoney;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.act_recharge);
        gv = findViewById(R.id.gv);
        ll_task = findViewById(R.id.ll_task);
        et_task = findViewById(R.id.et_task);
        rg_pay_type = findViewById(R.id.rg_pay_type);
        btn_recharge = findViewById(R.id.btn_recharge);
        findViewById(R.id.tv_mission).setOnClickListener(view -> UIHelper.showRechargeMission(this));

        gv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, so each redraw after notifyDataSetChanged
                // fully reflects the current checkPosition.
                View view = View.inflate(RechargeActivity.this, R.layout.item_recharge, null);
                LinearLayout ll = view.findViewById(R.id.ll);
                RadioButton rb = view.findViewById(R.id.rb_chargeMoney);
                TextView tv_giveMoney = view.findViewById(R.id.tv_giveMoney);
                RechargeItem item = items.get(position);
                // The picked cell gets the bg_tab_recharge background and every other cell gets
                // the gray box.
                ll.setBackground(checkPosition == position ? getResources().getDrawable(R.drawable.bg_tab_recharge) : getResources().getDrawable(R.drawable.box_gray_round_4dp));
                rb.setChecked(checkPosition == position);
                // The blank item appended after the server list has a null chargeMoney, so it
                // reads "其他金额" and hides the bonus line.
                if (item.chargeMoney == null) {
                    rb.setText("其他金额");
                    tv_giveMoney.setVisibility(View.GONE);
                } else {
                    rb.setText("¥" + item.chargeMoney);
                    tv_giveMoney.setText("送¥" + item.giveMoney);
                }
                return view;
            }
        });

        //选择充值项
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // The grid is redrawn right after, so only the newly picked cell shows as checked.
            checkPosition = position;
            ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
            RechargeItem item = items.get(position);
            itemId = item.id;
            if (item.chargeMoney == null) {//其他金额，输入框
                // Clearing needPay and the field stops an amount from an earlier pick from being
                // carried over; the button then refuses until an amount is entered.
                needPay = "";
                et_task.setText("");
                ll_task.setVisibility(View.VISIBLE);
            } else {
                // A fixed item pays exactly its chargeMoney; the bonus giveMoney is not sent.
                needPay = item.chargeMoney;
                ll_task.setVisibility(View.GONE);
            }
        });

        et_task.setOnClickListener(view -> {
            if (moneyInputDialog == null) {
                // The callback closes the dialog and copies the typed text into both the field and
                // needPay, which is what pay() sends.
                moneyInputDialog = new MoneyInputDialog(this, str -> {
                    moneyInputDialog.cancel();
                    et_task.setText(str);
                    needPay = str;
                });
            }
            moneyInputDialog.show("");
        });

        // Stores the checked radio id itself, which pay() compares against the two button ids.
        rg_pay_type.setOnCheckedChangeListener((group, checkedId) -> checkType = checkedId);

        btn_recharge.setOnClickListener(view -> {
            // The checks run in this order: item picked, valid amount, pay method; the first
            // failure shows a toast and stops.
            if (checkPosition == -1) {
                MyToast.show(RechargeActivity.this, "请选择充值金额");
                return;
            }
            // isEmpty runs first so parseFloat never sees an empty string; for example "0" or
            // "0.00" parses to 0 and is refused, while "50" passes.
            if (TextUtils.isEmpty(needPay) || Float.parseFloat(needPay) <= 0) {
                MyToast.show(RechargeActivity.this, "请输入有效充值金额");
                return;
            }
            if (checkType == -1) {
                MyToast.show(RechargeActivity.this, "选择支付方式");
                return;
            }
            pay();
        });
    }

    @Override
    protected void initData() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading indicator is cancelled as the first step of the callback, so it also closes
        // on an error status.
        LoadingProgress.show(this);
        ApiClient.getRechargeList(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                if (bean.getStatus() != 1) {
                    MyToast.show(RechargeActivity.this, bean.getMsg());
                    return;
                }
                // A fresh list replaces the old one; the adapter reads the field on each call, so
                // it sees the new list.
                items = new ArrayList<>();
                // Parsed from the raw reply rather than from bean; each entry of data gives id,
                // chargeMoney and giveMoney.
                JSONArray list = new JSONObject(responseInfo.result).getJSONArray(Constance.data);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject json = list.getJSONObject(i);
                    RechargeItem item = new RechargeItem();
                    item.id = json.getInt("id");
                    item.chargeMoney = json.getString("chargeMoney");
                    item.giveMoney = json.getString("giveMoney");
                    items.add(item);
                }
                // Appended after the server's entries so that the open-amount cell is always last.
                items.add(new RechargeItem());
                ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests an order for needPay and itemId through the method held in checkType; any other id
     * does nothing.
     */
    private void pay() {
        switch (checkType) {
            case R.id.rb_alipay:
                ApiClient.getALIRechargeOrder(this, getToken(), needPay, itemId, new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jso = new JSONObject(responseInfo.result);
                        // Only status -1 counts as failure here; the order string in data is then
                        // passed unchanged to the Alipay SDK.
                        if (jso.getInt("status") == -1) {
                            MyToast.show(RechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        orderInfo = jso.optString(Constance.data);
                        // payV2 blocks, so it runs off the main thread; orderInfo is set just
                        // before, so the runnable reads this order.
                        new Thread(payRunnable).start();
                    }
                });
                break;
            case R.id.rb_wx:
                ApiClient.getWXRechargeOrder(this, getToken(), needPay, itemId, new Network.OnNetNorkResultListener<Bean>() {

                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jso = new JSONObject(responseInfo.result);
                        if (jso.getInt("status") == -1) {
                            MyToast.show(RechargeActivity.this, jso.getString("msg"));
                            return;
                        }
                        // data holds the signed WeChat payment fields. They are copied one by one
                        // into PayReq, and packageValue is the fixed value "Sign=WXPay".
                        JSONObject json = jso.getJSONObject(Constance.data);
                        String appId = json.getString(Constance.appid);
                        IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, appId);
                        api.registerApp("YOUR_WX_APP_ID");//唤起微信App前，需要向微信注册自己的应用ID。
                        PayReq request = new PayReq();
                        request.appId = appId;
                        request.partnerId = json.getString(Constance.partnerid);
                        request.prepayId = json.getString(Constance.prepayid);
                        request.packageValue = "Sign=WXPay";
                        request.nonceStr = json.getString(Constance.noncestr);
                        request.timeStamp = json.getString(Constance.timestamp);
                        request.sign = json.getString(Constance.sign);
                        // sendReq opens WeChat. The outcome does not return here but as a
                        // PayResult event on EventBus, which onPayResult handles.
                        api.sendReq(request);
                    }
                });
                break;
        }
    }

    /**
     * 微信支付结果: "0" is paid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResult payResult) {
        // Any code other than "0" leaves the screen open with no message.
        if (payResult.getResult().equals("0")) {
            MyToast.show(this, "充值成功");
            finish();
        }
    }

    /**
     * Written by the Alipay order reply on the main thread and read by payRunnable on the worker
     * thread.
     */
    String orderInfo = "";
    Runnable payRunnable = new Runnable() {
        @Override
        public void run() {
            PayTask alipay = new PayTask(RechargeActivity.this);
            // Returns a map whose "resultStatus" entry the handler inspects.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            Log.d("TAG", "run: " + result.toString());
            // The result is sent through handler so that the toasts and finish run on the main
            // thread, not on this worker thread.
            handler.sendMessage(msg);
        }
    };

    /**
     * A Handler built with no arguments binds to the thread that creates the activity, which is
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // The cast matches what payRunnable puts in msg.obj.
                Map<String, String> map = (Map<String, String>) msg.obj;
                String resultStatus = map.get("resultStatus");
                // "9000" paid, "8000" still being confirmed, anything else failed.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.show(RechargeActivity.this, "充值成功");
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    MyToast.show(RechargeActivity.this, "支付结果确认中");
                } else {
                    MyToast.show(RechargeActivity.this, "支付失败");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering here stops PayResult events from reaching this activity after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
