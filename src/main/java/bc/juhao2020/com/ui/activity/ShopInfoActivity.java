/*
 * Shows a shop's details screen. start() serializes the shop to JSON in the Intent, and initData
 * parses it back, fills the header views and builds the pages. The tab layout is linked to the
 * view pager in initView. The pager's adapter is set in initData from two index-matched lists, tab
 * titles and fragments, and each list holds one entry for the service list.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.shop.ServiceListFragment;
import bc.juhao2020.com.utils.ImageLoaderUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详细信息
 */
public class ShopInfoActivity extends BaseActivity{
	private ImageView iv_head;
	private TextView tv_name, tv_msg, tv_address;
	private TabLayout tl_shopdetail;
	private ViewPager vp_shopdetail;
	/**
	 * Tab titles, matched by index with fragmentList.
	 */
	private List<String> tabIndicators = new ArrayList<>();
	private List<Fragment> fragmentList = new ArrayList<>();
	/**
	 * Read in initData from the JSON extra that start() puts in the Intent, so it is there again
	 * when the system re-creates the activity from its Intent.
	 */
	private ProductDetailBean.Data.Shop shop;
	
	public static void start(Context context,ProductDetailBean.Data.Shop shop1) {
		Intent starter = new Intent(context, ShopInfoActivity.class);
		starter.putExtra("shop", new Gson().toJson(shop1, ProductDetailBean.Data.Shop.class));
		context.startActivity(starter);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.shopdetail);
		iv_head = findViewById(R.id.iv_head);
		tv_name = findViewById(R.id.tv_name);
		tv_msg = findViewById(R.id.tv_msg);
		tv_address = findViewById(R.id.tv_address);
		tl_shopdetail = findViewById(R.id.tl_shopdetail);
		vp_shopdetail = findViewById(R.id.vp_shopdetail);
		
		tabIndicators.add("客服列表");
		
		tl_shopdetail.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1),
				ContextCompat.getColor(this, R.color.orange));
		// Converts an indicator height of 1 dp to pixels; for example, density 3.0 gives 3 px, and
		// the int cast truncates, so density 1.5 gives 1 px.
		tl_shopdetail.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
		tl_shopdetail.setupWithViewPager(vp_shopdetail);
		
		vp_shopdetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}
			
			@Override
			public void onPageSelected(int i) {
				// Raises the offscreen limit as pages are visited so they stay loaded; selecting
				// page 2 sets it to 3, and it is never lowered here.
				if (vp_shopdetail.getOffscreenPageLimit() < i + 1) {
					vp_shopdetail.setOffscreenPageLimit(i + 1);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		
	}
	
	@Override
	protected void initData() {
		// Requires the shop extra written by start().
		shop = new Gson().fromJson(getIntent().getStringExtra("shop"), ProductDetailBean.Data.Shop.class);
		ImageLoaderUtil.displayImage(shop.getShopImg(), iv_head);
		tv_name.setText(shop.getShopName());
		tv_msg.setText(shop.getShopKeeper()+" "+ shop.getShopTel());
		tv_address.setText(shop.getShopAddress());
		
		// The service list is the only page, matching the one tab title added in initView.
		fragmentList.add(ServiceListFragment.newInstance(shop.getService()));
		
		vp_shopdetail.setAdapter(new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, fragmentList));
	}
}
