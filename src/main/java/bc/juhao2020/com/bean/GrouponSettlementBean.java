/*
 * Models a settlement response as a tree of nested objects. At the top are a status code and a
 * message, then a Data object holding a single Carts entry, order totals, score-payment settings
 * and a list of lists of payment options. Carts carries the shop's details, one Goods entry and a
 * list of per-line shipping records, and UserAddress holds address fields. Every class only stores
 * and returns values through getters and setters; nothing is computed or validated, and lists are
 * kept as the reference given. All nested classes are non-static inner classes, so creating one
 * needs an instance of the class that encloses it.
 */
package bc.juhao2020.com.bean;

/**
 * data stays null until setData is called, so getData().getCarts() on an object that was never
 * filled throws a NullPointerException.
 */
public class GrouponSettlementBean {

    /**
     * Stored as given; this class attaches no meaning to any particular value.
     */
    private int status;
    private String msg;
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * An inner, non-static class, so each Data is tied to a GrouponSettlementBean instance, and
     * code that builds one directly must write outer.new Data().
     */
    public class Data {

        /**
         * A single Carts object, not a list, even though Carts itself holds a list of lines.
         */
        private Carts carts;
        /**
         * These totals are stored as received; nothing here derives them from carts, so they agree
         * with the cart lines only as far as whatever set them.
         */
        private int goodsTotalNum;
        private float goodsTotalMoney;
        private int goodsType;
        private int totalIntegralNum;
        private int userOrderScore;
        /**
         * Held as a double while goodsTotalMoney is a float, so comparing the two mixes
         * precisions: 0.1f widens to about 0.10000000149 and does not equal 0.1.
         */
        private double userOrderMoney;
        /**
         * A String, unlike the int flags elsewhere, so callers must compare it as text rather than
         * as a number.
         */
        private String isOpenScorePay;
        private String domain;
        /**
         * The outer index picks a group and the inner list holds that group's Payments; either
         * level can be null or empty, and nothing here checks.
         */
        private java.util.List<java.util.List<Payments>> payments;

        public void setCarts(Carts carts) {
            this.carts = carts;
        }

