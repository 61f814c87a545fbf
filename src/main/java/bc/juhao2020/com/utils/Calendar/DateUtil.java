/*
 * Each call reads the device clock and default time zone afresh, so values can change between
 * calls around midnight.
 */
package bc.juhao2020.com.utils.Calendar;

import java.util.Calendar;

/**
 * 日历用的日期工具：今天的年、月（1-12）、日，以及月份的天数和首日是星期几。
 */
public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月的天数，month 为 1-12。
     */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only the given year, month and day decide the
        // date.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某月 1 号是星期几：0 为星期日，6 为星期六。
     */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 gives 0 to 6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
