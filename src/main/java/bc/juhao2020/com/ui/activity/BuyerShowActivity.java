/*
 * Shows the buyer-show posts for one goods id (text, time, pictures and an optional video) in a
 * paged single-column RecyclerView whose last row is a loading footer. initData requests the
 * current page and appends its items to list. A scroll listener calls loadMore when the view
 * cannot scroll further down; loadMore advances page and calls initData again. The loading flag
 * blocks a second request while one is pending, and is_all stops paging once a page comes back
 * with no data. Each post's media sits in a nested GridView whose columns and cell size depend on
 * the item count; taps open the image viewer or video player.
 */
package bc.juhao2020.com.ui.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.BuyerShowBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class BuyerShowActivity extends BaseActivity {
    private RecyclerView rv;
    /**
     * Holds the last value returned by getItemCount.
     */
    private int count;
    private List<BuyerShowBean.Data.Data2> list=new ArrayList<>();
    /**
     * Pages start at 1, and loadMore increments this before each further request.
     */
    private int page=1;
    private int goodsId;
    /**
     * Set when the footer view is created; loadCommit and loadMore toggle its text and progress
     * views.
     */
    private FooterHolder footerHolder;
    private Boolean loading=false;
    private Boolean is_all=false;
    @SuppressLint("ResourceType")
    @Override
    protected void initView() {
        setContentView(R.layout.buyershow);
        // Defaults to 0 when the intent has no goods id.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        rv=(RecyclerView)findViewById(R.id.rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divider_line));
        rv.addItemDecoration(dividerItemDecoration);
        // A one-span grid, so posts stack in one column; the span lookup below gives the footer
        // the full width.
        rv.setLayoutManager(new GridLayoutManager(this,1,GridLayoutManager.VERTICAL,false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 0 is a post row and any other type is the footer, as chosen by
                // getItemViewType.
                if (viewType==0){
                    View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buyershow_detail,parent,false);
                    return new ViewHolder(v);
                }
                View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer,parent,false);
                footerHolder=new FooterHolder(v);
                return footerHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                if(holder instanceof ViewHolder){
                    ViewHolder viewHolder=(ViewHolder)holder;
                    viewHolder.tv_content.setText(list.get(position).getContent());
                    viewHolder.tv_time.setText(list.get(position).getCreateTime());
                    // One map per media cell: a post with a video first gets a cell holding its
                    // first picture as cover plus the video URL, then every picture gets its own
                    // cell, so a video with 3 pictures gives 4 cells.
                    List<Map<String,String>> datalist=new ArrayList<>();
                    if (!list.get(position).getShowVideo().equals("")){
                        Map<String,String> map=new HashMap<>();
                        map.put("image",list.get(position).getShowimg().get(0));
                        map.put("video",list.get(position).getShowVideo());
                        datalist.add(map);
                    }
                    for (String string:list.get(position).getShowimg()){
                        Map<String,String> map=new HashMap<>();
                        map.put("image",string);
                        datalist.add(map);
                    }
                    // 1 cell gives 1 column, 2 to 4 cells give 2 columns, and 5 or more give 3.
                    if (datalist.size()==1){
                        viewHolder.gv.setNumColumns(1);
                    }else if (datalist.size()<=4){
                        viewHolder.gv.setNumColumns(2);
                    }else{
                        viewHolder.gv.setNumColumns(3);
                    }
                    // Converts 5dp to pixels, e.g. density 2.0 gives 10px spacing.
                    viewHolder.gv.setHorizontalSpacing((int)(5*(getResources().getDisplayMetrics().density)));
                    viewHolder.gv.setVerticalSpacing((int)(5*(getResources().getDisplayMetrics().density)));
                    viewHolder.gv.setAdapter(new picAdapter(datalist));
                    viewHolder.gv.setOnItemClickListener(new OnItemPicClickListener(datalist));
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                }else if (holder instanceof FooterHolder){
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    // Once is_all is set the footer shows the all-loaded text; before that it
                    // keeps the text from its layout.
                    if (is_all){
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }

            }

            @Override
            public int getItemCount() {
                // One extra position for the footer, so an empty list still shows one row.
                count = (list == null) ? 0 : list.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The position just past the last post, list.size(), is the footer.
                if (position==list.size()){
                    return 1;
                }else{
                    return 0;
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager){
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer spans every column, which matters only if the span count
                            // is above 1.
                            if (position==list.size()){
                                return gridLayoutManager.getSpanCount();
                            }else{
                                return 1;
                            }
                        }
                    });
                }
            }

            class picAdapter extends BaseAdapter {
                private List<Map<String,String>> datalist=new ArrayList<>();

                public picAdapter(List<Map<String,String>> datalist){
                    this.datalist=datalist;
                }

                @Override
                public int getCount() {
                    return datalist.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Each cell is inflated fresh and sized square from the window width, matching
                    // the column rule in onBindViewHolder.
                    View view=View.inflate(BuyerShowActivity.this, R.layout.item_buyershow_pic,null);
                    FontIconView fiv_isdispaly=(FontIconView)view.findViewById(R.id.fiv_isdispaly);
                    fiv_isdispaly.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showVideo(BuyerShowActivity.this,datalist.get(position).get("video"),getString(R.string.maijiaxiu));
                        }
                    });
                    // The play icon is made visible for the cell that has a video; tapping it
                    // opens the video player with that URL.
                    if (datalist.get(position).get("video")!=null){
                        fiv_isdispaly.setVisibility(View.VISIBLE);
                    }
                    ImageView iv_pic=(ImageView)view.findViewById(R.id.iv_pic);
                    ImageLoaderUtil.displayImage(datalist.get(position).get("image"),iv_pic);
                    int count=0;
                    if (datalist.size()==1){
                        // Side length from the decor width minus margins in dp. With width 1080px
                        // and density 3: one cell is (1080-120)*2/3 = 640, 2 to 4 cells are
                        // (1080-105)/2 = 487, and 5 or more are (1080-120)/3 = 320.
                        count=(int)(getWindow().getDecorView().getWidth()-40*(getResources().getDisplayMetrics().density))*2/3;
                    }else if (datalist.size()<=4){
                        count=(int)(getWindow().getDecorView().getWidth()-35*(getResources().getDisplayMetrics().density))/2;
                    }else{
                        count=(int)(getWindow().getDecorView().getWidth()-40*(getResources().getDisplayMetrics().density))/3;
                    }
                    view.setLayoutParams(new ViewGroup.LayoutParams(count,count));
                    return view;
                }
            }
            class OnItemPicClickListener implements AdapterView.OnItemClickListener{
                private List<Map<String,String>> datalist=new ArrayList<>();
                /**
                 * Only cells without a video key go into the viewer list, so the video's cover
                 * cell is left out and each picture appears once.
                 */
                private List<String> piclist=new ArrayList();
                public OnItemPicClickListener(List<Map<String,String>> datalist){
                    this.datalist=datalist;
                    for (Map<String,String> map:datalist){
                        if (map.get("video")==null){
                            piclist.add(map.get("image"));
                        }
                    }
                }
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.d("oms", "onItemClick: "+position);
                    // When the first cell is the video, tapping it does nothing here and later
                    // positions shift down by one, e.g. grid position 2 maps to piclist index 1,
                    // the second picture.
                    if (datalist.get(0).get("video")!=null){
                        if (position==0){
                            return;
                        }else{
                            position=position-1;
                        }
                    }
                    UIHelper.showImage(BuyerShowActivity.this,piclist,position);
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder{
                TextView tv_content,tv_time;
                GridView gv;
                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    tv_content=(TextView)itemView.findViewById(R.id.tv_content);
                    tv_time=(TextView)itemView.findViewById(R.id.tv_time);
                    gv=(GridView)itemView.findViewById(R.id.gv);
                }
            }
        });
        // On every scroll state change the footer first resets to text, then the next page loads
        // only if paging isn't finished, no request is pending and the list can't scroll further
        // down.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loadCommit();
                if (is_all){
                    return;
                }
                if (loading){
                    return;
                }
                if (!recyclerView.canScrollVertically(1)){
                    loadMore();
                }
            }
        });
    }

    /**
     * Shows the footer text and hides its progress area; returns early before the footer row has
     * been created.
     */
    private void loadCommit(){
        if (footerHolder==null){
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            tv_load = (TextView) itemView.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) itemView.findViewById(R.id.ll_load);
        }
    }

    /**
     * Switches the footer to progress, blocks further requests via loading, advances the page and
     * reuses initData to fetch it.
     */
    private void loadMore(){
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading=true;
        page++;
        initData();
    }

    @Override
    protected void initData() {
        // The stored token, page and goodsId select which slice of posts the server returns.
        ApiClient.getBuyerShow(this, MyShare.get(this).getString("token"), page, goodsId, new Network.OnNetNorkResultListener<BuyerShowBean>() {
            @Override
            public void onNetworkResult(String tag, BuyerShowBean bean, ResponseInfo<String> info) throws JSONException {
                // A null data block or an empty page marks the end, so later scrolls stop
                // requesting; otherwise the page's items are appended in order after the existing
                // ones.
                if (bean.getData()==null){
                    is_all=true;
                }else if (bean.getData().getData().size()==0){
                    is_all=true;
                }else{
                    for (BuyerShowBean.Data.Data2 data2:bean.getData().getData()){
                        list.add(data2);
                    }
                }
                // Cleared on every result, so the next scroll to the bottom can request another
                // page.
                loading=false;
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                rv.getAdapter().notifyDataSetChanged();
                loadCommit();
            }
        });
    }
}