        public Carts getCarts() {
            return carts;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public int getGoodsType() {
            return goodsType;
        }


        public void setGoodsTotalMoney(float goodsTotalMoney) {
            this.goodsTotalMoney = goodsTotalMoney;
        }

        public float getGoodsTotalMoney() {
            return goodsTotalMoney;
        }
        public void setGoodsTotalNum(int goodsTotalNum) {
            this.goodsTotalNum = goodsTotalNum;
        }

        public int getGoodsTotalNum() {
            return goodsTotalNum;
        }

        public int getTotalIntegralNum() {
            return totalIntegralNum;
        }

        public void setTotalIntegralNum(int totalIntegralNum) {
            this.totalIntegralNum = totalIntegralNum;
        }

        public void setUserOrderScore(int userOrderScore) {
            this.userOrderScore = userOrderScore;
        }

        public int getUserOrderScore() {
            return userOrderScore;
        }

        public void setUserOrderMoney(double userOrderMoney) {
            this.userOrderMoney = userOrderMoney;
        }

        public double getUserOrderMoney() {
            return userOrderMoney;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            return domain;
        }


        public void setIsOpenScorePay(String isOpenScorePay) {
            this.isOpenScorePay = isOpenScorePay;
        }

        public String getIsOpenScorePay() {
            return isOpenScorePay;
        }


        /**
         * Stores the caller's list itself, so later changes to that list show through getPayments.
         */
        public void setPayments(java.util.List<java.util.List<Payments>> payments) {
            this.payments = payments;
        }

        public java.util.List<java.util.List<Payments>> getPayments() {
            return payments;
        }



        /**
         * One payment option as flat fields. enabled and isOnline are ints rather than booleans,
         * and payOrder is only stored; nothing here sorts by it.
         */
        public class Payments{

            private int id;
            private String payCode;
            private String payName;
            private String payDesc;
            private int payOrder;
            private int enabled;
            private int isOnline;
            private String payFor;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setPayCode(String payCode) {
                this.payCode = payCode;
            }

            public String getPayCode() {
                return payCode;
            }

            public void setPayName(String payName) {
                this.payName = payName;
            }

            public String getPayName() {
                return payName;
            }

            public void setPayDesc(String payDesc) {
                this.payDesc = payDesc;
            }

            public String getPayDesc() {
                return payDesc;
            }

            public void setPayOrder(int payOrder) {
                this.payOrder = payOrder;
            }

            public int getPayOrder() {
                return payOrder;
            }

            public void setEnabled(int enabled) {
                this.enabled = enabled;
            }

            public int getEnabled() {
                return enabled;
            }

            public void setIsOnline(int isOnline) {
                this.isOnline = isOnline;
            }

            public int getIsOnline() {
                return isOnline;
            }

            public void setPayFor(String payFor) {
                this.payFor = payFor;
            }

            public String getPayFor() {
                return payFor;
            }
        }
        /**
         * Address record held as flat fields with no behaviour of its own.
         */
        public class UserAddress{

            private int addressId;
            private int userId;
            private String userName;
            private String userPhone;
            private String areaIdPath;
            /**
             * areaId is a long, areaId2 is a String and areaIdPath is text; they are separate
             * fields and no code here keeps them consistent.
             */
            private long areaId;
            private String userAddress;
            private int isDefault;
            private int dataFlag;
            private String createTime;
            private String areaId2;
            private String areaName;

            public void setAddressId(int addressId) {
                this.addressId = addressId;
            }

            public int getAddressId() {
                return addressId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setAreaIdPath(String areaIdPath) {
                this.areaIdPath = areaIdPath;
            }

            public String getAreaIdPath() {
                return areaIdPath;
            }

            public void setAreaId(long areaId) {
                this.areaId = areaId;
            }

            public long getAreaId() {
                return areaId;
            }

            public void setUserAddress(String userAddress) {
                this.userAddress = userAddress;
            }

            public String getUserAddress() {
                return userAddress;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setDataFlag(int dataFlag) {
                this.dataFlag = dataFlag;
            }

            public int getDataFlag() {
                return dataFlag;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setAreaId2(String areaId2) {
                this.areaId2 = areaId2;
            }

            public String getAreaId2() {
                return areaId2;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public String getAreaName() {
                return areaName;
            }
        }

        /**
         * Shop-level part of the settlement, holding shop fields, one Goods object and the list of
         * cart lines. shopQQ, shopWangWang and isInvoice also appear in Goods, and the two copies
         * are independent fields.
         */
        public class Carts{

            private Goods goods;
            private int userId;
            private int shopId;
            private String shopName;
            private String shopQQ;
            private String shopWangWang;
            private int isInvoice;
            /**
             * Inside Carts the simple name List means the nested Carts.List class declared below,
             * so the JDK interface has to be written as java.util.List. This field is therefore a
             * java.util.List of Carts.List lines.
             */
            private java.util.List<List> list;
            private float goodsMoney;
            /**
             * Defaults to 0 when never set.
             */
            private int grouponId;

            public void setGoodsMoney(float goodsMoney) {
                this.goodsMoney = goodsMoney;
            }

            public float getGoodsMoney() {
                return goodsMoney;
            }

            public void setGrouponId(int grouponId) {
                this.grouponId = grouponId;
            }

            public int getGrouponId() {
                return grouponId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getUserId() {
                return userId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopQQ(String shopQQ) {
                this.shopQQ = shopQQ;
            }

            public String getShopQQ() {
                return shopQQ;
            }


            public void setShopWangWang(String shopWangWang) {
                this.shopWangWang = shopWangWang;
            }

            public String getShopWangWang() {
                return shopWangWang;
            }

            public void setIsInvoice(int isInvoice) {
                this.isInvoice = isInvoice;
            }

            public int getIsInvoice() {
                return isInvoice;
            }

            public void setGoods(Goods goods) {
                this.goods = goods;
            }

            public Goods getGoods() {
                return goods;
            }


            /**
             * Keeps the caller's list reference; no copy is made.
             */
            public void setList(java.util.List<List> list) {
                this.list = list;
            }

            public java.util.List<List> getList() {
                return list;
            }



            /**
             * Because this class is named List, it hides java.util.List everywhere inside Carts.
             * New code in Carts that needs the JDK interface must use the full name, because an
             * import would not change what List means here.
             */
            public class List{

                /**
                 * Per-line quantity and shipping data, kept apart from the cartNum,
                 * shippingFeeType and shopExpressId held in Goods.
                 */
                private int cartNum;
                /**
                 * Weight and volume are Strings, so any total over the lines needs the values
                 * parsed first.
                 */
                private String goodsWeight;
                private String goodsVolume;
                private int shippingFeeType;
                private int shopExpressId;

                public void setShippingFeeType(int shippingFeeType) {
                    this.shippingFeeType = shippingFeeType;
                }

                public int getShippingFeeType() {
                    return shippingFeeType;
                }

                public void setShopExpressId(int shopExpressId) {
                    this.shopExpressId = shopExpressId;
                }

                public int getShopExpressId() {
                    return shopExpressId;
                }

                public void setGoodsWeight(String goodsWeight) {
                    this.goodsWeight = goodsWeight;
                }

                public String getGoodsWeight() {
                    return goodsWeight;
                }

                public void setGoodsVolume(String goodsVolume) {
                    this.goodsVolume = goodsVolume;
                }

                public String getGoodsVolume() {
                    return goodsVolume;
                }

                public void setCartNum(int cartNum) {
                    this.cartNum = cartNum;
                }

                public int getCartNum() {
                    return cartNum;
                }
            }
            /**
             * Product snapshot for the settlement, with stock, spec, shipping and price fields.
             * Its own cartNum, shippingFeeType and shopExpressId are independent of the same-named
             * fields on each List line.
             */
            public class Goods{

                private int userId;
                private int shopId;
                private int goodsId;
                private String goodsName;
                private String shopQQ;
                private String shopWangWang;
                /**
                 * Stock and order count are only stored; nothing here compares cartNum against
                 * goodsStock.
                 */
                private int goodsStock;
                private int orderNum;
                private String goodsImg;
                private int goodsCatId;
                private int goodsType;
                /**
                 * specIds is text while goodsSpecId is a single int, and each is set on its own.
                 */
                private String specIds;
                private int goodsSpecId;
                /**
                 * Both times stay plain text; no parsing or ordering check is done between them.
                 */
                private String startTime;
                private String endTime;
                private int isFreeShipping;
                private int isInvoice;
                private int isSpec;
                private int shippingFeeType;
                private int shopExpressId;
                private int allowBuy;
                private int cartNum;
                /**
                 * Spec-level and goods-level weight and volume sit side by side, and which one
                 * applies is left to the caller.
                 */
                private String specWeight;
                private String specVolume;
                private String goodsWeight;
                private String goodsVolume;
                /**
                 * A String here, while Carts.goodsMoney and Data.goodsTotalMoney are floats.
                 */
                private String shopPrice;
                private int integralNum;

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setShopId(int shopId) {
                    this.shopId = shopId;
                }

                public int getShopId() {
                    return shopId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public void setShopQQ(String shopQQ) {
                    this.shopQQ = shopQQ;
                }

                public String getShopQQ() {
                    return shopQQ;
                }

                public void setShopWangWang(String shopWangWang) {
                    this.shopWangWang = shopWangWang;
                }

                public String getShopWangWang() {
                    return shopWangWang;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsStock(int goodsStock) {
                    this.goodsStock = goodsStock;
                }

                public int getGoodsStock() {
                    return goodsStock;
                }

                public void setOrderNum(int orderNum) {
                    this.orderNum = orderNum;
                }

                public int getOrderNum() {
                    return orderNum;
                }

                public void setGoodsImg(String goodsImg) {
                    this.goodsImg = goodsImg;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public void setGoodsCatId(int goodsCatId) {
                    this.goodsCatId = goodsCatId;
                }

                public int getGoodsCatId() {
                    return goodsCatId;
                }

                public void setGoodsType(int goodsType) {
                    this.goodsType = goodsType;
                }

                public int getGoodsType() {
                    return goodsType;
                }

                public void setSpecIds(String specIds) {
                    this.specIds = specIds;
                }

                public String getSpecIds() {
                    return specIds;
                }

                public void setGoodsSpecId(int goodsSpecId) {
                    this.goodsSpecId = goodsSpecId;
                }

                public int getGoodsSpecId() {
                    return goodsSpecId;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setIsFreeShipping(int isFreeShipping) {
                    this.isFreeShipping = isFreeShipping;
                }

                public int getIsFreeShipping() {
                    return isFreeShipping;
                }

                public void setIsInvoice(int isInvoice) {
                    this.isInvoice = isInvoice;
                }

                public int getIsInvoice() {
                    return isInvoice;
                }

                public void setIsSpec(int isSpec) {
                    this.isSpec = isSpec;
                }

                public int getIsSpec() {
                    return isSpec;
                }

                public void setShippingFeeType(int shippingFeeType) {
                    this.shippingFeeType = shippingFeeType;
                }

                public int getShippingFeeType() {
                    return shippingFeeType;
                }

                public void setShopExpressId(int shopExpressId) {
                    this.shopExpressId = shopExpressId;
                }

                public int getShopExpressId() {
                    return shopExpressId;
                }

                public void setGoodsWeight(String goodsWeight) {
                    this.goodsWeight = goodsWeight;
                }

                public String getGoodsWeight() {
                    return goodsWeight;
                }

                public void setGoodsVolume(String goodsVolume) {
                    this.goodsVolume = goodsVolume;
                }

                public String getGoodsVolume() {
                    return goodsVolume;
                }

                public void setSpecWeight(String specWeight) {
                    this.specWeight = specWeight;
                }

                public String getSpecWeight() {
                    return specWeight;
                }

                public void setSpecVolume(String specVolume) {
                    this.specVolume = specVolume;
                }

                public String getSpecVolume() {
                    return specVolume;
                }

                public void setShopPrice(String shopPrice) {
                    this.shopPrice = shopPrice;
                }

                public String getShopPrice() {
                    return shopPrice;
                }

                public void setCartNum(int cartNum) {
                    this.cartNum = cartNum;
                }

                public int getCartNum() {
                    return cartNum;
                }

                public void setAllowBuy(int allowBuy) {
                    this.allowBuy = allowBuy;
                }

                public int getAllowBuy() {
                    return allowBuy;
                }

                public int getIntegralNum() {
                    return integralNum;
                }

                public void setIntegralNum(int integralNum) {
                    this.integralNum = integralNum;
                }
            }
        }

    }
}
