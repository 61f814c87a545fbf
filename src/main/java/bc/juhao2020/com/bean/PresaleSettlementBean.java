/*
 * Holds a presale settlement response as a tree of plain objects. At the top are a status code and
 * message, and a Data payload that carries one shop's cart with its goods entry, the totals, the
 * buyer's address, the payment lists and the logistics entries. Every nested type is a non-static
 * inner class, so each instance is tied to an instance of the class around it. Building one by
 * hand needs the chain bean.new Data(), data.new Carts(), carts.new Goods(). No method computes or
 * checks anything: each getter returns what its setter last stored, or the Java default (0, 0.0,
 * false or null) if it was never set.
 */
package bc.juhao2020.com.bean;

import java.util.List;

public class PresaleSettlementBean {
    /**
     * Defaults to 0, so to a caller an unset status and an explicit status of 0 look the same.
     */
    private int status;
    private String msg;
    /**
     * Stays null until setData is called, so a chain such as getData().getCarts().getGoods() needs
     * a null check at each level.
     */
    private Data data;

    public void setStatus(int status) { this.status = status; }
    public int getStatus() { return status; }

    public void setMsg(String msg) { this.msg = msg; }
    public String getMsg() { return msg; }

    public void setData(Data data) { this.data = data; }
    public Data getData() { return data; }

    public class Data {
        /**
         * A single Carts object, not a list, and Carts has one shopId, so this payload describes
         * one shop's cart; Carts also has its own preSaleId, and nothing here keeps it equal to
         * Data.preSaleId below.
         */
        private Carts carts;
        private int preSaleId;
        private int goodsType;
        /**
         * Totals here are float while userOrderMoney is double; a float such as 19.99f becomes
         * 19.989999771118164 when widened for double arithmetic, so round or format before display
         * or comparison.
         */
        private float goodsTotalMoney;
        private int goodsTotalNum;
        private UserAddress userAddress;
        /**
         * isOnline, payCodes and payNames are three independent lists of strings; nothing here
         * ties their lengths or positions together, so pairing them by index is left to the
         * caller.
         */
        private List<String> isOnline;
        private List<String> payCodes;
        private List<String> payNames;
        /**
         * The score is an int and the money a double; no conversion between the two happens in
         * this class.
         */
        private int userOrderScore;
        private double userOrderMoney;
        /**
         * A String rather than a boolean, so callers compare text, and null means the value was
         * never set.
         */
        private String isOpenScorePay;
        /**
         * May be null or empty; the getter hands back whatever list reference was stored.
         */
        private List<UserLogistics> userLogistics;

        public void setCarts(Carts carts) { this.carts = carts; }
        public Carts getCarts() { return carts; }

        public void setPreSaleId(int preSaleId) { this.preSaleId = preSaleId; }
        public int getPreSaleId() { return preSaleId; }

        public void setGoodsType(int goodsType) { this.goodsType = goodsType; }
        public int getGoodsType() { return goodsType; }

        public void setGoodsTotalMoney(float goodsTotalMoney) { this.goodsTotalMoney = goodsTotalMoney; }
        public float getGoodsTotalMoney() { return goodsTotalMoney; }

        public void setGoodsTotalNum(int goodsTotalNum) { this.goodsTotalNum = goodsTotalNum; }
        public int getGoodsTotalNum() { return goodsTotalNum; }

        public void setUserAddress(UserAddress userAddress) { this.userAddress = userAddress; }
        public UserAddress getUserAddress() { return userAddress; }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list show
         * through getIsOnline; the other list setters in this file behave the same way.
         */
        public void setIsOnline(List<String> isOnline) { this.isOnline = isOnline; }
        public List<String> getIsOnline() { return isOnline; }

        public void setPayCodes(List<String> payCodes) { this.payCodes = payCodes; }
        public List<String> getPayCodes() { return payCodes; }

        public void setPayNames(List<String> payNames) { this.payNames = payNames; }
        public List<String> getPayNames() { return payNames; }

        public void setUserOrderScore(int userOrderScore) { this.userOrderScore = userOrderScore; }
        public int getUserOrderScore() { return userOrderScore; }

        public void setUserOrderMoney(double userOrderMoney) { this.userOrderMoney = userOrderMoney; }
        public double getUserOrderMoney() { return userOrderMoney; }

