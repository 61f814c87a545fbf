package bc.juhao2020.com.bean;

/**
 * Reply whose data is a single string: app/goods/weAppShareQrCode (path of the share QR image).
 */
public class DataBean {
    /**
     * The text as sent; null when the reply has no data.
     */
    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
