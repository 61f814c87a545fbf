/*
 * Shows a paged list of news articles in a RecyclerView whose last row is a footer showing either
 * a loading animation or a status text. The adapter reads the shared list, with the footer at
 * index list.size(). When scrolling stops at the bottom, loadMore bumps page and calls initData,
 * whose callback appends that page, sets is_all on an empty or missing page, clears loading and
 * notifies the adapter. The loading and is_all flags keep a second request from starting while one
 * runs or after the last page.
 */
package bc.juhao2020.com.ui.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsActivity extends BaseActivity {

    private RecyclerView rv;
    private LinearLayout ll_null;//数据为空要显示
    private int count;
    /**
     * Set when the footer view is created in onCreateViewHolder; it stays null until then, which
     * loadCommit checks.
     */
    private FooterHolder footerHolder;
    private List<NewsListBean.Data.Data2> list = new ArrayList<>();
    /**
     * Page number of the last page requested; loadMore increments it before each further request,
     * so after page 1 the next request asks for page 2.
     */
    private int page = 1;
    /**
     * True from loadMore until the response arrives; while true the scroll listener starts no
     * further load.
     */
    private Boolean loading = false;
    /**
     * Set once a response has no data or an empty page; after that no more pages are requested and
     * the footer shows the all-loaded text.
     */
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.newsactivity);
        ll_null = findViewById(R.id.ll_null);
        rv = findViewById(R.id.rv);
        // A one-column grid lays rows out like a vertical list; the span lookup in
        // onAttachedToRecyclerView still makes the footer span every column.
        rv.setLayoutManager(new GridLayoutManager(this,1,LinearLayoutManager.VERTICAL,false));
        rv.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 0 is an article row and 1 the footer; the footer holder is also kept
                // in footerHolder so loadMore and loadCommit can switch its views.
                if(viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_list,parent,false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer,parent,false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if(holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    ImageLoaderUtil.displayImage(list.get(position).getCoverImg(), viewHolder.iv_img);
                    viewHolder.tv_title.setText(list.get(position).getArticleTitle());
                    // The description is parsed as HTML so its markup shows as formatted text
                    // instead of raw tags.
                    viewHolder.tv_content.setText(Html.fromHtml(list.get(position).getArticleDesc()));
                    viewHolder.tv_time.setText(list.get(position).getCreateTime());
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Only the all-loaded case changes the footer text; before that it keeps the
                    // text from its layout.
                    if(is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One extra row is counted for the footer: with 10 articles the adapter reports 11
                // rows and the footer sits at position 10.
                count = list == null ? 0 : list.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The position just past the last article is the footer.
                if (position == list.size()) {
                    return 1;
                }else {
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
                            // The footer takes the full span count, while article rows take one
                            // span each.
                            return position == list.size()?gridLayoutManager.getSpanCount():1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder{
                ImageView iv_img;
                TextView tv_title, tv_content, tv_time;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    this.iv_img = itemView.findViewById(R.id.iv_img);
                    this.tv_title = itemView.findViewById(R.id.tv_title);
                    this.tv_content = itemView.findViewById(R.id.tv_content);
                    this.tv_time = itemView.findViewById(R.id.tv_time);
                }
            }
        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int point) {
                // Taps on the footer row are ignored; any other position opens that article.
                if (point == list.size()) return;
                UIHelper.showNewsDetail(NewsActivity.this,list.get(point));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int point) {
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change first resets the footer to its text view, hiding the
                // loading animation.
                loadCommit();

                // More is loaded only when the list can't scroll further down, no request is
                // running and the last page hasn't been reached.
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;
        public FooterHolder(View itemView) {
            super(itemView);
            this.tv_load = (TextView) itemView.findViewById(R.id.tv_load);
            this.ll_load = itemView.findViewById(R.id.ll_load);
        }
    }
    //数据加载完成显示服务端响应
    private void loadCommit() {
        if (footerHolder == null) return;//适配器没有初始化，直接返回
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }
    /**
     * Switches the footer from its text to the loading animation, marks a request as running and
     * asks for the next page.
     */
    private void loadMore(){
        //显示加载数据动画
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        initData();
    }
    @Override
    protected void initData() {
        // Fetches the page number currently held in page, using the token saved in MyShare.
        ApiClient.getArticleList(this, MyShare.get(this).getString("token"),page, new Network.OnNetNorkResultListener<NewsListBean>() {
            @Override
            public void onNetworkResult(String path, NewsListBean result, ResponseInfo<String> response) throws JSONException {
                // Taken before appending, so it counts the old articles plus the footer: with 10
                // articles oldCount is 11.
                int oldCount = rv.getAdapter().getItemCount();
                // A missing data object and an empty page both end paging, and nothing is appended
                // in either case.
                if(result.getData() == null) {
                    is_all = true;
                } else if(result.getData().getData().size() == 0) {
                    is_all = true;
                } else {
                    for (NewsListBean.Data.Data2 data2 : result.getData().getData()) {
                        list.add(data2);
                    }
                }
                loading = false;
                // The empty-state view shows only when no article has been loaded at all.
                ll_null.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // The range covers every existing row, including the footer, so the footer's "all
                // loaded" text is rebound; the new rows are inserted after them.
                rv.getAdapter().notifyItemRangeChanged(0,oldCount);
                // Continuing the example, a page of 10 new articles brings the count to 21, so 10
                // rows are reported inserted starting at position 11.
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                // Swaps the footer back from the loading animation to its text.
                loadCommit();
            }
        });
    }
}
