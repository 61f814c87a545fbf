/*
 * Holds one coupon: two int ids, a double value and use amount, an int use condition, start and
 * end Strings, three int counters and a public isCheck flag. Every field except isCheck is private
 * and reached only through plain getters and setters with no checks.
 */
package bc.juhao2020.com.bean;

public class CouponBean {

    private int couponId;
    private int shopId;
    /**
     * couponValue and useMoney are doubles, so amounts are binary floating-point values and may
     * not hold exact decimal fractions.
     */
    private double couponValue;
    private int useCondition;
    private double useMoney;
    /**
     * startString and endString hold text exactly as given, and nothing here parses or compares
     * them.
     */
    private String startString;
    private String endString;
    private int couponNum;
    private int limitNum;
    private int receiveNum;

    /**
     * Public, mutable and false by default. Unlike every other field it has no accessors and is
     * read and written directly.
     */
    public boolean isCheck=false;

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

    public void setStartString(String startString) {
        this.startString = startString;
    }

    public String getStartString() {
        return startString;
    }

    public void setEndString(String endString) {
        this.endString = endString;
    }

    public String getEndString() {
        return endString;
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
}
