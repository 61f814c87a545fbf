/*
 * Converts between date strings in the yyyy-MM-dd HH:mm:ss pattern, epoch milliseconds and a
 * day/hour/minute/second countdown. The static formatters are shared by every call.
 */
package bc.juhao2020.com.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * 返回时间差
     * @return 时间戳
     */
    public static long getDuration(String time){
        Date date;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return date.getTime()-System.currentTimeMillis();
    }

    /**
     * 获取结束日期的字符串
     * @param startTime 开始时间
     * @param duration 持续天数
     * @return 结束时间
     */
    public static String getEndTime(String startTime,int duration){
        Date date;
        try {
            date = simpleDateFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Days count as fixed 24-hour blocks; for example, duration 3 adds 259,200,000 ms. The
        // 1000L keeps the product in long arithmetic.
        long durationMillis = 1000L*60*60*24*duration;
        long endTime = date.getTime()+durationMillis;
        return simpleDateFormat.format(endTime);
    }

    /**
     * 所剩余的时间转换为天\时\分\秒
     * @param duration 剩余时间
     * @return [天\时\分\秒]
     */
    public static String[] getCountDownTimes(long duration){
        String[] countDownTimes = new String[4];
        // Each field takes the remainder of the larger unit and divides it by its own unit; for
        // example, 90,061,000 ms gives 01, 01, 01, 01. The 00 pattern pads to two digits, but days
        // above 99 print in full, and a negative duration gives negative fields such as -01.
        countDownTimes[0] = decimalFormat.format(duration/(1000L*60*60*24));
        countDownTimes[1] = decimalFormat.format(duration%(1000L*60*60*24)/(1000L*60*60));
        countDownTimes[2] = decimalFormat.format(duration%(1000L*60*60*24)%(1000L*60*60)/(1000L*60));
        countDownTimes[3] = decimalFormat.format(duration%(1000L*60*60*24)%(1000L*60*60)%(1000L*60)/1000);
        return countDownTimes;
    }
}
