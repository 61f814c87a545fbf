package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of addon/groupon-apis-grouponListQuery, paged.
 */
public class GrouponListBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of group buys.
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
         * One group buy: grouponNum is the number still wanted, orderNum the number already ordered.
         */
        public static class Data2 {
            private int grouponId;
            private String goodsName;
            private String goodsImg;
            private String gprice;
            private int grouponNum;
            private int orderNum;
            private boolean isVideo;

            public void setGrouponId(int grouponId) {
                this.grouponId = grouponId;
            }

            public int getGrouponId() {
                return grouponId;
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

            public void setGprice(String gprice) {
                this.gprice = gprice;
            }

            public String getGprice() {
                return gprice;
            }

            public void setGrouponNum(int grouponNum) {
                this.grouponNum = grouponNum;
            }

            public int getGrouponNum() {
                return grouponNum;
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
