package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of addon/seckill-apis-pageQuery: the goods of one sale time, paged.
 */
public class SeckillListBean {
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
         * One flash-sale goods; percent is the share sold, a number as text.
         */
        public static class Data2 {
            private int id;
            private String goodsName;
            private String goodsImg;
            private String comprice;
            private String percent;
            private boolean isVideo;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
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

            public void setComprice(String comprice) {
                this.comprice = comprice;
            }

            public String getComprice() {
                return comprice;
            }

            public void setPercent(String percent) {
                this.percent = percent;
            }

            public String getPercent() {
                return percent;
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
