package bc.juhao2020.com.bean;

/**
 * Login notice posted through EventBus; value "1" means the account logged in elsewhere.
 */
public class UserLogin {
    private String value;

    /**
     * The value is kept exactly as given, null included; only "1" has a stated meaning.
     */
    public UserLogin(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
