package bc.juhao2020.com.bean;

/**
 * A style card of the home page: its name, the category id it searches and its picture.
 */
public class StyleCard {
    private String name;
    private String id;
    /**
     * An int, so the picture is a resource id, not a URL; id is text even though it names a
     * category.
     */
    private int res;

    /**
     * All three are set here, so there is no card without a name, id and picture.
     */
    public StyleCard(String name, String id, int res) {
        this.name = name;
        this.id = id;
        this.res = res;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getRes() {
        return res;
    }
}
