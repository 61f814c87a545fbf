/*
 * Shows the user's recharge tasks as a paged vertical list with a divider between rows. Each page
 * is fetched through ApiClient and appended to the shared list the adapter draws from. The
 * adapter's load-more callback advances page and calls initData again, so page and list together
 * track what has been fetched. Rows with status 0 get a per-second countdown, and those timers
 * live in countDownCounters keyed by view holder hash, which binding, expiry and onDestroy all go
 * through. Tapping a row opens its details, and an OK result from a child activity closes this
 * screen with OK too.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.RecyclerViewAdapter.RecyclerViewAdapter;
import bc.juhao2020.com.bean.RechargeMissionListBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.TimeUtil;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/*
* 继续充值任务
* */
public class RechargeMissionActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list shared with the adapter. Rows are only appended, in page order, and onItemClick
     * indexes into it by adapter position.
     */
    private List<RechargeMissionListBean.DataBeanX.DataBean> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1. onLoadMore increments it before each further request,
     * and the value 1 selects a full refresh in the result handler.
     */
    private int page = 1;

    /**
     * One running countdown per view holder, keyed by the holder's hashCode. A recycled holder can
     * then find and cancel the timer it started for an earlier row.
     */
    private SparseArray<CountDownTimer> countDownCounters = new SparseArray<>();


    @Override
    protected void initView() {
        setContentView(R.layout.act_rechargemission);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        // A one-column GridLayoutManager behaves as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(RechargeMissionActivity.this, 1, GridLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(RechargeMissionActivity.this, GridLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(RechargeMissionActivity.this, R.drawable.divider_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerViewAdapter = iniAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void initData() {
        ApiClient.getRechageContinueList(RechargeMissionActivity.this, getToken(), page, new Network.OnNetNorkResultListener<RechargeMissionListBean>() {
            @Override
            public void onNetworkResult(String result, RechargeMissionListBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // An empty page means there is nothing more to fetch, so load-more is switched
                // off. The rest of the handler still runs and reaches loadCommit.
                if (bean.getData().getData().size() == 0) {
                    recyclerViewAdapter.setLoadMoreAble(false);
                }
                // start is the first index of the new rows. For example, with 10 rows loaded and a
                // page of 10 returned, rows 10 to 19 are announced as inserted.
                int start = list.size();
                for (RechargeMissionListBean.DataBeanX.DataBean dataBean : bean.getData().getData()) {
                    list.add(dataBean);
                }
                if (page == 1) {
                    recyclerViewAdapter.notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    recyclerViewAdapter.notifyItemRangeInserted(start, list.size() - start);
                    // Every row is marked changed, so bound rows are rebound and in-progress rows
                    // restart their countdowns through onBindView and setCountDown.
                    recyclerViewAdapter.notifyItemRangeChanged(0, recyclerViewAdapter.getItemCount());
                }
                recyclerViewAdapter.loadCommit();
            }
        });
    }

    private RecyclerViewAdapter iniAdapter() {
        RecyclerViewAdapter adapter = new RecyclerViewAdapter<ViewHolder, RechargeMissionListBean.DataBeanX.DataBean>(RechargeMissionActivity.this, recyclerView, list, R.layout.item_recharge_mission) {

            @Override
            protected ViewHolder getViewHolder(View view) {
                return new ViewHolder(view);
            }

            @Override
            protected void onBindView(ViewHolder viewHolder, int position, RechargeMissionListBean.DataBeanX.DataBean item) {
                viewHolder.tv_title.setText(item.getMoney() + "元充值任务");
                viewHolder.tv_status.setText(item.getStatus() == 0 ? "进行中" : "已完成");
                // Status 0 is treated as in progress: orange status text, a countdown and an
                // active button. Any other status shows as finished in gray with the creation
                // time.
                viewHolder.tv_status.setTextColor(item.getStatus() == 0 ? getResources().getColor(R.color.orange_theme) : getResources().getColor(R.color.text_gray));
                viewHolder.tv_time_des.setText(item.getStatus() == 0 ? "剩余时间" : "创建时间");
                viewHolder.tv_time.setText(item.getCreate_time());
                viewHolder.tv_total.setText("¥" + item.getMoney());
                viewHolder.tv_already.setText("¥" + item.getAlready_money());
                viewHolder.tv_await.setText("¥" + item.getSurplus_money());
                viewHolder.tv_btn.setText(item.getStatus() == 0 ? "继续充值" : "已完成");
                viewHolder.tv_btn.setBackgroundResource(item.getStatus() == 0 ? R.drawable.box_orange_oval : R.drawable.box_gray_oval);

                // Only status 0 rows run a timer. A holder rebound to a finished row must cancel
                // and drop any timer left from its previous row, or that timer would keep writing
                // a countdown into this row's time field.
                if (item.getStatus() == 0) {
                    // The end time is derived by TimeUtil from the creation time and 7, and
                    // setCountDown counts down to it.
                    String strCountDown = TimeUtil.getEndTime(item.getCreate_time(), 7);
                    setCountDown(viewHolder, item, strCountDown);
                } else {
                    CountDownTimer oldTimer = countDownCounters.get(viewHolder.hashCode());
                    if (oldTimer != null) {
                        oldTimer.cancel();
                        countDownCounters.remove(viewHolder.hashCode());
                    }
                }

            }

            @Override
            protected void onItemClick(ViewHolder viewHolder, int position, RechargeMissionListBean.DataBeanX.DataBean item) {
                UIHelper.showRechargeDetail(RechargeMissionActivity.this, list.get(position));
            }

            @Override
            protected void onItemLongClick(ViewHolder viewHolder, int position, RechargeMissionListBean.DataBeanX.DataBean item) {

            }

            @Override
            protected void onLoadMore() {
                // The page number is advanced before the request. initData reads it both to fetch
                // and to choose between a full refresh and a range insert.
                page++;
                initData();
            }
        };
        return adapter;
    }

    /**
     * Caches the eight text views of one item_recharge_mission row, so onBindView and the
     * countdown callbacks can update them without repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_status, tv_time_des, tv_time, tv_total, tv_already, tv_await, tv_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_time_des = itemView.findViewById(R.id.tv_time_des);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_already = itemView.findViewById(R.id.tv_already);
            tv_await = itemView.findViewById(R.id.tv_await);
            tv_btn = itemView.findViewById(R.id.tv_btn);
        }
    }


    /**
     * Starts a one-second countdown for the given holder, replacing any timer already stored for
     * it, and records the new timer under the holder's hash.
     */
    private void setCountDown(ViewHolder viewHolder, RechargeMissionListBean.DataBeanX.DataBean data, String strEndTime) {
        // Cancelling first matters because a recycled holder may still own a timer for a different
        // row; without it, two timers would write to the same views.
        CountDownTimer countDownTimer = countDownCounters.get(viewHolder.hashCode());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer length is the time left until the end at the moment of binding, as computed by
        // TimeUtil.getDuration.
        long duration = TimeUtil.getDuration(strEndTime);
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick recomputes the time left from the end time instead of using
                // millisUntilFinished. It then formats the four parts TimeUtil returns as days,
                // hours, minutes and seconds.
                String[] times = TimeUtil.getCountDownTimes(TimeUtil.getDuration(strEndTime));
                viewHolder.tv_time.setText(times[0] + "天" + times[1] + "时" + times[2] + "分" + times[3] + "秒");
            }

            @Override
            public void onFinish() {
                // Setting status 1 on the bean makes later rebinds of this row take the finished
                // path, so no new countdown starts for it.
                data.setStatus(1);
                viewHolder.tv_status.setText("已超时");
                viewHolder.tv_time_des.setText("创建时间");
                viewHolder.tv_time.setText(data.getCreate_time());
                viewHolder.tv_btn.setText("已超时");
                viewHolder.tv_btn.setBackgroundResource(R.drawable.box_gray_oval);
            }
        }.start();
        // The timer returned by start() is stored so the next bind of this holder, or onDestroy,
        // can cancel it.
        countDownCounters.put(viewHolder.hashCode(), countDownTimer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from an activity started from here is passed up, and this screen closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every stored timer is cancelled so none keeps ticking and updating views after the
        // screen is destroyed.
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            int key = countDownCounters.keyAt(i);
            CountDownTimer countDownTimer = countDownCounters.get(key);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

}
