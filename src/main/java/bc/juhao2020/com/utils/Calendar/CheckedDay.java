/*
 * Holds one calendar day plus an amount; init and the four-argument constructor also build a
 * compact date string, which equals and hashCode rely on, while checkIsSameDay compares year,
 * month and day numerically.
 */
package bc.juhao2020.com.utils.Calendar;

public class CheckedDay {
    private static final String TAG = CheckedDay.class.getSimpleName();

    public String date;
    public int year;
    public int month;
    public int day;
    public double money;
    public CheckedDay(){}

    public void init(int year,int month,int day){

        this.year=year;
        this.month=month;
        this.day=day;
        setDate(year,month,day);
    }
    public CheckedDay(int year,int month,int day,double money){

        this.year=year;
        this.month=month;
        this.day=day;
        this.money=money;
        setDate(year,month,day);
    }
    public void setDate(int year, int month, int day) {

        // Pads month and day to two digits after the year, e.g. 2020, 3, 7 gives "20200307".
        date=year+((""+month).length()<2?0+""+month:""+month)+((""+day).length()<2?0+""+day:""+day);
    }

    //进行日期比较
    public boolean checkIsSameDay(CheckedDay checkedDay){

        if(year==checkedDay.year&&month==checkedDay.month&&day==checkedDay.day){

            return true;
        }else {

            return false;
        }
    }
    //进行日期比较
    public boolean checkIsSameDay(CustomDate checkedDay){

        if(year==checkedDay.year&&month==checkedDay.month&&day==checkedDay.day){

            return true;
        }else {

            return false;
        }
    }

    @Override
    public boolean equals(Object o){
        CheckedDay checkedDay = (CheckedDay) o;
        // Equality rests on the date string alone, so days differing only in money are equal.
        return date.equals(checkedDay.date);
    }

    @Override
    public int hashCode(){

        // Hashes the same string equals compares, keeping both consistent in hash-based
        // collections.
        return date.hashCode();
    }


}
