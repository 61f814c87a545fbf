/*
 * Holds the payment list of one recharge task; each entry gives a creation time and an amount,
 * both kept as text exactly as set.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/logmoneys/partDetail: the payments of a recharge task.
 */
public class RechargeDetailBean {
    /**
     * Null until set, so callers must check it before listing the payments.
     */
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One payment made for the task.
     */
    public static class DataBean {
        private String createTime;
        private String money;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney() {
            return money;
        }
    }
}
