/*
 * Shows the user's coupons in three tabs, each a CouponListFragment built with index 0, 1 or 2 in
 * the same order as the three tab labels. The TabLayout is bound to the ViewPager, and
 * ContentPagerAdapter receives the labels and fragments as index-aligned lists.
 */
package bc.juhao2020.com.ui.activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.coupon.CouponListFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

    private TabLayout tl_coupon;
    private ViewPager vp_coupon;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabIndicators;

    @Override
    protected void initView() {
        setContentView(R.layout.mycoupon);
        tl_coupon = findViewById(R.id.tl_coupon);
        vp_coupon = findViewById(R.id.vp_coupon);
        tabIndicators = new ArrayList<>();
        tabIndicators.add("未使用");
        tabIndicators.add("已使用");
        tabIndicators.add("已过期");
        // Unselected tabs use text_black1 and the selected one uses orange; the indicator is
        // transparent, so its 1 dp line never shows.
        tl_coupon.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1),
                ContextCompat.getColor(this, R.color.orange));
        tl_coupon.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.transparent));
        tl_coupon.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_coupon.setupWithViewPager(vp_coupon);

        fragmentList.add(CouponListFragment.newInstance(0));
        fragmentList.add(CouponListFragment.newInstance(1));
        fragmentList.add(CouponListFragment.newInstance(2));
        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate a list.
        vp_coupon.setOffscreenPageLimit(2);
        vp_coupon.setAdapter(new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, fragmentList));

    }

    @Override
    protected void initData() {

    }
}
