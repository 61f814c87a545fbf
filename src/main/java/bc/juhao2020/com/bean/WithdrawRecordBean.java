/*
 * Models the withdrawal-record reply as three nested holders. The outer object wraps one Data
 * page, the page holds a list of Data2 entries, and each entry carries the account holder, target
 * name, account number, amount and time, all as strings. Callers read them through the getters,
 * and nothing is parsed or checked here.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/cashdraws/pageQuery: the withdrawals, paged.
 */
public class WithdrawRecordBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of withdrawals.
     */
    public static class Data {
        /**
         * Null until set, so a reply without this list leaves it null and callers must check
         * before iterating.
         */
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One withdrawal.
         */
        public static class Data2 {
            private String accUser;
            private String accTargetName;
            private String accNo;
            /**
             * The amount is kept as text, so it must be parsed before any arithmetic or
             * comparison.
             */
            private String money;
            /**
             * Kept exactly as set, with no parsing into a date or time type.
             */
            private String createTime;

            public void setAccUser(String accUser) {
                this.accUser = accUser;
            }

            public String getAccUser() {
                return accUser;
            }

            public void setAccTargetName(String accTargetName) {
                this.accTargetName = accTargetName;
            }

            public String getAccTargetName() {
                return accTargetName;
            }

            public void setAccNo(String accNo) {
                this.accNo = accNo;
            }

            public String getAccNo() {
                return accNo;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getMoney() {
                return money;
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
