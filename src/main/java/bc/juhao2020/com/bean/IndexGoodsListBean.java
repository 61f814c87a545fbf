package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/index/pagequery: the goods of a home tab, paged.
 */
public class IndexGoodsListBean {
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
         * One goods of a home tab; isHot, isNew, isOnePrice and isActivity are 1 when the mark applies.
         */
        public static class Data2 {
            private int goodsId;
            private String goodsName;
            private String goodsImg;
            private String shopPrice;
            private int saleNum;
            private String praiseRate;
            private boolean isVideo;
            private int isHot;
            private int isNew;
            private int isOnePrice;
            private int isActivity;
            private boolean isCoupon;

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

            public void setIsVideo(boolean isVideo) {
                this.isVideo = isVideo;
            }

            public boolean getIsVideo() {
                return isVideo;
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

            public void setCoupon(boolean isCoupon) {
                this.isCoupon = isCoupon;
            }

            public boolean isCoupon() {
                return isCoupon;
            }
        }
    }
}
