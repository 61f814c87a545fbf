package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/reward-weapp-goodsDetail: the full-reduction reward of a goods; data is null when it has none.
 */
public class RewardBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This list may be null or empty as well, and a tier's numbers are text to parse before
         * comparing them with an order total.
         */
        private List<Orderlist> orderlist;

        public void setOrderlist(List<Orderlist> orderlist) {
            this.orderlist = orderlist;
        }

        public List<Orderlist> getOrderlist() {
            return orderlist;
        }

        /**
         * One tier: spend orderMoney, get reduce off.
         */
        public static class Orderlist {
            /**
             * E.g. orderMoney "100" and reduce "10": an order of 100 pays 90.
             */
            private String orderMoney;
            private String reduce;

            public void setOrderMoney(String orderMoney) {
                this.orderMoney = orderMoney;
            }

            public String getOrderMoney() {
                return orderMoney;
            }

            public void setReduce(String reduce) {
                this.reduce = reduce;
            }

            public String getReduce() {
                return reduce;
            }
        }
    }
}
