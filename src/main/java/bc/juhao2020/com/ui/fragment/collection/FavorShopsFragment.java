/*
 * Shows the user's favorited shops in a ListView and lets them select shops in an edit mode and
 * cancel those favorites. initData fetches the list with the stored token, keeps the bean and adds
 * one false flag per shop to cb_list, which runs parallel to the shop list index for index. Each
 * row shows the shop image and name plus a horizontal run of its goods, built by addView. setEdit
 * switches edit mode: in edit mode taps toggle a row's flag and the select-all box tracks them,
 * otherwise a tap opens the shop or good. A tv_cancel click sends the selected favorite ids and,
 * on success, removes those entries from both lists.
 */
package bc.juhao2020.com.ui.fragment.collection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.FavorShopsBean;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 收藏店铺
 */

public class FavorShopsFragment extends BaseFragment {

    /**
     * 初始化的时候，默认是不可编辑的
     */
    private boolean is_S_Edit = false;

    /**
     * Shown only while edit mode is on; see setEdit.
     */
    private LinearLayout ll_all;
    private CheckBox cb_select;
    private TextView tv_cancel;
    private ListView lv_favorshop;
    private FavorShopsBean favorShopsBean;

    /**
     * One selection flag per shop, at the same index as getData2(). Filled with false when data
     * arrives and pruned together with the shop list after a cancel, so both must keep the same
     * size or getView's cb_list.get(position) goes out of range.
     */
    private List<Boolean> cb_list = new ArrayList<>();

