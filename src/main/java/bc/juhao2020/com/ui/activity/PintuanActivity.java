/*
 * Runs a two-page pager whose tabs use custom icon-and-label views, and it switches the status-bar
 * text color to match the page that is showing. All setup happens in initView, in a fixed order.
 * Icons are read from a typed-array resource, both fragments are created, an adapter is set over
 * the fragment list, and the tab layout is linked to the pager. Only after that is each generated
 * tab given its custom view. initData does nothing.
 */
package bc.juhao2020.com.ui.activity;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.pintuan.MyPintuanFragment;
import bc.juhao2020.com.ui.fragment.pintuan.PintuanFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class PintuanActivity extends BaseActivity {

    private ViewPager viewpager;
    private String[] tab_string;
    private int[] tab_icon;
    private TabLayout tl_tab;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pintuan);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);

        tab_string = new String[]{"首页", "我的"};
        // Icon ids are copied in index order, and an entry without a resource gives 0. Tab i uses
        // tab_icon[i] and tab_string[i], so the array needs at least as many entries as
        // fragmentList has pages (two), or the loop further down fails.
        TypedArray ta = getResources().obtainTypedArray(R.array.pintuan_tab_ic);
        tab_icon = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            tab_icon[i] = ta.getResourceId(i, 0);
        }
        // The typed array is recycled once every id has been copied into plain ints.
        ta.recycle();

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setHorizontalFadingEdgeEnabled(false);

        fragmentList.add(PintuanFragment.newInstance());
        fragmentList.add(MyPintuanFragment.newInstance());

        // The adapter reads fragmentList on each call, so page order follows list order: page 0 is
        // PintuanFragment and page 1 is MyPintuanFragment.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // The limit equals the page count (2), so the page that is not showing stays alive and is
        // not recreated on each swipe.
        viewpager.setOffscreenPageLimit(fragmentList.size());

        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        // setupWithViewPager builds one tab per adapter page. That is why the adapter must be set
        // first, and why getTabAt(i) below is non-null only for i below the page count.
        tl_tab.setupWithViewPager(viewpager);

        for (int i = 0; i < fragmentList.size(); i++) {
            View tab = View.inflate(this, R.layout.item_main_tab, null);
            TextView ic = (TextView) tab.findViewById(R.id.tv_ic);
            TextView tv = (TextView) tab.findViewById(R.id.tv_tx);
            ic.setBackgroundResource(tab_icon[i]);
            tv.setText(tab_string[i]);
            // Only the first tab's icon and text are made focusable, which marks the page that is
            // showing at start.
            if (i == 0) {
                ic.setFocusable(true);
                tv.setFocusable(true);
            }
            tl_tab.getTabAt(i).setCustomView(tab);
        }

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 keeps the white text set in initView, and page 1 switches to black. With
                // two fragments there is no other position.
                if (position == 0) {
                    setStatusBarTextColor(PintuanActivity.this, STATUSBAR_TEXT_COLOR.WHITE);
                } else if (position == 1) {
                    setStatusBarTextColor(PintuanActivity.this, STATUSBAR_TEXT_COLOR.BLACK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void initData() {

    }
}
