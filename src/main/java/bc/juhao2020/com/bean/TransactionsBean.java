/*
 * Holds one page of balance records reached through getData().getData(), where the outer and inner
 * data are different types. Each record has an amount, a direction code, a remark and a time, all
 * set and read without checks.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/Logmoneys/pageQuery: the balance records, paged.
 */
public class TransactionsBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of records.
     */
    public static class Data {
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One balance change; moneyType 1 is money in, 0 money out.
         */
        public static class Data2 {
            /**
             * Amount as text; the direction comes from moneyType, e.g. "10.00" with moneyType 0 is
             * 10.00 out.
             */
            private String money;
            /**
             * 0 when never set, which reads the same as money out.
             */
            private int moneyType;
            private String remark;
            private String createTime;

            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
            }

            public void setMoneyType(int moneyType) {
                this.moneyType = moneyType;
            }

            public int getMoneyType() {
                return moneyType;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getRemark() {
                return remark;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
