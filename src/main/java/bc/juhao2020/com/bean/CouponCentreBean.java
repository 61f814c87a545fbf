package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of addon/coupon-weapp-pageCouponQuery: the coupons to receive, paged.
 */
public class CouponCentreBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of coupons.
     */
    public static class Data {
        // The rows come under the paginator's usual key "data", or under "data2".
        @SerializedName(value = "data2", alternate = "data")
        private List<Data2> data2;

        public void setData2(List<Data2> data2) {
            this.data2 = data2;
        }

        public List<Data2> getData2() {
            return data2;
        }

        /**
         * One coupon on offer; isReceive is true once the user holds it.
         */
        public static class Data2 {
            private int couponId;
            private String couponValue;
            private String useMoney;
            private String startDate;
            private String endDate;
            private boolean isReceive;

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

            public void setIsReceive(boolean isReceive) {
                this.isReceive = isReceive;
            }

            public boolean getIsReceive() {
                return isReceive;
            }
        }
    }
}
