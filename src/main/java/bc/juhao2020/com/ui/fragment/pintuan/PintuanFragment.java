/*
 * Shows the group-buy list as a single column that fetches the next page when the user scrolls to
 * the bottom, followed by a footer row. Rows come from list, and the footer sits at position
 * list.size(). The first page is requested from initData. loadMore raises page and repeats the
 * same request, and its callback appends the rows and updates the shared loading, is_all and
 * footer state.
 */
package bc.juhao2020.com.ui.fragment.pintuan;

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
import bc.juhao2020.com.bean.PintuanListBean;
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

public class PintuanFragment extends BaseFragment {

    private RecyclerView rv;
    private List<PintuanListBean.Data.Data2> list = new ArrayList<>();
    private int page = 1;
    private Boolean loading = false;
    /**
     * Set when a response has no data or an empty page; after that, scrolling to the bottom no
     * longer requests more.
     */
    private Boolean is_all = false;
    /**
     * The footer holder most recently created by the adapter, changed directly by loadCommit and
     * loadMore.
     */
    private FooterHolder footerHolder;
    private int count;
    private LinearLayout ll_null;

    @Override
    protected int setContentView() {
        return R.layout.pintuan;
    }

    public static PintuanFragment newInstance() {
        return new PintuanFragment();
    }

    @Override
    protected void initView(View view) {

        ll_null = view.findViewById(R.id.ll_null);
        rv = view.findViewById(R.id.rv);
        // One span per row, so each group-buy item fills the width and the footer's full-width
        // span is also 1.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pintuan, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Kept so the paging code can switch the footer between its text view and its
                    // progress view.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    String url = list.get(position).getGoodsImg();
                    ViewHolder viewHolder = (ViewHolder) holder;
                    ImageLoaderUtil.displayImage(url, viewHolder.iv_goodsImg);
                    viewHolder.tv_goodsName.setText(list.get(position).getGoodsName());
                    viewHolder.tv_num.setText("已拼" + list.get(position).getOrderNum() + "件");
                    viewHolder.tv_tuanprice.setText(list.get(position).getTuanPrice());
                    // The market price line shows the single-purchase price behind a currency
                    // label, while the group price is shown on its own.
                    viewHolder.tv_marketPrice.setText("单买价 ¥" + list.get(position).getNewshopPrice());

                    // The video marker shows only for items that have a video.
                    if(list.get(position).getIsVideo()){
                        viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                    }
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    // Only the finished state sets the text; otherwise the footer keeps its
                    // current text.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }

                }
            }

            @Override
            public int getItemCount() {
                // One more than the number of items, because the footer is always last; an empty
                // list still shows the footer at position 0.
                count = list == null ? 0 : (list.size() + 1);
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The position just past the last item is the footer (type 1); all others are item
                // rows (type 0).
                if (position == list.size()) {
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
                            if (position == list.size())
                                return gridLayoutManager.getSpanCount();
                            else
                                return 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv_goodsImg;
                TextView tv_goodsName;
                TextView tv_tuanprice;
                TextView tv_num;
                TextView tv_marketPrice;
                FontIconView fiv_isdispaly;


                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv_goodsImg = itemView.findViewById(R.id.iv_goodsImg);
                    tv_goodsName = itemView.findViewById(R.id.tv_goodsName);
                    tv_tuanprice = itemView.findViewById(R.id.tv_tuanprice);
                    tv_num = itemView.findViewById(R.id.tv_num);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);

                }
            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Footer taps do nothing; item taps open the group-buy detail by its tuan id.
                if (position == list.size()) return;

                UIHelper.showPintuanDetail(getContext(), list.get(position).getTuanId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every scroll state change resets the footer to its text view before checking
                // whether another page is needed.
                loadCommit();

                if (!is_all && !loading) {
                    // Paging starts only when the list cannot scroll further down, is not finished
                    // and has no request pending.
                    if (!recyclerView.canScrollVertically(1)) { // 手指不能向上滑动了

                        loadMore();
                    }
                }
            }
        });

    }

    private void loadCommit() {
        // Does nothing until the adapter has created a footer.
        if (this.footerHolder == null) return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    private void loadMore() {


        // Shows the progress view, blocks further requests through loading and fetches the next
        // page number.
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        initData();

    }


    @Override
    protected void initData(View view) {
        // The first page is requested when the fragment's data is initialised.
        initData();
    }

    private void initData() {
        Network.OnNetNorkResultListener listener = new Network.OnNetNorkResultListener<PintuanListBean>() {

            @Override
            public void onNetworkResult(String result, PintuanListBean bean, ResponseInfo<String> mResponseInfo) throws JSONException {

                // Count before the append, footer included. With 10 items it is 11; 5 new items
                // make the count 16, so the old 11 positions are rebound and 5 are reported as
                // inserted from position 11.
                int oldCount = rv.getAdapter().getItemCount();
                // A response with no data object and one with an empty page both mark the list as
                // finished, and nothing is added.
                if (bean.getData() == null) {
                    is_all = true;
                } else if (bean.getData().getData().size() == 0) {
                    is_all = true;
                } else {
                    for (PintuanListBean.Data.Data2 item : bean.getData().getData()) {
                        list.add(item);
                    }

                }
                // Cleared on every response, so the next scroll to the bottom can request again
                // unless is_all was set.
                loading = false;
                // The empty view shows only while no item has been loaded.
                ll_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // Every callback rebinds the existing rows with change animations disabled, so they
                // do not fade, and inserts the new rows after them.
                rv.getAdapter().notifyItemRangeChanged(0, oldCount);
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                // Puts the footer back to its text view and hides the progress view once the
                // response is handled.
                loadCommit();
            }

        };
        // The stored token is read again for each request and the page is sent as a number; the
        // listener above handles every page.
        ApiClient.getPintuanList(getContext(), MyShare.get(getContext()).getString("token"), page, listener);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Footer row views: tv_load holds the status text and ll_load the progress view shown while a
     * page loads.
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
