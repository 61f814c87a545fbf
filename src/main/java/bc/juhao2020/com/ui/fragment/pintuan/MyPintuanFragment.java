/*
 * Hosts five tabs over a ViewPager, each page a TestFragment shown under one of five tab titles.
 * The tab labels and the fragment list are filled in initView in matching order, and the pager
 * adapter pairs them up. Pages the user has visited are kept alive by raising the off-screen page
 * limit as they are selected.
 */
package bc.juhao2020.com.ui.fragment.pintuan;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.ui.fragment.TestFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPintuanFragment extends BaseFragment {

    public static MyPintuanFragment newInstance() {
        return new MyPintuanFragment();
    }


    private TabLayout tl;

    private ViewPager vp;

    @Override
    protected int setContentView() {
        return R.layout.mypintuan;
    }

    @Override
    protected void initView(View view) {
        tabIndicators.add("全部");
        tabIndicators.add("待付款");
        tabIndicators.add("拼单中");
        tabIndicators.add("已成团");
        tabIndicators.add("已退款");

        fragmentList.add(TestFragment.newInstance());
        fragmentList.add(TestFragment.newInstance());
        fragmentList.add(TestFragment.newInstance());
        fragmentList.add(TestFragment.newInstance());
        fragmentList.add(TestFragment.newInstance());

        tl = view.findViewById(R.id.tl);
        vp = view.findViewById(R.id.vp);
        // Unselected tabs use the black text colour and the selected tab uses orange, matching the
        // indicator.
        tl.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_black1), ContextCompat.getColor(getContext(), R.color.orange));

        tl.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.orange));
        // One density-independent pixel converted to pixels; on a screen with density 3 the
        // indicator is 3 px high.
        tl.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        // Links the tabs and the pager, so tapping a tab turns the page and swiping moves the
        // selection.
        tl.setupWithViewPager(vp);
        vp.setAdapter(new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragmentList));
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The limit only ever grows. Selecting page 3 raises it to 4, so every page up to
                // that distance from the current one stays alive instead of being rebuilt.
                if (vp.getOffscreenPageLimit() < position + 1) {
                    vp.setOffscreenPageLimit(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both lists are created with the fragment, before initView fills them.
     */
    private List<String> tabIndicators = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initData(View view) {

    }

    @Override
    public void onClick(View v) {

    }
}
