/*
 * Shows the user's orders as a paged, tabbed list, where each tab maps to a status filter sent
 * with the order list request. Tab selection, pull-to-refresh and search results all go through
 * resetData and then getData, which fetch page 1 and replace orderLists; reaching the bottom calls
 * loadMore, which increments page and appends. The RecyclerView adapter reads orderLists directly
 * and adds one footer row after the orders, whose text follows the loading and is_all flags.
 * Presale orders awaiting their balance get a per-holder CountDownTimer stored in
 * countDownCounters, which onDestroy cancels, and the cancel dialog is built from the cancel
 * reasons of a stored response.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.OrderListBean;
import bc.juhao2020.com.cons.Constance;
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
import bc.juhao2020.com.view.PMSwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class OrderHomeActivity extends BaseActivity {

    private TextView tv_title;
    LinearLayout ll_null;
    /**
     * Tab order matters: onTabSelected maps each index to a status string, and initData, receive,
     * the cancel flow and onActivityResult select tabs by index (0, 1, 3, 4, 5, 6), so reordering
     * this array means updating all of them.
     */
    private String[] titles = new String[]{"全部", "待付款", "待付尾款", "待发货", "待收货", "已完成", "已取消"};
    private TabLayout tl;
    private RecyclerView rv_order;
    // status filter sent with the order list request, chosen by the selected tab
    private String orderStatus;
    /**
     * Set by loadMore and cleared only after a successful page is merged in getData; while true,
     * scroll-end events do not request another page.
     */
    private Boolean loading = false;
    /**
     * Becomes true when a page comes back with no orders; it stops loadMore and makes the footer
     * show the all-loaded text. resetData and a first-page response clear it.
     */
    private Boolean is_all = false;
    /**
     * One-based page number sent with each request; resetData puts it back to 1 and loadMore
     * increments it before fetching.
     */
    private int page = 1;
    /**
     * Backing list for the adapter; the footer sits at index orderLists.size(), so adapter
     * positions 0 to size minus 1 are orders.
     */
    private List<OrderListBean.Data.Data2> orderLists = new ArrayList<>();
    private PMSwipeRefreshLayout pmsrl;
    /**
     * Latest response that did not end the activity; cancelPay reads its cancel reasons when it
     * first builds the dialog.
     */
    private OrderListBean orderListBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_home);

        // onActivityResult reads a keyword extra from a returned intent and turns it into an order
        // number or shop name search.
        findViewById(R.id.fiv_search).setOnClickListener(v -> {
            UIHelper.showSearchOrder(this);
        });

        tv_title = findViewById(R.id.tv_title);
        ll_null = findViewById(R.id.ll_null);
        tl = findViewById(R.id.tl);

        rv_order = findViewById(R.id.rv_order);

        // Tabs are added before the selection listener is attached, so the automatic selection of
        // the first added tab does not trigger a fetch.
        for (String title : titles) {
            tl.addTab(tl.newTab().setText(title));
        }

        tl.setTabTextColors(ContextCompat.getColor(OrderHomeActivity.this, R.color.text_black1),
                ContextCompat.getColor(OrderHomeActivity.this, R.color.orange));

        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Turns the tab index into the status filter string; index 0 sends an empty
                // string.
                switch (tab.getPosition()) {
                    case 0:
                        orderStatus = "";
                        break;
                    case 1:
                        orderStatus = "waitPay";
                        break;
                    case 2:
                        orderStatus = "waitPayBalance";
                        break;
                    case 3:
                        orderStatus = "waitDeliver";
                        break;
                    case 4:
                        orderStatus = "waitReceive";
                        break;
                    case 5:
                        orderStatus = "finish";
                        break;
                    case 6:
                        orderStatus = "abnormal";
                        break;
                }

                // Every tab change restarts from page 1 with an empty list before fetching.
                resetData();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the already selected tab does nothing, which is why onActivityResult calls
            // resetData and getData itself when tab 0 is already selected.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // A one-column grid lays the cards out as a vertical list.
        rv_order.setLayoutManager(new GridLayoutManager(OrderHomeActivity.this, 1, RecyclerView.VERTICAL, false));
        rv_order.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 0 is an order card, anything else the footer; the footer holder is
                // kept in a field so loadCommit and loadMore can switch its text and loading
                // layout outside of binding.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    bindHolder((ViewHolder) holder, position);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Once all pages are loaded the footer shows the load_all string instead of
                    // its default text.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // For example 10 orders give 11 items, the last being the footer; with no orders
                // only the footer remains.
                return orderLists == null ? 0 : orderLists.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The position equal to the list size is the footer; every earlier position is an
                // order card.
                if (position == orderLists.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        rv_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loadCommit();

                if (is_all) {
                    return;
                }

                if (loading) {
                    return;
                }

                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });

        pmsrl = findViewById(R.id.pmsrl);
        // Pull-to-refresh clears both search terms and restores the normal title and size, so the
        // reload shows the current tab without a keyword; the swipe indicator is dismissed at once
        // and LoadingProgress shows progress instead.
        pmsrl.setOnRefreshListener(() -> {
            tv_title.setText("我的订单");
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

            pmsrl.setRefreshing(false);

            orderNo = "";
            shopName = "";

            resetData();
            getData();
        });

    }

    /**
     * Fills one order card from the order at position. The click handlers capture position, so
     * they read whatever order sits at that index when clicked. Amounts arrive as strings and are
     * parsed with Float.parseFloat wherever a second presale amount has to be derived.
     */
    private void bindHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> UIHelper.showOrderDetail(OrderHomeActivity.this, "" + orderLists.get(position).getOrderId()));


        holder.tv_shopName.setText(orderLists.get(position).getShopName());

        holder.tv_status.setText(orderLists.get(position).getStatus());

        if (TextUtils.isEmpty(orderLists.get(position).getOrderCodeTitle())) {
            holder.tv_from.setVisibility(View.GONE);
        } else {
            holder.tv_from.setVisibility(View.VISIBLE);
            holder.tv_from.setText(orderLists.get(position).getOrderCodeTitle());
        }

        // The countdown row is hidden and any timer left on this recycled holder is cancelled
        // first, so a holder reused for another order does not keep ticking the old deadline.
        // Timers are keyed by holder.hashCode(), one per holder.
        holder.ll_timeForBalance.setVisibility(View.GONE);
        CountDownTimer oldTimer = countDownCounters.get(holder.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
            countDownCounters.remove(holder.hashCode());
        }

        // Presale orders split the total into a deposit and a balance, and which part needPay
        // holds depends on the status. For status -2 needPay is the deposit and the balance is
        // realTotalMoney minus needPay: a total of 100.00 with needPay 30.00 shows 70.00 via
        // PriceUtil.getDecimal2.
        if (orderLists.get(position).getOrderCode().equals("presale")) {
            holder.tv_presale.setVisibility(View.VISIBLE);
            if (orderLists.get(position).getOrderStatus() == -2) {//待支付定金
                holder.tv_presale.setText("定金待支付:¥ " + orderLists.get(position).getNeedPay());
                holder.tv_presale.setTextColor(getResources().getColor(R.color.text_black1));
                holder.tv_total_num.setText("尾款待支付:¥ " + PriceUtil.getDecimal2(Float.parseFloat(orderLists.get(position).getRealTotalMoney()) - Float.parseFloat(orderLists.get(position).getNeedPay())));
                holder.tv_total_num.setTextColor(getResources().getColor(R.color.text_gray));
            } else if (orderLists.get(position).getOrderStatus() == 3 || orderLists.get(position).getOrderStatus() == 4) {//待支付尾款
                holder.tv_presale.setText("定金已支付:¥ " + PriceUtil.getDecimal2(Float.parseFloat(orderLists.get(position).getRealTotalMoney()) - Float.parseFloat(orderLists.get(position).getNeedPay())));
                holder.tv_presale.setTextColor(getResources().getColor(R.color.text_gray));
                holder.tv_total_num.setText("尾款待支付:¥ " + orderLists.get(position).getNeedPay());
                holder.tv_total_num.setTextColor(getResources().getColor(R.color.text_black1));

                //显示剩余支付尾款时间
                holder.ll_timeForBalance.setVisibility(View.VISIBLE);
                // dates[1] is createTime plus perDeliver days in yyyy-MM-dd HH:mm:ss form, the
                // moment the countdown runs to.
                String[] dates = getPresaleDate(orderLists.get(position).getCreateTime(), orderLists.get(position).getPerDeliver());
                setCountDown(holder, dates[1]);
            } else if (orderLists.get(position).getOrderStatus() == 0 || orderLists.get(position).getOrderStatus() == 1 || orderLists.get(position).getOrderStatus() == 2) {
                holder.tv_presale.setText("定金待已付:¥ " + orderLists.get(position).getNeedPay());
                holder.tv_presale.setTextColor(getResources().getColor(R.color.text_black1));
                holder.tv_total_num.setText("尾款已支付:¥ " + PriceUtil.getDecimal2(Float.parseFloat(orderLists.get(position).getRealTotalMoney()) - Float.parseFloat(orderLists.get(position).getNeedPay())));
                holder.tv_total_num.setTextColor(getResources().getColor(R.color.text_black1));
            } else if (orderLists.get(position).getOrderStatus() == -1) {
                holder.tv_presale.setText("定金待支付:¥ " + orderLists.get(position).getNeedPay());
                holder.tv_presale.setTextColor(getResources().getColor(R.color.text_gray));
                holder.tv_total_num.setText("尾款待支付:¥ " + PriceUtil.getDecimal2(Float.parseFloat(orderLists.get(position).getList().get(0).getGoodsPrice()) - Float.parseFloat(orderLists.get(position).getNeedPay())));
                holder.tv_total_num.setTextColor(getResources().getColor(R.color.text_gray));
            }
        } else {
            holder.tv_presale.setVisibility(View.GONE);
            // Non-presale cards show the summed quantity of all goods lines; lines with 2 and 3
            // pieces give 5.
            int num = 0;
            for (OrderListBean.Data.Data2.List item : orderLists.get(position).getList()) {
                num += item.getGoodsNum();
            }
            // Statuses -1 and -2 show needPay as the amount, every other status shows
            // realTotalMoney.
            if (orderLists.get(position).getOrderStatus() == -1 || orderLists.get(position).getOrderStatus() == -2) {
                holder.tv_total_num.setText("共计 " + num + " 件商品" + "  " + "合计:¥ " + orderLists.get(position).getNeedPay());
            } else {
                holder.tv_total_num.setText("共计 " + num + " 件商品" + "  " + "合计:¥ " + orderLists.get(position).getRealTotalMoney());
            }
        }

        holder.tv_services.setVisibility(View.VISIBLE);
        holder.tv_services.setOnClickListener(v -> {
            UIHelper.showShopServices(this, orderLists.get(position).getShop());
        });

        // Each action button is shown only for the status it applies to: confirm receipt for 1,
        // cancel for -2, plain payment for non-presale -2, deposit for presale -2, and balance for
        // presale 3 or 4. All three payment buttons open the same payment screen with the order
        // number.
        holder.tv_ensure_receive.setVisibility(orderLists.get(position).getOrderStatus() == 1 ? View.VISIBLE : View.GONE);
        holder.tv_ensure_receive.setOnClickListener(v -> {
            receive("" + orderLists.get(position).getOrderId());
        });

        holder.tv_cancel_order.setVisibility(orderLists.get(position).getOrderStatus() == -2 ? View.VISIBLE : View.GONE);
        holder.tv_cancel_order.setOnClickListener(v -> {
            cancelPay("" + orderLists.get(position).getOrderId());
        });

        holder.tv_pay_order.setVisibility((!orderLists.get(position).getOrderCode().equals("presale") && orderLists.get(position).getOrderStatus() == -2) ? View.VISIBLE : View.GONE);
        holder.tv_pay_order.setOnClickListener(v -> {
            UIHelper.showOrderPay(OrderHomeActivity.this, orderLists.get(position).getOrderNo());
        });

        holder.tv_pay_deposit.setVisibility((orderLists.get(position).getOrderCode().equals("presale") && orderLists.get(position).getOrderStatus() == -2) ? View.VISIBLE : View.GONE);
        holder.tv_pay_deposit.setOnClickListener(v -> {
            UIHelper.showOrderPay(OrderHomeActivity.this, orderLists.get(position).getOrderNo());
        });

        holder.tv_pay_balance.setVisibility((orderLists.get(position).getOrderCode().equals("presale") && (orderLists.get(position).getOrderStatus() == 3 || orderLists.get(position).getOrderStatus() == 4)) ? View.VISIBLE : View.GONE);
        holder.tv_pay_balance.setOnClickListener(v -> {
            UIHelper.showOrderPay(OrderHomeActivity.this, orderLists.get(position).getOrderNo());
        });


        // The inner goods list is made non-clickable and disabled so it does not take item clicks
        // itself.
        holder.lv_order_goods.setClickable(false);
        holder.lv_order_goods.setEnabled(false);

        // A new adapter is built on each bind over this order's goods lines; getView inflates a
        // fresh row every time and does not reuse the recycled view.
        holder.lv_order_goods.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return orderLists.get(position).getList().size();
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
                View inflate = View.inflate(OrderHomeActivity.this, R.layout.item_order_goods, null);
                ImageView iv_img = inflate.findViewById(R.id.iv_img);
                TextView tv_name = inflate.findViewById(R.id.tv_name);
                TextView tv_itemName = inflate.findViewById(R.id.tv_itemName);
                TextView tv_delivery = inflate.findViewById(R.id.tv_delivery);
                LinearLayout ll_presale = inflate.findViewById(R.id.ll_presale);
                TextView tv_presale_time = inflate.findViewById(R.id.tv_presale_time);
                TextView tv_price = inflate.findViewById(R.id.tv_price);
                TextView tv_num = inflate.findViewById(R.id.tv_num);

                ImageLoaderUtil.displayImage(orderLists.get(position).getList().get(i).getGoodsImg(), iv_img);
                tv_name.setText(orderLists.get(position).getList().get(i).getGoodsName());
                tv_itemName.setText(orderLists.get(position).getList().get(i).getGoodsSpecNames());

                if (orderLists.get(position).getOrderCode().equals("presale")) {
                    tv_delivery.setVisibility(View.GONE);
                    ll_presale.setVisibility(View.VISIBLE);
                    // Presale rows show the ship date, index 0 of getPresaleDate in yyyy.MM.dd
                    // form, in place of the delivery days shown for other orders.
                    tv_presale_time.setText("支付尾款后" + getPresaleDate(orderLists.get(position).getCreateTime(), orderLists.get(position).getPerDeliver())[0] + "发货");
                } else {
                    tv_delivery.setVisibility(View.VISIBLE);
                    tv_delivery.setText("交货期(天)：" + orderLists.get(position).getList().get(i).getDelivery());
                    ll_presale.setVisibility(View.GONE);
                }

                tv_price.setText(orderLists.get(position).getList().get(i).getGoodsPrice());
                tv_num.setText("x" + orderLists.get(position).getList().get(i).getGoodsNum());

                return inflate;
            }
        });
        UIUtils.initListViewHeight(holder.lv_order_goods);

    }

    private FooterHolder footerHolder;
    /**
     * Live countdown timers keyed by holder.hashCode(); bindHolder and setCountDown cancel a
     * holder's previous timer before another starts, and onDestroy cancels all of them.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();

    /**
     * Starts a one-second ticker lasting until balanceTime. The duration is the remaining time at
     * start, and each tick recomputes the remainder from the wall clock through getTimeMillis
     * instead of using the tick argument. A past or unparseable deadline gives a duration of zero
     * or less, so the timer finishes at once and shows the timed-out status with all zeros.
     */
    private void setCountDown(ViewHolder holder, String balanceTime) {
        /*****************定时器 **************************/
        CountDownTimer countDownTimer = this.countDownCounters.get(holder.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer countDownTimer2 = new CountDownTimer(getTimeMillis(balanceTime), 1000) {
            @Override
            public void onTick(long l) {

                String[] times = getRealtime(getTimeMillis(balanceTime));
                holder.tv_time_d.setText(times[0]);
                holder.tv_time_h.setText(times[1]);
                holder.tv_time_m.setText(times[2]);
                holder.tv_time_s.setText(times[3]);
            }

            @Override
            public void onFinish() {
                holder.tv_status.setText("已超时");
                holder.tv_time_d.setText("0");
                holder.tv_time_h.setText("0");
                holder.tv_time_m.setText("0");
                holder.tv_time_s.setText("0");
            }
        }.start();
        this.countDownCounters.put(holder.hashCode(), countDownTimer2);
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds, each the remainder after
     * the larger unit: 93,784,000 ms gives 1 day, 2 hours, 3 minutes and 4 seconds.
     */
    private String[] getRealtime(long j) {
        String[] currentTime = new String[4];
        currentTime[0] = String.valueOf(j / (1000 * 60 * 60 * 24));
        j %= (1000 * 60 * 60 * 24);
        currentTime[1] = String.valueOf(j / (1000 * 60 * 60));
        j %= 1000 * 60 * 60;
        currentTime[2] = String.valueOf(j / (1000 * 60));
        j %= 1000 * 60;
        currentTime[3] = String.valueOf(j / 1000);
        return currentTime;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss timestamp in the device's default time zone and returns the
     * milliseconds from now until it, negative once it has passed; a parse failure returns 0.
     */
    private long getTimeMillis(String balanceTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(balanceTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        long l = date.getTime() - System.currentTimeMillis();
        return l;
    }

    /**
     * Adds per days to the creation timestamp and returns it twice: as yyyy.MM.dd for display and
     * as yyyy-MM-dd HH:mm:ss for countdown parsing. The 24L literal keeps the product in long
     * arithmetic, since per days in milliseconds can exceed the int range. A parse failure returns
     * two empty strings, which setCountDown then treats as an immediate finish.
     */
    private String[] getPresaleDate(String created, int per) {
        SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat(
                "yyyy.MM.dd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
            return new String[]{"", ""};
        }
        long l = date.getTime() + per * 24L * 60 * 60 * 1000;
        return new String[]{simpleDateFormat0.format(l), simpleDateFormat.format(l)};
    }

    /**
     * Returns the footer to its text state and hides the loading layout; does nothing before the
     * footer has been created.
     */
    private void loadCommit() {
        if (footerHolder == null)
            return;

        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the footer's loading layout, marks a request in flight and asks for the next page,
     * which getData appends. It is reached only from the scroll listener at the bottom of the
     * list, where the footer row has already been created.
     */
    private void loadMore() {

        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);

        loading = true;
        page++;

        getData();
    }

    @Override
    protected void initData() {
        int intExtra = getIntent().getIntExtra(Constance.orderType, 0);
        Log.d("TAG", "initData: " + intExtra);
        switch (intExtra) {
            case 0://待支付
                orderStatus = "waitPay";
                tl.getTabAt(1).select();
                break;
            case 1://待发货
                orderStatus = "waitDeliver";
                tl.getTabAt(3).select();
                break;
            case 2://待收货
                orderStatus = "waitReceive";
                tl.getTabAt(4).select();
                break;
            case 3:
                orderStatus = "";
                tl.getTabAt(0).select();
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Returns paging to its first state and empties the list; the empty placeholder shows until a
     * response has orders.
     */
    private void resetData() {
        page = 1;
        is_all = false;
        orderLists.clear();
        rv_order.getAdapter().notifyDataSetChanged();
        ll_null.setVisibility(View.VISIBLE);
    }

    /**
     * Search terms sent with every list request; onActivityResult sets at most one of them to a
     * non-empty value and pull-to-refresh clears both.
     */
    String orderNo = "";
    String shopName = "";

    /**
     * Requests the current page with the current status and search filters and merges the result.
     * Status -999 shows the message and closes the activity; status -1 keeps the list, shows the
     * message only for page 1, and leaves loading set. Otherwise page 1 replaces the list, later
     * pages are appended, and an empty page marks everything loaded.
     */
    private void getData() {
        LoadingProgress.show(OrderHomeActivity.this);
        ApiClient.getOrderList(OrderHomeActivity.this, getToken(),
                page, orderStatus, orderNo, shopName,
                new Network.OnNetNorkResultListener<OrderListBean>() {

                    @Override
                    public void onNetworkResult(String result, OrderListBean bean, ResponseInfo<String> info) throws JSONException {
                        LoadingProgress.cancel();

                        if (bean.getStatus() == -999) {
                            MyToast.show(OrderHomeActivity.this, bean.getMsg());
                            finish();
                            return;
                        }

                        orderListBean = bean;

                        if (bean.getStatus() == -1) {
                            if (page == 1) {
                                MyToast.show(OrderHomeActivity.this, bean.getMsg());
                            }

                            ll_null.setVisibility(orderLists.size() == 0 ? View.VISIBLE : View.GONE);
                            return;
                        }

                        if (page == 1) {
                            orderLists.clear();
                        }

                        int start = orderLists.size();
                        for (OrderListBean.Data.Data2 data2 : bean.getData().getData()) {
                            orderLists.add(data2);
                        }

                        loading = false;
                        ll_null.setVisibility(orderLists.size() == 0 ? View.VISIBLE : View.GONE);

                        // Appended pages notify the inserted range, then rebind every item with
                        // change animations off so earlier cards and the footer refresh without a
                        // cross-fade.
                        if (page == 1) {
                            is_all = false;
                            rv_order.getAdapter().notifyDataSetChanged();
                        } else {
                            ((SimpleItemAnimator) rv_order.getItemAnimator()).setSupportsChangeAnimations(false);
                            rv_order.getAdapter().notifyItemRangeInserted(start, orderLists.size() - start);
                            rv_order.getAdapter().notifyItemRangeChanged(0, rv_order.getAdapter().getItemCount());
                        }

                        // If page 3 returns no orders, is_all blocks further loadMore calls until
                        // the next reset.
                        if (bean.getData().getData().size() == 0) {
                            is_all = true;
                        }

                        loadCommit();

                    }
                });
    }

    /**
     * Confirms receipt of an order, shows the server message, and on status 1 selects the
     * completed tab, whose selection reloads the list.
     */
    private void receive(String orderId) {
        ApiClient.orderReceive(OrderHomeActivity.this, getToken(), orderId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> info) throws JSONException {
                MyToast.show(OrderHomeActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    tl.getTabAt(5).select();
                }
            }
        });
    }

    private RadioSelectDialog selectDialogForCancelPay;
    // order the cancel dialog currently applies to; the dialog itself is reused
    private String cancelOrderId;

    /**
     * Shows the reason dialog for the given order. The dialog is created on the first call only,
     * from the five cancel reasons in orderListBean at that time, so later responses do not change
     * its choices; orderListBean must already hold a response when this first runs.
     */
    private void cancelPay(String orderid) {
        cancelOrderId = orderid;
        if (selectDialogForCancelPay == null) {
            String r1 = orderListBean.getData().getCancelData().getR_1().getDataName();
            String r2 = orderListBean.getData().getCancelData().getR_2().getDataName();
            String r3 = orderListBean.getData().getCancelData().getR_3().getDataName();
            String r4 = orderListBean.getData().getCancelData().getR_4().getDataName();
            String r5 = orderListBean.getData().getCancelData().getR_5().getDataName();
            String[] tips = new String[]{r1, r2, r3, r4, r5};

            String id1 = orderListBean.getData().getCancelData().getR_1().getId() + "";
            String id2 = orderListBean.getData().getCancelData().getR_2().getId() + "";
            String id3 = orderListBean.getData().getCancelData().getR_3().getId() + "";
            String id4 = orderListBean.getData().getCancelData().getR_4().getId() + "";
            String id5 = orderListBean.getData().getCancelData().getR_5().getId() + "";
            String[] reasons = new String[]{id1, id2, id3, id4, id5};

            selectDialogForCancelPay = new RadioSelectDialog(OrderHomeActivity.this, "取消订单",
                    "请选择取消订单的原因", tips, new RadioSelectDialog.OnCommitClickListener() {
                @Override
                public void onCommit(int position) {
                    selectDialogForCancelPay.cancel();

                    LoadingProgress.show(OrderHomeActivity.this);
                    // position indexes both tips and reasons, so the chosen label maps to the
                    // reason id at the same index; success moves to the cancelled tab, which
                    // reloads the list.
                    ApiClient.cancelOrder(OrderHomeActivity.this, getToken(), cancelOrderId, "" + reasons[position],
                            new Network.OnNetNorkResultListener<Bean>() {
                                @Override
                                public void onNetworkResult(String result, Bean bean, ResponseInfo<String> info) throws JSONException {
                                    LoadingProgress.cancel();
                                    MyToast.show(OrderHomeActivity.this, bean.getMsg());
                                    if (bean.getStatus() == 1) {
                                        tl.getTabAt(6).select();
                                    }
                                }
                            });
                }
            });
        }

        selectDialogForCancelPay.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getIntExtra("status", 0) != 0) {
            tl.getTabAt(data.getIntExtra("status", 0)).select();
        }
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("keyword"))) {
            String keyword = data.getStringExtra("keyword");
            keyword = keyword.trim();

//            保持搜索栏为订单号或商铺名字，同一页内
            try {
                // A keyword that parses as an int is searched as an order number and anything else
                // as a shop name; digits too long for an int also take the shop-name branch.
                Integer.parseInt(keyword);
                shopName = "";
                orderNo = keyword;
                tv_title.setText("正在搜索订单号：" + orderNo);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                orderNo = "";
                shopName = keyword;
                tv_title.setText("正在搜索店铺名：" + shopName);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

//          如果在全部页面，直接刷新
            if (tl.getSelectedTabPosition() == 0) {
                resetData();
                getData();
            }

            // When a different tab was selected, this selection fires onTabSelected, which resets
            // and loads with the new search term.
            tl.getTabAt(0).select();
        }
    }

    /**
     * Holds the views of one order card; bindHolder fills them and setCountDown writes the four
     * countdown fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView tv_from, tv_shopName, tv_status, tv_presale, tv_total_num, tv_services, tv_ensure_receive,
                tv_cancel_order, tv_pay_order, tv_pay_deposit, tv_pay_balance, tv_time_d, tv_time_h,
                tv_time_m, tv_time_s;
        LinearLayout ll_select_shop, ll_timeForBalance;
        ListView lv_order_goods;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            tv_from = itemView.findViewById(R.id.tv_from);
            ll_select_shop = itemView.findViewById(R.id.ll_select_shop);
            ll_timeForBalance = itemView.findViewById(R.id.ll_timeForBalance);
            tv_shopName = itemView.findViewById(R.id.tv_shopName);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_presale = itemView.findViewById(R.id.tv_presale);
            tv_total_num = itemView.findViewById(R.id.tv_total_num);
            tv_services = itemView.findViewById(R.id.tv_services);
            tv_ensure_receive = itemView.findViewById(R.id.tv_ensure_receive);
            tv_cancel_order = itemView.findViewById(R.id.tv_cancel_order);
            tv_pay_order = itemView.findViewById(R.id.tv_pay_order);
            tv_pay_deposit = itemView.findViewById(R.id.tv_pay_deposit);
            tv_pay_balance = itemView.findViewById(R.id.tv_pay_balance);
            lv_order_goods = itemView.findViewById(R.id.lv_order_goods);

            tv_time_d = itemView.findViewById(R.id.tv_time_d);
            tv_time_h = itemView.findViewById(R.id.tv_time_h);
            tv_time_m = itemView.findViewById(R.id.tv_time_m);
            tv_time_s = itemView.findViewById(R.id.tv_time_s);
        }
    }

    /**
     * tv_load shows the idle or all-loaded text, while ll_load is visible during a page request.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View view) {
            super(view);
            tv_load = view.findViewById(R.id.tv_load);
            ll_load = view.findViewById(R.id.ll_load);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (selectDialogForCancelPay != null) {
            selectDialogForCancelPay.cancel();
        }

        int num = countDownCounters.size();
        for (int i = 0; i < num; i++) {
            CountDownTimer countDownTimer = this.countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }

    }
}
