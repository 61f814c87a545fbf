package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/shops/getShopGoods: the goods of a shop, paged.
 */
public class ShopProductListBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of goods.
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
         * One goods of the shop.
         */
        public static class Data2 {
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
