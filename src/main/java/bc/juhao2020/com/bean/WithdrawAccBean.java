/*
 * Models the withdrawal-account reply as nested holders. The outer object wraps one Data, which
 * carries the account list plus two amount fields, and each Account gives an id, a holder name and
 * an account number. Nothing is computed or checked here, and callers read everything through the
 * getters.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/cashconfigs/pageQuery: the user's withdrawal accounts.
 */
public class WithdrawAccBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The accounts, the smallest amount to withdraw and the amount that can be withdrawn.
     */
    public static class Data {
        /**
         * Null until set, so callers must check it before iterating.
         */
        private List<Account> list;
        /**
         * Kept as text, unlike putMoney, so a caller must parse it before comparing it with an
         * amount.
         */
        private String drawCashLimit;
        /**
         * A primitive double, so an unset value reads as 0.0 rather than null.
         */
        private double putMoney;

        public void setList(List<Account> list) {
            this.list = list;
        }

        public List<Account> getList() {
            return list;
        }

        public void setDrawCashLimit(String drawCashLimit) {
            this.drawCashLimit = drawCashLimit;
        }

        public String getDrawCashLimit() {
            return drawCashLimit;
        }

        public void setPutMoney(double putMoney) {
            this.putMoney = putMoney;
        }

        public double getPutMoney() {
            return putMoney;
        }

        /**
         * One withdrawal account.
         */
        public static class Account {
            /**
             * A primitive int, so it reads 0 until set.
             */
            private int id;
            private String accUser;
            private String accNo;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setAccUser(String accUser) {
                this.accUser = accUser;
            }

            public String getAccUser() {
                return accUser;
            }

            public void setAccNo(String accNo) {
                this.accNo = accNo;
            }

            public String getAccNo() {
                return accNo;
            }
        }
    }
}
