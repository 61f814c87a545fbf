/*
 * Loads the list of sale time slots for the stored token, then builds one SeckillListFragment per
 * slot in a ViewPager, paired with a TabLayout. Each tab gets a custom view showing the slot title
 * and a status label. The selected tab is drawn in white bold text and the others in translucent
 * text. initView must set the layout before the network callback reaches setViewData, because
 * setViewData looks the views up. getHH is a standalone helper that reformats a date string into
 * another pattern.
 */
package bc.juhao2020.com.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.SeckillTimesBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.seckill.SeckillListFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SeckillActivity extends BaseActivity {


    private TabLayout tl_tab;
    private ViewPager viewpager;
    /**
     * Page i holds the fragment for slot i, in the server's order, and tab_string[i] holds that
     * slot's title.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private SeckillTimesBean seckillTimesBean;
    private String[] tab_string;

    @Override
    protected void initView() {
        setContentView(R.layout.seckill);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
    }

    @Override
    protected void initData() {
        // The token is read from MyShare. The views are built only inside the callback, after the
        // slot list arrives.
        ApiClient.getSeckillTimes(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<SeckillTimesBean>() {
            @Override
            public void onNetworkResult(String url, SeckillTimesBean seckillTimesBean, ResponseInfo<String> responseInfo) throws JSONException {
                // The bean is stored in the field before setViewData runs, because setViewData and
                // its loops read the field, not a parameter.
                SeckillActivity.this.seckillTimesBean = seckillTimesBean;
                setViewData();

            }
        });

    }

    private void setViewData() {
        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        viewpager = (ViewPager) findViewById(R.id.vp);
        // The array is sized to the slot count, so the running index i lines up titles with the
        // fragments added in the same loop.
        tab_string = new String[seckillTimesBean.getData().getTimes().size()];
        int i = 0;
        for (SeckillTimesBean.Data.Times times : seckillTimesBean.getData().getTimes()) {
            tab_string[i] = times.getTitle();
            // The numeric id is turned into a string by concatenation. The status is passed
            // through unchanged.
            fragmentList.add(SeckillListFragment.newInstance(times.getId() + "", times.getStatus()));
            i++;
        }
        // The adapter reads fragmentList directly, so the page count always equals the number of
        // slots added above.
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
        // Setting the offscreen limit to the page count keeps every slot's fragment alive, so
        // switching tabs does not rebuild any page.
        viewpager.setOffscreenPageLimit(fragmentList.size());
        // This creates one tab per adapter page, so it must follow setAdapter. The custom views
        // are attached afterwards in the loop below.
        tl_tab.setupWithViewPager(viewpager);
        // The indicator is hidden, so selection is shown only through the text colours set in the
        // listener.
        tl_tab.setSelectedTabIndicatorHeight(0);
        tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This relies on every tab having the custom view attached in the loop below. Tab
                // 0 is already selected when the listener is added, so the listener only handles
                // later changes.
                TextView tv_time = (TextView) tab.getCustomView().findViewById(R.id.tv_time);
                TextView tv_dsc = (TextView) tab.getCustomView().findViewById(R.id.tv_dsc);
                tv_time.setTextColor(Color.WHITE);
                tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_dsc.setTextColor(Color.WHITE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_time = (TextView) tab.getCustomView().findViewById(R.id.tv_time);
                TextView tv_dsc = (TextView) tab.getCustomView().findViewById(R.id.tv_dsc);
                tv_time.setTextColor(getResources().getColor(R.color.white_translucent));
                tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv_dsc.setTextColor(getResources().getColor(R.color.white_translucent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The loop fills each tab's custom view with its title and a status label taken from the
        // slot at the same index.
        for (int i1 = 0; i1 < fragmentList.size(); i1++) {
            View tab_view = View.inflate(this, R.layout.item_seckill_tab, null);
            TextView tv_time = (TextView) tab_view.findViewById(R.id.tv_time);
            TextView tv_dsc = (TextView) tab_view.findViewById(R.id.tv_dsc);
            tv_time.setText(tab_string[i1]);
            // The label stays empty for any status other than 0, 1 or 2. Those three map to a
            // starting-soon, in-progress and ended label.
            String status = "";
            if (seckillTimesBean.getData().getTimes().get(i1).getStatus() == 0) {
                status = "即将开始";
            }
            if (seckillTimesBean.getData().getTimes().get(i1).getStatus() == 1) {
                status = "进行中";
            }
            if (seckillTimesBean.getData().getTimes().get(i1).getStatus() == 2) {
                status = "已结束";
            }
            tv_dsc.setText(status);
            // Tab 0 starts out selected without the listener firing for it, so it is given the
            // selected style by hand here.
            if (i1 == 0) {
                tv_time.setTextColor(Color.WHITE);
                tv_time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv_dsc.setTextColor(Color.WHITE);
            }
            tl_tab.getTabAt(i1).setCustomView(tab_view);
        }

    }

    /**
     * Parses inVal as "yyyy-MM-dd HH:mm:ss" and formats the same instant with the pattern reg. For
     * example, an input whose hour field is 14 with reg "HH" gives "14". If parsing fails, it
     * returns "00".
     */
    private String getHH(String inVal, String reg) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(inVal);
        } catch (ParseException e) {
            e.printStackTrace();
            return "00";
        }
        long timeStampSec = date.getTime();

        // The millisecond value is passed to format, which accepts a Number and treats it as a
        // time.
        return new SimpleDateFormat(reg).format(timeStampSec);

    }


}
