/*
 * Shows a paged list of group-buy goods in a one-column RecyclerView, with a footer row after the
 * last item. initData fetches the current page with the saved token and appends its items to list.
 * Scrolling to the bottom increments page and fetches again, until a missing or empty page sets
 * is_all. Each row shows an image, name, price, an order progress bar and a video icon. A tap
 * opens the detail screen by groupon id. The empty view is shown whenever list is still empty
 * after a response.
 */
package bc.juhao2020.com.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.GrouponListBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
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

/**
 * 活动展示
 */
public class GrouponActivity extends BaseActivity {
    private RecyclerView rv;
    private LinearLayout ll_null;
    /**
     * Items from every page loaded so far, in arrival order; the adapter reads this list directly,
     * so position list.size() is always the footer.
     */
    private List<GrouponListBean.Data.Data2> list = new ArrayList<>();
    /**
     * Set when the adapter creates the footer row and used to switch it between its text and its
     * loading view; null until then.
     */
    private FooterHolder footerHolder;
    private int count;

    /**
     * Page number of the next request; starts at 1 and grows by one in each loadMore.
     */
    private int page = 1;
    /**
     * loading blocks a second request while one is pending; is_all stops paging once a page comes
     * back empty or missing.
     */
    private Boolean loading = false;
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.groupon);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);

        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        rv = (RecyclerView) findViewById(R.id.rv);
        // A grid with one span acts as a vertical list; the span lookup below keeps the footer
        // full width if the span count ever grows.
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            //创建Viewholder
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 0 is a goods row and any other type is the footer; the footer holder is
                // kept in footerHolder for later loading-state changes.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grouppurchase, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            //数据绑定
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Rows are told apart by holder class, so the footer never reads from list.
                if (holder instanceof ViewHolder) {
                    String imgUrl = list.get(position).getGoodsImg();
                    ImageLoaderUtil.displayImage(imgUrl, ((ViewHolder) holder).iv_goodsImg);
                    ((ViewHolder) holder).tv_goodsName.setText(list.get(position).getGoodsName());
                    ((ViewHolder) holder).tv_gprice.setText(list.get(position).getGprice());
                    // Share of orders in the total, truncated: 30 orders and 70 remaining give
                    // 30*100/100 = 30%. If both counts are 0, the share is shown as 0%.
                    int total = list.get(position).getGrouponNum() + list.get(position).getOrderNum();
                    int percent = total == 0 ? 0 : list.get(position).getOrderNum() * 100 / total;
                    ((ViewHolder) holder).pb_num.setProgress(percent);
                    ((ViewHolder) holder).tv_progress.setText(percent + "%");
                    // The video icon is shown only for items flagged as video.
                    if (list.get(position).getIsVideo()) {
                        ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.GONE);
                    }
                    // Row height is reset to wrap content on every bind.
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Once every page is loaded, the footer text switches to load_all and nothing
                    // switches it back.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One more than the item count, for the footer: 10 items give 11 rows with the
                // footer at position 10, and an empty list still shows the footer.
                count = list == null ? 0 : (list.size() + 1);
                return count;
            }


            @Override
            public int getItemViewType(int position) {
                // Only the position right after the last item gets footer type 1.
                if (position == list.size()) return 1;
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
                            // The footer spans the whole row, and each item takes one span.
                            return (position == list.size()) ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv_goodsImg;
                TextView tv_goodsName, tv_gprice;
                TextView tv_progress;
                ProgressBar pb_num;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_goodsImg = (ImageView) itemView.findViewById(R.id.iv_goodsImg);
                    tv_goodsName = (TextView) itemView.findViewById(R.id.tv_goodsName);
                    tv_gprice = (TextView) itemView.findViewById(R.id.tv_gprice);
                    tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
                    pb_num = (ProgressBar) itemView.findViewById(R.id.pb_num);
                    fiv_isdispaly = (FontIconView) itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Taps on the footer row are ignored.
                if (position == list.size()) return;
                UIHelper.showGrouponDetail(GrouponActivity.this, list.get(position).getGrouponId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });


        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change first puts the footer back to its text. Then, if more
                // pages may exist and none is loading, reaching the bottom (no further downward
                // scroll possible) loads the next page.
                loadCommit();
                if (is_all || loading) return;
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }


    /**
     * 加载结束，状态还原
     */
    private void loadCommit() {
        if (footerHolder == null) return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * 加载中状态
     */
    private void loadMore() {
        // Shows the footer's loading view, marks a request as pending and fetches the next page,
        // for example moving from page 1 to page 2.
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page = page + 1;
        initData();
    }


    @Override
    protected void initData() {
        ApiClient.getGrouponList(this, MyShare.get(this).getString("token"), page, new Network.OnNetNorkResultListener<GrouponListBean>() {
            @Override
            public void onNetworkResult(String res, GrouponListBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Index where this page's items start, taken before anything is appended.
                int start = list.size();
                // A missing data object and an empty page both mean no further pages; in either
                // case list is left unchanged.
                if (bean.getData() == null) {
                    is_all = true;
                } else if (bean.getData().getData2().size() == 0) {
                    is_all = true;
                } else {
                    for (GrouponListBean.Data.Data2 bean2 : bean.getData().getData2()) {
                        list.add(bean2);
                    }
                }
                // Clears the pending flag whatever the result, so the next bottom reach can load
                // again unless is_all was set.
                loading = false;
                ll_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // New rows go in after the old footer position, which keeps the top row in place;
                // then every row is rebound, including the footer, so the all-loaded text appears.
                // Change animations are turned off first so the refresh does not flicker.
                rv.getAdapter().notifyItemRangeInserted(start + 1, list.size() - start);
                rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                // Returns the footer to its text once the rows are refreshed.
                loadCommit();
            }
        });
    }

    /**
     * Footer row holding a text line and a loading layout; loadCommit and loadMore show one and
     * hide the other.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View v) {
            super(v);
            tv_load = (TextView) v.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) v.findViewById(R.id.ll_load);
        }
    }

}
