/*
 * Shows the user's transaction records in a paged list grouped by month. initData fetches one page
 * for the current page number, and setdata appends the records to list_data with a String month
 * header placed before each new month. The adapter then renders list_data plus one footer row.
 * When the user stops scrolling at the bottom, loadMore shows the footer spinner, increments page
 * and calls initData again. The loading and is_all flags stop overlapping requests and stop
 * requests after an empty page. The footer view is kept in footerHolder so loadMore and loadCommit
 * can switch it between its text and its spinner.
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
import bc.juhao2020.com.bean.TransactionsBean;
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

public class TransactionsAcivity extends BaseActivity {

    private LinearLayout ll_null;
    private RecyclerView rv;
    /**
     * This list mixes String month headers with TransactionsBean.Data.Data2 records.
     * getItemViewType tells the two apart with instanceof.
     */
    private List<Object> list_data = new ArrayList<>();
    /**
     * This is the page number sent to the server. It starts at 1, and loadMore increments it
     * before each further request.
     */
    private int page = 1;
    /**
     * This flag is set by loadMore and cleared when a response arrives, so the scroll listener
     * does not start a second request while one is still pending.
     */
    private Boolean loading = false;
    /**
     * This becomes true once a page comes back empty. After that, loading stops and the footer
     * shows the "no more records" text.
     */
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.transactions);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        rv = (RecyclerView) findViewById(R.id.rv);
        // With a span count of 1, the grid lays rows out as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // View type 0 is a month header, 1 is a record, and any other value is the footer.
                if (viewType == 0) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_time, parent, false);
                    return new TimeHolder(inflate);
                }

                if (viewType == 1) {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
                    return new ViewHolder(inflate);
                } else {
                    View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // The footer holder is kept in a field so loadMore and loadCommit can change
                    // the footer outside of binding.
                    footerHolder = new FooterHolder(inflate);
                    return footerHolder;
                }
            }

            class TimeHolder extends RecyclerView.ViewHolder {

                TextView tv_time;

                public TimeHolder(@NonNull View itemView) {
                    super(itemView);

                    tv_time = itemView.findViewById(R.id.tv_time);
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv_trans;
                TextView tv_remark;
                TextView tv_createTime;
                TextView tv_money;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv_trans = itemView.findViewById(R.id.iv_trans);
                    tv_remark = itemView.findViewById(R.id.tv_remark);
                    tv_createTime = itemView.findViewById(R.id.tv_createTime);
                    tv_money = itemView.findViewById(R.id.tv_money);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof TimeHolder) {
                    TimeHolder viewHolder = (TimeHolder) holder;
                    viewHolder.tv_time.setText((String) list_data.get(position));
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;

                    viewHolder.tv_remark.setText(((TransactionsBean.Data.Data2) list_data.get(position)).getRemark());
                    viewHolder.tv_createTime.setText(translateTime2(((TransactionsBean.Data.Data2) (list_data.get(position))).getCreateTime()));

                    // The money type sets the sign, colour and a default icon. Type 0 gets a minus
                    // sign in black, and type 1 gets a plus sign in orange.
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getMoneyType() == 0) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_tx);
                        viewHolder.tv_money.setText("-" + ((TransactionsBean.Data.Data2) list_data.get(position)).getMoney());
                        viewHolder.tv_money.setTextColor(getResources().getColor(R.color.black));
                    }
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getMoneyType() == 1) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_sy);
                        viewHolder.tv_money.setText("+" + ((TransactionsBean.Data.Data2) list_data.get(position)).getMoney());
                        viewHolder.tv_money.setTextColor(getResources().getColor(R.color.orange));
                    }

                    // Keyword matches in the remark replace the default icon. The checks run in
                    // order, so if a remark contains several keywords, the last matching one
                    // decides the icon.
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getRemark().contains("支出")) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_zf);
                    }
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getRemark().contains("充值")) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_cz);
                    }
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getRemark().contains("退款")) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_cz);
                    }
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getRemark().contains("收入")) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_sy);
                    }
                    if (((TransactionsBean.Data.Data2) list_data.get(position)).getRemark().contains("提现")) {
                        viewHolder.iv_trans.setImageResource(R.mipmap.icon_jymx_tx);
                    }

                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Once every page is loaded, the footer text changes to the "no more records"
                    // message.
                    if (is_all) {
                        footerHolder.tv_load.setText("已无更多记录");
                    }
                }
            }

            @Override
            public int getItemCount() {
                // An empty list shows no rows and no footer. Otherwise there is one extra row for
                // the footer, so 4 entries give a count of 5.
                return list_data.size() == 0 ? 0 : list_data.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The position just past the end of list_data is the footer.
                if (position == list_data.size()) {
                    return 2;
                }
                if (list_data.get(position) instanceof String) {
                    return 0;
                }
                return 1;
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager lpt = recyclerView.getLayoutManager();
                if (lpt instanceof GridLayoutManager) {
                    final GridLayoutManager glp = (GridLayoutManager) lpt;
                    glp.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer takes the full width. With a span count of 1, every row
                            // spans 1 anyway.
                            return position == list_data.size() ? glp.getSpanCount() : 1;
                        }
                    });
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
                // On every scroll state change, the footer is reset to its text before deciding
                // whether to load more.
                loadCommit();
                // A value of false for canScrollVertically(1) means the list is at the bottom. A
                // page is requested only if more may remain and none is pending.
                if (!rv.canScrollVertically(1)) {
                    if (!is_all) {
                        if (!loading) {
                            loadMore();
                        }
                    }
                }
            }
        });
    }

    private FooterHolder footerHolder;

    /**
     * This hides the footer spinner and shows its text. It returns early before the footer has
     * been created.
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * The spinner is shown and loading is set before the request starts, and page is incremented
     * so initData asks for the next page.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        initData();
    }


    @Override
    protected void initData() {
        // Each response appends to list_data. The list is never cleared here, so pages build up in
        // order.
        ApiClient.getTransaction(this, MyShare.get(this).getString("token"), page, new Network.OnNetNorkResultListener<TransactionsBean>() {
            @Override
            public void onNetworkResult(String responseString, TransactionsBean res, ResponseInfo<String> responseInfo) throws JSONException {
                // An empty page marks the end of the data. The footer picks up the new text when
                // it is rebound.
                if (res.getData().getData().size() == 0) {
                    is_all = true;
                }

                List<TransactionsBean.Data.Data2> list = new ArrayList<>();
                for (TransactionsBean.Data.Data2 x : res.getData().getData()) {
                    list.add(x);
                }
                loading = false;
                // oldCount is taken before setdata so it still counts the old footer. For example,
                // 4 entries give an oldCount of 5. If the new page adds 3 entries, the count
                // becomes 8, positions 0 to 4 are refreshed (the old footer slot now holds a
                // record), and 3 rows are inserted from position 5.
                int oldCount = rv.getAdapter().getItemCount();
                setdata(list);
                // The empty view appears only when list_data is still empty after the response.
                ll_null.setVisibility(list_data.size() == 0 ? View.VISIBLE : View.GONE);

                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // Refreshes the existing rows and inserts the new ones. Change animations are off so the
                // rows do not flicker.
                rv.getAdapter().notifyItemRangeChanged(0, oldCount);
                // When list_data was empty, oldCount is 0, so the inserted range covers every row
                // including the new footer.
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                loadCommit();
            }
        });
    }

    // Appends the records, inserting a month header whenever the month changes
    private void setdata(List<TransactionsBean.Data.Data2> list) {
        // The first page opens with a header for its first record's month. An empty first page
        // adds nothing, and the loop below then does not run.
        if (list_data.size() == 0) {
            if (list.size() > 0) {
                list_data.add(translateTime(list.get(0).getCreateTime()));
            }
        }

        for (TransactionsBean.Data.Data2 x : list) {
            // A header is added only when the last entry is a record from a different month. Right
            // after the seeded header, the last entry is a String, so no duplicate header is
            // added. Across pages, the previous page's last record is compared, so a month change
            // at a page boundary also gets a header.
            if (list_data.get(list_data.size() - 1) instanceof TransactionsBean.Data.Data2) {
                if (!translateTime(((TransactionsBean.Data.Data2) list_data.get(list_data.size() - 1)).getCreateTime()).equals(translateTime(x.getCreateTime()))) {
                    list_data.add(translateTime(x.getCreateTime()));
                }
            }
            list_data.add(x);
        }

    }

    /**
     * This parses the server's "yyyy-MM-dd HH:mm:ss" time and keeps only the year and month in the
     * "yyyy年MM月" pattern. All records from the same calendar month therefore produce equal
     * strings, which is what setdata compares.
     */
    private String translateTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy年MM月");
        return simpleDate.format(date);
    }

    /**
     * This parses the same server format and formats it as month, day, hour and minute for the
     * record's time line.
     */
    private String translateTime2(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDate = new SimpleDateFormat("MM月dd日 HH:mm");
        return simpleDate.format(date);
    }

    /**
     * The footer row holds a text label and a loading layout. Only one of the two is visible at a
     * time.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            tv_load = (TextView) itemView.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) itemView.findViewById(R.id.ll_load);
        }
    }
}
