/*
 * Mutable day with month 1 to 12; toString gives unpadded text such as "2020-3-5".
 */
package bc.juhao2020.com.utils.Calendar;

/**
 * 日历中的一天：年、月（1-12）、日。
 */
public class CustomDate {

    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
