/*
 * Shows product categories as a vertical tab strip beside a vertical pager of grid pages, and lets
 * the user pick subcategories across tabs to count and search matching goods. initData starts the
 * category request. Its callback builds one tab title, one grid page and one empty selection slot
 * per category, and keeps these three lists index-aligned. A pick in a grid stores its value in
 * that tab's slot through getGoodsCount. That method joins the non-empty slots with commas, asks
 * the server for a count and shows it in the result bar. Tapping the count opens search with the
 * joined ids, then clears every selection through reset.
 */
package bc.juhao2020.com.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.bean.GoodsCountBean;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.ui.fragment.classification.ClassifyGridViewFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.SizeLabel;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.VerticalViewPager;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class ClassificationFragment extends BaseFragment {
    private VerticalTabLayout tl_classify;//分类标题
    private VerticalViewPager vp_classify;//分类内容
    private LinearLayout ll_search;//搜索布局
    private TextView tv_result;//查询结果数
    private TextView tv_reset;//重置
    private FontIconView fiv_shop;//购物车
    private LinearLayout ll_result;//查询结果布局
    /**
     * Slot i holds the current selection value for tab i, or an empty string when nothing is
     * picked there.
     */
    private List<String> catIdList = new ArrayList<String>();//商品分类Id集合
    /**
     * The non-empty slots of catIdList joined with commas, such as "12,7"; it is rebuilt on every
     * pick.
     */
    private String catIdstr;//提交查询的商品分类Id
    private List<String> tabIndicators;//标题集合
    private List<Fragment> tabFragments;//分组集合
    private CategoriesBean categoriesBean;//分类实体类对象
    private ShopListDialog shopListDialog;//清单dialog

    //创建实例
    public static ClassificationFragment newInstance() {
        return new ClassificationFragment();
    }

    //加载布局文件
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here; attaching is left
        // to the fragment framework.
        return inflater.inflate(R.layout.classificationfragment, null);
    }

    //设置ContentView
    @Override
    protected int setContentView() {
        return R.layout.classificationfragment;
    }

    //查找views
    @Override
    protected void initView(View view) {
        tl_classify = view.findViewById(R.id.tl_classify);
        vp_classify = view.findViewById(R.id.vp_classify);
        ll_search = view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(onClickListener);
        fiv_shop = view.findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(onClickListener);
        tv_result = view.findViewById(R.id.tv_result);
        tv_result.setOnClickListener(onClickListener);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(onClickListener);
        ll_result = view.findViewById(R.id.ll_result);
    }

    //重置商品分类选择条目
    private void reset() {
        // This walks tabFragments, so it needs the category load to have finished. It depends on
        // catIdList having one slot per fragment, which the load guarantees by filling both lists
        // in the same loop.
        for (int i = 0; i < tabFragments.size(); i++) {
            catIdList.set(i, "");
            ClassifyGridViewFragment gridViewFragment = (ClassifyGridViewFragment) tabFragments.get(i);
            gridViewFragment.reset();
        }
        ll_result.setVisibility(View.GONE);
    }

    //点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //搜索
                case R.id.ll_search:
                    UIHelper.showSearch(getContext());
                    break;
                //查询结果数
                case R.id.tv_result:
                    // The search is opened with the ids gathered so far, before reset clears the
                    // slots and hides the bar.
                    UIHelper.showSearch(getContext(), catIdstr);
                    reset();
                    break;
                //重置
                case R.id.tv_reset:
                    reset();
                    break;
                //查看清单
                case R.id.fiv_shop:
                    // The dialog is created on the first tap and then reused for later taps.
                    if (shopListDialog == null) {
                        shopListDialog = new ShopListDialog(getContext());
                    }
                    shopListDialog.show();
                    break;
            }
        }
    };

    //绑定控件数据
    @Override
    protected void initData(View view) {
        getProductCategories();
    }

    /**
     * Clicks on this screen go to the onClickListener field registered in initView, so this
     * base-class hook does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    //分类数据尚未加载时重新获取
    public void resume() {
        // A null bean means no category response has arrived yet, so calling this again after a
        // failed or pending load retries the request.
        if (categoriesBean == null) {
            getProductCategories();
        }
    }

    /**
     * 获取商品分类目录
     */
    private void getProductCategories() {
        ApiClient.getProductCategories(getContext(), new Network.OnNetNorkResultListener<CategoriesBean>() {
            @Override
            public void onNetworkResult(String msg, CategoriesBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                categoriesBean = bean;
                tabIndicators = new ArrayList<>();
                tabFragments = new ArrayList<>();
                catIdList.clear();
                for (int i = 0; i < categoriesBean.getData().size(); i++) {
                    // Adds one empty slot per tab so getGoodsCount can later set by tab index.
                    // This list is cleared before each load, so a second successful load starts
                    // from fresh slots.
                    catIdList.add(i, "");//初始化商品分类Id集合属性
                    tabIndicators.add(categoriesBean.getData().get(i).getCatName());//加载商品分类名称
                    // A final copy of the loop index is taken so each grid's listener updates its
                    // own tab and its own slot.
                    final int finalI = i;
                    ClassifyGridViewFragment fragment = ClassifyGridViewFragment.newInstance(categoriesBean.getData().get(i).getChildList(), new ClassifyGridViewFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int cur, String result, String title, Boolean refresh) {
                            // A pick that is only a refresh does not change the selection, so no
                            // new count is requested.
                            if (!refresh) {
                                getGoodsCount(finalI, result);
                            }
                            //商品分类下标题样式设置
                            String content = "";
                            if (!TextUtils.isEmpty(title)) {
                                // The picked title goes on a second, grey, smaller line under the
                                // tab name. For tab "Sofa" and title "Leather", the HTML is
                                // "Sofa<br><font color=\"#9A9A9A\"><size>Leather</size></font>".
                                // SizeLabel(10) is passed as the tag handler for the <size> tag.
                                content = "<br><font color=\"#9A9A9A\"><size>" + title + "</size></font>";
                            }
                            tl_classify.getTabAt(finalI).getTitleView().setText(Html.fromHtml(tabIndicators.get(finalI) + content, null, new SizeLabel(10)));
                        }
                    });
                    tabFragments.add(fragment);
                }

                //加载商品分类内容
                vp_classify.setOffscreenPageLimit(tabFragments.size());
                vp_classify.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

                    @Override
                    public int getCount() {
                        return tabFragments.size();
                    }

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        return tabFragments.get(position);
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // Once the system has re-created this page, the pager shows the grid the
                        // child manager brought back, not the new one; it takes the new one's
                        // listener and place.
                        ClassifyGridViewFragment shown = (ClassifyGridViewFragment) super.instantiateItem(container, position);
                        ((ClassifyGridViewFragment) tabFragments.get(position)).passListenerTo(shown);
                        tabFragments.set(position, shown);
                        return shown;
                    }
                });

                // The tab strip is bound to the pager first, and then the tab adapter supplies the
                // titles. Tab i shows tabIndicators[i] and drives page i.
                tl_classify.setupWithViewPager(vp_classify);
                tl_classify.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.white));
                tl_classify.setIndicatorGravity(android.view.Gravity.FILL);
                tl_classify.setTabAdapter(new TabAdapter() {
                    @Override
                    public int getCount() {
                        return tabIndicators.size();
                    }

                    @Override
                    public ITabView.TabTitle getTitle(int position) {
                        return new ITabView.TabTitle.Builder()
                                .setContent(tabIndicators.get(position))
                                .setTextSize(14)
                                .setTextColor(getResources().getColor(R.color.orange), getResources().getColor(R.color.text_black1))
                                .build();
                    }

                    @Override
                    public ITabView.TabIcon getIcon(int position) {
                        // Returning null for the icon and badge and 0 for the background gives
                        // plain text tabs.
                        return null;
                    }

                    @Override
                    public int getBackground(int position) {
                        return 0;
                    }

                    @Override
                    public ITabView.TabBadge getBadge(int position) {
                        return null;
                    }
                });
            }
        });
    }

    private void getGoodsCount(int pos, String val) {
        // The slot is overwritten rather than appended to, so each tab contributes at most one
        // value.
        catIdList.set(pos, val);
        catIdstr = "";
        for (int i = 0; i < catIdList.size(); i++) {
            if (!TextUtils.isEmpty(catIdList.get(i))) {
                // Each value gets a leading comma, so slots ["12", "", "7"] give ",12,7".
                catIdstr += "," + catIdList.get(i);
            }
        }
        // The string is longer than one character only when at least one slot is non-empty. The
        // first comma is then dropped, which turns ",12,7" into "12,7".
        if (catIdstr.length() > 1) {
            catIdstr = catIdstr.substring(1, catIdstr.length());
            ApiClient.getGoodsCount(getContext(), catIdstr, new Network.OnNetNorkResultListener<GoodsCountBean>() {
                @Override
                public void onNetworkResult(String msg, GoodsCountBean bean, ResponseInfo responseInfo) throws JSONException {
                    int total = bean.getData().getTotal();
                    tv_result.setText(getString(R.string.search_result, total));
                    // A zero count gets the grey oval and any other count the orange one, with the
                    // text coming from the search_result string formatted with the total.
                    if (total == 0) {
                        tv_result.setBackgroundResource(R.drawable.box_gray_oval);
                    } else {
                        tv_result.setBackgroundResource(R.drawable.box_orange_oval);
                    }
                    ll_result.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Once every slot is empty there is nothing to count, so the bar is hidden and
            // catIdstr stays empty.
            ll_result.setVisibility(View.GONE);
        }
    }
}
