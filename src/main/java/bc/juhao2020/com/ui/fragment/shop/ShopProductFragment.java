/*
 * Shows one shop's goods, filtered by shopId and ct1, in a two-column grid that loads more pages
 * as the user scrolls to the end. initData requests page 1, and each response appends to
 * list_product and notifies the adapter. When the list reaches the bottom, the scroll listener
 * calls loadMore, which raises page and requests again. The adapter adds one item after the goods:
 * a full-width footer whose text changes to the all-loaded message once is_all is set. loading and
 * is_all stop the scroll trigger while a loadMore request is pending and after the last page.
 */
package bc.juhao2020.com.ui.fragment.shop;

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
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.ShopProductListBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 店铺商品页
 */

public class ShopProductFragment extends BaseFragment {
    /**
     * Read from the arguments in initView and sent with every page request.
     */
    public String shopId = "", ct1 = "";
    /**
     * Grows by one page at a time; positions 0 to size-1 are goods and position size is the
     * footer.
     */
    private List<ShopProductListBean.Data.Data2> list_product = new ArrayList<>();
    /**
     * page starts at 1 and only loadMore raises it; count holds the last value returned by
     * getItemCount.
     */
    private int page = 1, count;
    private RecyclerView rv;
    /**
     * Set when the adapter creates the footer view and null before then, which loadCommit checks.
     */
    private FooterHolder footerHolder;
    /**
     * loading is true from loadMore until its response arrives; is_all is set once the server
     * reports status -1 or returns an empty page.
     */
    private Boolean loading = false, is_all = false;
    private LinearLayout ll_null;

    public static ShopProductFragment newInstance(String ShopId, String ct1) {
        ShopProductFragment fragment = new ShopProductFragment();
        Bundle args = new Bundle();
        args.putString("shopId", ShopId);
        args.putString("ct1", ct1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_product;
    }

    @Override
    protected void initView(View v) {
        shopId = getArguments().getString("shopId");
        ct1 = getArguments().getString("ct1");
        ll_null = (LinearLayout) v.findViewById(R.id.ll_null);
        rv = (RecyclerView) v.findViewById(R.id.rv);
        // Two columns; the footer spans both through the span lookup set in
        // onAttachedToRecyclerView.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                // i is the view type from getItemViewType: 0 builds a product cell and anything
                // else builds the footer. The footer holder is kept in footerHolder so the load
                // indicator can be switched from outside the adapter.
                if (i == 0) {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_footer, viewGroup, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                if (holder instanceof ViewHolder) {
                    final ViewHolder viewHolder = (ViewHolder) holder;
                    // Holders are recycled, so the old image is cleared first and does not show
                    // while the new one loads.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());
                    // Adding an empty string makes the price a String whatever its type; an int
                    // passed straight to setText would be read as a string resource id.
                    viewHolder.tv_marketPrice.setText(list_product.get(position).getShopPrice() + "");
                    viewHolder.tv_saleNum.setVisibility(View.GONE);
                    viewHolder.tv_praiseRate.setVisibility(View.GONE);
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    // The footer text is replaced only once is_all is set, which is why getData
                    // refreshes every item, the footer included, on the last page.
                    if (is_all) footerHolder.tv_load.setText(getString(R.string.load_all));
                }
            }

            @Override
            public int getItemCount() {
                // One more than the goods count, for the footer: 6 goods give 7, and no goods give
                // 1, so the footer shows even when the list is empty.
                count = (list_product == null ? 0 : list_product.size() + 1);
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // 0 为商品项，1 为尾部
                if (position == list_product.size()) {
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
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With 2 columns and 6 goods, positions 0-5 take one span each and
                            // position 6, the footer, takes both, so it sits alone on the last
                            // row.
                            return (position == list_product.size() ? gridLayoutManager.getSpanCount() : 1);
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx, tv_consumer_market_price, tv_marketPrice, tv_saleNum, tv_praiseRate, tv_is_self;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = (ImageView) itemView.findViewById(R.id.iv);
                    tx = (TextView) itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = (TextView) itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = (TextView) itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = (TextView) itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = (TextView) itemView.findViewById(R.id.tv_is_self);
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change first resets the footer to its text, hiding the
                // loading row left by an earlier load.
                loadCommit();
                if (!is_all && !loading)//不是最后一页并且不在加载中
                {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning the bottom has been reached.
                    if (!recyclerView.canScrollVertically(1)) {//滚到底部，加载下一页
                        loadMore();
                    }
                }
            }
        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The footer's position equals list_product.size(), so taps on it are ignored
                // instead of reading past the end of the list.
                if (position == list_product.size()) {//是尾部,退出
                    return;
                }
                UIHelper.showProductDetail(getContext(), list_product.get(position).getGoodsId());
            }
        });
    }

    /**
     * 收回加载更多界面
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * 加载下一页
     */
    private void loadMore() {
        // Shows the loading row and sets loading before the request, so further scroll events do
        // not start another page.
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        // page is raised before getData runs, so the request asks for the next page; 1 becomes 2.
        page++;
        getData();
    }

    /**
     * 底部Holder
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

    @Override
    protected void initData(View v) {
        // Loads the first page while page is still 1.
        getData();
    }

    /**
     * 请求店铺商品数据
     */
    private void getData() {
        // The token is read from shared storage on every request. In the listener, data carries
        // the status and responseInfo.result holds the raw body, which is parsed again into the
        // page model.
        ApiClient.getShopGoods(getContext(), MyShare.get(getContext()).getString("token"), shopId, ct1, page + "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                /*没有数据时的处理*/
                if (data.getStatus() == -1) {
                    // Status -1 ends paging. loading is cleared and every item, the footer
                    // included, is refreshed with change animations off so the footer shows the
                    // all-loaded text.
                    is_all = true;
                    loading = false;
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                    loadCommit();
                    return;
                }
                ShopProductListBean shopProductListBean = new Gson().fromJson(responseInfo.result, ShopProductListBean.class);
                // An empty page marks the end as well, though the page-1 branch below clears
                // is_all again.
                if (shopProductListBean.getData().getData2().size() == 0) {
                    is_all = true;
                }
                // The old size is where insertion starts: with 10 goods and 10 new ones, rows
                // 10-19 are inserted and the footer moves to 20.
                int start = list_product.size();
                for (ShopProductListBean.Data.Data2 data2 : shopProductListBean.getData().getData2()) {
                    list_product.add(data2);
                }
                loading = false;
                // The empty view shows only when no goods have been loaded at all.
                ll_null.setVisibility(list_product.size() == 0 ? View.VISIBLE : View.GONE);
                // The first page redraws everything and sets is_all back to false, even if an
                // empty result set it just above.
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // After the insert, all items are refreshed so the moved footer rebinds;
                    // change animations were turned off to avoid flicker.
                    rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                }
                // Puts the footer back to its text now that the request has finished.
                loadCommit();
            }
        });
    }

    /**
     * Item taps are handled by the touch listener set in initView, so this is empty.
     */
    @Override
    public void onClick(View view) {

    }
}
