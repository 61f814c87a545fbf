/*
 * Holds the prestore reply: status and msg beside a DataBean that carries the task counts, the
 * amounts on offer, the ranges with their deposits, the balance and the payment still due. Number
 * types differ by field: the counts and deposits are int, needPay is float, and rechargeMoney and
 * payType are text, so combining them needs parsing or widening. A bean that was never filled
 * reads 0 for every int, 0.0 for needPay and null for the lists and strings.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/logmoneys/toPrestore.
 */
public class PrestoreBean {
    private int status;
    private String msg;
    private DataBean data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The prestore task: orders_sum, task_money and already_deposit (0 shows "-"), the amounts on offer, the
     * ranges with their deposits, the balance (rechargeMoney) and what is still to pay (needPay).
     */
    public static class DataBean {
        private int orders_sum;
        private int task_money;
        private int already_deposit;
        /**
         * Amounts are held as Integer objects. Unboxing a null element into an int throws
         * NullPointerException, and the list itself is null when absent.
         */
        private List<Integer> money;
        private List<SectionBean> section;
        /**
         * A float, so values such as 0.1 are stored approximately. String.format("%.2f", needPay)
         * prints two places; for example, 12.5f shows as 12.50.
         */
        private float needPay;
        private String rechargeMoney;
        private String payType;

        public void setOrders_sum(int orders_sum) {
            this.orders_sum = orders_sum;
        }

        public int getOrders_sum() {
            return orders_sum;
        }

        public void setTask_money(int task_money) {
            this.task_money = task_money;
        }

        public int getTask_money() {
            return task_money;
        }

        public void setAlready_deposit(int already_deposit) {
            this.already_deposit = already_deposit;
        }

        public int getAlready_deposit() {
            return already_deposit;
        }

        public void setMoney(List<Integer> money) {
            this.money = money;
        }

        public List<Integer> getMoney() {
            return money;
        }

        public void setSection(List<SectionBean> section) {
            this.section = section;
        }

        public List<SectionBean> getSection() {
            return section;
        }

        public void setNeedPay(float needPay) {
            this.needPay = needPay;
        }

        public float getNeedPay() {
            return needPay;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getPayType() {
            return payType;
        }

        /**
         * One amount range (price[0] and up) with its deposit.
         */
        public static class SectionBean {
            /**
             * Reading the lower end as price.get(0) throws on an empty list and on a null one.
             */
            private List<Integer> price;
            /**
             * An int, 0 when absent, which looks the same as a range with no deposit.
             */
            private int deposit;

            public void setPrice(List<Integer> price) {
                this.price = price;
            }

            public List<Integer> getPrice() {
                return price;
            }

            public void setDeposit(int deposit) {
                this.deposit = deposit;
            }

            public int getDeposit() {
                return deposit;
            }
        }
    }
}
