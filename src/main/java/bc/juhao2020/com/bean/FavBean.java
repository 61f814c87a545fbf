package bc.juhao2020.com.bean;

/**
 * Reply of app/favorites/add.
 */
public class FavBean {
    /**
     * Status sits next to data here and is read from this reply itself.
     */
    private int status;
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Id of the new favourite (sent back to cancel it).
     */
    public static class Data {
        /**
         * fId is a string, so parse it before matching it against an int id.
         */
        private String fId;

        public void setFId(String fId) {
            this.fId = fId;
        }

        public String getFId() {
            return fId;
        }
    }
}
