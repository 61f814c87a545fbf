/*
 * Plain holder for one reason entry: ids and a sort value as ints, a name, a value and a keyid as
 * strings, and a public isCheck flag that callers read and write directly.
 */
package bc.juhao2020.com.bean;

public class RejectReasonBean {
    private int id;
    private int catId;
    private String dataName;
    private String dataVal;
    private int dataSort;
    private int dataFlag;
    private String keyid;
    /**
     * Starts false on every new instance; unlike the other fields it has no getter or setter.
     */
    public boolean isCheck = false;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public void setId(int id) { this.id = id; }
    public int getId() { return id; }

    public void setCatId(int catId) { this.catId = catId; }
    public int getCatId() { return catId; }

    public void setDataName(String dataName) { this.dataName = dataName; }
    public String getDataName() { return dataName; }

    public void setDataVal(String dataVal) { this.dataVal = dataVal; }
    public String getDataVal() { return dataVal; }

    public void setDataSort(int dataSort) { this.dataSort = dataSort; }
    public int getDataSort() { return dataSort; }

    public void setDataFlag(int dataFlag) { this.dataFlag = dataFlag; }
    public int getDataFlag() { return dataFlag; }
}
