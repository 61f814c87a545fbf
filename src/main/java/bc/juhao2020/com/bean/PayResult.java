package bc.juhao2020.com.bean;

/**
 * Outcome of a WeChat payment, posted through EventBus by the WeChat pay entry screen: "0" paid,
 * "-1" failed, "-2" cancelled (the SDK's errCode as text).
 */
public class PayResult {
    /**
     * Text, not the SDK's int errCode. Compare it with equals("0"), not ==.
     */
    private String result;

    public PayResult(String result) {
        this.result = result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
