/*
 * Lists flash-sale goods for one time slot, fetched page by page into a RecyclerView whose last
 * row is a loading footer. newInstance stores the time slot id and a status code, and onCreate
 * turns the status into the button label. getdata requests the current page, and its callback
 * appends the results, updates the empty view and the footer, and notifies the adapter. Scrolling
 * to the bottom calls loadMore, which raises page and fetches again unless everything is loaded or
 * a request is still running. The scroll listener and the callback share the loading and is_all
 * flags to gate this.
 */
package bc.juhao2020.com.ui.fragment.seckill;

import android.os.Bundle;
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
import bc.juhao2020.com.bean.SeckillListBean;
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

public class SeckillListFragment extends BaseFragment {
    private LinearLayout ll_null;
    private RecyclerView rv;
    /**
     * Last value returned by getItemCount: the goods count plus one for the footer.
     */
    private int count;
    /**
     * Holder of the most recently created footer row; it stays null until the adapter creates one,
     * which loadCommit checks for.
     */
    private FooterHolder footerHolder;
    private String timeId="";
    private List<SeckillListBean.Data.Data2> list=new ArrayList<>();
    /**
     * One-based page number sent with each request; loadMore raises it before fetching.
     */
    private int page=1;
    /**
     * True while a next-page request is in flight, so scroll events do not start a second one.
     */
    private Boolean loading=false;
    /**
     * Set once a response comes back with no goods; it stops further paging and switches the
     * footer text.
     */
    private Boolean is_all=false;
    private String statustr;
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeId=getArguments().getString("timeId");
        status=getArguments().getInt("status");
        // Statuses 0, 1 and 2 each get their own button label; any other value leaves statustr
        // null.
        if (status==0){
            statustr="抢先看看";
        }
        if (status==1){
            statustr="抢购";
        }
        if (status==2){
            statustr="已结束";
        }
    }
    public static SeckillListFragment newInstance(String timeId,int status){
        SeckillListFragment fragment=new SeckillListFragment();
        Bundle args=new Bundle();
        args.putString("timeId",timeId);
        args.putInt("status",status);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void initView(View view) {
        ll_null= (LinearLayout) view.findViewById(R.id.ll_null);
        rv= (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter(){

            @Override
            public int getItemViewType(int position) {
                // The position just past the last good is the footer (type 1), and every other
                // position is a goods row (type 0); with 3 goods, positions 0 to 2 are goods and 3
                // is the footer.
                if (position==list.size()){
                    return 1;
                }
                return 0;
            }


            // 底部加载项占满整行
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer takes every span so it fills its row, while goods rows
                            // take one span; with the single-column layout set in initView, both
                            // come to one span.
                            return position == list.size() ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType==0){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grouppurchase, parent,false);
                    return new ViewHolder(view);
                }else{
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent,false);
                    // The footer holder is kept in a field so that loadCommit, loadMore and the
                    // bind step can change its views directly.
                    footerHolder=new FooterHolder(view);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder){
                    String goodsImg = list.get(position).getGoodsImg();
                    //商品封面图
                    ImageLoaderUtil.displayImage(goodsImg,((ViewHolder) holder).iv_goodsImg);
                    //商品名
                    ((ViewHolder) holder).tv_goodsName.setText(list.get(position).getGoodsName());
                    //价格
                    ((ViewHolder) holder).tv_gprice.setText(list.get(position).getComprice());
                    //阙值百分比
                    int percent = (int) Double.parseDouble(list.get(position).getPercent());
                    //设置进度条
                    ((ViewHolder) holder).pb_num.setProgress(percent);
                    //事实时用百分比文字展示进度
                    ((ViewHolder) holder).tv_progress.setText(percent+"%");
                    //设置按钮
                    ((ViewHolder) holder).tv_btn_go.setText(statustr);

                    // For status 0 the go button is hidden and the other button is shown in its
                    // place.
                    if (status==0){
                        ((ViewHolder) holder).tv_btn_go.setVisibility(View.GONE);
                        ((ViewHolder) holder).tv_btn_yet.setVisibility(View.VISIBLE);
                    }
                    if (list.get(position).getIsVideo()){
                        ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.VISIBLE);
                    }else{
                        ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.GONE);
                    }
                    // Row height is set back to wrap content each time the row is bound.
                    holder.itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                }else if(holder instanceof FooterHolder){
                    holder.itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Once everything is loaded, the footer shows the all-loaded text.
                    if (is_all){
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Whenever list is non-null, one extra item is counted for the footer, so an empty
                // list still yields one row.
                count=list==null?0:list.size()+1;
                return count;
            }

            class ViewHolder extends RecyclerView.ViewHolder{

                ImageView iv_goodsImg;
                TextView tv_goodsName,tv_gprice,tv_progress,tv_btn_go,tv_btn_yet;
                ProgressBar pb_num;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_goodsImg=itemView.findViewById(R.id.iv_goodsImg);
                    tv_goodsName=itemView.findViewById(R.id.tv_goodsName);
                    tv_gprice=itemView.findViewById(R.id.tv_gprice);
                    tv_progress=itemView.findViewById(R.id.tv_progress);
                    pb_num=itemView.findViewById(R.id.pb_num);
                    tv_btn_go=itemView.findViewById(R.id.tv_btn_go);
                    tv_btn_yet=itemView.findViewById(R.id.tv_btn_yet);
                    fiv_isdispaly=itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change first resets the footer to its text view, hiding the
                // loading layout that loadMore showed.
                loadCommit();
                if (is_all||loading) {
                    return;
                }
                // canScrollVertically(1) returns false only when the list cannot move further
                // down, that is, when the bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {//滑到底部时加载下一页
                    loadMore();
                }
            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv){

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Taps on the footer row are ignored; any goods row opens its detail screen by the
                // good's id.
                if(position==list.size()){
                    return;
                }
                //查看详情
                UIHelper.showSeckillDetail(getContext(),list.get(position).getId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    /**
     * Shows the footer's text and hides its loading layout; it does nothing before a footer has
     * been created.
     */
    private void loadCommit() {
        if (footerHolder==null){
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the footer's loading layout and marks a request as running before fetching the next
     * page; footerHolder must already be set, which holds once the footer row has been created.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading=true;
        page++;
        getdata();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_seckill;
    }

    @Override
    protected void initData(View view) {
        getdata();
    }

    private void getdata() {
        String token = MyShare.get(getContext()).getString("token");
        // A missing token is sent as an empty string.
        if (token==null){
            token="";
        }
        //进行网络请求
        ApiClient.getSeckillList(getContext(),token,timeId,page,new Network.OnNetNorkResultListener<SeckillListBean>() {
            @Override
            public void onNetworkResult(String urlPath, SeckillListBean infos, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // Size of the list before appending, used as the start of the inserted range.
                int start=list.size();
                //判断是否加载完毕
                if (infos.getData()==null){
                    is_all=true;
                }else{
                    // An empty goods list also ends paging; otherwise each item is appended after
                    // the existing ones.
                    if (infos.getData().getData2().size()==0){
                        is_all=true;
                    }else{
                        for (SeckillListBean.Data.Data2 data : infos.getData().getData2()) {
                            list.add(data);
                        }
                    }
                }
                // Cleared whether or not items arrived, so the next bottom scroll may fetch again
                // unless is_all was set.
                loading=false;

                // The empty view shows only when no goods have been loaded at all.
                ll_null.setVisibility(list.size()==0?View.VISIBLE:View.GONE);

                // The first page clears is_all again and redraws everything, so an empty first
                // response does not stop later pages.
                if (page==1){
                    is_all=false;
                    rv.getAdapter().notifyDataSetChanged();
                }else{
                    ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // Later pages report the new range and then mark every row as changed, which
                    // rebinds the footer too. For example, with 10 goods and 10 more arriving,
                    // start is 10, the inserted range covers 10 to 19, and 21 rows are marked
                    // changed. Change animations are switched off first, so the blanket change
                    // notice runs no change animation on every row.
                    rv.getAdapter().notifyItemRangeInserted(start,list.size()-start);
                    rv.getAdapter().notifyItemRangeChanged(0,rv.getAdapter().getItemCount());
                }
                // Resets the footer to its text view after each response.
                loadCommit();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * Footer row views: ll_load is shown while a page loads, and tv_load is shown otherwise.
     */
    class FooterHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_load;
        TextView tv_load;
        public FooterHolder(View itemView) {
            super(itemView);
            ll_load=itemView.findViewById(R.id.ll_load);
            tv_load=itemView.findViewById(R.id.tv_load);
        }
    }
}