    //全选的点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //为cb_list数据设置值
            boolean b = cb_select.isChecked();
            // Copies the select-all state into every flag, then redraws so each row's checkbox
            // follows it.
            for (int i = 0; i < cb_list.size(); i++) {
                cb_list.set(i,b);
            }
            BaseAdapter baseAdapter = (BaseAdapter) lv_favorshop.getAdapter();
            baseAdapter.notifyDataSetChanged();
        }
    };

    public static FavorShopsFragment newInstance() {
        return new FavorShopsFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.favorshop;
    }

    /**
     * Converts the dp margins in addView to pixels, e.g. density 2.0 turns 10 into 20 px.
     */
    private float density;//屏幕的密度系数

    @Override
    protected void initView(View RootView) {

        density = getResources().getDisplayMetrics().density;

        ll_all = RootView.findViewById(R.id.ll_all);
        cb_select = RootView.findViewById(R.id.cb_select);
        tv_cancel = RootView.findViewById(R.id.tv_cancel);
        //监听事件
        cb_select.setOnClickListener(onClickListener);
        // The delete action is handled by this fragment's own onClick below.
        tv_cancel.setOnClickListener(this);

        lv_favorshop = RootView.findViewById(R.id.lv_favorshop);
        lv_favorshop.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Zero rows until the first response arrives, so getView never reads a null bean.
                return favorShopsBean == null ? 0 : favorShopsBean.getData().getData2().size();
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
                //在一个item中是具体的UI分布
                View inflate = View.inflate(getContext(), R.layout.item_favor_shop, null);
                LinearLayout ll_favor = inflate.findViewById(R.id.ll_favor);
                ImageView iv_shopImg = inflate.findViewById(R.id.iv_shopImg);
                TextView tv_shopName = inflate.findViewById(R.id.tv_shopName);
                TextView tv_followNum = inflate.findViewById(R.id.tv_followNum);
                ImageLoaderUtil.displayImage(favorShopsBean.getData().getData2().get(position).getShopImg(), iv_shopImg);
                tv_shopName.setText(favorShopsBean.getData().getData2().get(position).getShopName());
                //不知道要往这个ll_favor里面添加多少view视图
                final List<FavorShopsBean.Data.Data2.Goods> goods = favorShopsBean.getData().getData2().get(position).getGoods();
                addView(goods, ll_favor);
                // This local checkbox shadows the select-all field of the same name.
                CheckBox cb_select = inflate.findViewById(R.id.cb_select);
                // Visibility follows is_S_Edit on each bind, so setEdit only has to call
                // notifyDataSetChanged to show or hide every row's box.
                cb_select.setVisibility(is_S_Edit ? View.VISIBLE : View.GONE);
                cb_select.setChecked(cb_list.get(position));
                return inflate;
            }
        });
        lv_favorshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (is_S_Edit) {
                    //如果是可编辑状态
                    cb_list.set(position, !cb_list.get(position));
                    BaseAdapter baseAdapter = (BaseAdapter) lv_favorshop.getAdapter();
                    baseAdapter.notifyDataSetChanged();
                    //如果所有的items有一个没有被选中，那么全选CheckBox就不被选中
                    for (int i = 0; i < cb_list.size(); i++) {
                        if (!cb_list.get(i)) {
                            cb_select.setChecked(false);
                            return;
                        }
                        if (i == cb_list.size() - 1) {
                            //走到这里说明所有的items都被选中
                            cb_select.setChecked(true);
                        }
                    }
                } else {
                    //这里是点击item跳进  店铺
                    UIHelper.showShop(getContext(), favorShopsBean.getData().getData2().get(position).getShopId() + "");
                }
            }
        });
    }

    @Override
    protected void initData(View RootView) {
        ApiClient.getFavorShopsList(getContext(), MyShare.get(getContext()).getString("token"), new Network.OnNetNorkResultListener<FavorShopsBean>() {
                    @Override
                    public void onNetworkResult(String result, FavorShopsBean bean, ResponseInfo<String> info) throws JSONException {
                        //每个店铺对应一个未选中的状态
                        favorShopsBean = bean;
                        // Appends one unselected flag per shop in the response, matching
                        // getData2() by index.
                        for (FavorShopsBean.Data.Data2 data2 : favorShopsBean.getData().getData2()) {
                            cb_list.add(false);
                        }
                        BaseAdapter baseAdapter = (BaseAdapter) lv_favorshop.getAdapter();
                        baseAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    //动态添加一个items的商品，LinearLayout的view子视图
    private void addView(final List<FavorShopsBean.Data.Data2.Goods> goods, LinearLayout ll_favor) {
        // Adds one child per good. Every child gets a 10dp left margin and the last one also gets
        // a 10dp right margin; e.g. three goods at density 2 give left 20 px each and the third a
        // right 20 px; a single good gets both.
        for (int i = 0; i < goods.size(); i++) {
            View inflate = View.inflate(getContext(), R.layout.item_shop_pro, null);

            //新树立view的宽用父容器的宽
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (i == 0) {
                params.setMargins((int) (10 * density), 0, 0, 0);
            } else {
                params.setMargins((int) (10 * density), 0, 0, 0);
            }
            if (i == goods.size() - 1) {
                params.setMargins((int) (10 * density), 0, (int) (10 * density), 0);
            }
            inflate.setLayoutParams(params);

            ImageView iv_goodsImg = inflate.findViewById(R.id.iv_goodsImg);
            TextView tv_goodsName = inflate.findViewById(R.id.tv_goodsName);
            TextView tv_shopPrice = inflate.findViewById(R.id.tv_shopPrice);
            ImageLoaderUtil.displayImage(goods.get(i).getGoodsImg(), iv_goodsImg);
            tv_goodsName.setText(goods.get(i).getGoodsName());
            tv_shopPrice.setText(goods.get(i).getShopPrice());

            final int finalI = i;
            // The detail click is only attached outside edit mode; since getView rebuilds rows
            // after setEdit, goods are not clickable while editing.
            if (!is_S_Edit) {
                //点击进入商品详情
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.showProductDetail(getContext(), goods.get(finalI).getGoodsId());
                    }
                });
            }
            ll_favor.addView(inflate);
        }
    }

    /**
     * Switches edit mode, redraws the rows so checkboxes and goods clicks follow, and shows or
     * hides the select-all bar.
     */
    public void setEdit(boolean b) {
        is_S_Edit = b;
        BaseAdapter baseAdapter = (BaseAdapter) lv_favorshop.getAdapter();
        baseAdapter.notifyDataSetChanged();
        if (is_S_Edit) {
            ll_all.setVisibility(View.VISIBLE);
        } else {
            ll_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                //item删除的逻辑  ids逗号拼接
                if (favorShopsBean == null) {
                    break;
                }
                String ids = "";
                //遍历cb_list是否有选中的items;
                for (int i = 0; i < favorShopsBean.getData().getData2().size(); i++) {
                    if (cb_list.get(i)) {
                        ids += favorShopsBean.getData().getData2().get(i).getFavoriteId() + ",";
                    }
                }
                ApiClient.cancelFavorites(getContext(),
                        MyShare.get(getContext()).getString("token"),
                        "1",
                        ids,
                        new Network.OnNetNorkResultListener<Bean>() {
                            @Override
                            public void onNetworkResult(String result, Bean bean, ResponseInfo<String> info) throws JSONException {
                                // A status of -999 opens the login screen and leaves the lists
                                // unchanged.
                                if (bean.getStatus() == -999) {
                                    UIHelper.showLogin(getContext());
                                    return;
                                }
                                // Any other status but 1 shows the server message and changes
                                // nothing.
                                if (bean.getStatus() != 1) {
                                    MyToast.show(getContext(), bean.getMsg());
                                    return;
                                }
                                //删除了之后，进行刷新页面
                                for (int i = favorShopsBean.getData().getData2().size() - 1; i >= 0; i--) {
                                    if (cb_list.get(i)) {
                                        cb_list.remove(i);
                                        favorShopsBean.getData().getData2().remove(i);
                                        BaseAdapter baseAdapter = (BaseAdapter) lv_favorshop.getAdapter();
                                        baseAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });

                break;
        }
    }
}
