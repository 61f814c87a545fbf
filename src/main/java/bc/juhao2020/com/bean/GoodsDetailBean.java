/*
 * Wraps one parsed goods-detail reply whose only payload is the description text, read through
 * getData().getGoodsDesc().
 */
package bc.juhao2020.com.bean;

/**
 * Reply of app//goods/goodsDetail.
 */
public class GoodsDetailBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The goods description as HTML.
     */
    public static class Data {
        /**
         * Null until set; nothing here escapes or checks the markup.
         */
        private String goodsDesc;

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }
    }
}
