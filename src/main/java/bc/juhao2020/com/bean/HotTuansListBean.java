/*
 * Holds one response envelope made of an int status, a String msg and a list of Data records. Each
 * record is a flat set of goods and tuan fields, read and written only through paired getters and
 * setters. No method computes, validates or converts anything: every setter stores exactly the
 * value or reference it is given, and every getter returns it unchanged. Data is a non-static
 * inner class, so each record is tied to an enclosing HotTuansListBean instance and cannot be
 * constructed without one.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Describe:热销拼团实体类
 */
public class HotTuansListBean {

    /**
     * Stays 0 until setStatus is called; the class itself gives no meaning to any particular
     * value.
     */
    private int status;
    /**
     * Null until set; nothing here checks or formats it.
     */
    private String msg;
    /**
     * Null, not an empty list, until setData is called, so callers iterating getData() must handle
     * null.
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

    /**
     * Stores the caller's list reference itself, so later changes made through either reference
     * are seen by both.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Being a non-static inner class, every instance carries a hidden reference to its outer
     * HotTuansListBean; creating one outside that class needs the outer.new Data() form.
     */
    public class Data {

        private String goodsName;
        private String goodsImg;
        /**
         * The prices in this record (marketPrice, tuanPrice and newshopPrice) are kept as Strings,
         * so any comparison or arithmetic needs parsing by the caller; for example "19.90" must
         * become a number before it can be subtracted from another price.
         */
        private String marketPrice;
        private int goodsCatId;
        /**
         * An int rather than a boolean; the class attaches no meaning to 0 or 1.
         */
        private int isFreeShipping;
        private String prat;
        private int tuanId;
        private int shopId;
        private int goodsId;
        private String goodsVideo;
        private String goodsSeoDesc;
        private String goodsSeoKeywords;
        /**
         * Kept as raw text; nothing here parses it.
         */
        private String goodsJson;
        private String tuanPrice;
        private int goodsNum;
        /**
         * Every int field in this record defaults to 0 when absent, so a 0 cannot be told apart
         * from a value that was never set.
         */
        private int tuanTime;
        private int saleNum;
        private int tuanNum;
        private int orderNum;
        private String tuanDesc;
        private int tuanStatus;
        private String illegalRemarks;
        private int dataFlag;
        /**
         * Both timestamps are plain Strings with no parsing or format check.
         */
        private String createTime;
        private String updateTime;
        /**
         * The only double field; it defaults to 0.0, is stored as given, and is never computed
         * from the price fields.
         */
        private double zhekou;
        /**
         * Defaults to false; its getter uses the getIsVideo form rather than isIsVideo.
         */
        private boolean isVideo;
        private String newshopPrice;

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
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

        public void setGoodsCatId(int goodsCatId) {
            this.goodsCatId = goodsCatId;
        }

        public int getGoodsCatId() {
            return goodsCatId;
        }

        public void setIsFreeShipping(int isFreeShipping) {
            this.isFreeShipping = isFreeShipping;
        }

        public int getIsFreeShipping() {
            return isFreeShipping;
        }

        public void setPrat(String prat) {
            this.prat = prat;
        }

        public String getPrat() {
            return prat;
        }

        public void setTuanId(int tuanId) {
            this.tuanId = tuanId;
        }

        public int getTuanId() {
            return tuanId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsVideo(String goodsVideo) {
            this.goodsVideo = goodsVideo;
        }

        public String getGoodsVideo() {
            return goodsVideo;
        }

        public void setGoodsSeoDesc(String goodsSeoDesc) {
            this.goodsSeoDesc = goodsSeoDesc;
        }

        public String getGoodsSeoDesc() {
            return goodsSeoDesc;
        }

        public void setGoodsSeoKeywords(String goodsSeoKeywords) {
            this.goodsSeoKeywords = goodsSeoKeywords;
        }

        public String getGoodsSeoKeywords() {
            return goodsSeoKeywords;
        }

        public void setGoodsJson(String goodsJson) {
            this.goodsJson = goodsJson;
        }

        public String getGoodsJson() {
            return goodsJson;
        }

        public void setTuanPrice(String tuanPrice) {
            this.tuanPrice = tuanPrice;
        }

        public String getTuanPrice() {
            return tuanPrice;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setTuanTime(int tuanTime) {
            this.tuanTime = tuanTime;
        }

        public int getTuanTime() {
            return tuanTime;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setTuanNum(int tuanNum) {
            this.tuanNum = tuanNum;
        }

        public int getTuanNum() {
            return tuanNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setTuanDesc(String tuanDesc) {
            this.tuanDesc = tuanDesc;
        }

        public String getTuanDesc() {
            return tuanDesc;
        }

        public void setTuanStatus(int tuanStatus) {
            this.tuanStatus = tuanStatus;
        }

        public int getTuanStatus() {
            return tuanStatus;
        }

        public void setIllegalRemarks(String illegalRemarks) {
            this.illegalRemarks = illegalRemarks;
        }

        public String getIllegalRemarks() {
            return illegalRemarks;
        }

        public void setDataFlag(int dataFlag) {
            this.dataFlag = dataFlag;
        }

        public int getDataFlag() {
            return dataFlag;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setZhekou(double zhekou) {
            this.zhekou = zhekou;
        }

        public double getZhekou() {
            return zhekou;
        }

        public void setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
        }

        public boolean getIsVideo() {
            return isVideo;
        }

        public void setNewshopPrice(String newshopPrice) {
            this.newshopPrice = newshopPrice;
        }

        public String getNewshopPrice() {
            return newshopPrice;
        }
    }
}
