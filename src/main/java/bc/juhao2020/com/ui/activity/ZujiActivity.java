/*
 * Lists the browsing history kept in the local greenDAO database. initData queries the GoodsBean
 * rows saved under the current user id, sorted by descending row id. It puts the result in the
 * field the adapter reads, redraws, and shows the empty view when there are no rows. Each row
 * shows the image, name, price and sales count.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.GoodsBean;
import bc.juhao2020.com.greendao.gen.GoodsBeanDao;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹: the goods ProductDetailActivity saved locally each time it was opened, newest first, for
 * the logged-in user (user id -1 when nobody is logged in, as they were saved). A tap opens the
 * product again.
 */
public class ZujiActivity extends BaseActivity {

    private ListView lv_zuji;
    private LinearLayout ll_null;
    private List<GoodsBean> goodsList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_zuji);
        lv_zuji = findViewById(R.id.lv_zuji);
        ll_null = findViewById(R.id.ll_null);
        lv_zuji.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return goodsList.size();
            }

            @Override
            public Object getItem(int position) {
                return goodsList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the local database id, not the goods id.
                return goodsList.get(position).getId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(ZujiActivity.this, R.layout.item_zuji, null);
                GoodsBean goods = goodsList.get(position);
                ImageLoaderUtil.displayImage(goods.getGoodsImg(), (ImageView) view.findViewById(R.id.iv));
                ((TextView) view.findViewById(R.id.tv_name)).setText(goods.getGoodsName());
                ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + goods.getShopPrice());
                ((TextView) view.findViewById(R.id.tv_saleNum)).setText(goods.getSaleNum() + "人付款");
                return view;
            }
        });
        // Opens the product by its goodsId, not by the local row id.
        lv_zuji.setOnItemClickListener((parent, view, position, id) ->
                UIHelper.showProductDetail(this, goodsList.get(position).getGoodsId()));
    }

    @Override
    protected void initData() {
        // Uses the same id rule as when the rows were saved, so the history of a logged-out
        // session is found under -1.
        int userId = JuhaoApplication.userInfo != null ? JuhaoApplication.userInfo.getUserId() : -1;
        // Replacing the list is enough, because the adapter reads goodsList on every call; the
        // notify call below redraws it.
        goodsList = ((JuhaoApplication) getApplication()).getSession().getGoodsBeanDao().queryBuilder()
                .where(GoodsBeanDao.Properties.UserId.eq(userId))
                .orderDesc(GoodsBeanDao.Properties.Id)
                .list();
        ((BaseAdapter) lv_zuji.getAdapter()).notifyDataSetChanged();
        // The empty view shows only when the query returns no rows.
        ll_null.setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
