/*
 * Shows a paged, vertically scrolling list of presale goods for one category, with a footer row
 * that reports the loading state. initView reads the category id and wires up the adapter, the
 * scroll listener and the click listener. initData then fetches page 1, so catId must already be
 * set. Each fetch appends to the shared list, and the adapter always shows list.size() + 1 rows,
 * the last being the footer. Reaching the bottom while nothing is loading and more pages remain
 * bumps page and fetches again.
 */
package bc.juhao2020.com.ui.fragment.presale;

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
import bc.juhao2020.com.bean.PresaleBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PresaleListFragment extends BaseFragment {


    /**
     * Category id sent with every page request; it is replaced from the arguments in initView.
     */
    private String catId = "";


    private RecyclerView rv;

    private LinearLayout ll_null;
    /**
     * Last value returned by getItemCount, i.e. the list size plus one for the footer.
     */
    private int count;
    /**
     * All goods loaded so far across pages; positions 0..size-1 are goods rows and position size
     * is the footer.
     */
    private List<PresaleBean.Data.Data2> list = new ArrayList<>();
    /**
     * One-based number of the most recent page request; loadMore increments it before fetching.
     */
    private int page = 1;
    /**
     * True while a next-page request is in flight, so the scroll listener does not start another.
     */
    private Boolean loading = false;
    /**
     * Set once a response has no data or an empty page; it stops further loadMore calls and makes
     * the footer show the all-loaded text.
     */
    private Boolean is_all = false;

    /**
     * Holder of the most recently created footer row; it stays null until the adapter creates one,
     * which loadCommit checks for.
     */
    private FooterHolder footerHolder;

    /**
     * Stores the category id in the arguments bundle so initView can read it back.
     */
    public static PresaleListFragment newInstance(String catId) {
        PresaleListFragment fragment = new PresaleListFragment();
        Bundle args = new Bundle();
        args.putString("catId", catId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View self) {
        catId = getArguments().getString("catId");
        ll_null = (LinearLayout) self.findViewById(R.id.ll_null);
        this.rv = (RecyclerView) self.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));
        // Two view types: 0 for goods rows and 1 for the single footer at position list.size().
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presale, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Keeping the footer holder lets code outside the adapter change its
                    // visibility and text.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    String goodsImg = list.get(position).getGoodsImg();
                    ImageLoaderUtil.displayImage(goodsImg, ((ViewHolder) holder).iv_goodsImg);
                    ((ViewHolder) holder).tv_goodsName.setText(list.get(position).getGoodsName());
                    ((ViewHolder) holder).tv_deposit.setText(list.get(position).getShopPrice());
                    ((ViewHolder) holder).tv_shopPrice.setText(list.get(position).getMarketPrice());
                    // The icon shows only for goods flagged as having a video; both branches are
                    // needed because recycled holders keep their previous visibility.
                    if (list.get(position).getIsVideo()) ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.VISIBLE);
                    else  ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.GONE);

                    // -2 is WRAP_CONTENT, so each row sizes to its content.
                    holder.itemView.getLayoutParams().height = -2;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = -2;
                    // The all-loaded text is only set on bind, so the footer must be rebound after
                    // is_all changes; getdata does this with notifyItemRangeChanged.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // list is never null here because the field is initialized, so an empty list still
                // yields one row, the footer alone.
                count = list == null ? 0 : list.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == list.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);


                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // Makes the footer span every column; with the single-column manager set in
                    // initView, each row already fills the width.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            //判断是否为footerView
                            if (position == list.size()) {
                                return gridLayoutManager.getSpanCount();
                            } else {
                                return 1;
                            }
                        }
                    });
                }

            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv_goodsImg;
                TextView tv_goodsName;
                TextView tv_deposit;
                TextView tv_shopPrice;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_goodsImg = (ImageView) itemView.findViewById(R.id.iv_goodsImg);
                    tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
                    tv_deposit = (TextView) itemView.findViewById(R.id.tv_deposit);
                    tv_shopPrice = (TextView) itemView.findViewById(R.id.tv_shopPrice);
                    fiv_isdispaly = (FontIconView) itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        });
        this.rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change first resets the footer to its text view. A new page is
                // requested only at the bottom, where canScrollVertically(1) is false because
                // nothing lies below.
                loadCommit();
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });


        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Tapping the footer does nothing; list.get would throw for that position.
                if (position == list.size()) {
                    return;
                }

                UIHelper.showProductDetail(getContext(), list.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });


    }


    /**
     * Shows the footer's text and hides its progress layout; it does nothing before the footer row
     * exists.
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Switches the footer to its progress layout, marks a request as in flight and advances to the
     * next page.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        getdata();
    }

    /**
     * Requests the current page for catId and merges the result into list; a missing token is sent
     * as an empty string.
     */
    private void getdata() {
        String token = MyShare.get(getContext()).getString("token");
        if (token == null) token = "";
        ApiClient.getPresaleList(getContext(), token, page + "", catId, new Network.OnNetNorkResultListener<PresaleBean>() {
            @Override
            public void onNetworkResult(String result, PresaleBean presaleBean, ResponseInfo<String> responseInfo) throws JSONException {

                // start records where the new items begin; for example, 20 loaded plus 10 returned
                // gives start 20 and an inserted range of 20..29.
                int start = list.size();
                if (presaleBean.getData() == null) {
                    is_all = true;
                } else {
                    if (presaleBean.getData().getData().size() == 0) {
                        is_all = true;
                    } else {
                        for (PresaleBean.Data.Data2 d : presaleBean.getData().getData()) {
                            list.add(d);
                        }
                    }
                }
                // Cleared in every outcome, so a later bottom scroll can fetch again unless is_all
                // was set.
                loading = false;

                // The empty-state layout depends on the accumulated list, not on the latest page
                // alone.
                if (list.size() == 0) {
                    ll_null.setVisibility(View.VISIBLE);
                } else {
                    ll_null.setVisibility(View.GONE);
                }

                // The first page rebinds everything. Later pages report the inserted range and
                // then rebind all rows, so the footer picks up a changed is_all.
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeInserted(start, list.size() - start);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                }

                // Restores the footer to its text view once the response is handled.
                loadCommit();
            }
        });
    }


    @Override
    protected void initData(View self) {
        // Loads the first page; page is still 1 at this point.
        getdata();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_seckill;
    }


    /**
     * Views of the footer row: tv_load for the status text and ll_load for the in-progress layout.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View view) {
            super(view);
            tv_load = (TextView) view.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        }
    }
}
