/*
 * Shows a paged history of score records fetched through ApiClient.getIntegralRecord, grouped
 * under month headers. initData requests the current page, and its callback passes the records to
 * setdata, which appends them to list_data and inserts a month header String wherever a record's
 * year and month differ from the record before it. The adapter draws String entries as header
 * rows, record beans as record rows, and one footer row after all data. When the list can scroll
 * no further down, the scroll listener calls loadMore, which increments page and calls initData
 * again; loading and is_all guard this. loadCommit and loadMore switch the footer between its text
 * and its progress layout.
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
import bc.juhao2020.com.bean.IntegralRecordBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class IntegralRecordAcivity extends BaseActivity {
    private LinearLayout ll_null;
    private RecyclerView rv;
    /**
     * Holds two kinds of entry: String month headers and IntegralRecordBean.DataBeanX.DataBean
     * records; getItemViewType tells them apart by type.
     */
    private List<Object> list_data = new ArrayList<>();
    /**
     * The page to request; it starts at 1, and loadMore increments it before each further request.
     */
    private int page = 1;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second one.
     */
    private Boolean loading = false;
    /**
     * Set whenever the adapter creates a footer view; loadCommit and loadMore change visibility on
     * this holder.
     */
    private FooterHolder footerHolder;
    /**
     * Set once a page comes back empty and never reset, so after that the scroll listener stops
     * loading more.
     */
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.intefral_record);
        ll_null = findViewById(R.id.ll_null);
        rv = findViewById(R.id.rv);
        // A one-span grid acts as a plain vertical list; the span lookup below makes the footer
        // span the full width.
        rv.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The view types come from getItemViewType: 0 is a month header, 1 is a record,
                // and anything else is the footer.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_time, parent, false);
                    return new TimeHolder(view);
                } else if (viewType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integralrecord, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Only the most recently created footer holder is kept, because loadCommit and
                    // loadMore act on this field.
                    footerHolder = new FooterHolder(view);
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
                ImageView iv;
                TextView tv_remark, tv_createTime, tv_integral;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = itemView.findViewById(R.id.iv);
                    tv_remark = itemView.findViewById(R.id.tv_remark);
                    tv_createTime = itemView.findViewById(R.id.tv_createTime);
                    tv_integral = itemView.findViewById(R.id.tv_integral);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof TimeHolder) {
                    TimeHolder timeHolder = (TimeHolder) holder;
                    // The cast holds because type 0 is returned only for String entries.
                    timeHolder.tv_time.setText((String) list_data.get(position));
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof ViewHolder) {
                    ViewHolder holder1 = (ViewHolder) holder;
                    holder1.tv_remark.setText(((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getDataRemarks());
                    holder1.tv_createTime.setText(translateTime2(((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getCreateTime()));
                    // A scoreType of 0 shows as a deduction with a minus sign and 1 as an addition
                    // with a plus sign. Any other value sets nothing here, so a recycled row keeps
                    // whatever it showed before.
                    if (((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getScoreType() == 0) {
                        holder1.tv_integral.setText("-" + ((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getScore());
                        holder1.tv_integral.setTextColor(getResources().getColor(R.color.text_black1));
                        holder1.iv.setImageResource(R.mipmap.img_dhsp);
                    }
                    if (((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getScoreType() == 1) {
                        holder1.tv_integral.setText("+" + ((IntegralRecordBean.DataBeanX.DataBean) list_data.get(position)).getScore());
                        holder1.tv_integral.setTextColor(getResources().getColor(R.color.orange_theme));
                        holder1.iv.setImageResource(R.mipmap.img_wcdd);
                    }

                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text changes only once is_all is true; until then it keeps
                    // whatever text the layout supplies.
                    if (is_all) {
                        footerHolder.tv_load.setText("已无更多记录");
                    }
                }
            }

            @Override
            public int getItemCount() {
                // With no data there are no rows at all, not even the footer; otherwise one footer
                // row follows the data. For example, 3 entries give 4 rows, and position 3 is the
                // footer.
                return list_data.size() == 0 ? 0 : list_data.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The footer check must come first, because list_data.get(list_data.size()) would
                // be out of range.
                if (position == list_data.size())
                    return 2;
                if (list_data.get(position) instanceof String)
                    return 0;
                return 1;
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer position gets the full span count. With the span count of
                            // 1 set above, both branches give 1.
                            return position == list_data.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including idle, resets the footer to its text view.
                loadCommit();
                if (!is_all) {
                    // canScrollVertically(1) is false once the bottom is reached. The loading flag
                    // stops repeated state changes from firing parallel requests.
                    if (!loading && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadCommit() {
        if (footerHolder == null)
            return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Relies on footerHolder being set, which happens once a footer row has been created. page is
     * incremented before initData, so the request asks for the next page.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        initData();
    }

    /**
     * tv_load shows the footer message and ll_load is the loading layout; the two are shown one at
     * a time.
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

    @Override
    protected void initData() {
        // The progress dialog stays up until the network callback cancels it.
        LoadingProgress.show(this);
        ApiClient.getIntegralRecord(this, getToken(), page, new Network.OnNetNorkResultListener<IntegralRecordBean>() {
            @Override
            public void onNetworkResult(String result, IntegralRecordBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                // An empty page marks the end of the list; the footer shows the end text the next
                // time it is bound.
                if (bean.getData().getData().size() == 0) {
                    is_all = true;
                }
                List<IntegralRecordBean.DataBeanX.DataBean> list = new ArrayList<>();
                for (IntegralRecordBean.DataBeanX.DataBean dataBean : bean.getData().getData()) {
                    list.add(dataBean);
                }
                loading = false;
                // The row count is read before setdata changes list_data, so the new rows can be
                // located. For example, with 5 entries oldCount is 6 including the footer; after 3
                // more entries the count is 9, so 3 rows are inserted at position 6.
                int oldCount = rv.getAdapter().getItemCount();
                setdata(list);
                // The empty-state layout shows only when nothing has been loaded at all.
                ll_null.setVisibility(list_data.size() == 0 ? View.VISIBLE : View.GONE);
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                // The range covers every existing row, including the footer, so headers and the
                // footer text get rebound too; the new rows are inserted after them.
                rv.getAdapter().notifyItemRangeChanged(0, oldCount);
                // For a non-empty first page oldCount is 0, so every row, footer included, is
                // announced as inserted.
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                loadCommit();
            }
        });
    }

    /**
     * The first header comes from the first record, and only when list_data is still empty. After
     * that, a header goes in only when the last entry is a record from a different month than the
     * incoming one. Two records from one month followed by one from the next give: header, record,
     * record, header, record. A month that reappears after another month gets a second header, so
     * the grouping relies on the server ordering records by time.
     */
    private void setdata(List<IntegralRecordBean.DataBeanX.DataBean> list) {
        if (list_data.size() == 0 && list.size() > 0) {
            list_data.add(translateTime(list.get(0).getCreateTime()));
        }
        for (IntegralRecordBean.DataBeanX.DataBean dataBean : list) {
            if (list_data.get(list_data.size() - 1) instanceof IntegralRecordBean.DataBeanX.DataBean && !translateTime(((IntegralRecordBean.DataBeanX.DataBean) list_data.get(list_data.size() - 1)).getCreateTime()).equals(translateTime(dataBean.getCreateTime()))) {
                list_data.add(translateTime(dataBean.getCreateTime()));
            }
            list_data.add(dataBean);
        }
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss timestamp and formats its year and month for the header text.
     * setdata compares these strings to decide where headers go.
     */
    private String translateTime(String createTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("yyyy年MM月").format(date);
    }

    /**
     * Uses the same input format but returns month, day, hour and minute for each record row's
     * time.
     */
    private String translateTime2(String createTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }
}
