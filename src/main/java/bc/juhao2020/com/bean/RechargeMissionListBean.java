/*
 * Holds one page of recharge tasks: the outer data wraps a second data list, so rows are reached
 * through getData().getData(), and either step may be null. Each row is Serializable, which lets a
 * whole row be handed on as one object.
 */
package bc.juhao2020.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app/logmoneys/partPageQuery: the recharge tasks, paged.
 */
public class RechargeMissionListBean {
    private DataBeanX data;

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page of tasks.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One recharge task: its total, the part paid and the part left; status is the task state.
         * Passed to the detail screen as an Intent extra.
         */
        public static class DataBean implements Serializable {
            /**
             * Fixed stream id, so adding a field doesn't change the class id by itself. Every
             * field is an int or String, so a new field of a non-Serializable type would make
             * writing the row fail with NotSerializableException.
             */
            private static final long serialVersionUID = 1L;

            /**
             * Has a getter but no setter, so code can't set it through a setter; it stays 0 unless
             * the field is filled directly.
             */
            private int id;
            /**
             * The three amounts are text; nothing here checks that paid plus left equals the
             * total.
             */
            private String money;
            private String already_money;
            private String surplus_money;
            private String create_time;
            private int status;

            public void setMoney(String money) {
                this.money = money;
            }

            public int getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public void setAlready_money(String already_money) {
                this.already_money = already_money;
            }

            public String getAlready_money() {
                return already_money;
            }

            public void setSurplus_money(String surplus_money) {
                this.surplus_money = surplus_money;
            }

            public String getSurplus_money() {
                return surplus_money;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
