/*
 * Holds one page of presale goods under data: a Data whose own data list holds the entries,
 * reached as getData().getData(). Each entry is a plain holder with no logic. Its numeric fields
 * fall back to 0 and its flag to false when a key is missing.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/presale-apis-presaleListQuery, paged.
 */
public class PresaleBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of presale goods.
     */
    public static class Data {
        /**
         * Null until set. A page holder with no list differs from one with an empty list, and both
         * cases need handling before a loop.
         */
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One presale goods.
         */
        public static class Data2 {
            private int goodsId;
            private String goodsName;
            private String goodsImg;
            /**
             * marketPrice and shopPrice are text, so comparing them needs parsing. For example,
             * new BigDecimal("99.00").compareTo(new BigDecimal("129.00")) gives -1, and "" or null
             * fails to parse.
             */
            private String marketPrice;
            private String shopPrice;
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

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setShopPrice(String shopPrice) {
                this.shopPrice = shopPrice;
            }

            public String getShopPrice() {
                return shopPrice;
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