        public void setIsOpenScorePay(String isOpenScorePay) { this.isOpenScorePay = isOpenScorePay; }
        public String getIsOpenScorePay() { return isOpenScorePay; }

        public void setUserLogistics(List<UserLogistics> userLogistics) { this.userLogistics = userLogistics; }
        public List<UserLogistics> getUserLogistics() { return userLogistics; }

        /**
         * Delivery address of the buyer; areaId is a long while areaId2 and areaIdPath are
         * strings, and none of the three is derived from another here.
         */
        public class UserAddress {
            private int addressId;
            private int userId;
            private String userName;
            private String userPhone;
            private long areaId;
            private String areaIdPath;
            private String areaId2;
            private String areaName;
            private String userAddress;
            /**
             * isDefault and dataFlag are ints, not booleans, so any test on them is a numeric
             * comparison, and an unset value reads as 0.
             */
            private int isDefault;
            private int dataFlag;
            /**
             * Kept as an unparsed string; any date handling must parse it first.
             */
            private String createTime;

            public void setAddressId(int addressId) { this.addressId = addressId; }
            public int getAddressId() { return addressId; }

            public void setUserId(int userId) {this.userId = userId;}
            public int getUserId() {return userId;}

            public void setUserName(String userName) {this.userName = userName;}
            public String getUserName() {return userName;}

            public void setUserPhone(String userPhone) {this.userPhone = userPhone;}
            public String getUserPhone() {return userPhone;}

            public void setAreaIdPath(String areaIdPath) {this.areaIdPath = areaIdPath;}
            public String getAreaIdPath() {return areaIdPath;}

            public void setAreaId(long areaId) {this.areaId = areaId;}
            public long getAreaId() {return areaId;}

            public void setUserAddress(String userAddress) {this.userAddress = userAddress;}
            public String getUserAddress() {return userAddress;}

            public void setIsDefault(int isDefault) {this.isDefault = isDefault;}
            public int getIsDefault() {return isDefault;}

            public void setDataFlag(int dataFlag) {this.dataFlag = dataFlag;}
            public int getDataFlag() {return dataFlag;}

            public void setCreateTime(String createTime) {this.createTime = createTime;}
            public String getCreateTime() {return createTime;}

            public void setAreaId2(String areaId2) {this.areaId2 = areaId2;}
            public String getAreaId2() {return areaId2;}

            public void setAreaName(String areaName) {this.areaName = areaName;}
            public String getAreaName() {return areaName;}

        }
        /**
         * Shop data appears both here and inside Goods (shopId, shopImg, shopAddress, shopTel,
         * shopQQ, shopWangWang, isInvoice), and only Carts has shopName; the two copies are set
         * separately and can differ.
         */
        public class Carts {
            /**
             * balance and goodsMoney are floats, so the same rounding care as for goodsTotalMoney
             * applies.
             */
            private float balance;
            private Goods goods;
            private float goodsMoney;
            private int isFreeShipping;
            private int preSaleId;
            private int shopId;
            private String shopName;
            private String shopImg;
            private String shopAddress;
            private int isInvoice;
            private String shopTel;
            private String shopQQ;
            private int userId;
            private String shopWangWang;
            /**
             * price is a String while goodsMoney is a float; using price in arithmetic needs
             * parsing, and Float.parseFloat throws NumberFormatException on non-numeric text and
             * NullPointerException on null.
             */
            private String price;



            public void setGoodsMoney(float goodsMoney) { this.goodsMoney = goodsMoney; }
            public float getGoodsMoney() { return goodsMoney; }

            public void setIsFreeShipping(int isFreeShipping) { this.isFreeShipping = isFreeShipping; }
            public int getIsFreeShipping() { return isFreeShipping; }

            public void setPreSaleId(int preSaleId) { this.preSaleId = preSaleId; }
            public int getPreSaleId() { return preSaleId; }

            public void setShopId(int shopId) { this.shopId = shopId; }
            public int getShopId() { return shopId; }

            public void setShopName(String shopName) { this.shopName = shopName; }
            public String getShopName() { return shopName; }

            public void setShopImg(String shopImg) { this.shopImg = shopImg; }
            public String getShopImg() { return shopImg; }

            public void setShopAddress(String shopAddress) { this.shopAddress = shopAddress; }
            public String getShopAddress() { return shopAddress; }

            public void setIsInvoice(int isInvoice) { this.isInvoice = isInvoice; }
            public int getIsInvoice() { return isInvoice; }

