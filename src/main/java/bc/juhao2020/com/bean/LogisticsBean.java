/*
 * Holds one logistics company as four fields that are filled through plain setters and read back
 * through getters, with no checks or logic between them.
 */
package bc.juhao2020.com.bean;

/**
 * One logistics company (app//logistics/index, each of data.list); id 0 stands for "the seller chooses".
 */
public class LogisticsBean {
    /**
     * An unset id stays 0, so a bean that was never filled reads as the seller's choice.
     */
    private int id;
    private String name;
    private String tel;
    private String address;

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

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
