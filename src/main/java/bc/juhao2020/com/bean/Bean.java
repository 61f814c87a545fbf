package bc.juhao2020.com.bean;

/**
 * Common reply envelope {status, msg}: 1 is success, -1 failure (msg says why), -999 not logged in.
 * Callers that need the data read responseInfo.result themselves.
 */
public class Bean {
    /**
     * An int, so a reply without status leaves it 0, which matches none of the codes above.
     */
    private int status;
    private String msg;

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
}