            public void setShopTel(String shopTel) { this.shopTel = shopTel; }
            public String getShopTel() { return shopTel; }

            public void setShopQQ(String shopQQ) { this.shopQQ = shopQQ; }
            public String getShopQQ() { return shopQQ; }

            public void setUserId(int userId) { this.userId = userId; }
            public int getUserId() { return userId; }

            public void setShopWangWang(String shopWangWang) { this.shopWangWang = shopWangWang; }
            public String getShopWangWang() { return shopWangWang; }

            public void setBalance(float balance) { this.balance = balance; }
            public float getBalance() { return balance; }

            public void setPrice(String price) { this.price = price; }
            public String getPrice() { return price; }

            public void setGoods(Goods goods) { this.goods = goods; }
            public Goods getGoods() { return goods; }

            /**
             * One goods entry with its spec, stock, shipping and price data; deposit and every
             * price, weight and volume are Strings, so nothing here does arithmetic on them.
             */
            public class Goods {
                /**
                 * id and goodsId are separate ints, and nothing links them in this class.
                 */
                private int id;
                private int goodsType;
                private String deposit;
                private int delivery;
                private int userId;
                private int shopId;
                private String shopImg;
                private String shopAddress;
                private int goodsId;
                private String shopTel;
                private int isInvoice;
                private String shopQQ;
                private String shopWangWang;
                private String goodsName;
                private String goodsImg;
                private int goodsCatId;
                /**
                 * specIds is a string while goodsSpecId is an int; they are stored independently.
                 */
                private String specIds;
                private int goodsSpecId;
                /**
                 * startDate and endDate are unparsed strings, so ordering or range checks need
                 * parsing by the caller.
                 */
                private String startDate;
                private String endDate;
                private int isFreeShipping;
                private int isSpec;
                private int shippingFeeType;
                private int shopExpressId;
                private String goodsWeight;
                private String goodsVolume;
                private String specWeight;
                private String specVolume;
                /**
                 * specStock and goodsStock are kept apart; nothing here checks cartNum against
                 * either of them.
                 */
                private int specStock;
                private String marketPrice;
                private String specPrice;
                private String shopPrice;
                private int goodsStock;
                private int cartNum;
                /**
                 * An int, not a boolean; an unset value reads as 0.
                 */
                private int allowBuy;
                /**
                 * The spec entries for this goods; it may be null if never set, and the setter
                 * keeps the caller's list reference.
                 */
                private List<SpecNames> specNames;

                public void setId(int id) { this.id = id; }
                public int getId() { return id; }

                public void setDeposit(String deposit) { this.deposit = deposit; }
                public String getDeposit() { return deposit; }

                public void setDelivery(int delivery) { this.delivery = delivery; }
                public int getDelivery() { return delivery; }

                public void setUserId(int userId) { this.userId = userId; }
                public int getUserId() { return userId; }

                public void setShopId(int shopId) { this.shopId = shopId; }
                public int getShopId() { return shopId; }

                public void setShopImg(String shopImg) { this.shopImg = shopImg; }
                public String getShopImg() { return shopImg; }

                public void setShopAddress(String shopAddress) { this.shopAddress = shopAddress; }
                public String getShopAddress() { return shopAddress; }

                public void setGoodsId(int goodsId) { this.goodsId = goodsId; }
                public int getGoodsId() { return goodsId; }

                public void setShopTel(String shopTel) { this.shopTel = shopTel; }
                public String getShopTel() { return shopTel; }

                public void setIsInvoice(int isInvoice) { this.isInvoice = isInvoice; }
                public int getIsInvoice() { return isInvoice; }

                public void setShopQQ(String shopQQ) { this.shopQQ = shopQQ; }
                public String getShopQQ() { return shopQQ; }

                public void setShopWangWang(String shopWangWang) { this.shopWangWang = shopWangWang; }
                public String getShopWangWang() { return shopWangWang; }

                public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
                public String getGoodsName() { return goodsName; }

                public void setGoodsImg(String goodsImg) { this.goodsImg = goodsImg; }
                public String getGoodsImg() { return goodsImg; }

                public void setGoodsCatId(int goodsCatId) { this.goodsCatId = goodsCatId; }
                public int getGoodsCatId() { return goodsCatId; }

                public void setGoodsType(int goodsType) { this.goodsType = goodsType; }
                public int getGoodsType() { return goodsType; }

