/*
 * Holds one parsed goods-list reply: a status code and message at the top, then data, whose
 * goodsPage holds the list of goods on that page. Callers reach a goods row through
 * getData().getGoodsPage().getData(). Each step returns null when that part was never set, so each
 * link needs a null check before the next call. Every field has a plain setter and getter with no
 * checks or conversion, so values are kept exactly as given. Each row carries its price and rating
 * as text, its marks as ints, and three further marks as booleans.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app//goods/pageQuery (and of app//goods/search_similar_img once its data is wrapped in goodsPage).
 */
public class ProductListBean {
    /**
     * Reply code kept as given and 0 when never set; nothing here decides which value means
     * success.
     */
    private int status;
    private String msg;
    /**
     * Null until set, so callers must check it before reaching goodsPage.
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
     * Wrapper whose only member is goodsPage, adding one level between the reply and the list of
     * goods.
     */
    public static class Data {
        private GoodsPage goodsPage;

        public void setGoodsPage(GoodsPage goodsPage) {
            this.goodsPage = goodsPage;
        }

        public GoodsPage getGoodsPage() {
            return goodsPage;
        }

        /**
         * One page of goods.
         */
        public static class GoodsPage {
            /**
             * Null when never set, so check it before iterating; an empty list simply yields no
             * rows.
             */
            private List<Data2> data;

            public void setData(List<Data2> data) {
                this.data = data;
            }

            public List<Data2> getData() {
                return data;
            }

            /**
             * One goods found; the int marks are 1 when they apply.
             */
            public static class Data2 {
                private int goodsId;
                private String goodsName;
                private String goodsImg;
                /**
                 * Price kept as text, e.g. "12.50"; it must be parsed, for instance with
                 * BigDecimal, before any sum or comparison, and a value that isn't a number fails
                 * in that parse rather than here.
                 */
                private String shopPrice;
                private int saleNum;
                /**
                 * Also text, so it is shown as given; nothing here bounds it to a range.
                 */
                private String praiseRate;
                /**
                 * These int marks are 0 when never set, so a missing mark reads the same as one
                 * that doesn't apply.
                 */
                private int isSelf;
                private int isHot;
                private int isNew;
                private int isOnePrice;
                private int isActivity;
                /**
                 * Unlike the int marks, these three are booleans and default to false when never
                 * set.
                 */
                private boolean isVideo;
                private boolean isCoupon;
                private boolean isReward;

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

                public void setSaleNum(int saleNum) {
                    this.saleNum = saleNum;
                }

                public int getSaleNum() {
                    return saleNum;
                }

                public void setPraiseRate(String praiseRate) {
                    this.praiseRate = praiseRate;
                }

                public String getPraiseRate() {
                    return praiseRate;
                }

                public void setIsSelf(int isSelf) {
                    this.isSelf = isSelf;
                }

                public int getIsSelf() {
                    return isSelf;
                }

                public void setIsHot(int isHot) {
                    this.isHot = isHot;
                }

                public int getIsHot() {
                    return isHot;
                }

                public void setIsNew(int isNew) {
                    this.isNew = isNew;
                }

                public int getIsNew() {
                    return isNew;
                }

                public void setIsOnePrice(int isOnePrice) {
                    this.isOnePrice = isOnePrice;
                }

                public int getIsOnePrice() {
                    return isOnePrice;
                }

                public void setIsActivity(int isActivity) {
                    this.isActivity = isActivity;
                }

                public int getIsActivity() {
                    return isActivity;
                }

                public void setIsVideo(boolean isVideo) {
                    this.isVideo = isVideo;
                }

                public boolean getIsVideo() {
                    return isVideo;
                }

                public void setIsCoupon(boolean isCoupon) {
                    this.isCoupon = isCoupon;
                }

                public boolean getIsCoupon() {
                    return isCoupon;
                }

                /**
                 * This pair is named setReward/isReward, so by JavaBeans naming the property is
                 * reward. The isVideo and isCoupon pairs use getIsX/setIsX and keep the isX
                 * property name, so code that maps properties by name sees the two styles
                 * differently.
                 */
                public void setReward(boolean isReward) {
                    this.isReward = isReward;
                }

                public boolean isReward() {
                    return isReward;
                }
            }
        }
    }
}
