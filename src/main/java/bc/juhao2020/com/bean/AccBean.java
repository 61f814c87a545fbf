package bc.juhao2020.com.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * An account saved on this device after a login, so the user can switch back to it without typing
 * the password again (greenDAO table ACC_BEAN, see greendao.gen.AccBeanDao). Every login adds a row;
 * the accounts of one user are removed together by USER_ID.
 */
@Entity
public class AccBean {
    /**
     * Leave id null on a new row so greenDAO fills in the autoincremented key on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Several rows can share one userId, one row per login.
     */
    private int userId;
    private String userName;
    private String vipname;
    private String userPhoto;
    /**
     * The token the account logged in with; switching puts it back as the current token.
     */
    private String token;

    /**
     * Pass id null for an account that is not saved yet.
     */
    public AccBean(Long id, int userId, String userName, String vipname, String userPhoto, String token) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.vipname = vipname;
        this.userPhoto = userPhoto;
        this.token = token;
    }

    /**
     * An empty instance whose fields are set one by one.
     */
    public AccBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVipname() {
        return this.vipname;
    }

    public void setVipname(String vipname) {
        this.vipname = vipname;
    }

    public String getUserPhoto() {
        return this.userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
