/*
 * Shows the user's withdrawal history as a paged list grouped by month. list_data holds
 * month-header strings and record objects in display order, and the inline adapter maps each entry
 * to a header row or a record row, then appends a footer row. Scrolling to the bottom bumps page
 * and refetches through initData. Its callback merges the new records via setdata, inserting a
 * header wherever the month changes, and then notifies the adapter. is_all stops paging once a
 * page comes back empty, and loading keeps requests from overlapping.
 */
package bc.juhao2020.com.ui.activity;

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
import bc.juhao2020.com.bean.WithdrawRecordBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class WithdrawRecordAcivity extends BaseActivity {
    /**
     * Display order for the list: String entries are month headers and
     * WithdrawRecordBean.Data.Data2 entries are records; the footer is not stored here.
     */
    private List<Object> list_data=new ArrayList<>();
    private LinearLayout ll_null;
    private RecyclerView rv;
    /**
     * Page to request; the first request uses 1, and loadMore increments it before each later
     * fetch.
     */
    private int page=1;
    /**
     * is_all turns true once a page comes back empty and is never reset; loading is true from
     * loadMore until the response arrives. Both gate loadMore in the scroll listener.
     */
    private Boolean is_all=false,loading=false;
    /**
     * Last footer holder the adapter created; it stays null until the footer row is first built.
     */
    private FooterHolder footerHolder;
    @Override
    protected void initView() {
        setContentView(R.layout.withdrawrecord);
        ll_null=findViewById(R.id.ll_null);
        rv=findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer position always gets the full span; with one column,
                            // every row already fills the width.
                            return position == list_data.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View types come from getItemViewType: 0 is a month header, 1 is a record, and
                // anything else is the footer.
                if(viewType==0){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_time, parent, false);
                    return new TimeHolder(view);
                }else if(viewType ==1){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
                    return new ViewHolder(view);
                }else{
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent,false);
                    // Remembered so loadMore and loadCommit can switch the footer between its text
                    // view and its loading view.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                 // Header rows show the stored month string. Record rows show the account holder,
                 // target name and number, the time via translateTime2, and the amount with a
                 // minus sign. Every bound row has its height forced to WRAP_CONTENT.
                 if(holder instanceof TimeHolder){
                     ((TimeHolder) holder).tv_time.setText((String)list_data.get(position));
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                }else if(holder instanceof ViewHolder){

                    ((ViewHolder) holder).tv_remark.setText(((WithdrawRecordBean.Data.Data2)list_data.get(position)).getAccUser()+"("+((WithdrawRecordBean.Data.Data2)list_data.get(position)).getAccTargetName()+"_"+((WithdrawRecordBean.Data.Data2)list_data.get(position)).getAccNo()+")");
                    ((ViewHolder) holder).tv_createTime.setText(translateTime2(((WithdrawRecordBean.Data.Data2)list_data.get(position)).getCreateTime()));
                    ((ViewHolder) holder).iv_trans.setImageResource(R.mipmap.icon_jymx_tx);
                    ((ViewHolder) holder).tv_money.setText("-"+((WithdrawRecordBean.Data.Data2)list_data.get(position)).getMoney());
                    ((ViewHolder) holder).tv_money.setTextColor(getResources().getColor(R.color.orange));
                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;

                }else if(holder instanceof FooterHolder){

                    holder.itemView.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    // Once is_all is set, the footer text says there are no more records; before
                    // that it keeps the text from its layout.
                    if(is_all){
                        footerHolder.tv_load.setText("已无更多记录");
                    }
                }
                }


            @Override
            public int getItemCount() {
                // An empty list has no footer either, so only ll_null shows; otherwise the one
                // extra row is the footer.
                return list_data.size()==0?0:list_data.size()+1 ;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == list_data.size()) {  //最后一条是加载更多
                    return 2;
                }else if(list_data.get(position) instanceof String){
                    return 0;
                }else{
                    return 1;
                }

            }
            class ViewHolder extends RecyclerView.ViewHolder{
                TextView tv_remark,tv_createTime,tv_money;
                ImageView iv_trans;
                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_trans=itemView.findViewById(R.id.iv_trans);
                    tv_remark=itemView.findViewById(R.id.tv_remark);
                    tv_createTime=itemView.findViewById(R.id.tv_createTime);
                    tv_money=itemView.findViewById(R.id.tv_money);
                }
            }
            class TimeHolder extends RecyclerView.ViewHolder{
                TextView tv_time;
                public TimeHolder(@NonNull View itemView) {
                    super(itemView);
                    tv_time=itemView.findViewById(R.id.tv_time);
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change first puts the footer back to its text view; loadMore
                // may then swap in the loading view.
                loadCommit();

                // canScrollVertically(1) returning false means the list is already at its bottom.
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {  //显示加载
                    loadMore();
                }
            }
        });
    }
    private void loadCommit(){
        // Nothing to do before the footer row has been created.
        if(footerHolder==null){
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }
    private void loadMore(){
        // Swaps the footer to its loading view, then requests the next page.
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);

        // loading is set before the request so that further scroll events cannot start another
        // one; initData's callback clears it.
        loading=true;
        page++;
        initData();
    }
    @Override
    protected void initData() {
        ApiClient.getWithdrawRecord(WithdrawRecordAcivity.this, MyShare.get(WithdrawRecordAcivity.this).getString("token"), page, new Network.OnNetNorkResultListener<WithdrawRecordBean>() {
            @Override
            public void onNetworkResult(String method, WithdrawRecordBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // An empty page marks the list complete; page keeps the number that came back
                // empty.
                if(bean.getData().getData().size()==0){
                    is_all=true;
                }
                List<WithdrawRecordBean.Data.Data2> list=new ArrayList<>();
                for (WithdrawRecordBean.Data.Data2 data2:bean.getData().getData()){
                    list.add(data2);
                }

                loading=false;

                // The item count is read before setdata changes list_data. For example, 5 entries
                // give oldCount 6 with the footer. Adding 3 records under one new header makes 9
                // entries and 10 items, so rows 0 to 5 are rebound, with position 5 now holding a
                // new entry, and 4 rows are inserted from position 6. On the first load oldCount
                // is 0, and everything arrives as an insert.
                int oldCount=rv.getAdapter().getItemCount();
                setdata(list);

                // ll_null shows only while no records have been loaded at all.
                ll_null.setVisibility(list_data.size()==0?View.VISIBLE:View.GONE);
                ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);//动画忽略刷新
                // Rebinds every existing row, the footer included, and inserts the new rows.
                rv.getAdapter().notifyItemRangeChanged(0,oldCount);
                rv.getAdapter().notifyItemRangeInserted(oldCount,rv.getAdapter().getItemCount()-oldCount);
                // Restores the footer text once the page has been added.
                loadCommit();

            }
        });
    }
    private void setdata(List<WithdrawRecordBean.Data.Data2> list){

        // The first record ever added gets a header for its month; all later headers come from the
        // loop.
        if(list_data.size()==0 && list.size()>0){                                    //空集合第一个
            list_data.add(translateTime(list.get(0).getCreateTime()));
        }

        for (WithdrawRecordBean.Data.Data2 g:list){
            // A header is added only when the previous entry is a record from another month. For
            // example, records in months A, A, B on an empty list give [A, r1, r2, B, r3]. A next
            // page starting in month B then adds no header, because r3 is already in B.
            if(list_data.get(list_data.size()-1) instanceof WithdrawRecordBean.Data.Data2){                    //list_data最后一个
                if(!translateTime(((WithdrawRecordBean.Data.Data2)list_data.get(list_data.size()-1)).getCreateTime()).equals(translateTime(g.getCreateTime()))){  //刷新后取列表最后一个数据与下一个数据对比
                    list_data.add(translateTime(g.getCreateTime()));
                }
            }

            list_data.add(g);
        }

    }

    /**
     * 转yyyy年MM月
     * @param time
     * @return
     */
    private String translateTime(String time) {
        //注意月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // time must match yyyy-MM-dd HH:mm:ss. The year-and-month result is the key setdata
        // compares to decide where headers go, so equal strings mean the same month.
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        return simpleDateFormat.format(date);
    }

    /**
     * 转MM月dd日 HH:mm
     * @param time
     * @return
     */
    private String translateTime2(String time) {
        //注意月份是MM
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Parses the same way as translateTime, but formats month, day and time for a record row.
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDateFormat.format(date);
    }
    /**
     * Footer row: tv_load holds the status text and ll_load the loading view, and loadCommit and
     * loadMore toggle between them.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            tv_load=itemView.findViewById(R.id.tv_load);
            ll_load=itemView.findViewById(R.id.ll_load);
        }
    }
}
