/*
 * Shows a four-year earnings calendar with a year tab pager and a month radio group above a pager
 * of month CalendarCards. initView builds the year pages and month selector, and initData fetches
 * the yearly month totals, flattens them into list_month and builds one card per month. Selecting
 * a card page fetches that month's daily amounts into dayList and refreshes every card, and
 * tapping a day shows its amount. All views share one flat month index, mCurrentIndex, read as
 * year page index / 12 and month index % 12.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.MonthPriceBean;
import bc.juhao2020.com.bean.YearPriceBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.prizecalendar.YearTabFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.Calendar.CalendarCard;
import bc.juhao2020.com.utils.Calendar.CheckedDay;
import bc.juhao2020.com.utils.Calendar.CustomDate;
import bc.juhao2020.com.utils.Calendar.DateUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.MyRadioGroup;

import com.lidroid.xutils.http.ResponseInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class PrizeCalendarActivity extends BaseActivity {
    private static final String TAG = "CalendarActivity";

    /**
     * Flat month index across all year pages; it is set by the calendar pager, jumpto and the
     * initial value in initMonthList.
     */
    private int mCurrentIndex;
    private MyRadioGroup mrg;
    private TextView tv_check_time;
    private TextView tv_check_day;
    private TextView tv_this_day;
    private TextView tv_this_month;
    private FontIconView ic_myprize;

    private List<YearTabFragment> yearTabFragmentList;
    private List<String> list_year;
    private TextView tv_year;
    private ViewPager vp_yeartab;
    /**
     * Year page shown last, starting at 3, the current year's page; onPageSelected compares
     * against it to tell scroll direction.
     */
    private int vp_yearIndex =3;

    /**
     * Months of all years joined in one list, 12 per year if selectTo's index / 12 and index % 12
     * are to line up.
     */
    private List<YearPriceBean.Data.AllYearMonth> list_month;
    private YearPriceBean yearPriceBean;

    /**
     * Days with a non-zero amount, filled by getPrizeMD and searched when a day cell is tapped.
     */
    private List<CheckedDay> dayList;
    CalendarCard[] CalendarCards;
    private ViewPager mViewPager;

    public PrizeCalendarActivity() {
        yearTabFragmentList = new ArrayList<>();
        list_year = new ArrayList<>();
        list_month = new ArrayList<>();
        dayList = new ArrayList<>();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.prizecalendar);
        tv_check_time = (TextView) findViewById(R.id.tv_check_time);
        tv_check_day = (TextView) findViewById(R.id.tv_check_day);
        tv_this_day = (TextView) findViewById(R.id.tv_this_day);
        tv_this_month = (TextView) findViewById(R.id.tv_this_month);
        ic_myprize = (FontIconView) findViewById(R.id.ic_myprize);
        // Starts the checked-date label at today, in the same month/day form that clickDate
        // writes.
        tv_check_time.setText(DateUtil.getMonth() + "月" + DateUtil.getCurrentMonthDay() + "日");
        ic_myprize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // yearPriceBean stays null until the initData response, which is also where this
                // icon is made visible.
                UIHelper.showAchievement(PrizeCalendarActivity.this, yearPriceBean);
            }
        });
        initMonthList();

    }

    private void initMonthList() {
        // index of the current month among the four years of months (3 past years + this year)
        mCurrentIndex = DateUtil.getMonth() + 35;
        tv_year = (TextView) findViewById(R.id.tv_year);
        vp_yeartab = (ViewPager) findViewById(R.id.vp_yeartab);
        int currentYear = DateUtil.getYear();

        // Year labels in page order, so list_year.get(position) names the year of tab page
        // position.
        list_year.add(currentYear - 3 + "");
        list_year.add(currentYear - 2 + "");
        list_year.add(currentYear - 1 + "");
        list_year.add(currentYear + "");

        yearTabFragmentList.add(new YearTabFragment());
        yearTabFragmentList.add(new YearTabFragment());
        yearTabFragmentList.add(new YearTabFragment());
        yearTabFragmentList.add(new YearTabFragment());

        vp_yeartab.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return yearTabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return yearTabFragmentList.size();
            }
        });
        // Keeps all four year fragments alive so their scroll state survives paging.
        vp_yeartab.setOffscreenPageLimit(yearTabFragmentList.size());
        vp_yeartab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // While a drag is in progress, position is the leftmost visible page, so the label
                // follows it as the drag moves.
                tv_year.setText(list_year.get(position));
            }

            @Override
            public void onPageSelected(int position) {

                // A page left of the previous one gets scrollRight and a page right of it gets
                // scrollLeft; the same page gets neither.
                if (position < vp_yearIndex) {
                    yearTabFragmentList.get(position).scrollRight();
                }
                if (position > vp_yearIndex) {
                    yearTabFragmentList.get(position).scrollLeft();
                }

                vp_yearIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mrg = (MyRadioGroup) findViewById(R.id.mrg);
        mrg.setMyOnCheckedChangeListener(new MyRadioGroup.MyOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View mrg, int position, int checkedId) {
                // Picking a month in the radio group moves the calendar pager, whose page listener
                // then syncs the year tab.
                jumpto(position);
            }
        });
    }

    /**
     * Runs only from the initData callback, so mViewPager and CalendarCards stay null until the
     * year data has arrived.
     */
    private void initCalendar() {
        //日历控件
        CalendarCards = new CalendarCard[list_month.size()];
        for (int i = 0; i < list_month.size(); i++) {
            Date date ;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(list_month.get(i).getStart());
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }
            // Splits the parsed date into numbers; for "2021-03-01 00:00:00" this gives 2021, 3
            // and 1.
            int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
            int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
            int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
            CalendarCards[i] = new CalendarCard(this, dayList,
                    new CustomDate(year, month, day), onCellClickListener);

        }
        mViewPager = (ViewPager) findViewById(R.id.vp_calendar);

        // Keeps every month card attached, so paging back does not rebuild the prebuilt views.
        mViewPager.setOffscreenPageLimit(list_month.size());

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CalendarCards.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are the prebuilt cards themselves, so the returned key is the view and
                // isViewFromObject can compare by identity.
                container.addView(CalendarCards[position]);
                return CalendarCards[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                selectTo(position);
                // Fetches this month's daily amounts, shows the month total and resets the day
                // figure to 0.00 until a day is tapped.
                getPrizeMD(list_month.get(mCurrentIndex).getStart());

                tv_this_month.setText(decimalFormat.format(list_month.get(mCurrentIndex).getTotalmoney()));
                tv_this_day.setText(decimalFormat.format(0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }


    @Override
    protected void initData() {
        // The response fills list_month, after which initCalendar builds the cards and selectTo
        // moves the year tab and radio group to mCurrentIndex.
        ApiClient.getPrizeYM(this,
                MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<YearPriceBean>() {
            @Override
            public void onNetworkResult(String url, YearPriceBean mBean, ResponseInfo<String> responseInfo) throws JSONException {
                yearPriceBean = mBean;

                // Joined in the order _3, _2, _1 and then the unsuffixed list, so list_month
                // position i belongs to year page i / 12.
                for (YearPriceBean.Data.AllYearMonth a :
                        yearPriceBean.getData().getAllYearMonth_3()) {
                    list_month.add(a);
                }
                for (YearPriceBean.Data.AllYearMonth a :
                        yearPriceBean.getData().getAllYearMonth_2()) {
                    list_month.add(a);
                }
                for (YearPriceBean.Data.AllYearMonth a :
                        yearPriceBean.getData().getAllYearMonth_1()) {
                    list_month.add(a);
                }
                for (YearPriceBean.Data.AllYearMonth a :
                        yearPriceBean.getData().getAllYearMonth()) {
                    list_month.add(a);
                }

                ic_myprize.setVisibility(View.VISIBLE);

                initCalendar();
                mrg.refreshList();
                selectTo(mCurrentIndex);
            }
        });

    }

    /**
     * Handles a tapped day cell, flips to the neighbouring month if the cell belongs to one, and
     * then shows that day's amount or a message.
     */
    private CalendarCard.OnCellClickListener onCellClickListener = new CalendarCard.OnCellClickListener() {
        @Override
        public void clickDate(CalendarCard view, CustomDate date) {
            if (view.getDate().month != date.month) {
                // Month-number difference of a cell from a neighbouring month, where the values 11
                // and -11 cover a year boundary. For example, a January cell on a December card
                // gives 1 - 12 = -11, so the pager moves forward, and a December cell on a January
                // card gives 12 - 1 = 11, so it moves back.
                int flipOver = date.month - view.getDate().month;

                switch (flipOver) {
                    case 11:
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                        break;
                    case 1:
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        break;
                    case -1:
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                        break;
                    case -11:
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        break;
                }
            }
            tv_check_time.setText(date.month + "月" + date.day + "日");
            // Default message, replaced below if the day is today or has an entry in dayList.
            tv_check_day.setText("当天无业绩!");


            tv_this_day.setText(decimalFormat.format(0));


            if (date.year == DateUtil.getYear() && date.month == DateUtil.getMonth()
                    && date.day == DateUtil.getCurrentMonthDay()) {
                tv_check_day.setText("期待今天有好的业绩!");
            }

            // First matching day wins and its amount overrides both the message and the day
            // figure.
            for (CheckedDay c : dayList) {
                if (c.checkIsSameDay(date)) {
                    tv_check_day.setText("我的业绩: ¥" + decimalFormat.format(c.money));
                    tv_this_day.setText(decimalFormat.format(c.money));
                    break;
                }
            }
        }
    };

    /**
     * Always two decimals, for example 5 becomes "5.00" and 1234.5 becomes "1234.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private void getPrizeMD(String start) {
        ApiClient.getPrizeMD(this, MyShare.get(this).getString("token"), start, new Network.OnNetNorkResultListener<MonthPriceBean>() {
            @Override
            public void onNetworkResult(String url, MonthPriceBean cls, ResponseInfo<String> responseInfo) throws JSONException {


                for (MonthPriceBean.Data.Allmonthday m : cls.getData().getAllmonthday()) {
                    // Only days with a non-zero total enter dayList, so a day with nothing earned
                    // keeps the default message.
                    if (m.getTotalmoney() != 0) {

                        Date date;
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .parse(m.getStart());
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A bad date string ends the callback before the dedup and card
                            // updates below.
                            return;
                        }
                        int year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
                        int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
                        int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
                        Log.d(TAG, "onResp: add " + year + "-" + month + "-" + day);
                        dayList.add(new CheckedDay(year, month, day, m.getTotalmoney()));
                    }
                }
                // Drops repeated days because dayList keeps growing across month fetches; whether
                // two entries count as equal depends on CheckedDay's equals and hashCode, and the
                // HashSet also loses the list order.
                HashSet h  = new HashSet(dayList);
                dayList.clear();
                dayList.addAll(h);
                // Each card is told to update after dayList changes, so the marked days show on
                // every month.
                for (CalendarCard cc : CalendarCards) {
                    cc.update();
                }
            }
        });
    }


    private void selectTo(int index) {
        // Maps the flat index to a year page and a month within it; for example, index 14 gives
        // page 1 and month 2.
        vp_yeartab.setCurrentItem(index / 12);
        yearTabFragmentList.get(index / 12).scrollTo(index % 12);
        mrg.setCheckPosition(index);
    }

    private void jumpto(int index) {
        mCurrentIndex = index;
        // Calling setCurrentItem fires onPageSelected when the page changes, which then runs
        // selectTo and getPrizeMD; it needs mViewPager, which initCalendar creates.
        mViewPager.setCurrentItem(mCurrentIndex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 1 returning result 1, where the "start" extra carries a flat
        // month index and -1 means it is absent.
        if (requestCode == 1 && resultCode == 1) {
            int index = data.getIntExtra("start", -1);
            Log.d(TAG, "onActivityResult: " + index);
            if (index != -1) {
                jumpto(index);
            }
        }
    }



}
