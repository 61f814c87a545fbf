/*
 * Holds one goods entry as flat fields with paired getters and setters and no other logic. Unlike
 * the other beans, it has no status or msg envelope and no nested classes, so it can be created on
 * its own.
 */
package bc.juhao2020.com.bean;

/**
 * Describe:猜你喜欢实体类
 */
public class LikeGoodsBean {

    private int goodsId;
    private String goodsName;
    /**
     * shopPrice and marketPrice are Strings, so comparing them or computing a difference needs
     * parsing first.
     */
    private String shopPrice;
    private String goodsImg;
    private String marketPrice;
    /**
     * Int fields default to 0 when never set, including isSelf, which is an int rather than a
     * boolean.
     */
    private int isSelf;
    private int saleNum;
    /**
     * totalScore and totalUsers are separate ints and no average is computed here; a caller
     * dividing one by the other must handle a totalUsers of 0.
     */
    private int totalScore;
    private int totalUsers;

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public int getTotalUsers() {
        return totalUsers;
    }
}
