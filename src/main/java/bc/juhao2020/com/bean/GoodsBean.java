/*
 * Holds one product record as fifteen plain fields, each with its own getter and setter, plus two
 * constructors: an empty one that leaves every field at its default, and one that sets all fields
 * at once. No method reads another field or checks a value, so whatever is stored is returned
 * unchanged.
 */
package bc.juhao2020.com.bean;

public class GoodsBean {
    /**
     * Record identifier kept as a long, separate from the int goodsId below; the two are set and
     * read independently and nothing here keeps them in step.
     */
    private long id;
    //商品ID
    private int goodsId;
    //商品名称
    private String goodsName;
    //商品销量
    private int saleNum;
    //市场价格
    private String marketPrice;
    //商品价格
    private String shopPrice;
    //商品图片
    private String goodsImg;

    //是否包邮
    private int isFreeShipping;
    //是否自营
    private int isSelf;
    //商品总评分
    private int totalScore;
    //商品总用户
    private int totalUsers;
    /**
     * Numeric, unlike marketPrice and shopPrice, which are Strings, so a caller working with
     * prices has to handle both a float and text forms.
     */
    private float consumer_market_price;
    //商品好评率
    private String praiseRate;

    /**
     * Kept as text with no parsing or format check; it is null until set.
     */
    private String createTime;

    /**
     * Defaults to 0, so an object built with the empty constructor reports user 0 until setUserId
     * is called.
     */
    private int userId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Leaves the numeric fields at zero and the Strings null; callers fill the fields through the
     * setters afterwards.
     */
    public GoodsBean(){}

    /**
     * Arguments are assigned in the same order as the fields are declared. Several neighbours
     * share a type: marketPrice, shopPrice and goodsImg are Strings, and isFreeShipping through
     * totalUsers are ints. Passing two of these swapped still compiles and stores each value under
     * the other field.
     */
    public GoodsBean(long id, int goodsId, String goodsName, int saleNum, String marketPrice, String shopPrice, String goodsImg, int isFreeShipping, int isSelf, int totalScore, int totalUsers, float consumer_market_price, String praiseRate,String createTime,int userId){
        this.id = id;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.saleNum = saleNum;
        this.marketPrice = marketPrice;
        this.shopPrice = shopPrice;
        this.goodsImg = goodsImg;
        this.isFreeShipping = isFreeShipping;
        this.isSelf = isSelf;
        this.totalScore = totalScore;
        this.totalUsers = totalUsers;
        this.consumer_market_price = consumer_market_price;
        this.praiseRate = praiseRate;
        this.createTime = createTime;
        this.userId = userId;
    }

    public void setGoodsId(int goodsId){
        this.goodsId = goodsId;
    }
    public int getGoodsId(){
        return goodsId;
    }

    public void setGoodsName(String goodsName){
        this.goodsName = goodsName;
    }
    public String getGoodsName(){
        return goodsName;
    }

    public void setSaleNum(int saleNum){
        this.saleNum = saleNum;
    }
    public int getSaleNum(){
        return saleNum;
    }

    public void setMarketPrice(String marketPrice){
        this.marketPrice = marketPrice;
    }
    public String getMarketPrice(){
        return marketPrice;
    }

    public void setShopPrice(String shopPrice){
        this.shopPrice = shopPrice;
    }
    public String getShopPrice(){
        return shopPrice;
    }

    public void setGoodsImg(String goodsImg){
        this.goodsImg = goodsImg;
    }
    public String getGoodsImg(){
        return goodsImg;
    }

    public void setIsFreeShipping(int isFreeShipping){
        this.isFreeShipping = isFreeShipping;
    }
    public int getIsFreeShipping(){
        return isFreeShipping;
    }

    public void setIsSelf(int isSelf){
        this.isSelf = isSelf;
    }
    public int getIsSelf(){
        return isSelf;
    }

    public void setTotalScore(int totalScore){
        this.totalScore = totalScore;
    }
    public int getTotalScore(){
        return totalScore;
    }

    public void setTotalUsers(int totalUsers){
        this.totalUsers = totalUsers;
    }
    public int getTotalUsers(){
        return totalUsers;
    }

    public void setConsumer_market_price(float consumer_market_price){
        this.consumer_market_price = consumer_market_price;
    }
    public float getConsumer_market_price(){
        return consumer_market_price;
    }

    public void setPraiseRate(String praiseRate){
        this.praiseRate = praiseRate;
    }
    public String getPraiseRate(){
        return praiseRate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
