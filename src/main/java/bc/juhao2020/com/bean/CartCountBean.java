package bc.juhao2020.com.bean;

/**
 * Number of cart lines, posted through EventBus by the cart so the main tab badge follows it.
 */
public class CartCountBean {
    /**
     * Counts lines, not pieces: one line of quantity 3 adds 1.
     */
    private int count;

    public CartCountBean(int count) {
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
