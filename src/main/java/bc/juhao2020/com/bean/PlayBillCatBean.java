/*
 * Holds the poster categories as a flat list under data, next to the reply's status and msg. Each
 * entry pairs a numeric id with its display name.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/advertisement/adcategorylist: the poster categories.
 */
public class PlayBillCatBean {
    private int status;
    private String msg;
    private List<Data> data;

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

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One poster category.
     */
    public static class Data {
        /**
         * An int, 0 when absent. Nothing in this class checks for two entries sharing the same
         * positionId.
         */
        private int positionId;
        private String positionName;

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public int getPositionId() {
            return positionId;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getPositionName() {
            return positionName;
        }
    }
}
