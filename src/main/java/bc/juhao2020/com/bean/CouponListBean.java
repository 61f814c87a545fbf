/*
 * Holds a coupon list response made of an int status, a message and a list of inner Data entries.
 * Each entry has the same coupon fields as CouponBean, except that startDate and endDate replace
 * startString and endString, and isReceive replaces isCheck. All fields are private and reached
 * only through plain setters and getters.
 */
package bc.juhao2020.com.bean;

import java.util.List;

public class CouponListBean {

    private int status;
    private String msg;
    /**
     * getData returns the stored list itself. It is null until setData is called, and an empty
     * list stays empty rather than becoming null.
     */
    private List<Data> data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * A non-static inner class, so each entry is tied to an enclosing CouponListBean instance.
     */
    public class Data {

        private int couponId;
        private int shopId;
        private double couponValue;
        private int useCondition;
        private double useMoney;
        /**
         * Dates are kept as Strings exactly as given, and nothing here parses, orders or checks
         * them.
         */
        private String startDate;
        private String endDate;
        private int couponNum;
        private int limitNum;
        private int receiveNum;
        /**
         * Read through getIsReceive rather than isIsReceive or isReceive(), and false until set.
         */
        private boolean isReceive;

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setCouponValue(double couponValue) {
            this.couponValue = couponValue;
        }

        public double getCouponValue() {
            return couponValue;
        }

        public void setUseCondition(int useCondition) {
            this.useCondition = useCondition;
        }

        public int getUseCondition() {
            return useCondition;
        }

        public void setUseMoney(double useMoney) {
            this.useMoney = useMoney;
        }

        public double getUseMoney() {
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

        public void setCouponNum(int couponNum) {
            this.couponNum = couponNum;
        }

        public int getCouponNum() {
            return couponNum;
        }

        public void setLimitNum(int limitNum) {
            this.limitNum = limitNum;
        }

        public int getLimitNum() {
            return limitNum;
        }

        public void setReceiveNum(int receiveNum) {
            this.receiveNum = receiveNum;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public void setIsReceive(boolean isReceive) {
            this.isReceive = isReceive;
        }

        public boolean getIsReceive() {
            return isReceive;
        }
    }
}
