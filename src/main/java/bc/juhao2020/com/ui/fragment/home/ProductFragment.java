/*
 * Shows one category's goods as a two-column grid that pages in more results as the user scrolls
 * to the bottom, with a full-width footer row after the last product. Rows come from list_product,
 * and the footer sits at position list_product.size(). Each request reads the shared page, loading
 * and is_all fields and writes them back in its callback, which also refreshes the footer. Nothing
 * loads in initData: onResume starts the first page once a stored token appears, and starts over
 * on page 1 each time that token changes.
 */
package bc.juhao2020.com.ui.fragment.home;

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

import bc.juhao2020.com.Config;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.IndexGoodsListBean;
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

public class ProductFragment extends BaseFragment {
    private RecyclerView rv;
    /**
     * Category id read from the arguments in initView and sent with every goods request.
     */
    private String id = "";
    private List<IndexGoodsListBean.Data.Data2> list_product = new ArrayList<>();
    private int page = 1;
    /**
     * Set while a request for the next page is pending, so further scroll events do not fire
     * another request for the same page.
     */
    private Boolean loading = false;
    /**
     * Set when a response brings no rows; it stops paging and makes the footer show the load_all
     * text.
     */
    private Boolean is_all = false;
    /**
     * The footer holder most recently created by the adapter; loadCommit and loadMore change its
     * views directly.
     */
    private FooterHolder footerHolder;

    /**
     * Token used for the current contents; onResume compares it with the stored one to decide
     * whether to reload. It starts empty.
     */
    private String token = "";
    private int count;
    private LinearLayout ll_null;


    @Override
    protected int setContentView() {
        return R.layout.fragment_product;
    }

