package bc.juhao2020.com.bean;

/**
 * Points the order of one shop gives (app//carts/getCartMoney: each value of data.shops; shopId is its key).
 */
public class SettleShopScoreBean {
    /**
     * A String because it comes from a JSON object key, and such keys are always strings.
     */
    private String shopId;
    private int orderScore;

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setOrderScore(int orderScore) {
        this.orderScore = orderScore;
    }

    public int getOrderScore() {
        return orderScore;
    }
}
