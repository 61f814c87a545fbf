/*
 * Carries a month of daily sales as a list of day entries inside data. Each entry pairs the day's
 * start time with that day's sales total.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/orders/totalPrice: the daily sales of a month.
 */
public class MonthPriceBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Allmonthday> allmonthday;

        public void setAllmonthday(List<Allmonthday> allmonthday) {
            this.allmonthday = allmonthday;
        }

        public List<Allmonthday> getAllmonthday() {
            return allmonthday;
        }

        /**
         * One day: its start time "yyyy-MM-dd HH:mm:ss" and the sales of the day.
         */
        public static class Allmonthday {
            /**
             * The day part is the first ten characters of this text, so substring(0, 10) gives
             * yyyy-MM-dd and substring(8, 10) gives the day of the month.
             */
            private String start;
            /**
             * Stored as a double, so adding days together can leave binary remainders; for
             * example, 0.1 + 0.2 gives 0.30000000000000004. An absent value reads 0.0.
             */
            private double totalmoney;

            public void setStart(String start) {
                this.start = start;
            }

            public String getStart() {
                return start;
            }

            public void setTotalmoney(double totalmoney) {
                this.totalmoney = totalmoney;
            }

            public double getTotalmoney() {
                return totalmoney;
            }
        }
    }
}
