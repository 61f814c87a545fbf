/*
 * Shows the user's coupons for one stauts value as a paged, single-column RecyclerView whose last
 * row is always a loading footer. initData fetches page 1; each response appends to list_coupon
 * and notifies the adapter. A scroll listener asks for the next page once the list can no longer
 * scroll down, as long as no request is in flight and an empty page has not yet been seen. stauts
 * 0 rows are drawn normally and open a coupon search when tapped; other values are grayed with a
 * stamp image and taps do nothing.
 */
package bc.juhao2020.com.ui.fragment.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.MyCouponListBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CouponListFragment extends BaseFragment {
    private RecyclerView rv;
    private List<MyCouponListBean.Data> list_coupon = new ArrayList<>();
    /**
     * 1-based page number, raised by loadMore before each further request.
     */
    private int page = 1;
    /**
     * True from loadMore until the response arrives, so scrolling cannot start a second request
     * for the same page.
     */
    private Boolean loading = false;
    /**
     * Set once a page comes back empty; from then on no more pages are requested and the footer
     * shows the load_all text.
     */
    private Boolean is_all = false;
    /**
     * Last value returned by getItemCount: coupon count plus one for the footer.
     */
    private int count;
    /**
     * Sent to the server as the list filter and fixed for the fragment's life; 0 means normal rows
     * that open a search on tap.
     */
    private int stauts;//1,2,不可点击
    private LinearLayout ll_null;

    /**
     * The value is read back from the arguments in initView, so the fragment has to be created
     * here rather than with a bare constructor.
     */
    public static CouponListFragment newInstance(int stauts) {
        CouponListFragment fragment = new CouponListFragment();
        Bundle args = new Bundle();
        args.putInt("stauts", stauts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.couponfragment;
    }

    @Override
    protected void initView(View inflate) {
        stauts = getArguments().getInt("stauts");
        ll_null = inflate.findViewById(R.id.ll_null);
        rv = (RecyclerView) inflate.findViewById(R.id.rv);
        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // viewType 1 is the footer, as returned by getItemViewType; its holder is kept in
                // footerHolder so loadCommit and loadMore can switch its views.
                if (viewType == 0) {
                    //正常
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_coupon, parent, false);
                    return new ViewHolder(inflate);
                } else {
                    //footer
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(inflate);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).tv_text.setText(list_coupon.get(position).getCouponValue() + "元优惠券");
                    ((ViewHolder) holder).tv_couponValue.setText(list_coupon.get(position).getCouponValue() + "");
                    ((ViewHolder) holder).tv_data.setText(list_coupon.get(position).getStartDate() + " - " + list_coupon.get(position).getEndDate());
                    ((ViewHolder) holder).tv_useMoney.setText("消费满" + list_coupon.get(position).getUseMoney() + "立减" + list_coupon.get(position).getCouponValue());
                    ((ViewHolder) holder).tv_Receive.setText("去使用");
                    //非可用状态下置灰显示
                    if (stauts != 0) {
                        ((ViewHolder) holder).ll_bg.setBackground(getResources().getDrawable(R.mipmap.img_djq2));
                        ((ViewHolder) holder).tv_c.setTextColor(getResources().getColor(R.color.text_hint));
                        ((ViewHolder) holder).tv_text.setTextColor(getResources().getColor(R.color.text_hint));
                        ((ViewHolder) holder).tv_couponValue.setTextColor(getResources().getColor(R.color.text_hint));
                        ((ViewHolder) holder).tv_data.setTextColor(getResources().getColor(R.color.text_hint));
                        ((ViewHolder) holder).tv_useMoney.setTextColor(getResources().getColor(R.color.text_hint));
                        ((ViewHolder) holder).tv_Receive.setText("");
                        ((ViewHolder) holder).iv_wm.setVisibility(View.VISIBLE);
                    }
                    if (stauts == 1) {
                        //已使用
                        ((ViewHolder) holder).iv_wm.setImageResource(R.mipmap.img_ysy);
                    }
                    if (stauts == 2) {
                        //已过期
                        ((ViewHolder) holder).iv_wm.setImageResource(R.mipmap.img_ygq);
                    }

                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof CouponListFragment.FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text changes only after an empty page has set is_all.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Adds one for the footer, so an empty list still has one item, the footer at
                // position 0.
                count = list_coupon == null ? 0 : list_coupon.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The position just past the last coupon is the footer; e.g. with 5 coupons the
                // footer is at 5.
                if (position == list_coupon.size()) {
                    return 1;
                }
                return 0;
            }


            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer takes the full span count; with one span it is the same
                            // width as the other rows.
                            return position == list_coupon.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            //定制化的ViewHolder
            class ViewHolder extends RecyclerView.ViewHolder {
                LinearLayout ll_bg;
                TextView tv_c;
                TextView tv_text;
                TextView tv_couponValue;
                TextView tv_data;
                TextView tv_useMoney;
                TextView tv_Receive;
                ImageView iv_wm;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    ll_bg = itemView.findViewById(R.id.ll_bg);
                    tv_c = itemView.findViewById(R.id.tv_c);
                    tv_text = itemView.findViewById(R.id.tv_text);
                    tv_couponValue = itemView.findViewById(R.id.tv_couponValue);
                    tv_data = itemView.findViewById(R.id.tv_data);
                    tv_useMoney = itemView.findViewById(R.id.tv_useMoney);
                    tv_Receive = itemView.findViewById(R.id.tv_Receive);
                    iv_wm = itemView.findViewById(R.id.iv_wm);
                }
            }
        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Footer taps are ignored, and only stauts 0 rows open the coupon search.
                if (position != list_coupon.size()) {
                    //正常产品
                    //进入搜索
                    if (stauts == 0)
                        UIHelper.showCouponSearch(getContext(), list_coupon.get(position).getCouponId());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //未全部加载、不在加载中且已滑到列表底部时加载更多
                //rv.canScrollVertically(1)：还能否向上滑动
                loadCommit();
                if (!is_all && !loading) {
                    // canScrollVertically(1) is false once no content remains below, i.e. the
                    // bottom has been reached.
                    if (!rv.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            }
        });
    }

    /**
     * Does nothing until the footer has been created, so it is safe to call from scroll or
     * response before the first bind.
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    //加载更多
    private void loadMore() {
        //显示：正在加载中
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        // Incremented before the request, so after page 1 the next call asks for page 2.
        page++;
        getdata();
    }

    @Override
    protected void initData(View inflate) {
        getdata();
    }

    private void getdata() {
        ApiClient.getCouponList(getContext(), MyShare.get(getContext()).getString("token"), stauts, page, new Network.OnNetNorkResultListener<MyCouponListBean>() {
            @Override
            public void onNetworkResult(String result, MyCouponListBean bean, ResponseInfo<String> info) throws JSONException {
                // An empty page marks the list complete.
                if (bean.getData().size() == 0) {
                    is_all = true;
                }
                // Count before appending, footer included; e.g. 10 coupons plus the footer gives
                // 11, and a new page of 10 makes 21.
                int oldCount = rv.getAdapter().getItemCount();
                //加数据
                for (MyCouponListBean.Data data : bean.getData()) {
                    list_coupon.add(data);
                }
                //解锁滑动
                loading = false;
                // The empty placeholder is shown only when no coupon has arrived in any page.
                ll_null.setVisibility(list_coupon.size()==0?View.VISIBLE:View.GONE);
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // Redraws the rows already shown, footer included, and inserts the rows added by
                // this page after them.
                rv.getAdapter().notifyItemRangeChanged(0, oldCount);
                // With the numbers above this inserts 10 rows starting at 11, while the range
                // change has already redrawn rows 0 to 10, including the old footer position,
                // which now holds a coupon.
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                // Returns the footer from its loading view to its text view.
                loadCommit();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    //底部加载的ViewHolder
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;


        public FooterHolder(View itemView) {
            super(itemView);
            tv_load = itemView.findViewById(R.id.tv_load);
            ll_load = itemView.findViewById(R.id.ll_load);
        }
    }

    /**
     * Created in onCreateViewHolder the first time the footer row is built; null before that.
     */
    private FooterHolder footerHolder;
}