                public void setSpecIds(String specIds) { this.specIds = specIds; }
                public String getSpecIds() { return specIds; }

                public void setGoodsSpecId(int goodsSpecId) { this.goodsSpecId = goodsSpecId; }
                public int getGoodsSpecId() { return goodsSpecId; }

                public void setStartDate(String startDate) { this.startDate = startDate; }
                public String getStartDate() { return startDate; }

                public void setEndDate(String endDate) { this.endDate = endDate; }
                public String getEndDate() { return endDate; }

                public void setIsFreeShipping(int isFreeShipping) { this.isFreeShipping = isFreeShipping; }
                public int getIsFreeShipping() { return isFreeShipping; }

                public void setIsSpec(int isSpec) { this.isSpec = isSpec; }
                public int getIsSpec() { return isSpec; }

                public void setShippingFeeType(int shippingFeeType) { this.shippingFeeType = shippingFeeType; }
                public int getShippingFeeType() { return shippingFeeType; }

                public void setShopExpressId(int shopExpressId) { this.shopExpressId = shopExpressId; }
                public int getShopExpressId() { return shopExpressId; }

                public void setGoodsWeight(String goodsWeight) { this.goodsWeight = goodsWeight; }
                public String getGoodsWeight() { return goodsWeight; }

                public void setGoodsVolume(String goodsVolume) { this.goodsVolume = goodsVolume; }
                public String getGoodsVolume() { return goodsVolume; }

                public void setSpecWeight(String specWeight) { this.specWeight = specWeight; }
                public String getSpecWeight() { return specWeight; }

                public void setSpecVolume(String specVolume) { this.specVolume = specVolume; }
                public String getSpecVolume() { return specVolume; }

                public void setSpecStock(int specStock) { this.specStock = specStock; }
                public int getSpecStock() { return specStock; }

                public void setMarketPrice(String marketPrice) { this.marketPrice = marketPrice; }
                public String getMarketPrice() { return marketPrice; }

                public void setSpecPrice(String specPrice) { this.specPrice = specPrice; }
                public String getSpecPrice() { return specPrice; }

                public void setShopPrice(String shopPrice) { this.shopPrice = shopPrice; }
                public String getShopPrice() { return shopPrice; }

                public void setGoodsStock(int goodsStock) { this.goodsStock = goodsStock; }
                public int getGoodsStock() { return goodsStock; }

                public void setCartNum(int cartNum) { this.cartNum = cartNum; }
                public int getCartNum() { return cartNum; }

                public void setAllowBuy(int allowBuy) { this.allowBuy = allowBuy; }
                public int getAllowBuy() { return allowBuy; }

                public void setSpecNames(List<SpecNames> specNames) { this.specNames = specNames; }
                public List<SpecNames> getSpecNames() { return specNames; }

                /**
                 * One spec entry made of a category name plus an item id and item name, with no
                 * behavior of its own.
                 */
                public class SpecNames {
                    private String catName;
                    private int itemId;
                    private String itemName;

                    public void setCatName(String catName) { this.catName = catName; }
                    public String getCatName() { return catName; }

                    public void setItemId(int itemId) { this.itemId = itemId; }
                    public int getItemId() { return itemId; }

                    public void setItemName(String itemName) { this.itemName = itemName; }
                    public String getItemName() { return itemName; }
                }
            }
        }
        /**
         * One logistics entry made of an id, a user_id, a name, tel, address and createTime, all
         * as plain fields.
         */
        public class UserLogistics {
            private int id;
            /**
             * The field keeps its underscore form, and its accessors follow it as setUser_id and
             * getUser_id.
             */
            private int user_id;
            private String name;
            private String tel;
            private String address;
            private String createTime;
            public void setId(int id) { this.id = id; }
            public int getId() { return id; }

            public void setUser_id(int user_id) { this.user_id = user_id; }
            public int getUser_id() { return user_id; }

            public void setName(String name) { this.name = name; }
            public String getName() { return name; }

            public void setTel(String tel) { this.tel = tel; }
            public String getTel() { return tel; }

            public void setAddress(String address) { this.address = address; }
            public String getAddress() { return address; }

            /**
             * createTime is an unparsed string here as in UserAddress.
             */
            public void setCreateTime(String createTime) { this.createTime = createTime; }
            public String getCreateTime() { return createTime; }
        }
    }
}
