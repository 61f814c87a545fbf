/*
 * Holds one page of team buys as data: a Data whose own data list holds the entries. The same key
 * name appears at two levels, so getData().getData() reaches the list.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/pintuan-apis-pintuanListQuery, paged.
 */
public class PintuanListBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of team buys.
     */
    public static class Data {
        /**
         * Null until set, separately from the outer data, so both need a null check before
         * looping.
         */
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One team buy.
         */
        public static class Data2 {
            /**
             * An int that reads 0 when absent, so a missing id cannot be told apart from id 0.
             */
            private int tuanId;
            private String goodsName;
            private String goodsImg;
            /**
             * tuanPrice and newshopPrice are text in the reply's own formatting. They can be shown
             * as they are but need parsing for any arithmetic.
             */
            private String tuanPrice;
            private String newshopPrice;
            /**
             * An int, 0 when absent, which looks the same as no orders.
             */
            private int orderNum;
            /**
             * False when absent, the same as an explicit false.
             */
            private boolean isVideo;

            public void setTuanId(int tuanId) {
                this.tuanId = tuanId;
            }

            public int getTuanId() {
                return tuanId;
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

            public void setTuanPrice(String tuanPrice) {
                this.tuanPrice = tuanPrice;
            }

            public String getTuanPrice() {
                return tuanPrice;
            }

            public void setNewshopPrice(String newshopPrice) {
                this.newshopPrice = newshopPrice;
            }

            public String getNewshopPrice() {
                return newshopPrice;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getOrderNum() {
                return orderNum;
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
