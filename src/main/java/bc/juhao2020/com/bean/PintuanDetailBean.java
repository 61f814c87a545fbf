/*
 * Holds the detail of one team buy: a status and message beside a Data object that carries the
 * goods, its prices, gallery, parameter rows and shop. The shop reuses
 * ProductDetailBean.Data.Shop, so this reply and the goods detail share one shop shape, and a
 * change to that class changes both. The parameter rows use their own Attrs class, which is a
 * separate type from ProductDetailBean.Data.Attrs even though both hold the same two strings.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/pintuan-apis-getPinTuanDetail.
 */
public class PintuanDetailBean {
    /**
     * status and msg both start at their defaults, 0 and null, until they are set.
     */
    private int status;
    private String msg;
    /**
     * Null until set, so check getData() before reading any goods field.
     */
    private Data data;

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

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The team-buy goods: tuanPrice is the team price, newshopPrice the single-buy price.
     */
    public static class Data {
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        private String goodsVideo;
        /**
         * Null when never set, which differs from an empty list. Code that loops over the pictures
         * must handle both cases.
         */
        private List<String> gallery;
        private int shopId;
        private String shopPrice;
        private String marketPrice;
        private String newshopPrice;
        /**
         * tuanPrice and newshopPrice are both text, so showing the saving needs both parsed. With
         * BigDecimal, "79.90" minus "59.90" gives exactly 20.00, while float arithmetic may not.
         */
        private String tuanPrice;
        private String delivery;
        /**
         * An int that reads 0 when absent. ProductDetailBean.Data uses the same name, with 0
         * meaning "not a favourite".
         */
        private int favGood;
        private List<Attrs> attrs;
        private ProductDetailBean.Data.Shop shop;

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

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setNewshopPrice(String newshopPrice) {
            this.newshopPrice = newshopPrice;
        }

        public String getNewshopPrice() {
            return newshopPrice;
        }

        public void setTuanPrice(String tuanPrice) {
            this.tuanPrice = tuanPrice;
        }

        public String getTuanPrice() {
            return tuanPrice;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setFavGood(int favGood) {
            this.favGood = favGood;
        }

        public int getFavGood() {
            return favGood;
        }

        public void setAttrs(List<Attrs> attrs) {
            this.attrs = attrs;
        }

        public List<Attrs> getAttrs() {
            return attrs;
        }

        public void setShop(ProductDetailBean.Data.Shop shop) {
            this.shop = shop;
        }

        public ProductDetailBean.Data.Shop getShop() {
            return shop;
        }

        /**
         * One row of the goods parameter table.
         */
        public static class Attrs {
            /**
             * Rows of this type cannot go into a List<ProductDetailBean.Data.Attrs>. Moving rows
             * between the two needs attrName and attrVal copied one by one.
             */
            private String attrName;
            private String attrVal;

            public void setAttrName(String attrName) {
                this.attrName = attrName;
            }

            public String getAttrName() {
                return attrName;
            }

            public void setAttrVal(String attrVal) {
                this.attrVal = attrVal;
            }

            public String getAttrVal() {
                return attrVal;
            }
        }
    }
}
