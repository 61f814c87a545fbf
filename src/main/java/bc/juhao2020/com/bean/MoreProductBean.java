/*
 * Holds the related goods as a flat list under data, with no page wrapper between the reply and
 * the entries. Each entry is a plain holder for one goods.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/goods/touchgoodslist: goods related to the one shown; data may be null.
 */
public class MoreProductBean {
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One related goods.
     */
    public static class Data {
        /**
         * An int, so an entry left unset reads as id 0 rather than null.
         */
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        private String goodsVideo;
        /**
         * Kept as text, not a number. Any arithmetic needs Float.parseFloat or BigDecimal, and
         * both throw on null or on "".
         */
        private String shopPrice;
        /**
         * An int, 0 when absent, so zero sales and a missing count look the same.
         */
        private int saleNum;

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

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsVideo(String goodsVideo) {
            this.goodsVideo = goodsVideo;
        }

        public String getGoodsVideo() {
            return goodsVideo;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public int getSaleNum() {
            return saleNum;
        }
    }
}
