/*
 * Plain holder for a login reply: a status code, a message text and the token string, each read
 * and written through its own getter and setter.
 */
package bc.juhao2020.com.bean;

/**
 * Reply of app//users/login and app//users/loginByPhone: data is the token.
 */
public class UserLoginBean {
    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int status;
    private String msg;
    private String data;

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

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
