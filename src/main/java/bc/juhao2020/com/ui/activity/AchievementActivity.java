/*
 * Shows yearly and monthly performance from a YearPriceBean passed in as JSON. It builds four
 * ViewPager cards holding totals for four years, oldest (the _3 data) first and the newest last,
 * and a GridView of monthly totals for the selected card. Selecting a page swaps the grid's
 * adapter. Tapping a month returns a month index to the caller and closes the screen. The cards
 * and the adapters share one Calendar and one date format. Each label reads the Calendar right
 * after it is set.
 */
package bc.juhao2020.com.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.YearPriceBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ScreenUtils;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AchievementActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<View> viewList = new ArrayList<>();
    private List<AchievementBaseAdapter> adapterList = new ArrayList<>();
    /**
     * Always two decimals, for example 1234.5 becomes "1234.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Must match the format of every getStart() string; a parse failure leaves calendar on its
     * previous date, so the label then shows that earlier year or month.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Read in initView from the JSON extra that start() puts in the Intent, so it is there again
     * when the system re-creates the Activity from its Intent; start() needs a non-null bean.
     */
    private YearPriceBean yearPriceBean;
    /**
     * Shared mutable state: each card and each grid row overwrites it before reading it, so it
     * must not be read later on the assumption that it still holds a given date.
     */
    Calendar calendar = Calendar.getInstance();
    private GridView gridView;

    /**
     * Serialises the bean to JSON for the Intent and starts for result with request code 1; the
     * caller gets the chosen month under the "start" extra.
     */
    public static void start(Activity context, YearPriceBean yearPriceBean) {
        Intent intent = new Intent(context, AchievementActivity.class);
        intent.putExtra("yearPriceBean", new Gson().toJson(yearPriceBean, YearPriceBean.class));
        context.startActivityForResult(intent, 1);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.achievement);
        yearPriceBean = new Gson().fromJson(getIntent().getStringExtra("yearPriceBean"), YearPriceBean.class);
        viewPager = (ViewPager) findViewById(R.id.vp);

        //添加数据
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(this, R.layout.achievement_tab, null);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
            // Card index 0 to 3 maps to the _3, _2, _1 and unsuffixed data, oldest to newest;
            // adapterList below and the index sent back on tap rely on this same order.
            switch (i) {
                case 0:
                    try {
                        // The card's year comes from the start date of the first month in that
                        // year's list, so each list needs at least one entry.
                        calendar.setTime(simpleDateFormat.parse(yearPriceBean.getData().getAllYearMonth_3().get(0).getStart()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_money.setText("¥" + decimalFormat.format(yearPriceBean.getData().getYearTotalmoney_3()));
                    tv_msg.setText(calendar.get(Calendar.YEAR) + "年业绩累计");
                    break;
                case 1:
                    try {
                        calendar.setTime(simpleDateFormat.parse(yearPriceBean.getData().getAllYearMonth_2().get(0).getStart()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_money.setText("¥" + decimalFormat.format(yearPriceBean.getData().getYearTotalmoney_2()));
                    tv_msg.setText(calendar.get(Calendar.YEAR) + "年业绩累计");
                    break;
                case 2:
                    try {
                        calendar.setTime(simpleDateFormat.parse(yearPriceBean.getData().getAllYearMonth_1().get(0).getStart()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_money.setText("¥" + decimalFormat.format(yearPriceBean.getData().getYearTotalmoney_1()));
                    tv_msg.setText(calendar.get(Calendar.YEAR) + "年业绩累计");
                    break;
                case 3:
                    try {
                        calendar.setTime(simpleDateFormat.parse(yearPriceBean.getData().getAllYearMonth().get(0).getStart()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tv_money.setText("¥" + decimalFormat.format(yearPriceBean.getData().getYearTotalmoney()));
                    tv_msg.setText(calendar.get(Calendar.YEAR) + "年业绩累计");
                    break;
            }
            viewList.add(view);
        }
        //配置viewpager
        final int dip = (int) getResources().getDisplayMetrics().density;
        // A limit of 4 covers all three other pages, so every card view stays attached.
        viewPager.setOffscreenPageLimit(4);
        // A negative margin lets neighbouring cards overlap, so their edges show beside the
        // current card.
        viewPager.setPageMargin(-80 * dip);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public float getPageWidth(int position) {
                super.getPageWidth(position);
                // The first and last pages are narrower, (W−80d)/(W−55d) of the pager width.
                // Example: W=1080 and d=3 give 840/915 ≈ 0.918. Middle pages take the full width.
                if (position == 0 || position == 3) {
                    float width = ScreenUtils.getScreenWidth(AchievementActivity.this) - 80 * dip;
                    return width / (ScreenUtils.getScreenWidth(AchievementActivity.this) - dip * 55);
                } else {
                    return 1;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the prebuilt view from viewList rather than inflating, and resets its
                // padding each time it is attached.
                View view = viewList.get(position);
                ViewGroup contentView = (ViewGroup) view.findViewById(R.id.content);
                // The outer side of the first and last cards gets 15dp instead of 40dp, which
                // matches their narrower page width.
                if (position == 0) {
                    contentView.setPadding(15 * dip, 0, 40 * dip, 0);
                } else if (position == 3) {
                    contentView.setPadding(40 * dip, 0, 15 * dip, 0);
                } else {
                    contentView.setPadding(40 * dip, 0, 40 * dip, 0);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
                container.removeView(viewList.get(position));
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Scale and fade grow with distance from the centre: position 0 gives scale 1 and
                // alpha 1, and ±1 gives scale 0.8 and alpha 0.5. Both branches apply the same
                // values.
                float minScale = Math.min(1.0f, 1.0f - Math.abs(position) * 0.2f);
                if (position < 0) {
                    view.setScaleX(minScale);
                    view.setScaleY(minScale);
                    view.setAlpha(1 - Math.abs(position) * 0.5f);
                } else if (position >= 0) {
                    view.setScaleX(minScale);
                    view.setScaleY(minScale);
                    view.setAlpha(1 - Math.abs(position) * 0.5f);
                }
            }
        });

        //下半部月份展示
        adapterList.add(new AchievementBaseAdapter(this, yearPriceBean.getData().getAllYearMonth_3()));
        adapterList.add(new AchievementBaseAdapter(this, yearPriceBean.getData().getAllYearMonth_2()));
        adapterList.add(new AchievementBaseAdapter(this, yearPriceBean.getData().getAllYearMonth_1()));
        adapterList.add(new AchievementBaseAdapter(this, yearPriceBean.getData().getAllYearMonth()));
        gridView = (GridView) findViewById(R.id.gv);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Counts 12 months per earlier page plus the tapped cell. Example: page 2, cell 4
                // gives 28.
                intent.putExtra("start", viewPager.getCurrentItem() * 12 + position);
                // Result code 1 with the index, then closes through onBackPressed so the caller
                // receives it.
                setResult(1, intent);
                onBackPressed();
            }
        });

        //滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place the grid gets an adapter, so the grid stays empty until a
                // page is selected.
                gridView.setAdapter(adapterList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the newest year; the change listener is added before this call so that the
        // selection can fill the grid.
        viewPager.setCurrentItem(3);
    }

    @Override
    protected void initData() {

    }


    /**
     * Inflates a fresh row on every getView call without reusing convertView; getItem and
     * getItemId return placeholders because the click handler uses only the position.
     */
    class AchievementBaseAdapter extends BaseAdapter {

        private Context context;
        public List<YearPriceBean.Data.AllYearMonth> data;

        public AchievementBaseAdapter(Context context, List<YearPriceBean.Data.AllYearMonth> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = View.inflate(context, R.layout.achievement_item, null);
            TextView tv_time = (TextView) root.findViewById(R.id.tv_time);
            TextView tv_money = (TextView) root.findViewById(R.id.tv_money);
            try {
                calendar.setTime(simpleDateFormat.parse(data.get(position).getStart()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar.MONTH is zero-based, so a start of "2020-03-01 00:00:00" gives 2 and the
            // label shows 3.
            tv_time.setText((calendar.get(Calendar.MONTH) + 1) + "月业绩");
            tv_money.setText("¥" + decimalFormat.format(data.get(position).getTotalmoney()));
            return root;
        }
    }
}
