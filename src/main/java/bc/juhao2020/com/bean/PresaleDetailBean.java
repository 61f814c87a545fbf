package bc.juhao2020.com.bean;

/**
 * Reply of addon/presale-apis-getPresaleDetail; status is not 1 for goods without a presale.
 */
public class PresaleDetailBean {
    /**
     * Check status before data. A status other than 1 means no presale, and data may then be null.
     */
    private int status;
    private String msg;
    private Data data;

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

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The presale of the chosen spec: its id, the deposit, the price and the delivery time in days.
     */
    public static class Data {
        /**
         * This is the id of the presale, not of the goods. It reads 0 when unset.
         */
        private int id;
        /**
         * deposit and price are decimal strings. Parse them before any arithmetic.
         */
        private String deposit;
        private String price;
        /**
         * A number of days kept as text, for example "7". Parse it before adding it to a date.
         */
        private String delivery;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery() {
            return delivery;
        }
    }
}
