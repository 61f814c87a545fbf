/*
 * Shows one order's details from the server and lets the user act on it. initData reads the
 * "orderId" extra and requests the detail. When the response status is 1 it stores the response in
 * orderDetailBean and calls setData. setData fills the views, picks which price rows and action
 * buttons show from the order code and order status, starts a countdown for presale orders in
 * status 3 or 4, and binds the goods list. The click handlers, the cancel dialog and the adapter
 * all read orderDetailBean, so they rely on that response having arrived. Confirming receipt or
 * cancelling ends the activity with result code 5 or 6, and onDestroy stops the dialog and the
 * timer.
 */
package bc.juhao2020.com.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.OrderDetailBean;
import bc.juhao2020.com.dialog.RadioSelectDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.PriceUtil;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class OrderDetailActivity extends BaseActivity {
    private TextView tv_orderWords;
    private TextView tv_userName;
    private TextView tv_userPhone;
    private TextView tv_userAddress;
    private TextView tv_logisticsName;
    private TextView tv_logisticsTel;
    private TextView tv_logisticsAddress;
    private TextView tv_logisticsAddress2;
    private TextView tv_shopName;
    private TextView tv_deliverMoney;
    private TextView tv_realTotalMoney;
    private TextView tv_orderRemarks;
    private TextView tv_orderNo;
    private TextView tv_copy;
    private TextView tv_payFrom;
    private TextView tv_createTime;
    private TextView tv_payTime;
    private TextView tv_services;
    private TextView tv_ensure_receive;
    private TextView tv_cancel_order;  // 取消订单
    private TextView tv_pay_order; // 支付订单
    private TextView tv_pay_deposit; // 支付订金
    private TextView tv_pay_balance; // 支付尾款

    /**
     * Countdown digits written from the array that getRealtime returns: tv_time_d gets days,
     * tv_time_h hours, tv_time_m minutes and tv_time_s seconds. Both onTick and onFinish use this
     * mapping.
     */
    private TextView tv_time_d;
    private TextView tv_time_m;
    private TextView tv_time_h;
    private TextView tv_time_s;

    /**
     * Presale progress markers that setData recolours orange. The _t pair is coloured together
     * with the deposit texts and the _b pair together with the balance texts.
     */
    private View dot_t;
    private View line_t;
    private View dot_b;
    private View line_b;
    private TextView tv_deposit_tx;
    private TextView tv_deposit;
    private TextView tv_balance_tx;
    private TextView tv_balance;


    private LinearLayout ll_shop;
    private LinearLayout ll_presale;
    private LinearLayout ll_logisticsAddress;
    private LinearLayout ll_logisticsAddress2;
    private LinearLayout ll_payTime;
    private LinearLayout ll_deliveryTime;
    private LinearLayout ll_receiveTime;

    /**
     * Holds the balance countdown. initView hides it, and only the presale branch for status 3 or
     * 4 shows it again.
     */
    private LinearLayout ll_timeForBalance;
    private TextView tv_balancePayTime;
    private LinearLayout ll_balancePayTime;
    private TextView tv_deliveryTime;
    private TextView tv_receiveTime;

    private ListView lv_order_goods;

    /**
     * Stays null until the detail response arrives. It is assigned before the status check, so a
     * failed response is stored as well, but the activity then finishes.
     */
    private OrderDetailBean orderDetailBean;

    /**
     * Taken from the intent extra "orderId" and sent as is to getOrderDetail.
     */
    private String orderId;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_order_detail);
        setStatusBarTextColor(OrderDetailActivity.this, STATUSBAR_TEXT_COLOR.WHITE);

        tv_orderWords = (TextView) findViewById(R.id.tv_orderWords);

        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_userPhone = (TextView) findViewById(R.id.tv_userPhone);
        tv_userAddress = (TextView) findViewById(R.id.tv_userAddress);
        tv_logisticsName = (TextView) findViewById(R.id.tv_logisticsName);
        tv_logisticsTel = (TextView) findViewById(R.id.tv_logisticsTel);
        tv_logisticsAddress = (TextView) findViewById(R.id.tv_logisticsAddress);
        tv_logisticsAddress2 = (TextView) findViewById(R.id.tv_logisticsAddress2);

        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_deliverMoney = (TextView) findViewById(R.id.tv_deliverMoney);
        tv_realTotalMoney = (TextView) findViewById(R.id.tv_realTotalMoney);
        tv_orderRemarks = (TextView) findViewById(R.id.tv_orderRemarks);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_copy = (TextView) findViewById(R.id.tv_copy);
        tv_payFrom = (TextView) findViewById(R.id.tv_payFrom);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        tv_payTime = (TextView) findViewById(R.id.tv_payTime);
        tv_balancePayTime = (TextView) findViewById(R.id.tv_balancePayTime);
        tv_deliveryTime = (TextView) findViewById(R.id.tv_deliveryTime);
        tv_receiveTime = (TextView) findViewById(R.id.tv_receiveTime);

        tv_services = (TextView) findViewById(R.id.tv_services);
        tv_ensure_receive = (TextView) findViewById(R.id.tv_ensure_receive);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_pay_order = (TextView) findViewById(R.id.tv_pay_order);
        tv_pay_deposit = (TextView) findViewById(R.id.tv_pay_deposit);
        tv_pay_balance = (TextView) findViewById(R.id.tv_pay_balance);
        tv_time_d = (TextView) findViewById(R.id.tv_time_d);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_h = (TextView) findViewById(R.id.tv_time_h);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);

        dot_t = findViewById(R.id.dot_t);
        line_t = findViewById(R.id.line_t);
        dot_b = findViewById(R.id.dot_b);
        line_b = findViewById(R.id.line_b);
        tv_deposit_tx = (TextView) findViewById(R.id.tv_deposit_tx);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        tv_balance_tx = (TextView) findViewById(R.id.tv_balance_tx);
        tv_balance = (TextView) findViewById(R.id.tv_balance);

        lv_order_goods = (ListView) findViewById(R.id.lv_order_goods);

        ll_timeForBalance = (LinearLayout) findViewById(R.id.ll_timeForBalance);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_presale = (LinearLayout) findViewById(R.id.ll_presale);
        ll_logisticsAddress = (LinearLayout) findViewById(R.id.ll_logisticsAddress);
        ll_logisticsAddress2 = (LinearLayout) findViewById(R.id.ll_logisticsAddress2);
        ll_payTime = findViewById(R.id.ll_payTime);
        ll_balancePayTime = findViewById(R.id.ll_balancePayTime);
        ll_deliveryTime = findViewById(R.id.ll_deliveryTime);
        ll_receiveTime = findViewById(R.id.ll_receiveTime);

        // All seven action views share one listener, which tells them apart by view id.
        tv_copy.setOnClickListener(onClickListener);
        tv_services.setOnClickListener(onClickListener);
        tv_ensure_receive.setOnClickListener(onClickListener);
        tv_cancel_order.setOnClickListener(onClickListener);
        tv_pay_order.setOnClickListener(onClickListener);
        tv_pay_deposit.setOnClickListener(onClickListener);
        tv_pay_balance.setOnClickListener(onClickListener);

        // 默认情况下尾款支付的倒计时不可见
        ll_timeForBalance.setVisibility(View.GONE);
        ll_presale.setVisibility(View.GONE); // 默认预售的订单不显示
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_copy:
                    // Copies the order number as plain text. The clip label is the same string
                    // that the toast then shows.
                    ClipboardManager cmb = (ClipboardManager) OrderDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建ClipData对象
                    ClipData clipData = ClipData.newPlainText("已复制到粘贴板", orderDetailBean.getData().getOrderNo());
                    //添加ClipData对象到剪切板中
                    cmb.setPrimaryClip(clipData);
                    MyToast.show(OrderDetailActivity.this, "已复制到粘贴板");
                    break;
                case R.id.tv_services:
                    UIHelper.showShopServices(OrderDetailActivity.this, orderDetailBean.getData().getShop());
                    break;
                case R.id.tv_ensure_receive: // 确定收货
                    // Whatever type getOrderId returns, adding "" turns it into the String that
                    // receive and cancelPay take.
                    receive(orderDetailBean.getData().getOrderId() + "");
                    break;
                case R.id.tv_cancel_order: // 取消订单
                    cancelPay(orderDetailBean.getData().getOrderId() + "");
                    break;
                case R.id.tv_pay_order:  // 支付订单
                case R.id.tv_pay_deposit:  // 支付订金
                case R.id.tv_pay_balance:  // 支付尾款
                    // The three pay buttons open the same payment screen with the order number.
                    // setData's visibility rules show at most one of them: pay_order for a
                    // non-presale order in status -2, pay_deposit for a presale order in status
                    // -2, and pay_balance for a presale order in status 3 or 4.
                    UIHelper.showOrderPay(OrderDetailActivity.this, orderDetailBean.getData().getOrderNo());
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        // A missing or empty extra shows a toast and leaves the screen without sending any
        // request.
        if (TextUtils.isEmpty(orderId)) {
            MyToast.show(OrderDetailActivity.this, "未获得订单号");
            onBackPressed();
            return;
        }
        // The progress indicator is cancelled as the first step of the callback, so it closes
        // whether or not the status check passes.
        LoadingProgress.show(this);
        ApiClient.getOrderDetail(this, getToken(), orderId, new Network.OnNetNorkResultListener<OrderDetailBean>() {
            @Override
            public void onNetworkResult(String methord, OrderDetailBean data, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                orderDetailBean = data;
                // Any status other than 1 shows the server's message and finishes, so setData
                // never runs on a failed response.
                if (orderDetailBean.getStatus() != 1) {
                    MyToast.show(OrderDetailActivity.this, data.getMsg());
                    finish();
                    return;
                }
                setData();
            }
        });
    }

    /**
     * Created only for presale orders in status 3 or 4. It is kept in a field so that onDestroy
     * can cancel it.
     */
    private CountDownTimer countDownTimer;
    private void setData() {
        tv_orderWords.setText(orderDetailBean.getData().getOrderWords());
        tv_userName.setText(orderDetailBean.getData().getUserName());
        tv_userPhone.setText(orderDetailBean.getData().getUserPhone());
        tv_userAddress.setText(orderDetailBean.getData().getUserAddress());
        tv_logisticsName.setText(orderDetailBean.getData().getLogisticsName());
        tv_logisticsTel.setText(orderDetailBean.getData().getLogisticsTel());
        tv_logisticsAddress.setText(orderDetailBean.getData().getLogisticsAddress());
        // Both address rows get the same text, and only their visibility decides which one shows.
        tv_logisticsAddress2.setText(orderDetailBean.getData().getLogisticsAddress());

        // 没有物流名称和电话时，改用第二个地址栏
        if (TextUtils.isEmpty(orderDetailBean.getData().getLogisticsName()) && TextUtils.isEmpty(orderDetailBean.getData().getLogisticsTel())) {
            // The swap happens only when both the logistics name and the phone are empty. If
            // either one is present, the rows keep the visibility set in the layout.
            ll_logisticsAddress.setVisibility(View.GONE);
            ll_logisticsAddress2.setVisibility(View.VISIBLE);
        }

        tv_shopName.setText(orderDetailBean.getData().getShopName());
        // 调转到店铺详情
        ll_shop.setOnClickListener(v -> {
            UIHelper.showShop(OrderDetailActivity.this, orderDetailBean.getData().getShopId() + "");
        });


        // Presale orders fill the deposit and balance rows according to the order status. Other
        // orders only choose which amount goes into tv_realTotalMoney.
        if (orderDetailBean.getData().getOrderCode().equals("presale")) { // 预售的订单
            ll_presale.setVisibility(View.VISIBLE);
            // Unpaid deposit, status -2. The balance is the total minus the deposit: a total of
            // "100.00" and a deposit of "30" give 70.0, which goes through PriceUtil.getDecimal2.
            if (orderDetailBean.getData().getOrderStatus()==-2){ // 预售订单 还没有支付订金
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getDeposit())) + "");
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            } else if (orderDetailBean.getData().getOrderStatus()==3||orderDetailBean.getData().getOrderStatus()==4){  // 等待支付尾款  - 支付过定金、还差尾款
                ll_timeForBalance.setVisibility(View.VISIBLE);  // 显示倒计时
                tv_deposit.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getNeedPay()))+"");
                tv_balance.setText(orderDetailBean.getData().getNeedPay());
                dot_t.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                line_t.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_deposit_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_deposit.setTextColor(getResources().getColor(R.color.orange));
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
                // The timer runs for the milliseconds from now until the order's creation time
                // plus the delivery days, and ticks every 1000 ms. If the deadline cannot be
                // parsed, getTimeMillis returns 0 and the timer is given no time to run.
                countDownTimer = new CountDownTimer(getTimeMillis(getPresaleDate(orderDetailBean.getData().getCreateTime(),orderDetailBean.getData().getDelivery())[1]), 1000) {
                    @Override
                    public void onTick(long millis) {
                        // Each tick works out the remaining time again from the clock and the
                        // deadline instead of using millis, so the digits follow the real
                        // deadline.
                        String []times = getRealtime(getTimeMillis(getPresaleDate(orderDetailBean.getData().getCreateTime(),orderDetailBean.getData().getDelivery())[1]));
                        tv_time_d.setText(times[0]);
                        tv_time_h.setText(times[1]);
                        tv_time_m.setText(times[2]);
                        tv_time_s.setText(times[3]);

                    }

                    @Override
                    public void onFinish() {
                        // When the timer ends, the headline text is replaced and every digit is
                        // set to zero.
                        tv_orderWords.setText("已超时");
                        tv_time_d.setText("0");
                        tv_time_h.setText("0");
                        tv_time_m.setText("0");
                        tv_time_s.setText("0");
                    }
                }.start();
            } else if (orderDetailBean.getData().getOrderStatus() == 0 || orderDetailBean.getData().getOrderStatus() == 1|| orderDetailBean.getData().getOrderStatus() == 2) {
                // Statuses 0, 1 and 2 mean the deposit has been paid. Both rows are coloured
                // orange, and the balance is again the total minus the deposit.
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getDeposit()))+"");
                dot_t.setBackgroundColor(getResources().getColor(R.color.orange));
                line_t.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_deposit_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_deposit.setTextColor(getResources().getColor(R.color.orange));

                dot_b.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                line_b.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                tv_balance_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_balance.setTextColor(getResources().getColor(R.color.orange));


                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            } else if (orderDetailBean.getData().getOrderStatus() == -1) {
                // Status -1 works out the balance from the first goods item's price minus the
                // deposit: a price of 100 and a deposit of 30 give 70.0.
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getGoods().get(0).getGoodsPrice()) - Float.parseFloat(orderDetailBean.getData().getDeposit()))+"");
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            }
        } else {  // 非预售的订单

            // Statuses -1 and -2 show the amount still owed, needPay. Every other status shows the
            // full realTotalMoney.
            if (orderDetailBean.getData().getOrderStatus() ==-1||orderDetailBean.getData().getOrderStatus() ==-2  ){  // 显示需要支付的金额
                tv_realTotalMoney.setText(orderDetailBean.getData().getNeedPay());
            }else {    // 其他状态 显示总的支付款
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            }
        }

        tv_deliverMoney.setText(orderDetailBean.getData().getDeliverMoney());

        tv_orderRemarks.setText(orderDetailBean.getData().getOrderRemarks());
        tv_orderNo.setText(orderDetailBean.getData().getOrderNo());
        tv_payFrom.setText(orderDetailBean.getData().getPayFrom());
        tv_createTime.setText(orderDetailBean.getData().getCreateTime());
        // Each time row is hidden on its own when its value is empty. A non-empty value is written
        // into the row and the row keeps the layout's visibility.
        if (TextUtils.isEmpty(orderDetailBean.getData().getPayTime())) {
            ll_payTime.setVisibility(View.GONE);
        } else {
            tv_payTime.setText(orderDetailBean.getData().getPayTime());
        }
        if (TextUtils.isEmpty(orderDetailBean.getData().getBalancePayTime())) { // 尾款付款时间
            ll_balancePayTime.setVisibility(View.GONE);
        } else {
            tv_balancePayTime.setText(orderDetailBean.getData().getBalancePayTime());
        }
        if (TextUtils.isEmpty(orderDetailBean.getData().getDeliveryTime())) {
            ll_deliveryTime.setVisibility(View.GONE);
        } else {
            tv_deliveryTime.setText(orderDetailBean.getData().getDeliveryTime());
        }
        if (TextUtils.isEmpty(orderDetailBean.getData().getReceiveTime())) {
            ll_receiveTime.setVisibility(View.GONE);
        } else {
            tv_receiveTime.setText(orderDetailBean.getData().getReceiveTime());
        }

        // Confirm receipt shows only in status 1, and cancel shows in status -2 for both presale
        // and normal orders.
        tv_services.setVisibility(View.VISIBLE);
        tv_ensure_receive.setVisibility(orderDetailBean.getData().getOrderStatus() == 1 ? View.VISIBLE : View.GONE); // 待收货
        tv_cancel_order.setVisibility((orderDetailBean.getData().getOrderStatus() == -2 )? View.VISIBLE : View.GONE); // 取消订单 ，待支付时可见
        tv_pay_order.setVisibility(((!orderDetailBean.getData().getOrderCode().equals("presale")&&orderDetailBean.getData().getOrderStatus() == -2 )) ? View.VISIBLE : View.GONE); // 支付订单  非预售 待支付时可见
        tv_pay_deposit.setVisibility((orderDetailBean.getData().getOrderCode().equals("presale")&&orderDetailBean.getData().getOrderStatus() == -2 ) ? View.VISIBLE : View.GONE); // 支付订金  预售 待支付时可见

        // 支付尾款  预售 待付尾款时可见
        tv_pay_balance.setVisibility((orderDetailBean.getData().getOrderCode().equals("presale")&&(orderDetailBean.getData().getOrderStatus() == 3||orderDetailBean.getData().getOrderStatus() == 4)) ? View.VISIBLE : View.GONE);

        // The adapter reads the goods list straight from orderDetailBean. getItem returns null and
        // getItemId returns 0, so the click handler below finds goods by position.
        lv_order_goods.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return orderDetailBean.getData().getGoods().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated for every position, and the view passed in is overwritten,
                // so rows are never reused.
                view = View.inflate(OrderDetailActivity.this, R.layout.item_order_goods, null);
                ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_itemName = (TextView) view.findViewById(R.id.tv_itemName);
                TextView tv_delivery = (TextView) view.findViewById(R.id.tv_delivery);
                LinearLayout ll_presale = (LinearLayout) view.findViewById(R.id.ll_presale);
                TextView tv_presale_time = (TextView) view.findViewById(R.id.tv_presale_time);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

                ImageLoaderUtil.displayImage(orderDetailBean.getData().getGoods().get(i).getGoodsImg(), iv_img);
                tv_name.setText(orderDetailBean.getData().getGoods().get(i).getGoodsName());
                // Only the first spec name is shown, so each goods item must have at least one
                // spec name.
                tv_itemName.setText(orderDetailBean.getData().getGoods().get(i).getGoodsSpecNames().get(0));
                if (orderDetailBean.getData().getOrderCode().equals("presale")) {
                    tv_delivery.setVisibility(View.GONE);
                    ll_presale.setVisibility(View.VISIBLE);
                    // 根据交货期算具体的日期
                    tv_presale_time.setText("支付尾款后"+getPresaleDate(orderDetailBean.getData().getCreateTime(),orderDetailBean.getData().getDelivery())[0]+"发货");
                } else {
                    tv_delivery.setVisibility(View.VISIBLE);
                    // Non-presale rows show each item's own delivery value instead of a calculated
                    // date.
                    tv_delivery.setText("交货期(天)：" + orderDetailBean.getData().getGoods().get(i).getDelivery());
                    ll_presale.setVisibility(View.GONE);
                }
                tv_price.setText(orderDetailBean.getData().getGoods().get(i).getGoodsPrice());
                tv_num.setText("x" + orderDetailBean.getData().getGoods().get(i).getGoodsNum());

                return view;
            }


        });
        UIUtils.initListViewHeight(lv_order_goods);
        // The position i indexes the same goods list the adapter uses. Presale orders open the
        // presale detail screen and other orders open the product detail screen.
        lv_order_goods.setOnItemClickListener((adapterView, view, i, l) -> {
            if (orderDetailBean.getData().getOrderCode().equals("presale")){
                UIHelper.showPresaleDetail(OrderDetailActivity.this, orderDetailBean.getData().getGoods().get(i).getGoodsId());
            } else {
                UIHelper.showProductDetail(OrderDetailActivity.this, orderDetailBean.getData().getGoods().get(i).getGoodsId());
            }
        });
    }

    // 返回[day，hours，minutes，second]
    private String[] getRealtime(long timeMillison){
        // The input is split by whole days, then the remainder by hours, minutes and seconds. For
        // example, 90061000 ms gives 1 day (86400000 ms), leaving 3661000 ms, which gives 1 hour,
        // 1 minute and 1 second: ["1","1","1","1"]. Because Java division truncates, the leftover
        // milliseconds are dropped.
        String[] times = new String[4];
        times[0] = (timeMillison / (1000 * 60 * 60 * 24)) + "";
        times[1] = (timeMillison % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60) + "";
        times[2] = ((timeMillison % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60) + "";
        times[3] = (((timeMillison % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000+ "";
        return times;
    }

    /**
     * 计算与当前时间相差的毫秒
     */
    private long getTimeMillis(String checkTime) {
        // The string is parsed in the device's default time zone, and a new formatter is made on
        // each call. The result is positive for a future time and negative for a past one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date();// 当前时间
        Date checkDate = null;
        try {
            checkDate = sdf.parse(checkTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that cannot be parsed gives 0, so callers get no remaining time.
            return 0;
        }
       return  checkDate.getTime() - nowDate.getTime();
    }


    // 根据交货期算具体的日期  return String[] day :yyyy.MM.dd   time: yyyy-MM-dd HH:mm:ss  delivery：交货期时间/天
    private String[] getPresaleDate(String date,int delivery){
        // sdf produces the display date and sdf2 parses the creation time and formats the
        // countdown deadline. Both get the same shifted instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date checkDate = null;
        try {
            checkDate = sdf2.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure both entries are empty strings, so callers indexing [0] or [1]
            // still get a value.
            return new String[]{"",""};
        }
        // Writing 24L keeps the multiplication in long. For example, 30 days is 2,592,000,000 ms,
        // which is larger than the int maximum of 2,147,483,647. Entry [0] is used for the goods
        // row text and entry [1] for the countdown.
        return new String[]{sdf.format(checkDate.getTime()+delivery * 24L * 60 * 60 * 1000),sdf2.format(checkDate.getTime()+delivery * 24L * 60 * 60 * 1000)};
    }


    /**
     * Sends the receipt confirmation and always shows the server's message. Only status 1 sets
     * result code 5, with the same value in the "status" extra, and closes the screen.
     */
    private void receive(String orderid) {
        ApiClient.orderReceive(OrderDetailActivity.this, getToken(), orderid, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String methord, Bean bean, ResponseInfo info) throws JSONException {
                MyToast.show(OrderDetailActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("status", 5);
                    setResult(5, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Built on the first cancel tap and then reused. Because of that, the reasons, ids and orderid
     * captured at that first build stay fixed for later taps.
     */
    private RadioSelectDialog selectDialogForCancelPay;

    private void cancelPay(String orderid) {
        if (selectDialogForCancelPay == null) {
            // Five reasons are read in a fixed order from getR_1 to getR_5. The items and ids
            // arrays are parallel, so the index the dialog reports picks the id at the same
            // position.
            String[] items = new String[]{orderDetailBean.getData().getCancelData().getR_1().getDataName(), orderDetailBean.getData().getCancelData().getR_2().getDataName(), orderDetailBean.getData().getCancelData().getR_3().getDataName(), orderDetailBean.getData().getCancelData().getR_4().getDataName(), orderDetailBean.getData().getCancelData().getR_5().getDataName()};
            String[] ids = new String[]{orderDetailBean.getData().getCancelData().getR_1().getId() + "", orderDetailBean.getData().getCancelData().getR_2().getId() + "", orderDetailBean.getData().getCancelData().getR_3().getId() + "", orderDetailBean.getData().getCancelData().getR_4().getId() + "", orderDetailBean.getData().getCancelData().getR_5().getId() + ""};
            selectDialogForCancelPay = new RadioSelectDialog(OrderDetailActivity.this, "取消订单", "请选择取消订单的原因", items, new RadioSelectDialog.OnCommitClickListener() {
                @Override
                public void onCommit(int index) {
                    // Sends the id of the chosen reason, not its text, together with the order id.
                    ApiClient.cancelOrder(OrderDetailActivity.this, getToken(), orderid, ids[index], new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String methord, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                            MyToast.show(OrderDetailActivity.this, data.getMsg());
                            // Only status 1 sets result code 6, with the same value in the
                            // "status" extra, and closes the screen. On failure the toast shows
                            // the message and the screen stays open.
                            if (data.getStatus() == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("status", 6);
                                setResult(6, intent);
                                finish();
                            }
                        }
                    });
                }
            });
        }
        selectDialogForCancelPay.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both objects are created only on some paths, so each one is checked for null. Cancelling
        // the timer stops onTick from writing to this activity's views after it is destroyed.
        if (selectDialogForCancelPay != null)
            selectDialogForCancelPay.cancel();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
