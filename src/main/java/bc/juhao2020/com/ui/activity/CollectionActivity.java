/*
 * Shows saved goods and saved shops as two tabs over a ViewPager, with one fragment per page and a
 * single edit button shared by both. Tab titles and fragments are added in the same order, so page
 * 0 is the goods fragment and page 1 is the shops fragment. Both the click handler and the page
 * listener depend on that mapping. Each page keeps its own edit flag. The button label is
 * recomputed from the current page's flag whenever the page changes, so one page's edit state
 * never shows on the other.
 */
package bc.juhao2020.com.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.collection.FavorGoodsFragment;
import bc.juhao2020.com.ui.fragment.collection.FavorShopsFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    private TabLayout tl_collect;
    private ViewPager vp_collect;
    private TextView tv_edit;
    /**
     * Titles matched by position to fragmentList, so both lists must keep the same order and
     * length.
     */
    private List<String> tabIndicators;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private FavorGoodsFragment favorGoodsFragment;
    private FavorShopsFragment favorShopsFragment;

    /**
     * Edit flags kept per page: is_S_Edit belongs to page 1 (shops) and is_G_Edit to page 0
     * (goods); both start false.
     */
    private boolean is_S_Edit = false;
    private boolean is_G_Edit = false;

    @Override
    protected void initView() {
        setContentView(R.layout.collection);

        tl_collect = findViewById(R.id.tl_collect);
        vp_collect = findViewById(R.id.vp_collect);

        tabIndicators = new ArrayList<>();
        tabIndicators.add(getString(R.string.shangpin));//tab标题
        tabIndicators.add(getString(R.string.dianpu));//tab标题

        tl_collect.setTabTextColors(ContextCompat.getColor(CollectionActivity.this, R.color.text_black1), ContextCompat.getColor(CollectionActivity.this, R.color.orange));
        tl_collect.setSelectedTabIndicatorColor(ContextCompat.getColor(CollectionActivity.this, R.color.orange));
        // Indicator height of one density-independent pixel converted to pixels, e.g. a density of
        // 3.0 gives 3 px.
        tl_collect.setSelectedTabIndicatorHeight((int) (getResources().getDisplayMetrics().density * 1));
        // The tabs follow the pager's adapter, which is set further down, so tab count and titles
        // come from that adapter.
        tl_collect.setupWithViewPager(vp_collect);

        favorGoodsFragment = FavorGoodsFragment.newInstance();
        favorShopsFragment = FavorShopsFragment.newInstance();
        fragmentList.add(favorGoodsFragment);
        fragmentList.add(favorShopsFragment);

        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, fragmentList);
        vp_collect.setAdapter(contentPagerAdapter);

        tv_edit = findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the visible page's flag is flipped and only that fragment is told, so the
                // other page keeps its own edit state.
                switch (vp_collect.getCurrentItem()) {
                    case 0:
                        is_G_Edit = !is_G_Edit;
                        if (is_G_Edit) {
                            tv_edit.setText(getString(R.string.wancheng));
                        } else {
                            tv_edit.setText(getString(R.string.bianji));
                        }
                        favorGoodsFragment.setEdit(is_G_Edit);
                        break;
                    case 1:
                        is_S_Edit = !is_S_Edit;
                        if (is_S_Edit) {
                            tv_edit.setText(getString(R.string.wancheng));
                        } else {
                            tv_edit.setText(getString(R.string.bianji));
                        }
                        favorShopsFragment.setEdit(is_S_Edit);
                        break;
                }
            }
        });

        vp_collect.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // No fragment call is made here; the label is only re-synced to the newly selected
                // page's stored flag.
                switch (position) {
                    case 0:
                        if (is_G_Edit) {
                            tv_edit.setText(getString(R.string.wancheng));
                        } else {
                            tv_edit.setText(getString(R.string.bianji));
                        }
                        break;
                    case 1:
                        if (is_S_Edit) {
                            tv_edit.setText(getString(R.string.wancheng));
                        } else {
                            tv_edit.setText(getString(R.string.bianji));
                        }
                        break;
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
