package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/favorites/listShopQuery: the user's favourite shops.
 */
public class FavorShopsBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The favourite shops.
     */
    public static class Data {
        // The rows come under the paginator's usual key "data", or under "data2".
        @SerializedName(value = "data2", alternate = "data")
        private List<Data2> data2;

        public void setData2(List<Data2> data2) {
            this.data2 = data2;
        }

        public List<Data2> getData2() {
            return data2;
        }

        /**
         * One favourite shop.
         */
        public static class Data2 {
            private int favoriteId;
            private int shopId;
            private String shopName;
            private String shopImg;
            private List<Goods> goods;

            public void setFavoriteId(int favoriteId) {
                this.favoriteId = favoriteId;
            }

            public int getFavoriteId() {
                return favoriteId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopImg(String shopImg) {
                this.shopImg = shopImg;
            }

            public String getShopImg() {
                return shopImg;
            }

            public void setGoods(List<Goods> goods) {
                this.goods = goods;
            }

            public List<Goods> getGoods() {
                return goods;
            }

            /**
             * A goods shown under the shop.
             */
            public static class Goods {
                private int goodsId;
                private String goodsName;
                private String goodsImg;
                private String shopPrice;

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
            }
        }
    }
}