    /**
     * The id is kept in the arguments, so a fragment the system re-creates gets it again. It goes
     * straight into the goods request as the category filter.
     */
    public static ProductFragment newInstance(String id) {
        ProductFragment fragment = new ProductFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Assumes the fragment was built through newInstance, since the arguments are read without
        // a null check.
        id = getArguments().getString("id");

        ll_null=view.findViewById(R.id.ll_null);
        rv = view.findViewById(R.id.rv);
        // Two spans per row, so products sit in pairs, while the span lookup below gives the
        // footer both spans.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 0 is a product row and type 1 is the footer, as decided by
                // getItemViewType.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Kept in the field so the paging code can swap the footer between its text
                    // and its progress views.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // A recycled row still holds the previous product's bitmap, so it is cleared
                    // before the new image loads.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());
                    viewHolder.tv_marketPrice.setText(list_product.get(position).getShopPrice() + "");
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    viewHolder.tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    viewHolder.tv_coupon.setVisibility(list_product.get(position).isCoupon()?View.VISIBLE:View.GONE);
                    viewHolder.fiv_isdispaly.setVisibility(list_product.get(position).getIsVideo()?View.VISIBLE:View.GONE);
                    // Each badge shows only when its flag equals 1, and the badge artwork itself
                    // comes from Config URLs loaded into every row.
                    viewHolder.iv_hot.setVisibility(list_product.get(position).getIsHot()==1?View.VISIBLE:View.GONE);
                    viewHolder.iv_new.setVisibility(list_product.get(position).getIsNew()==1?View.VISIBLE:View.GONE);
                    viewHolder.iv_onePrice.setVisibility(list_product.get(position).getIsOnePrice()==1?View.VISIBLE:View.GONE);
                    viewHolder.iv_bg.setVisibility(list_product.get(position).getIsActivity()==1?View.VISIBLE:View.GONE);
                    ImageLoaderUtil.displayImage(Config.getActicityHotImage(), viewHolder.iv_hot);
                    ImageLoaderUtil.displayImage(Config.getActicityNewImage(), viewHolder.iv_new);
                    ImageLoaderUtil.displayImage(Config.getActicityOnePriceImage(), viewHolder.iv_onePrice);
                    ImageLoaderUtil.displayImage(Config.getActicityBackgroundImage(), viewHolder.iv_bg);
                    // The row height is forced to wrap its content on every bind.
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    // Only the finished state changes the text here; while more pages remain, the
                    // footer keeps whatever text it already has.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }

                }
            }

            @Override
            public int getItemCount() {
                // One more than the product count, because the footer always occupies the last
                // position. With 5 products the count is 6 and position 5 is the footer.
                count = list_product == null ? 0 : (list_product.size() + 1);
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // Only the position just past the last product is the footer, so an empty list
                // still yields one footer row at position 0.
                if (position == list_product.size()) {
                    return 1;
                } else {
                    return 0;
                }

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
                            // The footer takes every span of the row, 2 here. Each product takes
                            // 1, so two products share a row.
                            if (position == list_product.size())
                                return gridLayoutManager.getSpanCount();
                            else
                                return 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx;
                TextView tv_marketPrice;
                TextView tv_consumer_market_price;
                TextView tv_saleNum;
                TextView tv_praiseRate;
                TextView tv_is_self;
                FontIconView fiv_isdispaly;
                TextView tv_coupon;
                ImageView iv_hot;
                ImageView iv_onePrice;
                ImageView iv_new;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);


                    iv = itemView.findViewById(R.id.iv);
                    tx = itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = itemView.findViewById(R.id.tv_is_self);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);
                    tv_coupon = itemView.findViewById(R.id.tv_coupon);
                    iv_hot = itemView.findViewById(R.id.iv_hot);
                    iv_onePrice = itemView.findViewById(R.id.iv_onePrice);
                    iv_new = itemView.findViewById(R.id.iv_new);
                    iv_bg = itemView.findViewById(R.id.iv_bg);
                }

                ImageView iv_bg;
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change first puts the footer back to its text view, hiding any
                // progress view left from an earlier load.
                loadCommit();
                if (!is_all && !loading) {
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning the bottom, and the footer, has been reached.
                    if (!recyclerView.canScrollVertically(1)) { // 手指不能向上滑动了

                        loadMore();
                    }
                }

            }
        });


        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Taps on the footer row are ignored; any other position opens that product's
                // detail by its goods id.
                if (position == list_product.size()) return;

                UIHelper.showProductDetail(getContext(), list_product.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });

    }


    /**
     * Shows the footer's text and hides its progress view. It does nothing before the adapter has
     * created a footer.
     */
    private void loadCommit() {
        if (footerHolder == null) return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the progress view, marks a request as pending and asks for the next page. The flag and
     * page are set before getdata, so they are already in place when its callback runs.
     */
    private void loadMore() {

        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        getdata();

    }

    @Override
    protected void initData(View view) {
    }


    private void getdata() {
        String token = MyShare.get(getContext()).getString("token");
        // A missing token is sent as an empty string rather than null.
        if (token == null) token = "";

        // The page number is sent as text. The callback adds the returned rows after the existing
        // ones and clears loading.
        ApiClient.getIndexGoods(getContext(), token, id, page + "", new Network.OnNetNorkResultListener<IndexGoodsListBean>() {
            @Override
            public void onNetworkResult(String result, IndexGoodsListBean bean, ResponseInfo<String> response) throws JSONException {

                if (bean.getData().getData2().size() == 0) {
                    is_all = true;
                }

                // Size before the append, which is where the new rows begin. With 10 products and
                // 6 returned, rows 10 to 15 are inserted and the footer moves to position 16.
                int start = list_product.size();
                for (IndexGoodsListBean.Data.Data2 item : bean.getData().getData2()) {
                    list_product.add(item);

                }
                loading = false;
                // On page 1 the flag is cleared again, so an empty first page does not block later
                // paging. For later pages, change animations are switched off and the whole range
                // is rebound, so existing rows do not flash.
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                    // The changed range covers the footer too, so it is rebound and can switch to
                    // the load_all text once is_all is set.
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                }
                loadCommit();
                // The empty view shows only when no products have been loaded at all.
                ll_null.setVisibility(list_product.size()==0?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored token nothing is loaded and the grid keeps only its footer.
        if (MyShare.get(getContext()).getString("token") == null) return;

        // A token different from the last one used, including the first token after the empty
        // start value, resets to page 1, clears the rows and fetches again, so the list reflects
        // the current token.
        if (!token.equals(MyShare.get(getContext()).getString("token"))) {
            token = MyShare.get(getContext()).getString("token");
            page = 1;
            list_product.clear();
            rv.getAdapter().notifyDataSetChanged();
            getdata();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Footer row views: tv_load carries the status text and ll_load holds the progress view shown
     * during a request.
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

}
