/*
 * Holds one page of the points mall, nested twice under the same name. The root's data is a
 * DataBeanX, whose own data is the list of DataBean rows, so a caller reads getData().getData().
 * Nothing is parsed or derived, and each getter returns the stored value or reference.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/integral-goods-appPageQuery: the points mall, paged.
 */
public class IntegralListBean {
    private DataBeanX data;

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page of points goods.
     */
    public static class DataBeanX {
        /**
         * Null until set; once set, it is the exact list passed in, which may be empty.
         */
        private List<DataBean> data;

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One points goods: goodsPrice (decimal string) plus integralNum points.
         */
        public static class DataBean {
            /**
             * The row's key is named id here rather than goodsId as in other goods rows, and it
             * reads 0 when unset.
             */
            private int id;
            private String goodsName;
            private String goodsImg;
            /**
             * Both prices are text. With goodsPrice "5.00" and integralNum 100 a row stands for
             * 5.00 plus 100 points, and no sum is formed here.
             */
            private String goodsPrice;
            private String shopPrice;
            private int integralNum;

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

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setShopPrice(String shopPrice) {
                this.shopPrice = shopPrice;
            }

            public String getShopPrice() {
                return shopPrice;
            }

            public void setIntegralNum(int integralNum) {
                this.integralNum = integralNum;
            }

            public int getIntegralNum() {
                return integralNum;
            }
        }
    }
}
