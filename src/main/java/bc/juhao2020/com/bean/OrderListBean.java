/*
 * Holds one paged order-list reply as Gson-mapped Java objects. A status code and message wrap a
 * Data page, which holds paging counters, a list of Data2 orders and three reason tables. Each
 * Data2 order carries its own list of List goods lines and a Shop object taken from
 * ProductDetailBean. The reason tables CancelData, RejectData and RefundData bind numeric JSON
 * keys to reason fields through @SerializedName, because such keys cannot be Java field names.
 * Every method only reads or writes one field, so the classes hold no logic, no shared state and
 * no required call order.
 */
package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Top-level wrapper around the reply; data is null whenever the parsed JSON has no data object, so
 * getData() can return null even when status and msg are filled in.
 */
public class OrderListBean {
    /**
     * Plain int, so a missing status key leaves it at 0, which cannot be told apart from a real
     * code of 0.
     */
    private int status;
    private String msg;
    /**
     * Everything page-related lives under this nested object, so paging values, orders and reason
     * tables are reachable only through getData().
     */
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
     * Non-static inner class, so each instance belongs to an enclosing OrderListBean and code
     * outside must create one through an outer instance, e.g. bean.new Data(). Its field names
     * double as the JSON keys, so per_page and the others must keep their exact spelling,
     * underscores included.
     */
    public class Data {
        /**
         * The four paging counters default to 0 when absent, so a comparison such as current_page
         * < last_page is false on a reply that lacks them.
         */
        private int total;
        private int per_page;
        private int current_page;
        private int last_page;
        /**
         * Orders for the current page; this stays null, not an empty list, when the key is
         * missing, so a loop over getData() needs a null check first.
         */
        private java.util.List<Data2> data;
        /**
         * The three reason tables are separate types because each accepts a different set of
         * numeric keys; a key that a table's class does not declare is dropped when the JSON is
         * mapped.
         */
        private CancelData cancelData;
        private RejectData rejectData;
        private RefundData refundData;

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal() {
            return total;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setData(java.util.List<Data2> data) {
            this.data = data;
        }

        public java.util.List<Data2> getData() {
            return data;
        }

        public void setCancelData(CancelData cancelData) {
            this.cancelData = cancelData;
        }

        public CancelData getCancelData() {
            return cancelData;
        }

        public void setRejectData(RejectData rejectData) {
            this.rejectData = rejectData;
        }

        public RejectData getRejectData() {
            return rejectData;
        }

        public void setRefundData(RefundData refundData) {
            this.refundData = refundData;
        }

        public RefundData getRefundData() {
            return refundData;
        }

        /**
         * One entry of a reason table, used as the type of every numbered slot in CancelData,
         * RejectData and RefundData, so a change here changes all three tables at once.
         */
        public class reason {
            private int id;
            private int catId;
            private String dataName;
            private String dataVal;
            /**
             * dataSort is only stored; nothing here orders entries by it, and the tables keep
             * fixed fields rather than a sorted collection.
             */
            private int dataSort;
            private int dataFlag;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public int getCatId() {
                return catId;
            }

            public void setDataName(String dataName) {
                this.dataName = dataName;
            }

            public String getDataName() {
                return dataName;
            }

            public void setDataVal(String dataVal) {
                this.dataVal = dataVal;
            }

            public String getDataVal() {
                return dataVal;
            }

            public void setDataSort(int dataSort) {
                this.dataSort = dataSort;
            }

            public int getDataSort() {
                return dataSort;
            }

            public void setDataFlag(int dataFlag) {
                this.dataFlag = dataFlag;
            }

            public int getDataFlag() {
                return dataFlag;
            }
        }

        /**
         * Fixed slots for keys "1" through "5"; a reply with a sixth key loses it, and an absent
         * key leaves its slot null, so each getR_n() result needs a null check before use.
         */
        public class CancelData {
            public reason getR_1() {
                return r_1;
            }

            public void setR_1(reason r_1) {
                this.r_1 = r_1;
            }

            @SerializedName("1")
            private reason r_1;
            @SerializedName("2")
            private reason r_2;
            @SerializedName("3")
            private reason r_3;
            @SerializedName("4")
            private reason r_4;
            @SerializedName("5")
            private reason r_5;


            public reason getR_2() {
                return r_2;
            }

            public void setR_2(reason r_2) {
                this.r_2 = r_2;
            }

            public reason getR_3() {
                return r_3;
            }

            public void setR_3(reason r_3) {
                this.r_3 = r_3;
            }

            public reason getR_4() {
                return r_4;
            }

            public void setR_4(reason r_4) {
                this.r_4 = r_4;
            }

            public reason getR_5() {
                return r_5;
            }

            public void setR_5(reason r_5) {
                this.r_5 = r_5;
            }
        }

        /**
         * Declares keys "1", "2", "3" and "10000" only; there are no slots for "4" up to "9999",
         * so values under such keys are skipped.
         */
        public class RejectData {
            public reason getR_1() {
                return r_1;
            }

            public void setR_1(reason r_1) {
                this.r_1 = r_1;
            }

            @SerializedName("1")
            private reason r_1;
            @SerializedName("2")
            private reason r_2;
            @SerializedName("3")
            private reason r_3;
            /**
             * Key "10000" maps to r_10000 here and in RefundData; the field name mirrors the key,
             * but only the annotation decides what is read.
             */
            @SerializedName("10000")
            private reason r_10000;

            public reason getR_2() {
                return r_2;
            }

            public void setR_2(reason r_2) {
                this.r_2 = r_2;
            }

            public reason getR_3() {
                return r_3;
            }

            public void setR_3(reason r_3) {
                this.r_3 = r_3;
            }

            public reason getR_10000() {
                return r_10000;
            }

            public void setR_10000(reason r_10000) {
                this.r_10000 = r_10000;
            }
        }

        /**
         * The largest table, with keys "1" to "6" plus "10000", seven slots in all, each null when
         * its key is absent from the reply.
         */
        public class RefundData {
            public reason getR_1() {
                return r_1;
            }

            public void setR_1(reason r_1) {
                this.r_1 = r_1;
            }

            @SerializedName("1")
            private reason r_1;
            @SerializedName("2")
            private reason r_2;
            @SerializedName("3")
            private reason r_3;
            @SerializedName("4")
            private reason r_4;
            @SerializedName("5")
            private reason r_5;
            @SerializedName("6")
            private reason r_6;
            @SerializedName("10000")
            private reason r_10000;

            public reason getR_2() {
                return r_2;
            }

            public void setR_2(reason r_2) {
                this.r_2 = r_2;
            }

            public reason getR_3() {
                return r_3;
            }

            public void setR_3(reason r_3) {
                this.r_3 = r_3;
            }

            public reason getR_4() {
                return r_4;
            }

            public void setR_4(reason r_4) {
                this.r_4 = r_4;
            }

            public reason getR_5() {
                return r_5;
            }

            public void setR_5(reason r_5) {
                this.r_5 = r_5;
            }

            public reason getR_6() {
                return r_6;
            }

            public void setR_6(reason r_6) {
                this.r_6 = r_6;
            }

            public reason getR_10000() {
                return r_10000;
            }

            public void setR_10000(reason r_10000) {
                this.r_10000 = r_10000;
            }
        }

        /**
         * One order in the page. Money and time values such as realTotalMoney, needPay,
         * createTime, receiveTime and afterSaleEndTime are kept as String exactly as received, so
         * arithmetic or date handling must parse them first and cope with null or malformed text.
         */
        public class Data2 {
            private int noticeDeliver;
            private String orderRemarks;
            private String receiveTime;
            private String afterSaleEndTime;
            private String userName;
            /**
             * orderId is numeric while orderNo and orderCode are text; they are separate keys and
             * are stored independently of one another.
             */
            private int orderId;
            private String orderNo;
            private String shopSn;
            private String shopName;
            private int shopId;
            private String shopQQ;
            private String shopWangWang;
            private String realTotalMoney;
            /**
             * orderStatus is an int code while status further down is a String; they come from two
             * separate JSON keys and nothing here keeps them consistent.
             */
            private int orderStatus;
            private int deliverType;
            private int isPay;
            private int payType;
            private String payFrom;
            private String needPay;
            private int isAppraise;
            private String createTime;
            private int useScore;
            private String orderCode;
            /**
             * Reuses ProductDetailBean.Data.Shop, so a change to that nested class also changes
             * what is read into every order here; the field is null when the order has no shop
             * object.
             */
            private ProductDetailBean.Data.Shop shop;
            /**
             * Primitive boolean, like canAfterSale below: an absent key reads as false, the same
             * as an explicit false.
             */
            private boolean hasExpress;
            private int allowRefund;
            /**
             * Inside Data2 the simple name List means the inner class declared below, not
             * java.util.List, which is why the collection type is written out in full;
             * java.util.List<List> is a list of goods lines, while List<List> would name the inner
             * class twice.
             */
            private java.util.List<List> list;
            private String deliverTypeName;
            private String status;
            private String orderCodeTitle;
            private String pkey;
            private boolean canAfterSale;
            private int perDeliver;
            private int userId;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setAfterSaleEndTime(String afterSaleEndTime) {
                this.afterSaleEndTime = afterSaleEndTime;
            }

            public String getAfterSaleEndTime() {
                return afterSaleEndTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setOrderRemarks(String orderRemarks) {
                this.orderRemarks = orderRemarks;
            }

            public String getOrderRemarks() {
                return orderRemarks;
            }

            public void setNoticeDeliver(int noticeDeliver) {
                this.noticeDeliver = noticeDeliver;
            }

            public int getNoticeDeliver() {
                return noticeDeliver;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setShopSn(String shopSn) {
                this.shopSn = shopSn;
            }

            public String getShopSn() {
                return shopSn;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public int getShopId() {
                return shopId;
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

            public void setRealTotalMoney(String realTotalMoney) {
                this.realTotalMoney = realTotalMoney;
            }

            public String getRealTotalMoney() {
                return realTotalMoney;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public void setDeliverType(int deliverType) {
                this.deliverType = deliverType;
            }

            public int getDeliverType() {
                return deliverType;
            }

            public void setIsPay(int isPay) {
                this.isPay = isPay;
            }

            public int getIsPay() {
                return isPay;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public int getPayType() {
                return payType;
            }

            public void setPayFrom(String payFrom) {
                this.payFrom = payFrom;
            }

            public String getPayFrom() {
                return payFrom;
            }

            public void setNeedPay(String needPay) {
                this.needPay = needPay;
            }

            public String getNeedPay() {
                return needPay;
            }

            public void setIsAppraise(int isAppraise) {
                this.isAppraise = isAppraise;
            }

            public int getIsAppraise() {
                return isAppraise;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setUseScore(int useScore) {
                this.useScore = useScore;
            }

            public int getUseScore() {
                return useScore;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setShop(ProductDetailBean.Data.Shop shop) {
                this.shop = shop;
            }

            public ProductDetailBean.Data.Shop getShop() {
                return shop;
            }

            public void setHasExpress(boolean hasExpress) {
                this.hasExpress = hasExpress;
            }

            public boolean getHasExpress() {
                return hasExpress;
            }

            public void setAllowRefund(int allowRefund) {
                this.allowRefund = allowRefund;
            }

            public int getAllowRefund() {
                return allowRefund;
            }

            /**
             * The setter stores the given list object itself, not a copy, so later changes to that
             * list show up in the order; passing null makes getList() return null.
             */
            public void setList(java.util.List<List> list) {
                this.list = list;
            }

            public java.util.List<List> getList() {
                return list;
            }

            public void setDeliverTypeName(String deliverTypeName) {
                this.deliverTypeName = deliverTypeName;
            }

            public String getDeliverTypeName() {
                return deliverTypeName;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus() {
                return status;
            }

            public void setOrderCodeTitle(String orderCodeTitle) {
                this.orderCodeTitle = orderCodeTitle;
            }

            public String getOrderCodeTitle() {
                return orderCodeTitle;
            }

            public void setPkey(String pkey) {
                this.pkey = pkey;
            }

            public String getPkey() {
                return pkey;
            }

            public void setCanAfterSale(boolean canAfterSale) {
                this.canAfterSale = canAfterSale;
            }

            public boolean getCanAfterSale() {
                return canAfterSale;
            }

            public int getPerDeliver() {
                return perDeliver;
            }

            public void setPerDeliver(int perDeliver) {
                this.perDeliver = perDeliver;
            }

            /**
             * A goods line inside an order. As an inner class of Data2 its instances are tied to
             * an enclosing Data2, which in turn needs a Data and an OrderListBean, and its name
             * hides java.util.List throughout Data2.
             */
            public class List {
                private int id;
                /**
                 * orderId here repeats an order id on the line itself; nothing checks that it
                 * equals the enclosing Data2.orderId.
                 */
                private int orderId;
                private int goodsId;
                private int goodsNum;
                /**
                 * Price and the value fields below (couponVal, rewardVal, scoreMoney, commission
                 * and the rest) are Strings, while goodsNum, useScoreVal and getScoreVal are ints.
                 * Mixing them needs parsing, e.g. goodsNum 2 with goodsPrice "9.90" gives 19.80
                 * only after converting the text to a number.
                 */
                private String goodsPrice;
                private int goodsSpecId;
                private String goodsSpecNames;
                private String goodsName;
                private String goodsImg;
                /**
                 * extraJson and promotionJson hold JSON text as plain strings; Gson maps them as
                 * strings, so their contents stay unparsed until some code parses them separately.
                 */
                private String extraJson;
                private int goodsType;
                private String commissionRate;
                private String goodsCode;
                private String promotionJson;
                private String couponVal;
                private String rewardVal;
                private int useScoreVal;
                private String scoreMoney;
                /**
                 * getScoreVal is itself a field name, which makes its accessors getGetScoreVal and
                 * setGetScoreVal; the same doubling applies to getScoreMoney and its
                 * getGetScoreMoney.
                 */
                private int getScoreVal;
                /**
                 * orderGoodscommission and commission are distinct keys with no link between them
                 * in this class.
                 */
                private String orderGoodscommission;
                private String getScoreMoney;
                private String commission;
                /**
                 * shotGoodsSpecNames is a separate key from goodsSpecNames; the field name must
                 * match the JSON spelling exactly for it to be filled.
                 */
                private String shotGoodsSpecNames;
                private String delivery;

                public void setId(int id) {
                    this.id = id;
                }

                public int getId() {
                    return id;
                }

                public void setOrderId(int orderId) {
                    this.orderId = orderId;
                }

                public int getOrderId() {
                    return orderId;
                }

                public void setGoodsId(int goodsId) {
                    this.goodsId = goodsId;
                }

                public int getGoodsId() {
                    return goodsId;
                }

                public void setGoodsNum(int goodsNum) {
                    this.goodsNum = goodsNum;
                }

                public int getGoodsNum() {
                    return goodsNum;
                }

                public void setGoodsPrice(String goodsPrice) {
                    this.goodsPrice = goodsPrice;
                }

                public String getGoodsPrice() {
                    return goodsPrice;
                }

                public void setGoodsSpecId(int goodsSpecId) {
                    this.goodsSpecId = goodsSpecId;
                }

                public int getGoodsSpecId() {
                    return goodsSpecId;
                }

                public void setGoodsSpecNames(String goodsSpecNames) {
                    this.goodsSpecNames = goodsSpecNames;
                }

                public String getGoodsSpecNames() {
                    return goodsSpecNames;
                }

                public void setGoodsName(String goodsName) {
                    this.goodsName = goodsName;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public void setGoodsImg(String goodsImg) {
                    this.goodsImg = goodsImg;
                }

                public String getGoodsImg() {
                    return goodsImg;
                }

                public void setExtraJson(String extraJson) {
                    this.extraJson = extraJson;
                }

                public String getExtraJson() {
                    return extraJson;
                }

                public void setGoodsType(int goodsType) {
                    this.goodsType = goodsType;
                }

                public int getGoodsType() {
                    return goodsType;
                }

                public void setCommissionRate(String commissionRate) {
                    this.commissionRate = commissionRate;
                }

                public String getCommissionRate() {
                    return commissionRate;
                }

                public void setGoodsCode(String goodsCode) {
                    this.goodsCode = goodsCode;
                }

                public String getGoodsCode() {
                    return goodsCode;
                }

                public void setPromotionJson(String promotionJson) {
                    this.promotionJson = promotionJson;
                }

                public String getPromotionJson() {
                    return promotionJson;
                }

                public void setCouponVal(String couponVal) {
                    this.couponVal = couponVal;
                }

                public String getCouponVal() {
                    return couponVal;
                }

                public void setRewardVal(String rewardVal) {
                    this.rewardVal = rewardVal;
                }

                public String getRewardVal() {
                    return rewardVal;
                }

                public void setUseScoreVal(int useScoreVal) {
                    this.useScoreVal = useScoreVal;
                }

                public int getUseScoreVal() {
                    return useScoreVal;
                }

                public void setScoreMoney(String scoreMoney) {
                    this.scoreMoney = scoreMoney;
                }

                public String getScoreMoney() {
                    return scoreMoney;
                }

                public void setGetScoreVal(int getScoreVal) {
                    this.getScoreVal = getScoreVal;
                }

                public int getGetScoreVal() {
                    return getScoreVal;
                }

                public void setOrderGoodscommission(String orderGoodscommission) {
                    this.orderGoodscommission = orderGoodscommission;
                }

                public String getOrderGoodscommission() {
                    return orderGoodscommission;
                }

                public void setGetScoreMoney(String getScoreMoney) {
                    this.getScoreMoney = getScoreMoney;
                }

                public String getGetScoreMoney() {
                    return getScoreMoney;
                }

                public void setCommission(String commission) {
                    this.commission = commission;
                }

                public String getCommission() {
                    return commission;
                }

                public void setShotGoodsSpecNames(String shotGoodsSpecNames) {
                    this.shotGoodsSpecNames = shotGoodsSpecNames;
                }

                public String getShotGoodsSpecNames() {
                    return shotGoodsSpecNames;
                }

                /**
                 * Like every setter in the file, this only assigns: no validation is done, so any
                 * value, including null, is accepted and returned unchanged by the getter.
                 */
                public void setDelivery(String delivery) {
                    this.delivery = delivery;
                }

                public String getDelivery() {
                    return delivery;
                }
            }
        }
    }
}
