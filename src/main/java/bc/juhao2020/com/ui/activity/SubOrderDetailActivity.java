/*
 * Shows one sub-order fetched from the server, with buyer, logistics, shop, amounts, timestamps
 * and goods, and lets the user copy the order number, open the shop's services or submit a
 * discount. initView binds every view and hides the presale and countdown blocks. initData reads
 * orderId and userId from the intent and requests the order. On a response with status 1 it stores
 * the bean and calls setData, which fills the screen, picks a presale or normal layout by order
 * code and status, and for a presale order awaiting its balance starts a countdown that onDestroy
 * cancels. A successful discount sets result 100 and reruns initData to reload the screen.
 */
package bc.juhao2020.com.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import bc.juhao2020.com.dialog.DiscountDialog;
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

public class SubOrderDetailActivity extends BaseActivity {

    private TextView tv_orderWords;
    private TextView tv_userName;
    private TextView tv_userPhone;
    private TextView tv_userAddress;
    private TextView tv_logisticsName;
    private TextView tv_logisticsTel;
    private TextView tv_logisticsAddress;
    private TextView tv_logisticsAddress2;
    private TextView tv_shopName;
    private TextView tv_realTotalMoney;
    private TextView tv_orderRemarks;
    private TextView tv_orderNo;
    private TextView tv_copy;
    private TextView tv_payFrom;
    private TextView tv_createTime;
    private TextView tv_payTime;
    private TextView tv_balancePayTime;
    private TextView tv_deliveryTime;
    private TextView tv_receiveTime;
    private TextView tv_services;
    private TextView tv_discount;//折扣
    private TextView tv_time_d;
    private TextView tv_time_m;
    private TextView tv_time_h;
    private TextView tv_time_s;
    private View dot_t;
    private View line_t;
    private View dot_b;
    private View line_b;
    private TextView tv_deposit_tx;
    private TextView tv_deposit;
    private TextView tv_balance_tx;
    private TextView tv_balance;

    private LinearLayout ll_timeForBalance;
    private LinearLayout ll_logisticsAddress;
    private LinearLayout ll_logisticsAddress2;
    private LinearLayout ll_shop;
    private LinearLayout ll_presale;
    private LinearLayout ll_payTime;
    private LinearLayout ll_balancePayTime;
    private LinearLayout ll_deliveryTime;
    private LinearLayout ll_receiveTime;
    private ListView lv_order_goods;

