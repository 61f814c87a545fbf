/*
 * Shows a paged list of subordinate orders, filtered by a status tab and optionally by an order
 * number or shop name from a search screen. Choosing a tab sets orderStatus, and resetData then
 * getData fetch page 1 through ApiClient.getSubOrderList; later pages come from loadMore when the
 * list is scrolled to the bottom. Each response fills Orders, which backs a RecyclerView that
 * always has one extra footer row showing load state. Pull-to-refresh clears the search filters
 * but keeps the tab, and a confirmed discount reloads the list from page 1.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.OrderListBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.DiscountDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;
import bc.juhao2020.com.view.PMSwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SubOrderHomeActivity extends BaseActivity {
    private PMSwipeRefreshLayout pmsrl;
    private TabLayout tl;
    private RecyclerView rv_order;
    /**
     * The order of these titles must match the positions handled in onTabSelected (0 through 4),
     * so change both together.
     */
    private String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成"};
    /**
     * Sent as-is with every fetch; tab 0 sets it to the empty string.
     */
    private String orderStatus = "";

    /**
     * Set in loadMore and cleared only after a page is appended, so the scroll listener cannot
     * start another page while one is in flight.
     */
    private Boolean loading = false;
    /**
     * Becomes true once a page returns no items; it stops further loadMore calls and makes the
     * footer show the load_all text.
     */
    private Boolean is_all = false;
    /**
     * One-based page counter: page 1 replaces Orders, any higher page is appended to it.
     */
    private int page = 1;
    /**
     * The most recently inflated footer; null until the footer row is first created, which is why
     * loadCommit checks it.
     */
    private FooterHolder footerHolder;
    /**
     * Adapter positions map straight onto this list, and the footer sits at index Orders.size().
     */
    private List<OrderListBean.Data.Data2> Orders = new ArrayList<>();
    private OrderListBean orderListBean;
    private DiscountDialog discountDialog;

    LinearLayout ll_null;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_home);
        findViewById(R.id.fiv_search).setOnClickListener(view -> UIHelper.showSearchOrder(this));
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("下级订单");
        ll_null = findViewById(R.id.ll_null);
        tl = findViewById(R.id.tl);
        rv_order = findViewById(R.id.rv_order);
        for (String title : titles) {
            tl.addTab(tl.newTab().setText(title));
        }
        tl.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.orange));
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {
                    case 0:
                        orderStatus = "";
                        break;
                    case 1:
                        orderStatus = "waitPay";
                        break;
                    case 2:
                        orderStatus = "waitDeliver";
                        break;
                    case 3:
                        orderStatus = "waitReceive";
                        break;
                    case 4:
                        orderStatus = "finish";
                        break;
                }
                resetData();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // With a span count of 1 the grid behaves as a single-column vertical list.
        rv_order.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        rv_order.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // View type 0 is an order row; any other type, i.e. 1 from getItemViewType, gets
                // the footer.
                if (i == 0) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_suborder, viewGroup, false);
                    return new ViewHolder(view);
                }

                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_footer, viewGroup, false);
                footerHolder = new FooterHolder(view);
                return footerHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
                if (viewHolder instanceof ViewHolder) {
                    bindHolder((ViewHolder) viewHolder, i);
                    ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (viewHolder instanceof FooterHolder) {
                    ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text is only replaced once all pages are loaded; otherwise the
                    // layout's own text stays.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Orders is never reassigned here, so the count is the order count plus one footer
                // row, e.g. 0 orders still gives 1 row.
                return Orders == null ? 0 : Orders.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == Orders.size()) {
                    return 1;
                }
                return 0;
            }
        });

        rv_order.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change first puts the footer back into text mode before
                // deciding whether to load more.
                loadCommit();
                if (is_all || loading) {
                    return;
                }
                // canScrollVertically(1) is false only when the list cannot move further down,
                // i.e. the footer is reached.
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });

        pmsrl = findViewById(R.id.pmsrl);
        pmsrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing undoes a keyword search: the title and its 17sp size are restored and
                // both filters cleared, while orderStatus from the current tab is kept.
                tv_title.setText("下级订单");
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // The swipe spinner is hidden at once; the LoadingProgress shown by getData
                // indicates the fetch instead.
                pmsrl.setRefreshing(false);
                orderNo = "";
                shopName = "";
                resetData();
                getData();

            }
        });
    }

    private void bindHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(view -> UIHelper.showSubOrderDetail(this, Orders.get(position).getUserId() + "", Orders.get(position).getOrderId() + ""));
        viewHolder.tv_time.setText(Orders.get(position).getCreateTime());
        viewHolder.tv_status.setText(Orders.get(position).getStatus());
        // Orders with status -1 or -2 show needPay as the total; every other status shows
        // realTotalMoney.
        if (Orders.get(position).getOrderStatus() == -1 || Orders.get(position).getOrderStatus() == -2) {
            viewHolder.tv_total_num.setText("共计 " + Orders.get(position).getList().size() + " 件商品  合计:¥ " + Orders.get(position).getNeedPay());
        } else {
            viewHolder.tv_total_num.setText("共计 " + Orders.get(position).getList().size() + " 件商品  合计:¥ " + Orders.get(position).getRealTotalMoney());
        }

        viewHolder.tv_services.setVisibility(View.VISIBLE);
        viewHolder.tv_services.setOnClickListener(view -> UIHelper.showShopServices(this, Orders.get(position).getShop()));
        // The discount button appears only for orders with status -2.
        viewHolder.tv_discount.setVisibility(Orders.get(position).getOrderStatus() == -2 ? View.VISIBLE : View.GONE);
        viewHolder.tv_discount.setOnClickListener(view -> showDiscountDialog(Orders.get(position).getOrderId()));
        // The nested goods list is disabled so taps fall through to the row's click listener that
        // opens the order detail.
        viewHolder.lv_order_goods.setClickable(false);
        viewHolder.lv_order_goods.setEnabled(false);
        // Inflates a fresh view for every goods line without reusing the recycled view; each line
        // repeats the parent order's number and buyer name.
        viewHolder.lv_order_goods.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return Orders.get(position).getList().size();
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
                View _view = View.inflate(SubOrderHomeActivity.this, R.layout.item_suborder_goods, null);

                ImageView iv_img = _view.findViewById(R.id.iv_img);
                TextView tv_ordernum = _view.findViewById(R.id.tv_ordernum);
                TextView tv_buyer = _view.findViewById(R.id.tv_buyer);
                TextView tv_price = _view.findViewById(R.id.tv_price);
                TextView tv_num = _view.findViewById(R.id.tv_num);

                ImageLoaderUtil.displayImage(Orders.get(position).getList().get(i).getGoodsImg(), iv_img);
                tv_ordernum.setText("订单号: " + Orders.get(position).getOrderNo());
                tv_buyer.setText("买家: " + Orders.get(position).getUserName() + "（消费者）");
                tv_price.setText(Orders.get(position).getList().get(i).getGoodsPrice());
                tv_num.setText("x" + Orders.get(position).getList().get(i).getGoodsNum());

                return _view;
            }
        });
        UIUtils.initListViewHeight(viewHolder.lv_order_goods);

    }

    /**
     * Switches the footer from the spinner (ll_load) back to the text (tv_load); does nothing
     * before a footer exists.
     */
    private void loadCommit() {
        if (footerHolder == null)
            return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the footer spinner, blocks repeat calls through loading, then fetches the next page,
     * which getData appends because page is above 1.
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
        // A missing extra defaults to 0, which opens the waitPay tab.
        int orderType = getIntent().getIntExtra(Constance.orderType, 0);
        switch (orderType) {
            case 0://待付款
                // The first tab added is auto-selected, so selecting another tab fires
                // onTabSelected, which resets and fetches; cases 0 to 2 therefore do not call
                // getData.
                tl.getTabAt(1).select();
                orderStatus = "waitPay";
                break;
            case 1://待发货
                tl.getTabAt(2).select();
                orderStatus = "waitDeliver";
                break;
            case 2://待收货
                tl.getTabAt(3).select();
                orderStatus = "waitReceive";
                break;
            case 3://全部
                orderStatus = "";
                // Tab 0 is already selected, so select() only reaches the empty onTabReselected
                // and the fetch must be started here. Any orderType outside 0 to 3 leaves tab 0
                // and fetches nothing.
                tl.getTabAt(0).select();
                getData();
                break;
        }
    }

    /**
     * Empties the list and shows the empty view until the next response sets its visibility from
     * the new data.
     */
    private void resetData() {
        page = 1;
        is_all = false;
        Orders.clear();
        rv_order.getAdapter().notifyDataSetChanged();
        ll_null.setVisibility(View.VISIBLE);
    }


    /**
     * Search filters sent with every fetch; onActivityResult sets at most one of them to the
     * keyword and clears the other.
     */
    String orderNo = "";
    String shopName = "";

    private void getData() {
        // The progress dialog is cancelled as the first step of the response callback.
        LoadingProgress.show(this);
        ApiClient.getSubOrderList(this, getToken(), page, orderStatus, orderNo, shopName, new Network.OnNetNorkResultListener<OrderListBean>() {
            @Override
            public void onNetworkResult(String result, OrderListBean bean, ResponseInfo response) throws JSONException {
                LoadingProgress.cancel();
                // Status -999 shows the server message and closes the screen without touching the
                // list.
                if (bean.getStatus() == -999){
                    MyToast.show(SubOrderHomeActivity.this,bean.getMsg());
                    finish();
                    return;
                }
                orderListBean = bean;
                // Status -1 is treated as no data: the footer returns to text mode, the message is
                // toasted only for the first page, and the current list stays.
                if (orderListBean.getStatus() == -1) {
                    loadCommit();
                    if (page == 1) {
                        MyToast.show(SubOrderHomeActivity.this, orderListBean.getMsg());
                    }
                    ll_null.setVisibility(Orders.size() == 0 ? View.VISIBLE : View.GONE);
                    return;
                }
                if (page == 1) {
                    Orders.clear();
                }
                // Recorded before appending so the inserted range can be reported, e.g. 10 orders
                // plus a page of 10 gives start 10 and inserts positions 10 to 19.
                int start = Orders.size();
                for (OrderListBean.Data.Data2 item : orderListBean.getData().getData()) {
                    Orders.add(item);
                }
                loading = false;
                ll_null.setVisibility(Orders.size() == 0 ? View.VISIBLE : View.GONE);
                if (page == 1) {
                    is_all = false;
                    rv_order.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv_order.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv_order.getAdapter().notifyItemRangeInserted(start, Orders.size() - start);
                    rv_order.getAdapter().notifyItemRangeChanged(0, rv_order.getAdapter().getItemCount());
                }
                // An empty page marks the end, e.g. page 3 returning 0 items sets is_all, so the
                // scroll listener stops calling loadMore.
                if (orderListBean.getData().getData().size() == 0) {
                    is_all = true;
                }
                loadCommit();
            }
        });
    }

    /**
     * Caches the item_suborder views that bindHolder fills for one order.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        LinearLayout ll_select_shop;
        TextView tv_time;
        TextView tv_status;
        ListView lv_order_goods;
        TextView tv_total_num;
        TextView tv_services;
        TextView tv_discount;

        public ViewHolder(@NonNull View _itemView) {
            super(_itemView);
            itemView = _itemView;
            ll_select_shop = itemView.findViewById(R.id.ll_select_shop);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            lv_order_goods = itemView.findViewById(R.id.lv_order_goods);
            tv_total_num = itemView.findViewById(R.id.tv_total_num);
            tv_services = itemView.findViewById(R.id.tv_services);
            tv_discount = itemView.findViewById(R.id.tv_discount);
        }
    }

    /**
     * Footer views: tv_load is the text state and ll_load the spinner, toggled by loadCommit and
     * loadMore.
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

    private TextView tv_title;

    /**
     * The entered discount must lie between 8 and 10 inclusive, e.g. 9.5 is sent while 7.9 shows a
     * toast and leaves the dialog open.
     */
    private void showDiscountDialog(int orderId) {
        discountDialog = new DiscountDialog(this, new DiscountDialog.OnConfirmListener() {
            @Override
            public void OnConfirm(float discount) {
                if (discount > 10 || discount < 8) {
                    MyToast.show(SubOrderHomeActivity.this, "超出折扣范围");
                    return;
                }
                discount(orderId, discount);
            }
        });
        discountDialog.show();
    }

    /**
     * Only status 1 closes the dialog and reloads from page 1; otherwise the server message is
     * shown and the dialog stays open.
     */
    private void discount(int orderId, float discount) {
        ApiClient.orderDiscount(this, getToken(), orderId + "", discount, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String result, Bean bean, ResponseInfo response) throws JSONException {
                MyToast.show(SubOrderHomeActivity.this, bean.getMsg());
                if (bean.getStatus() == 1) {
                    discountDialog.cancel();
                    resetData();
                    getData();
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 reloads the current tab whether or not a keyword came back.
        if (resultCode == 100) {
            resetData();
            getData();
        }

        if (data != null && !TextUtils.isEmpty(data.getStringExtra("keyword"))) {
            String keyword = data.getStringExtra("keyword").trim();
            // a numeric keyword is an order number, anything else a shop name
            try {
                // Only keywords that fit an int count as order numbers; an 11-digit string like
                // 12345678901 overflows and is searched as a shop name.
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

            // If tab 0 is already selected, select() does not fire onTabSelected, so the reload is
            // started here; otherwise selecting tab 0 resets and fetches through the listener.
            if (tl.getSelectedTabPosition() == 0) {
                resetData();
                getData();
            }
            tl.getTabAt(0).select();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
