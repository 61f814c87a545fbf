package bc.juhao2020.com.bean;

/**
 * Reply of app/goods/counttotal: how many goods the chosen categories hold.
 */
public class GoodsCountBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * An int defaults to 0, so a reply without total reads the same as zero goods.
         */
        private int total;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }
    }
}