    /**
     * Latest server response. setData, the goods adapter, the click listeners and the countdown
     * all read it, so they work only after a response with status 1 has arrived.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Created only for presale orders with status 3 or 4; it stays null otherwise, which is why
     * onDestroy checks it first.
     */
    private CountDownTimer countDownTimer;
    private String orderId;
    private String userId;
    private DiscountDialog discountDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_suborder_detail);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);

        tv_orderWords = findViewById(R.id.tv_orderWords);
        tv_userName = findViewById(R.id.tv_userName);
        tv_userPhone = findViewById(R.id.tv_userPhone);
        tv_userAddress = findViewById(R.id.tv_userAddress);
        tv_logisticsName = findViewById(R.id.tv_logisticsName);
        tv_logisticsTel = findViewById(R.id.tv_logisticsTel);
        tv_logisticsAddress = findViewById(R.id.tv_logisticsAddress);
        tv_logisticsAddress2 = findViewById(R.id.tv_logisticsAddress2);
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_realTotalMoney = findViewById(R.id.tv_realTotalMoney);
        tv_orderRemarks = findViewById(R.id.tv_orderRemarks);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_copy = findViewById(R.id.tv_copy);
        tv_payFrom = findViewById(R.id.tv_payFrom);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_balancePayTime = findViewById(R.id.tv_balancePayTime);
        tv_deliveryTime = findViewById(R.id.tv_deliveryTime);
        tv_receiveTime = findViewById(R.id.tv_receiveTime);
        tv_services = findViewById(R.id.tv_services);
        tv_discount = findViewById(R.id.tv_discount);
        tv_time_d = findViewById(R.id.tv_time_d);
        tv_time_m = findViewById(R.id.tv_time_m);
        tv_time_h = findViewById(R.id.tv_time_h);
        tv_time_s = findViewById(R.id.tv_time_s);
        dot_t = findViewById(R.id.dot_t);
        line_t = findViewById(R.id.line_t);
        dot_b = findViewById(R.id.dot_b);
        line_b = findViewById(R.id.line_b);
        tv_deposit_tx = findViewById(R.id.tv_deposit_tx);
        tv_deposit = findViewById(R.id.tv_deposit);
        tv_balance_tx = findViewById(R.id.tv_balance_tx);
        tv_balance = findViewById(R.id.tv_balance);
        lv_order_goods = findViewById(R.id.lv_order_goods);
        ll_timeForBalance = findViewById(R.id.ll_timeForBalance);
        ll_shop = findViewById(R.id.ll_shop);
        ll_presale = findViewById(R.id.ll_presale);
        ll_logisticsAddress = findViewById(R.id.ll_logisticsAddress);
        ll_logisticsAddress2 = findViewById(R.id.ll_logisticsAddress2);
        ll_payTime = findViewById(R.id.ll_payTime);
        ll_balancePayTime = findViewById(R.id.ll_balancePayTime);
        ll_deliveryTime = findViewById(R.id.ll_deliveryTime);
        ll_receiveTime = findViewById(R.id.ll_receiveTime);

        tv_copy.setOnClickListener(onClickListener);
        tv_services.setOnClickListener(onClickListener);
        tv_discount.setOnClickListener(onClickListener);
        // Both presale blocks start hidden so a normal order never shows them; setData makes them
        // visible only for presale orders.
        ll_timeForBalance.setVisibility(View.GONE);
        ll_presale.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // userId is not checked and is passed to the request as it is; only orderId is required.
        orderId = getIntent().getStringExtra("orderId");
        userId = getIntent().getStringExtra("userId");
        // Without an order id nothing can be requested, so the screen shows a toast and closes
        // itself before any progress dialog appears.
        if (TextUtils.isEmpty(orderId)) {
            MyToast.show(this, "未获得订单号");
            onBackPressed();
            return;
        }

        // The progress dialog is cancelled in the callback before the status is checked, so it
        // closes on both success and failure responses.
        LoadingProgress.show(this);
        ApiClient.getSubOrderDetail(this, getToken(), userId, orderId, new Network.OnNetNorkResultListener<OrderDetailBean>() {
            @Override
            public void onNetworkResult(String t, OrderDetailBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                orderDetailBean = bean;
                // Any status other than 1 shows the server's message and closes the screen, so
                // setData never runs on a failed response.
                if (orderDetailBean.getStatus() != 1) {
                    MyToast.show(SubOrderDetailActivity.this, bean.getMsg());
                    finish();
                    return;
                }

                setData();
            }
        });
    }

    private void setData() {
        tv_orderWords.setText(orderDetailBean.getData().getOrderWords());
        tv_userName.setText(orderDetailBean.getData().getUserName());
        tv_userPhone.setText(orderDetailBean.getData().getUserPhone());
        tv_userAddress.setText(orderDetailBean.getData().getUserAddress());
        tv_logisticsName.setText(orderDetailBean.getData().getLogisticsName());
        tv_logisticsTel.setText(orderDetailBean.getData().getLogisticsTel());
        tv_logisticsAddress.setText(orderDetailBean.getData().getLogisticsAddress());
        // Both address views get the same text; which row the user sees is decided by the
        // visibility switch just below.
        tv_logisticsAddress2.setText(orderDetailBean.getData().getLogisticsAddress());
        // The second address row replaces the first only when both the logistics name and phone
        // are empty. If either is present, the default layout is kept.
        if (TextUtils.isEmpty(orderDetailBean.getData().getLogisticsName()) && TextUtils.isEmpty(orderDetailBean.getData().getLogisticsTel())) {
            ll_logisticsAddress.setVisibility(View.GONE);
            ll_logisticsAddress2.setVisibility(View.VISIBLE);
        }
        tv_shopName.setText(orderDetailBean.getData().getShopName());
        // The shop id is turned into a string with + "" because the shop screen takes a string id.
        ll_shop.setOnClickListener(view -> UIHelper.showShop(this, orderDetailBean.getData().getShopId() + ""));
        // An order code of "presale" selects the deposit-and-balance layout. Any other code falls
        // through to the normal price display. equals is called on the code, so the code must not
        // be null.
        if (orderDetailBean.getData().getOrderCode().equals("presale")) {//预售
            ll_presale.setVisibility(View.VISIBLE);
            // Awaiting deposit: balance = real total minus deposit, e.g. total "100" and deposit
            // "20" give 80 via PriceUtil.getDecimal2. Both strings must parse as floats or
            // parseFloat throws.
            if (orderDetailBean.getData().getOrderStatus() == -2) {//待支付定金
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getDeposit())) + "");
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            } else if (orderDetailBean.getData().getOrderStatus() == 3 || orderDetailBean.getData().getOrderStatus() == 4) {//待支付尾款 已逾期
                // For statuses 3 and 4 the deposit is already paid, so it is derived backwards as
                // total minus needPay, e.g. 100 − 80 = 20. needPay is shown as the balance.
                ll_timeForBalance.setVisibility(View.VISIBLE);
                tv_deposit.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getNeedPay())) + "");
                tv_balance.setText(orderDetailBean.getData().getNeedPay());
                // Only the top (deposit) step is coloured orange here, marking it as done while
                // the balance step stays in its default look.
                dot_t.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                line_t.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_deposit_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_deposit.setTextColor(getResources().getColor(R.color.orange));
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
                // The deadline is creation time plus the delivery days (index 1 of
                // getPresaleDate). If that time has already passed, the duration is zero or
                // negative, and CountDownTimer goes straight to onFinish.
                countDownTimer = new CountDownTimer(getTimeMillis(getPresaleDate(orderDetailBean.getData().getCreateTime(), orderDetailBean.getData().getDelivery())[1]), 1000) {
                    @Override
                    public void onTick(long varyTime) {
                        // Each tick recomputes the remaining time from the wall clock instead of
                        // using varyTime, so the shown days, hours, minutes and seconds follow the
                        // real deadline.
                        String[] message = getRealtime(getTimeMillis(getPresaleDate(orderDetailBean.getData().getCreateTime(), orderDetailBean.getData().getDelivery())[1]));
                        tv_time_d.setText(message[0]);
                        tv_time_h.setText(message[1]);
                        tv_time_m.setText(message[2]);
                        tv_time_s.setText(message[3]);
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the status words change to the timed-out text
                        // and every counter is zeroed, whatever the server sent.
                        tv_orderWords.setText("已超时");
                        tv_time_d.setText("0");
                        tv_time_h.setText("0");
                        tv_time_m.setText("0");
                        tv_time_s.setText("0");

                    }
                };
                countDownTimer.start();
            } else if (orderDetailBean.getData().getOrderStatus() == 0 || orderDetailBean.getData().getOrderStatus() == 1 || orderDetailBean.getData().getOrderStatus() == 2) {//已支付尾款
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getRealTotalMoney()) - Float.parseFloat(orderDetailBean.getData().getDeposit())) + "");
                dot_t.setBackgroundColor(getResources().getColor(R.color.orange));
                line_t.setBackgroundColor(getResources().getColor(R.color.orange));
                tv_deposit_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_deposit.setTextColor(getResources().getColor(R.color.orange));

                dot_b.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                line_b.setBackground(getResources().getDrawable(R.drawable.box_orange_oval));
                tv_balance_tx.setTextColor(getResources().getColor(R.color.orange));
                tv_balance.setTextColor(getResources().getColor(R.color.orange));
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            } else if (orderDetailBean.getData().getOrderStatus() == -1) {//订单已取消
                tv_deposit.setText(orderDetailBean.getData().getDeposit());
                tv_balance.setText(PriceUtil.getDecimal2(Float.parseFloat(orderDetailBean.getData().getGoods().get(0).getGoodsPrice()) - Float.parseFloat(orderDetailBean.getData().getDeposit())) + "");
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());

            }
        } else {//普通
            // Normal orders with status −1 or −2 show needPay as the amount; every other status
            // shows the real total.
            if (orderDetailBean.getData().getOrderStatus() == -1 || orderDetailBean.getData().getOrderStatus() == -2) {
                tv_realTotalMoney.setText(orderDetailBean.getData().getNeedPay());
            } else {
                tv_realTotalMoney.setText(orderDetailBean.getData().getRealTotalMoney());
            }
        }
        tv_orderRemarks.setText(orderDetailBean.getData().getOrderRemarks());
        tv_orderNo.setText(orderDetailBean.getData().getOrderNo());
        tv_payFrom.setText(orderDetailBean.getData().getPayFrom());
        tv_createTime.setText(orderDetailBean.getData().getCreateTime());
        // Each timestamp row is hidden when its value is empty, so an order shows only the stages
        // it has reached.
        if (TextUtils.isEmpty(orderDetailBean.getData().getPayTime())) {
            ll_payTime.setVisibility(View.GONE);
        } else {
            tv_payTime.setText(orderDetailBean.getData().getPayTime());
        }
        if (TextUtils.isEmpty(orderDetailBean.getData().getBalancePayTime())) {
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

        tv_services.setVisibility(View.VISIBLE);
        // The discount button appears only for status −2, so a discount can only be submitted from
        // that state.
        tv_discount.setVisibility(orderDetailBean.getData().getOrderStatus() == -2 ? View.VISIBLE : View.GONE);


        //展示产品列表
        lv_order_goods.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count is the size of the goods list, so every list index the adapter and
                // item click get is a valid position in that list.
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
            public View getView(int position, View view, ViewGroup viewGroup) {
                // A fresh row is inflated on every call and the recycled view argument is
                // overwritten, so rows never carry state from an earlier position.
                view = View.inflate(SubOrderDetailActivity.this, R.layout.item_order_goods, null);
                ImageView iv_img = view.findViewById(R.id.iv_img);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_itemName = view.findViewById(R.id.tv_itemName);
                TextView tv_delivery = view.findViewById(R.id.tv_delivery);
                LinearLayout ll_presale = view.findViewById(R.id.ll_presale);
                TextView tv_presale_time = view.findViewById(R.id.tv_presale_time);
                TextView tv_price = view.findViewById(R.id.tv_price);
                TextView tv_num = view.findViewById(R.id.tv_num);

                ImageLoaderUtil.displayImage(orderDetailBean.getData().getGoods().get(position).getGoodsImg(), iv_img);
                tv_name.setText(orderDetailBean.getData().getGoods().get(position).getGoodsName());
                // Only the first spec name is shown, so each goods item must have at least one
                // spec name.
                tv_itemName.setText(orderDetailBean.getData().getGoods().get(position).getGoodsSpecNames().get(0));
                if (orderDetailBean.getData().getOrderCode().equals("presale")) {
                    tv_delivery.setVisibility(View.GONE);
                    ll_presale.setVisibility(View.VISIBLE);
                    // Presale rows show the ship date in "yyyy.MM.dd" form, index 0 of
                    // getPresaleDate, instead of the per-item delivery days.
                    tv_presale_time.setText("支付尾款后" + getPresaleDate(orderDetailBean.getData().getCreateTime(), orderDetailBean.getData().getDelivery())[0] + "发货");
                } else {
                    tv_delivery.setVisibility(View.VISIBLE);
                    tv_delivery.setText("交货期(天)：" + orderDetailBean.getData().getGoods().get(position).getDelivery());
                    ll_presale.setVisibility(View.GONE);
                }
                tv_price.setText(orderDetailBean.getData().getGoods().get(position).getGoodsPrice());
                tv_num.setText("x" + orderDetailBean.getData().getGoods().get(position).getGoodsNum());

                return view;
            }
        });
        UIUtils.initListViewHeight(lv_order_goods);

        // The tapped position indexes the goods list directly. Presale orders open the presale
        // detail screen and the rest open the normal product detail screen.
        lv_order_goods.setOnItemClickListener((adapterView, view, i, l) -> {
            if (orderDetailBean.getData().getOrderCode().equals("presale")) {//预售商品
                UIHelper.showPresaleDetail(this, orderDetailBean.getData().getGoods().get(i).getGoodsId());

            } else {
                UIHelper.showProductDetail(this, orderDetailBean.getData().getGoods().get(i).getGoodsId());
            }
        });


    }

    /**
     * One listener serves all three clickable views and switches on the view id. Each case reads
     * orderDetailBean, so clicks before the first successful load have no order to act on.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_copy://订单号复制
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("已复制到粘贴板", orderDetailBean.getData().getOrderNo()));
                    MyToast.show(SubOrderDetailActivity.this, "已复制到粘贴板");
                    break;
                case R.id.tv_services://服务范围
                    UIHelper.showShopServices(SubOrderDetailActivity.this, orderDetailBean.getData().getShop());
                    break;
                //成交折扣
                case R.id.tv_discount:
                    // The dialog receives the numeric order id from the loaded bean, not the
                    // orderId string read from the intent.
                    showDiscountDialog(orderDetailBean.getData().getOrderId());
                    break;
            }
        }
    };

    /**
     * Splits a millisecond span into days, hours, minutes and seconds as strings. For example,
     * 90,061,000 ms gives day 1 (86,400,000), leaving 3,661,000, which is 1 hour, 1 minute and 1
     * second. Leftover milliseconds are dropped by the integer division.
     */
    private String[] getRealtime(long time) {
        String[] timestr = new String[4];
        long day = time / (24 * 60 * 60 * 1000);
        timestr[0] = String.valueOf(day);
        long hour = (time - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        timestr[1] = String.valueOf(hour);
        long min = ((time - day * (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
        timestr[2] = String.valueOf(min);
        long ms = (((time - day * (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        timestr[3] = String.valueOf(ms);
        return timestr;
    }

    /**
     * Returns the milliseconds from now until endTime, parsed as "yyyy-MM-dd HH:mm:ss". A past
     * time gives a negative value, and an unparsable string, including the empty strings from a
     * failed getPresaleDate, gives 0.
     */
    private long getTimeMillis(String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_end = null;
        try {
            date_end = formatter.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return date_end.getTime() - System.currentTimeMillis();
    }

    /**
     * Adds delivery whole days to createTime and returns the result in two forms: index 0 as
     * "yyyy.MM.dd" for the goods rows and index 1 as "yyyy-MM-dd HH:mm:ss" for the countdown
     * deadline. For example, delivery 3 adds 259,200,000 ms.
     */
    private String[] getPresaleDate(String createTime, int delivery) {
        SimpleDateFormat formatterDay = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date_now = null;
        try {
            date_now = formatter.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure both entries are empty strings, so callers can still index [0]
            // and [1] without a null check.
            return new String[]{"", ""};
        }
        // The 24L makes the product long arithmetic, so a large day count does not overflow int
        // before it is added to the timestamp.
        long fix = date_now.getTime() + delivery * 24L * 60 * 60 * 1000;
        return new String[]{formatterDay.format(fix), formatter.format(fix)};
    }


    //成交折扣输入框
    private void showDiscountDialog(final int orderId) {
        // The dialog is kept in a field so that a successful submission in discount() can close
        // it.
        discountDialog = new DiscountDialog(SubOrderDetailActivity.this, new DiscountDialog.OnConfirmListener() {
            @Override
            public void OnConfirm(float discount) {
                // Only discounts from 8 to 10 inclusive are submitted. For example, 7.5 or 10.5
                // show the out-of-range toast and the dialog stays open, while 9 is sent.
                if (discount > 10 || discount < 8) {
                    MyToast.show(SubOrderDetailActivity.this, "超出折扣范围");
                } else {
                    discount(orderId, discount);
                }
            }
        });
        discountDialog.show();
    }

    //折扣更改提交
    private void discount(final int orderId, float discount) {
        // The order id is sent as a string built from the int, together with the float discount
        // from the dialog.
        ApiClient.orderDiscount(this, getToken(), orderId + "", discount, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String t, Bean bean, ResponseInfo responseInfo) throws JSONException {
                // The server message is shown whether or not the update succeeded; only status 1
                // closes the dialog and reloads.
                MyToast.show(SubOrderDetailActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    discountDialog.cancel();
                    // Result code 100 tells the calling screen the order changed. initData then
                    // fetches the order again, so the amounts and the discount button reflect the
                    // new state.
                    setResult(100);
                    initData();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its callbacks from updating views after the activity is
        // destroyed; only presale orders with status 3 or 4 create one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
