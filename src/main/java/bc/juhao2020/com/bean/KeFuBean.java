/*
 * Holds one customer-service contact as plain fields, with nothing checked or derived, and each
 * string field stays null until its setter runs. The class is Serializable and its fields are an
 * int and Strings, so standard Java serialization carries the whole object.
 */
package bc.juhao2020.com.bean;

import java.io.Serializable;

/**
 * One customer-service contact of an agent (app//agent/servicePageQuery, each of data.data); passed to the
 * edit screen as an Intent extra.
 */
public class KeFuBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable while it is unchanged; changing it makes older
     * copies fail to read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id is the only int and reads 0 when unset. phone and telephone are two separate strings, as
     * are qq and qqcode, and wechat and wechatcode.
     */
    private int id;
    private String name;
    private String number;
    private String phone;
    private String telephone;
    private String qq;
    private String wechat;
    private String qqcode;
    private String wechatcode;
    private String headimg;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat() {
        return wechat;
    }

    public void setQqcode(String qqcode) {
        this.qqcode = qqcode;
    }

    public String getQqcode() {
        return qqcode;
    }

    public void setWechatcode(String wechatcode) {
        this.wechatcode = wechatcode;
    }

    public String getWechatcode() {
        return wechatcode;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadimg() {
        return headimg;
    }
}
