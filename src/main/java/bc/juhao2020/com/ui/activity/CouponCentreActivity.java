/*
 * Lists coupons from a paged server query in a single-column RecyclerView, followed by one footer
 * row, and lets the user claim or use each coupon. initData fetches the page in `page` and appends
 * the results to list. Scrolling to the bottom calls loadMore, which bumps page and calls initData
 * again; the loading and is_all flags guard this. Tapping an unclaimed coupon sends a claim
 * request, and on status 1 marks it claimed and rebinds rows so its button text changes. Tapping a
 * claimed coupon opens a coupon search for its id. The footer holder is captured when it is
 * created, and loadCommit and loadMore use it to switch between the text label and the loading
 * view.
 */
package bc.juhao2020.com.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.CouponCentreBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 优惠券中心
 */
public class CouponCentreActivity extends BaseActivity {

    private LinearLayout ll_null;
    private RecyclerView rv;

    /**
     * Backs adapter rows 0 to size-1; the row at position size is the footer.
     */
    private List<CouponCentreBean.Data.Data2> list = new ArrayList<>();

    /**
     * Starts at 1 and is incremented before each further request.
     */
    private int page = 1;

    /**
     * Null until the RecyclerView creates the footer row.
     */
    private FooterHolder footerHolder;
    /**
     * Last value returned by getItemCount, including the footer.
     */
    private int count;
    /**
     * True while a next-page request is pending, which blocks another loadMore.
     */
    private Boolean loading = false;
    /**
     * Set once the server returns no data or an empty page; it stops further paging and switches
     * the footer text.
     */
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.couponcentre);

        ll_null = findViewById(R.id.ll_null);
        rv = findViewById(R.id.rv);

        // One span makes the grid behave as a plain list; the span lookup below still gives the
        // footer the full width.
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter(){

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 0 is a coupon row; any other type is the footer, as getItemViewType
                // decides.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_coupon, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Kept so loadCommit and loadMore can change the footer's loading state
                    // outside of binding.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).tv_text.setText(list.get(position).getCouponValue() + "元优惠券");
                    ((ViewHolder) holder).tv_couponValue.setText(list.get(position).getCouponValue()+"");
                    ((ViewHolder) holder).tv_data.setText(list.get(position).getStartDate()+" - "+list.get(position).getEndDate());
                    ((ViewHolder) holder).tv_useMoney.setText("消费满"+list.get(position).getUseMoney()+"立减"+list.get(position).getCouponValue());
                    ((ViewHolder) holder).tv_Receive.setText(list.get(position).getIsReceive() ? getString(R.string.qushiyong) : getString(R.string.lijilingqu));

                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text is only changed once everything is loaded; otherwise the
                    // inflated text stays.
                    if (is_all) {//已全部加载完毕
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One extra row for the footer, e.g. 10 coupons give 11 rows with the footer at
                // position 10.
                count = list == null ? 0 : list.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // Position equal to list.size() is the footer slot, matching the extra row counted
                // in getItemCount.
                if (position == list.size()) {
                    return 1;
                }
                return 0;
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With a span count of 1 both branches return 1; the footer rule only
                            // matters if the span count is raised.
                            return position == list.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder{
                TextView    tv_couponValue,tv_text,tv_data,tv_useMoney,tv_Receive;
                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tv_couponValue = itemView.findViewById(R.id.tv_couponValue);
                    tv_text = itemView.findViewById(R.id.tv_text);
                    tv_data = itemView.findViewById(R.id.tv_data);
                    tv_useMoney = itemView.findViewById(R.id.tv_useMoney);
                    tv_Receive = itemView.findViewById(R.id.tv_Receive);
                }
            }
        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Taps on the footer row are ignored.
                if (position == list.size()){
                    return;
                }
                if (!list.get(position).getIsReceive()){
                    ApiClient.ReceiveCoupon(
                            CouponCentreActivity.this,
                            MyShare.get(CouponCentreActivity.this).getString("token"),
                            list.get(position).getCouponId()+"",
                            new Network.OnNetNorkResultListener<Bean>() {
                                @Override
                                public void onNetworkResult(String result, Bean data, ResponseInfo<String> info) throws JSONException {
                                    // Only status 1 updates the local flag; on any other status
                                    // the list is left unchanged.
                                    if (data.getStatus() == 1){
                                        list.get(position).setIsReceive(true);
                                        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                                        // Rebinds every row, including the footer, so the claimed
                                        // coupon's button text refreshes.
                                        rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                                    }
                                }
                            });
                } else {//去使用
                    UIHelper.showCouponSearch(CouponCentreActivity.this, list.get(position).getCouponId());
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change first resets the footer to its text label.
                loadCommit();
                if (!is_all && !loading) {
                    // canScrollVertically(1) is false when the list cannot move further down, i.e.
                    // it sits at the bottom.
                    if (!recyclerView.canScrollVertically(1)) {//recyclerView是否滑动到底部
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * 放开加载
     */
    private void loadCommit(){
        // The footer row may not have been created yet, so there is nothing to update.
        if (footerHolder == null){
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * 显示加载更多
     */
    private void loadMore(){
        // Swaps the footer to the loading view while the next page is requested.
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);

        // Set before the request so further scroll events do not start a second load; page goes
        // e.g. from 1 to 2.
        loading = true;
        page += 1;
        initData();
    }
    
    @Override
    protected void initData() {
        // Sends the token stored under "token" with the current page number as a string.
        ApiClient.getCouponQuery(this, MyShare.get(this).getString("token"),page+"", new Network.OnNetNorkResultListener<CouponCentreBean>() {
            @Override
            public void onNetworkResult(String result, CouponCentreBean data, ResponseInfo<String> info) throws JSONException {
                // A null payload or an empty page marks the end of the data and leaves list
                // untouched.
                if (data.getData() == null) {
                    is_all = true;
                } else if (data.getData().getData2().size() == 0) {//已经没有数据了
                    is_all = true;
                }else {
                    // Index of the first new coupon, taken before appending.
                    int start = list.size();
                    for (CouponCentreBean.Data.Data2 bean : data.getData().getData2()) {
                        list.add(bean);
                    }
                    // after the old footer position, which keeps the top row in place
                    rv.getAdapter().notifyItemRangeInserted(start + 1, list.size() - start);
                }

                // Cleared after every response, whichever branch ran, so the next bottom scroll
                // can load again unless is_all is set.
                loading = false;

                // The empty-state view shows only when no coupons have been loaded at all.
                ll_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // Change animations are turned off so this full rebind does not animate every row;
                // it also lets the footer pick up the load_all text.
                rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());

                // Returns the footer from the loading view to its text label.
                loadCommit();
            }
        });
    }

    /**
     * Holds the footer's text label and loading container, which are shown one at a time.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;
        public FooterHolder(View itemView) {//通过构造方法传递itemView，再将itemView传给父类的构造方法
            super(itemView);
            tv_load = itemView.findViewById(R.id.tv_load);
            ll_load = itemView.findViewById(R.id.ll_load);
        }
    }
}
