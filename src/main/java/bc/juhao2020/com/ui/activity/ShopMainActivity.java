/*
 * Loads one shop's header and its tabbed product pages. initData starts two requests: one fills
 * the shop name and logo, the other builds the product tabs. The category request then chains into
 * the config request, which may add the info tab and only then sets the pager adapter.
 * tabIndicators and fragmentList grow in step and go to ContentPagerAdapter together, so titles
 * and pages stay matched by position.
 */
package bc.juhao2020.com.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.shop.ShopInfoFragment;
import bc.juhao2020.com.ui.fragment.shop.ShopProductFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页: the shop's name and logo (shops/home), a "全部商品" tab and one tab per shop category
 * (shops/getShopCats), each a ShopProductFragment, and a "店铺信息" tab (ShopInfoFragment) with the
 * agent shop from index/confInfo. UIHelper.showShop passes the shop id as a String under "shopid".
 */
public class ShopMainActivity extends BaseActivity {

    private ImageView iv_shopImg;
    private TextView tv_shopName;
    private TabLayout tl_shop;
    private ViewPager vp_shop;
    /**
     * The shop id as text, sent with each shop request and given to each ShopProductFragment.
     */
    private String shopId;
    private List<String> tabIndicators = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_shop_main);
        shopId = getIntent().getStringExtra("shopid");
        iv_shopImg = findViewById(R.id.iv_shopImg);
        tv_shopName = findViewById(R.id.tv_shopName);
        tl_shop = findViewById(R.id.tl_shop);
        vp_shop = findViewById(R.id.vp_shop);

        tl_shop.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1),
                ContextCompat.getColor(this, R.color.orange));
        tl_shop.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        // The indicator height is 1 dp converted to pixels.
        tl_shop.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        // Linked before the adapter exists; the tabs appear when getShopInfo sets the adapter.
        tl_shop.setupWithViewPager(vp_shop);
    }

    @Override
    protected void initData() {
        getShopHome();
        getShopCats();
    }

    /**
     * 店铺信息: data{shopName, shopImg}.
     */
    private void getShopHome() {
        ApiClient.getShopsHome(this, getToken(), shopId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // On any status other than 1, the server message is shown and the header stays
                // blank.
                if (bean.getStatus() != 1) {
                    MyToast.show(ShopMainActivity.this, bean.getMsg());
                    return;
                }
                // Read from the raw reply text rather than from bean.
                JSONObject data = new JSONObject(responseInfo.result).getJSONObject("data");
                tv_shopName.setText(data.getString("shopName"));
                ImageLoaderUtil.displayImage(data.getString("shopImg"), iv_shopImg);
            }
        });
    }

    /**
     * 店铺分类: data[]{catId, catName}. The product tabs come first; the shop info tab is added once
     * the agent shop is known, and then the pages are set.
     */
    private void getShopCats() {
        ApiClient.getShopsCats(this, shopId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // The 全部商品 tab, with an empty category id, is added before the status check, so
                // the pager has it even when the categories fail to load.
                tabIndicators.add(getString(R.string.shop_all_goods));
                fragmentList.add(ShopProductFragment.newInstance(shopId, ""));
                if (bean.getStatus() == 1) {
                    JSONArray cats = new JSONObject(responseInfo.result).getJSONArray("data");
                    // For example, two categories give the tabs 全部商品, first, second, with
                    // fragments at indices 0 to 2 in the same order.
                    for (int i = 0; i < cats.length(); i++) {
                        JSONObject cat = cats.getJSONObject(i);
                        tabIndicators.add(cat.getString("catName"));
                        fragmentList.add(ShopProductFragment.newInstance(shopId, cat.getString("catId")));
                    }
                }
                // Chained here rather than started in initData, so the info tab lands after every
                // product tab and the adapter is set once, with the full lists.
                getShopInfo();
            }
        });
    }

    private void getShopInfo() {
        ApiClient.getConfinfo(this, getToken(), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String url, ConfInfoBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // ShopInfoFragment needs a shop, so the tab is left out when there is none.
                if (bean.getData() != null && bean.getData().getAgentShop() != null) {
                    tabIndicators.add(getString(R.string.shop_info));
                    fragmentList.add(ShopInfoFragment.newInstance(bean.getData().getAgentShop()));
                }
                // Keeps every page alive off screen; for example, 4 pages give a limit of 4, so
                // switching tabs does not recreate fragments.
                vp_shop.setOffscreenPageLimit(fragmentList.size());
                vp_shop.setAdapter(new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, fragmentList));
            }
        });
    }
}
