package bc.com.light3d.bean;

/**
 * One lamp chosen for the lighting scene: the goods, the chosen spec item and its shop, filled by
 * the screen that adds it. name, style, space, bitmap and qrCode describe the lit scene and are
 * filled by DiyActivity before the card is shared. Image paths are kept as given: itemImg is a full
 * address, goodsImg, shopImg, bitmap and qrCode are paths on the image hosts.
 */
public class ProductLightBean {
    /** goodsSpecId of the chosen spec item (saleSpec id). */
    private String id;
    /**
     * itemImg is drawn as the lamp in DiyActivity and itemName becomes that image's content
     * description.
     */
    private String itemId;
    private String itemName;
    private String itemImg;
    /**
     * Prices are kept as the text they were given and are never parsed here.
     */
    private String marketPrice;
    private String specPrice;
    private String productNo;
    /**
     * goodsId is what DiyActivity sends when it asks for the mini-program code.
     */
    private String goodsId;
    private String goodsName;
    private String goodsImg;
    private String shopId;
    private String shopImg;
    private String shopName;
    private String shopTel;
    private String shopAddress;
    /** Scheme name shown on the share card. */
    private String name;
    /**
     * style, space, name and bitmap are overwritten from the current scene on every share, so they
     * only hold the last share.
     */
    private String style;
    private String space;
    /** Scene image path. */
    private String bitmap;
    /** Mini-program code image path. */
    private String qrCode;

    /**
     * The class keeps Object's equals and hashCode. DiyActivity removes and places lamps by
     * identity, so two beans with equal fields count as two lamps.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setSpecPrice(String specPrice) {
        this.specPrice = specPrice;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }
}
