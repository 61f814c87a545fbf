/*
 * Holds a yearly totals response: a status, a message and a Data payload with four pairs, each a
 * year total and a list of period entries, one pair unsuffixed and three suffixed _1 to _3.
 * Nothing here sums the entries, so each total is whatever was set and need not match its list.
 */
package bc.juhao2020.com.bean;

import java.util.List;

public class YearPriceBean {
    private int status;
    private String msg;
    private Data data;

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }

    public void setMsg(String msg) { this.msg = msg; }
    public String getMsg() { return msg; }

    public void setData(Data data) { this.data = data; }
    public Data getData() { return data; }

    public class Data {
        /**
         * Each total defaults to 0.0 when never set, which a caller cannot tell apart from a real
         * zero total.
         */
        private double YearTotalmoney_1;
        private List<AllYearMonth> allYearMonth_1;
        private double YearTotalmoney_2;
        private List<AllYearMonth> allYearMonth_2;
        private double YearTotalmoney_3;
        private List<AllYearMonth> allYearMonth_3;
        private double YearTotalmoney;
        /**
         * Like the suffixed lists, this stays null until set, and its setter keeps the caller's
         * reference.
         */
        private List<AllYearMonth> allYearMonth;

        public void setYearTotalmoney(double YearTotalmoney) { this.YearTotalmoney = YearTotalmoney; }
        public double getYearTotalmoney() { return YearTotalmoney; }

        public void setAllYearMonth(List<AllYearMonth> allYearMonth) { this.allYearMonth = allYearMonth; }
        public List<AllYearMonth> getAllYearMonth() { return allYearMonth; }

        public void setYearTotalmoney_1(double YearTotalmoney_1) { this.YearTotalmoney_1 = YearTotalmoney_1; }
        public double getYearTotalmoney_1() { return YearTotalmoney_1; }

        public void setAllYearMonth_1(List<AllYearMonth> allYearMonth_1) { this.allYearMonth_1 = allYearMonth_1; }
        public List<AllYearMonth> getAllYearMonth_1() { return allYearMonth_1; }

        public void setYearTotalmoney_2(double YearTotalmoney_2) { this.YearTotalmoney_2 = YearTotalmoney_2; }
        public double getYearTotalmoney_2() { return YearTotalmoney_2; }

        public void setAllYearMonth_2(List<AllYearMonth> allYearMonth_2) { this.allYearMonth_2 = allYearMonth_2; }
        public List<AllYearMonth> getAllYearMonth_2() { return allYearMonth_2; }

        public void setYearTotalmoney_3(double YearTotalmoney_3) { this.YearTotalmoney_3 = YearTotalmoney_3; }
        public double getYearTotalmoney_3() { return YearTotalmoney_3; }

        public void setAllYearMonth_3(List<AllYearMonth> allYearMonth_3) { this.allYearMonth_3 = allYearMonth_3; }
        public List<AllYearMonth> getAllYearMonth_3() { return allYearMonth_3; }


        /**
         * One period: start and end are unparsed strings, and totalmoney is a double; comparing
         * dates needs parsing by the caller.
         */
        public class AllYearMonth {
            private String start;
            private String end;
            /**
             * Sums of doubles drift, since adding 0.1 ten times gives 0.9999999999999999, so round
             * before display or equality checks.
             */
            private double totalmoney;

            public void setStart(String start) { this.start = start; }
            public String getStart() { return start; }

            public void setEnd(String end) { this.end = end; }
            public String getEnd() { return end; }

            public void setTotalmoney(double totalmoney) { this.totalmoney = totalmoney; }
            public double getTotalmoney() { return totalmoney; }
        }
    }
}
