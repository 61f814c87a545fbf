/*
 * Holds one points-goods detail reply: status and msg sit beside data, and Data carries the goods,
 * its gallery, its prices, the points it costs, the parameter rows, the suggested goods and the
 * shop block. The class only stores and returns values. No price is added up, no points are
 * checked against a balance, and any list or string may be null until set. Attrs and Like are
 * declared here as their own nested types, separate from the like-named types of other beans.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/integral-goods-appDetail.
 */
public class IntegralDetailBean {
    /**
     * status and msg sit beside data, and an unset status reads 0.
     */
    private int status;
    private String msg;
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
     * The points goods: it costs goodsPrice (a decimal string, "0" for points only) plus integralNum points.
     */
    public static class Data {
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * goodsVideo is kept as text, and nothing here tells an empty value from a real one, so
         * the caller decides how to treat "".
         */
        private String goodsVideo;
        /**
         * Gallery image addresses in the order received; the getter returns this list itself.
         */
        private List<String> gallery;
        private int shopId;
        /**
         * shopPrice, marketPrice and goodsPrice are all strings, and none is parsed here.
         */
        private String shopPrice;
        private String marketPrice;
        /**
         * The cash part of the price: with goodsPrice "9.90" and integralNum 200 the goods costs
         * 9.90 plus 200 points, and with "0" and 500 it costs 500 points only. Since the field is
         * not a number, a test for points-only must compare or parse this text.
         */
        private String goodsPrice;
        /**
         * An int, so it reads 0 when unset, and nothing here keeps it above zero.
         */
        private int integralNum;
        private String delivery;
        /**
         * Reads 0 when never set, since it is an int field.
         */
        private int favGood;
        /**
         * The parameter rows in the order received, as the list passed to setAttrs.
         */
        private List<Attrs> attrs;
        private List<Like> like;
        /**
         * Reuses ProductDetailBean's nested shop type, so the shop block here has the same shape
         * as on the product detail.
         */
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

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setIntegralNum(int integralNum) {
            this.integralNum = integralNum;
        }

        public int getIntegralNum() {
            return integralNum;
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

        public void setLike(List<Like> like) {
            this.like = like;
        }

        public List<Like> getLike() {
            return like;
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
             * Name and value of one parameter row; both are null until set.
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

        /**
         * A goods of the "you may like" row under the detail.
         */
        public static class Like {
            private int goodsId;
            private String goodsName;
            private String goodsImg;
            private String shopPrice;
            /**
             * isSelf is kept as an int with no meaning given here; isVideo is a boolean read
             * through getIsVideo and is false when unset.
             */
            private int isSelf;
            private boolean isVideo;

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

            public void setShopPrice(String shopPrice) {
                this.shopPrice = shopPrice;
            }

            public String getShopPrice() {
                return shopPrice;
            }

            public void setIsSelf(int isSelf) {
                this.isSelf = isSelf;
            }

            public int getIsSelf() {
                return isSelf;
            }

            public void setIsVideo(boolean isVideo) {
                this.isVideo = isVideo;
            }

            public boolean getIsVideo() {
                return isVideo;
            }
        }
    }
}
