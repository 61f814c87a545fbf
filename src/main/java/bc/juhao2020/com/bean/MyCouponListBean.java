/*
 * Holds the user's coupons of one state as a bare list under data, with no page object around it,
 * so the list alone tells how many came back.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/coupon-weapp-pageQueryByUser: the user's coupons of one state, one page as a plain list.
 */
public class MyCouponListBean {
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One coupon.
     */
    public static class Data {
        private int couponId;
        /**
         * couponValue and useMoney arrive as text. Any sum or comparison with them needs parsing
         * first, and parsing fails on null or "".
         */
        private String couponValue;
        private String useMoney;
        /**
         * startDate and endDate are plain strings with no format fixed here. Ordering them as text
         * works only if both share one fixed-width format.
         */
        private String startDate;
        private String endDate;

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setUseMoney(String useMoney) {
            this.useMoney = useMoney;
        }

        public String getUseMoney() {
            return useMoney;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
