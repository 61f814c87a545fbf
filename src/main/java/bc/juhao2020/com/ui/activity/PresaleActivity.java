/*
 * Loads the product categories once, then builds one tab and one list fragment for each child of
 * the first top-level category. Each fragment gets its category id as a string. initView only sets
 * the layout and black status-bar text, and the tab and pager views are looked up after the
 * response arrives. The pager's offscreen limit grows as the user reaches pages further along, so
 * pages already visited stay loaded. getHH turns a date-time string into another format.
 */
package bc.juhao2020.com.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.presale.PresaleListFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.Network;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class PresaleActivity extends BaseActivity {

    private ViewPager viewpager;
    private TabLayout tl_tab;
    private CategoriesBean categoriesBean;
    private List<String> tab_string = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.presale);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.BLACK);
    }

    @Override
    protected void initData() {
        ApiClient.getProductCategories(this, new Network.OnNetNorkResultListener<CategoriesBean>() {
            @Override
            public void onNetworkResult(String str, CategoriesBean categoriesBean, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // The bean is stored before setViewData, which reads it.
                PresaleActivity.this.categoriesBean = categoriesBean;
                setViewData();
            }
        });
    }

    private void setViewData() {
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        viewpager = (ViewPager) findViewById(R.id.vp);
        // Needs at least one top-level category. Only the children of the first one become tabs,
        // in the order the response gives them.
        for (CategoriesBean.Data.ChildList list : categoriesBean.getData().get(0).getChildList()) {
            tab_string.add(list.getCatName());
            fragmentList.add(PresaleListFragment.newInstance(list.getCatId() + ""));
        }
        // An indicator height of 0 hides the underline, leaving only the text color to mark the
        // selected tab.
        tl_tab.setSelectedTabIndicatorHeight(0);//去掉tablayout指示器
        tl_tab.setTabTextColors(0xFF7A7D83, 0xFFFDD1A5);
        // It is linked before the adapter exists. TabLayout watches for adapter changes on the
        // pager, so tabs are created once the adapter is set on the next line.
        tl_tab.setupWithViewPager(viewpager);
        viewpager.setAdapter(new ContentPagerAdapter(getSupportFragmentManager(), tab_string, fragmentList));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, choosing page 3 raises the limit to 4. The limit never shrinks, so
                // every page up to the furthest one visited stays in memory.
                if (viewpager.getOffscreenPageLimit() < position + 1) {
                    viewpager.setOffscreenPageLimit(position + 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Parses input in the yyyy-MM-dd HH:mm:ss pattern and formats the resulting instant with
     * formatType, so "HH" gives the two-digit hour. If parsing fails it returns "00".
     */
    private String getHH(String dateString, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        long endTime = 0;
        try {
            date = formatter.parse(dateString);
            endTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();

            return "00";
        }

        SimpleDateFormat d = new SimpleDateFormat(formatType);
        return d.format(endTime);

    }
}
