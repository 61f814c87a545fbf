/*
 * Lists the items that can be bought with points, page by page, in a single-column list. initData
 * fetches the current page with the saved token and appends it to list. The adapter's onLoadMore
 * bumps page and calls initData again, so the list only grows. Each row shows the price and points
 * and marks whether the user's score covers the item. The score and recharge balance at the top
 * are reread from the application's user info on every resume.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.RecyclerViewAdapter.RecyclerViewAdapter;
import bc.juhao2020.com.bean.IntegralListBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 积分商城
 */
public class IntegralActivity extends BaseActivity {
    private RecyclerView rv;
    private TextView tv_integral,tv_money,tv_record;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Rows gathered across all fetched pages; the adapter reads this same list.
     */
    private List<IntegralListBean.DataBeanX.DataBean> list=new ArrayList<>();
    /**
     * Page to request next; it starts at 1 and only onLoadMore increases it.
     */
    private int page=1;
    @Override
    protected void initView() {
        setContentView(R.layout.integral);
        tv_integral= (TextView) findViewById(R.id.tv_integral);
        tv_money= (TextView) findViewById(R.id.tv_money);
        tv_record= (TextView) findViewById(R.id.tv_record);
        // The record link opens the points history screen.
        tv_record.setOnClickListener(view->{
            UIHelper.showIntegralRecord(this);
        });
        rv= (RecyclerView) findViewById(R.id.rv);
        // A GridLayoutManager with span count 1 lays the items out as a plain vertical list.
        rv.setLayoutManager(new GridLayoutManager(this,1, GridLayoutManager.VERTICAL,false));
        recyclerViewAdapter=iniAdapter();
        rv.setAdapter(recyclerViewAdapter);
    }

    @Override
    protected void onResume() {
        // Rereading here refreshes the header whenever the user comes back to this screen.
        super.onResume();
        tv_integral.setText(""+JuhaoApplication.userInfo.getUserScore());
        tv_money.setText(JuhaoApplication.userInfo.getRechargeMoney());
    }
    /**
     * Holds the row views, looked up once from item_integral.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_goodsImg;
        TextView tv_goodsName,tv_market_price,tv_prize,tv_btn;
        FontIconView fiv_isdispaly;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_goodsImg= (ImageView) itemView.findViewById(R.id.iv_goodsImg);
            tv_goodsName= (TextView) itemView.findViewById(R.id.tv_goodsName);
            tv_market_price= (TextView) itemView.findViewById(R.id.tv_market_price);
            tv_prize= (TextView) itemView.findViewById(R.id.tv_prize);
            fiv_isdispaly= (FontIconView) itemView.findViewById(R.id.fiv_isdispaly);
            tv_btn= (TextView) itemView.findViewById(R.id.tv_btn);
        }
    }
    private RecyclerViewAdapter iniAdapter() {
        return new RecyclerViewAdapter<ViewHolder, IntegralListBean.DataBeanX.DataBean>(this,rv,list, R.layout.item_integral) {
            @Override
            protected ViewHolder getViewHolder(View view) {
                return new ViewHolder(view);
            }

            @Override
            protected void onBindView(ViewHolder holder, int position, IntegralListBean.DataBeanX.DataBean bean) {
                ImageLoaderUtil.displayImage(bean.getGoodsImg(),holder.iv_goodsImg);
                holder.tv_goodsName.setText(bean.getGoodsName());
                holder.tv_market_price.setText("店铺价格: ¥"+bean.getShopPrice());
                // A positive cash price is shown together with the points, otherwise the points
                // alone: goodsPrice "12.5" and 300 points give "¥12.5 + 300 积分", while "0" gives
                // "300 积分".
                if(Double.parseDouble(bean.getGoodsPrice())>0){
                    holder.tv_prize.setText("¥"+bean.getGoodsPrice()+" + "+bean.getIntegralNum()+" 积分");
                }else{
                    holder.tv_prize.setText(bean.getIntegralNum()+" 积分");
                }
                // The button shows the not-enough-points label only when the item costs more than
                // the current score. Equal counts as enough, so 300 against a score of 300 shows
                // the exchange label.
                if(bean.getIntegralNum()>JuhaoApplication.userInfo.getUserScore()){
                    holder.tv_btn.setText("积分不足");
                    holder.tv_btn.setBackgroundResource(R.drawable.box_hint_oval);
                }else{
                    holder.tv_btn.setText("兑换");
                    holder.tv_btn.setBackgroundResource(R.drawable.box_orange_oval);
                }
            }

            @Override
            protected void onItemClick(ViewHolder holder, int position, IntegralListBean.DataBeanX.DataBean bean) {
                // Opens the detail screen with the id of the tapped item.
                UIHelper.showIntegralDetail(IntegralActivity.this,list.get(position).getId());
            }

            @Override
            protected void onItemLongClick(ViewHolder holder, int position, IntegralListBean.DataBeanX.DataBean bean) {

            }

            @Override
            protected void onLoadMore() {
                // The page is advanced before fetching, so the next request asks for the following
                // page.
                page++;
                initData();
            }
        };
    }
    @Override
    protected void initData() {
        // Requests the current page with the stored token; the callback appends the results and
        // tells the adapter what changed.
        ApiClient.getIntegralList(this, MyShare.get(this).getString("token"), page+"", new Network.OnNetNorkResultListener<IntegralListBean>() {
            @Override
            public void onNetworkResult(String methodname, IntegralListBean result, ResponseInfo<String> responseInfo) throws JSONException {
                // An empty page turns off further loading, but loadCommit below still runs.
                if(result.getData().getData().size()==0)
                    recyclerViewAdapter.setLoadMoreAble(false);
                // start is the first index of the new rows: 10 existing rows and 10 new ones give
                // an insert of 10 rows at index 10.
                int start=list.size();
                for(IntegralListBean.DataBeanX.DataBean b:result.getData().getData()){
                    list.add(b);
                }
                // The first page refreshes everything. Later pages announce only the inserted
                // range, then rebind all rows with change animations turned off, so existing rows
                // update without a crossfade.
                if(page==1)
                    recyclerViewAdapter.notifyDataSetChanged();
                else {
                    ((SimpleItemAnimator)rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    recyclerViewAdapter.notifyItemRangeInserted(start,list.size()-start);
                    recyclerViewAdapter.notifyItemRangeChanged(0,recyclerViewAdapter.getItemCount());
                }
                recyclerViewAdapter.loadCommit();
            }
        });
    }
}
