/*
 * Holds the decoded order-detail reply as plain mutable objects. An outer wrapper carries a status
 * and a message, and its data field carries one order. That order holds its goods lines, a shop
 * record and three keyed sets of reason entries for cancelling, rejecting and complaining. The
 * @SerializedName annotations show the structure is read with Gson, which fills fields by their
 * exact names and, for the reason sets, by the numeric JSON keys the annotations give. No method
 * computes anything: each getter returns its field and each setter overwrites it, so values keep
 * the type and text the reply carried. The shop and reason entries reuse types from
 * ProductDetailBean and OrderListBean, so changing those classes changes what this one accepts.
 */
package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level envelope of the reply. Nothing here links status to data, so a reply without a data
 * object still yields a bean whose getData returns null, and code reading the order has to check
 * for that.
 */
public class OrderDetailBean {

    /**
     * Stays 0 when the reply has no status key, because an int field keeps its Java default when
     * Gson finds nothing to assign; a missing status and an explicit 0 therefore look the same.
     */
    private int status;
    /**
     * Server message text, or null when the key is absent.
     */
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
     * One order as the server sends it. Field types follow the JSON values: counters and codes are
     * int, the two area ids are long, most money and time values are String, and nested objects
     * reuse other beans' types. Gson matches keys to field names exactly, so a key with no
     * matching field is skipped, and a field the reply lacks keeps its default of 0, false or
     * null.
     */
    public class Data {

        /**
         * Numeric id of the order, separate from the String orderNo that follows; a missing key
         * leaves it 0.
         */
        private int orderId;
        private String orderNo;
        private int shopId;
        private int userId;
        /**
         * Raw status code as an int; this class maps no codes to labels or states.
         */
        private int orderStatus;
        /**
         * Money amounts are kept as the text the server sent, so formatting survives: a value of
         * 12.50 reads back as "12.50", where a double would give 12.5. Any sum, such as goods plus
         * delivery money, has to parse these strings first, because the class does no arithmetic.
         */
        private String goodsMoney;
        private int deliverType;
        private String deliverMoney;
        private String totalMoney;
        private String realTotalMoney;
        private int payType;
        private String payFrom;
        /**
         * The is-prefixed flags (isPay, isInvoice, isRefund, isAppraise, isClosed, isBatch,
         * isMakeInvoice) are int, not boolean, so their getters return the number as sent and a
         * missing key reads as 0.
         */
        private int isPay;
        /**
         * This is one of only two long fields in Data, with shopAreaId. Both accept values wider
         * than int, so code that copies them must use long too, or large ids will be cut down.
         */
        private long areaId;
        /**
         * Kept as one raw string; the class neither splits it nor checks it against areaId.
         */
        private String areaIdPath;
        private String userName;
        private String userAddress;
        private String userPhone;
        private int orderScore;
        private int isInvoice;
        private String invoiceClient;
        private String orderRemarks;
        private int orderSrc;
        /**
         * Stored apart from totalMoney and realTotalMoney. No setter recomputes one of these from
         * the others, so changing one leaves the rest as they were.
         */
        private String needPay;
        private int payRand;
        private int orderType;
        private int isRefund;
        private int isAppraise;
        private int cancelReason;
        /**
         * rejectReason is an int code, while rejectOtherReason is free text. The class does not
         * tie the code to any entry in rejectData, so any lookup between them is done outside this
         * class.
         */
        private int rejectReason;
        private String rejectOtherReason;
        private int isClosed;
        private String goodsSearchKeys;
        /**
         * Because Gson matches names exactly, this field fills only from a key spelled
         * orderunique; renaming it to camel case would leave it null without any error.
         */
        private String orderunique;
        /**
         * Times are kept as the text sent, with no parsing or time zone applied. Comparing two of
         * them as strings orders them correctly only when the server uses one fixed-width format.
         */
        private String receiveTime;
        private String deliveryTime;
        private String tradeNo;
        private int dataFlag;
        private String createTime;
        private int settlementId;
        private String commissionFee;
        /**
         * Score counts such as useScore and refundedScore are int, while their money values such
         * as scoreMoney and refundedScoreMoney are String, so a count and its value are read
         * through different types.
         */
        private String scoreMoney;
        private int useScore;
        private String orderCode;
        /**
         * Nested JSON is held here as text and not parsed into objects; invoiceJson and
         * userCouponJson are held the same way, so reading their contents needs a second decode.
         */
        private String extraJson;
        private int orderCodeTargetId;
        private int noticeDeliver;
        private String invoiceJson;
        private String lockCashMoney;
        private String payTime;
        private String balancePayTime;
        private int delivery;
        private int isBatch;
        /**
         * An int, so it holds whole numbers only, unlike the String money fields around it, which
         * keep decimals as text.
         */
        private int totalPayFee;
        private int isMakeInvoice;
        private String afterSaleEndTime;
        /**
         * Text here, while Goods declares a field of the same name as int; the two come from
         * different JSON levels and neither is converted into the other.
         */
        private String getScoreVal;
        private String refundedPayMoney;
        private int refundedScore;
        private String refundedScoreMoney;
        private int refundedGetScore;
        private String refundedGetScoreMoney;
        private int userCouponId;
        private String userCouponJson;
        private int distributType;
        /**
         * Two rates with different types: distributOrderRate takes whole numbers only, while
         * distributRate is text, so a value such as 2.5 fits only the latter.
         */
        private int distributOrderRate;
        private String distributRate;
        private String totalCommission;
        private int dmoneyIsSettlement;
        private String logisticsName;
        private String logisticsTel;
        private String logisticsAddress;
        /**
         * Long for the same reason as areaId; it is filled from its own key and is not read from
         * the nested shop object.
         */
        private long shopAreaId;
        private String shopAddress;
        private String orderCodeTitle;
        private String shopTel;
        private String shopName;
        private String shopQQ;
        private String shopWangWang;
        private String refundId;
        private String refundRemark;
        private String refundStatus;
        private String refundTime;
        private String backMoney;
        private String complainId;
        /**
         * Reuses the shop shape from ProductDetailBean, so the keys read from the nested shop
         * object are whatever that class declares. The flat shopName, shopTel and shopAddress
         * fields are filled from top-level keys, and nothing keeps them in step with this object.
         */
        private ProductDetailBean.Data.Shop shop;
        private String expressNo;
        /**
         * Unlike the int is-flags, this one is text, so checks against it need string equality
         * rather than ==.
         */
        private String isComplain;
        private int allowRefund;
        /**
         * The only boolean field in Data; a missing key leaves it false.
         */
        private boolean canAfterSale;
        private String deposit;
        private String orderWords;
        private String payInfo;
        private String deliverInfo;
        /**
         * Each of these three holds reason entries keyed by number. They are objects with named
         * fields rather than lists because the reply keys each entry by id, and each one is null
         * when the reply lacks that object.
         */
        private CancelData cancelData;
        private RejectData rejectData;
        private ComplainData complainData;
        /**
         * Null, not an empty list, when the reply has no goods key, so code that loops over
         * getGoods must guard against null.
         */
        private List<Goods> goods;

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

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setGoodsMoney(String goodsMoney) {
            this.goodsMoney = goodsMoney;
        }

        public String getGoodsMoney() {
            return goodsMoney;
        }

        public void setDeliverType(int deliverType) {
            this.deliverType = deliverType;
        }

        public int getDeliverType() {
            return deliverType;
        }

        public void setDeliverMoney(String deliverMoney) {
            this.deliverMoney = deliverMoney;
        }

        public String getDeliverMoney() {
            return deliverMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setRealTotalMoney(String realTotalMoney) {
            this.realTotalMoney = realTotalMoney;
        }

        public String getRealTotalMoney() {
            return realTotalMoney;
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

        public void setIsPay(int isPay) {
            this.isPay = isPay;
        }

        public int getIsPay() {
            return isPay;
        }

        public void setAreaId(long areaId) {
            this.areaId = areaId;
        }

        public long getAreaId() {
            return areaId;
        }

        public void setAreaIdPath(String areaIdPath) {
            this.areaIdPath = areaIdPath;
        }

        public String getAreaIdPath() {
            return areaIdPath;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setOrderScore(int orderScore) {
            this.orderScore = orderScore;
        }

        public int getOrderScore() {
            return orderScore;
        }

        public void setIsInvoice(int isInvoice) {
            this.isInvoice = isInvoice;
        }

        public int getIsInvoice() {
            return isInvoice;
        }

        public void setInvoiceClient(String invoiceClient) {
            this.invoiceClient = invoiceClient;
        }

        public String getInvoiceClient() {
            return invoiceClient;
        }

        public void setOrderRemarks(String orderRemarks) {
            this.orderRemarks = orderRemarks;
        }

        public String getOrderRemarks() {
            return orderRemarks;
        }

        public void setOrderSrc(int orderSrc) {
            this.orderSrc = orderSrc;
        }

        public int getOrderSrc() {
            return orderSrc;
        }

        public void setNeedPay(String needPay) {
            this.needPay = needPay;
        }

        public String getNeedPay() {
            return needPay;
        }

        public void setPayRand(int payRand) {
            this.payRand = payRand;
        }

        public int getPayRand() {
            return payRand;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setIsRefund(int isRefund) {
            this.isRefund = isRefund;
        }

        public int getIsRefund() {
            return isRefund;
        }

        public void setIsAppraise(int isAppraise) {
            this.isAppraise = isAppraise;
        }

        public int getIsAppraise() {
            return isAppraise;
        }

        public void setCancelReason(int cancelReason) {
            this.cancelReason = cancelReason;
        }

        public int getCancelReason() {
            return cancelReason;
        }

        public void setRejectReason(int rejectReason) {
            this.rejectReason = rejectReason;
        }

        public int getRejectReason() {
            return rejectReason;
        }

        public void setRejectOtherReason(String rejectOtherReason) {
            this.rejectOtherReason = rejectOtherReason;
        }

        public String getRejectOtherReason() {
            return rejectOtherReason;
        }

        public void setIsClosed(int isClosed) {
            this.isClosed = isClosed;
        }

        public int getIsClosed() {
            return isClosed;
        }

        public void setGoodsSearchKeys(String goodsSearchKeys) {
            this.goodsSearchKeys = goodsSearchKeys;
        }

        public String getGoodsSearchKeys() {
            return goodsSearchKeys;
        }

        public void setOrderunique(String orderunique) {
            this.orderunique = orderunique;
        }

        public String getOrderunique() {
            return orderunique;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setDeliveryTime(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public String getDeliveryTime() {
            return deliveryTime;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public String getTradeNo() {
            return tradeNo;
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

        public void setSettlementId(int settlementId) {
            this.settlementId = settlementId;
        }

        public int getSettlementId() {
            return settlementId;
        }

        public void setCommissionFee(String commissionFee) {
            this.commissionFee = commissionFee;
        }

        public String getCommissionFee() {
            return commissionFee;
        }

        public void setScoreMoney(String scoreMoney) {
            this.scoreMoney = scoreMoney;
        }

        public String getScoreMoney() {
            return scoreMoney;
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

        public void setExtraJson(String extraJson) {
            this.extraJson = extraJson;
        }

        public String getExtraJson() {
            return extraJson;
        }

        public void setOrderCodeTargetId(int orderCodeTargetId) {
            this.orderCodeTargetId = orderCodeTargetId;
        }

        public int getOrderCodeTargetId() {
            return orderCodeTargetId;
        }

        public void setNoticeDeliver(int noticeDeliver) {
            this.noticeDeliver = noticeDeliver;
        }

        public int getNoticeDeliver() {
            return noticeDeliver;
        }

        public void setInvoiceJson(String invoiceJson) {
            this.invoiceJson = invoiceJson;
        }

        public String getInvoiceJson() {
            return invoiceJson;
        }

        public void setLockCashMoney(String lockCashMoney) {
            this.lockCashMoney = lockCashMoney;
        }

        public String getLockCashMoney() {
            return lockCashMoney;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setBalancePayTime(String balancePayTime) {
            this.balancePayTime = balancePayTime;
        }

        public String getBalancePayTime() {
            return balancePayTime;
        }

        public void setDelivery(int delivery) {
            this.delivery = delivery;
        }

        public int getDelivery() {
            return delivery;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setTotalPayFee(int totalPayFee) {
            this.totalPayFee = totalPayFee;
        }

        public int getTotalPayFee() {
            return totalPayFee;
        }

        public void setIsMakeInvoice(int isMakeInvoice) {
            this.isMakeInvoice = isMakeInvoice;
        }

        public int getIsMakeInvoice() {
            return isMakeInvoice;
        }

        public void setAfterSaleEndTime(String afterSaleEndTime) {
            this.afterSaleEndTime = afterSaleEndTime;
        }

        public String getAfterSaleEndTime() {
            return afterSaleEndTime;
        }

        public void setGetScoreVal(String getScoreVal) {
            this.getScoreVal = getScoreVal;
        }

        public String getGetScoreVal() {
            return getScoreVal;
        }

        public void setRefundedPayMoney(String refundedPayMoney) {
            this.refundedPayMoney = refundedPayMoney;
        }

        public String getRefundedPayMoney() {
            return refundedPayMoney;
        }

        public void setRefundedScore(int refundedScore) {
            this.refundedScore = refundedScore;
        }

        public int getRefundedScore() {
            return refundedScore;
        }

        public void setRefundedScoreMoney(String refundedScoreMoney) {
            this.refundedScoreMoney = refundedScoreMoney;
        }

        public String getRefundedScoreMoney() {
            return refundedScoreMoney;
        }

        public void setRefundedGetScore(int refundedGetScore) {
            this.refundedGetScore = refundedGetScore;
        }

        public int getRefundedGetScore() {
            return refundedGetScore;
        }

        public void setRefundedGetScoreMoney(String refundedGetScoreMoney) {
            this.refundedGetScoreMoney = refundedGetScoreMoney;
        }

        public String getRefundedGetScoreMoney() {
            return refundedGetScoreMoney;
        }

        public void setUserCouponId(int userCouponId) {
            this.userCouponId = userCouponId;
        }

        public int getUserCouponId() {
            return userCouponId;
        }

        public void setUserCouponJson(String userCouponJson) {
            this.userCouponJson = userCouponJson;
        }

        public String getUserCouponJson() {
            return userCouponJson;
        }

        public void setDistributType(int distributType) {
            this.distributType = distributType;
        }

        public int getDistributType() {
            return distributType;
        }

        public void setDistributOrderRate(int distributOrderRate) {
            this.distributOrderRate = distributOrderRate;
        }

        public int getDistributOrderRate() {
            return distributOrderRate;
        }

        public void setDistributRate(String distributRate) {
            this.distributRate = distributRate;
        }

        public String getDistributRate() {
            return distributRate;
        }

        public void setTotalCommission(String totalCommission) {
            this.totalCommission = totalCommission;
        }

        public String getTotalCommission() {
            return totalCommission;
        }

        public void setDmoneyIsSettlement(int dmoneyIsSettlement) {
            this.dmoneyIsSettlement = dmoneyIsSettlement;
        }

        public int getDmoneyIsSettlement() {
            return dmoneyIsSettlement;
        }

        public void setLogisticsName(String logisticsName) {
            this.logisticsName = logisticsName;
        }

        public String getLogisticsName() {
            return logisticsName;
        }

        public void setLogisticsTel(String logisticsTel) {
            this.logisticsTel = logisticsTel;
        }

        public String getLogisticsTel() {
            return logisticsTel;
        }

        public void setLogisticsAddress(String logisticsAddress) {
            this.logisticsAddress = logisticsAddress;
        }

        public String getLogisticsAddress() {
            return logisticsAddress;
        }

        public void setShopAreaId(long shopAreaId) {
            this.shopAreaId = shopAreaId;
        }

        public long getShopAreaId() {
            return shopAreaId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getShopTel() {
            return shopTel;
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

        public void setRefundId(String refundId) {
            this.refundId = refundId;
        }

        public String getRefundId() {
            return refundId;
        }

        public void setRefundRemark(String refundRemark) {
            this.refundRemark = refundRemark;
        }

        public String getRefundRemark() {
            return refundRemark;
        }

        public void setRefundStatus(String refundStatus) {
            this.refundStatus = refundStatus;
        }

        public String getRefundStatus() {
            return refundStatus;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        public String getRefundTime() {
            return refundTime;
        }

        public void setBackMoney(String backMoney) {
            this.backMoney = backMoney;
        }

        public String getBackMoney() {
            return backMoney;
        }

        public void setComplainId(String complainId) {
            this.complainId = complainId;
        }

        public String getComplainId() {
            return complainId;
        }

        public void setShop(ProductDetailBean.Data.Shop shop) {
            this.shop = shop;
        }

        public ProductDetailBean.Data.Shop getShop() {
            return shop;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean. setGoods likewise stores the list it is given rather than making a copy.
         */
        public List<Goods> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setIsComplain(String isComplain) {
            this.isComplain = isComplain;
        }

        public String getIsComplain() {
            return isComplain;
        }

        public void setAllowRefund(int allowRefund) {
            this.allowRefund = allowRefund;
        }

        public int getAllowRefund() {
            return allowRefund;
        }

        public void setCanAfterSale(boolean canAfterSale) {
            this.canAfterSale = canAfterSale;
        }

        /**
         * Named getCanAfterSale rather than isCanAfterSale; Gson does not care, since it reads the
         * field directly and not through this accessor.
         */
        public boolean getCanAfterSale() {
            return canAfterSale;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setOrderWords(String orderWords) {
            this.orderWords = orderWords;
        }

        public String getOrderWords() {
            return orderWords;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public void setDeliverInfo(String deliverInfo) {
            this.deliverInfo = deliverInfo;
        }

        public String getDeliverInfo() {
            return deliverInfo;
        }

        public void setOrderCodeTitle(String orderCodeTitle) {
            this.orderCodeTitle = orderCodeTitle;
        }

        public String getOrderCodeTitle() {
            return orderCodeTitle;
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

        public void setComplainData(ComplainData complainData) {
            this.complainData = complainData;
        }

        public ComplainData getComplainData() {
            return complainData;
        }

        /**
         * One line of the order: a product, its chosen spec and count, with per-line price,
         * coupon, reward, score and commission values. Like Data, it only stores what Gson fills.
         * No method computes a line total, so a price of "9.90" with goodsNum 3 must be parsed and
         * multiplied by the caller to get 29.70.
         */
        public class Goods {

            private int id;
            private int orderId;
            private int goodsId;
            /**
             * Count for this line; a missing key reads as 0, which a caller multiplying by it
             * would turn into a zero total.
             */
            private int goodsNum;
            /**
             * Unit price kept as text, in the same way as the order-level money fields.
             */
            private String goodsPrice;
            private int goodsSpecId;
            /**
             * A JSON array with one string per spec name. shotGoodsSpecNames below is a single
             * string, so the two come from differently shaped keys and neither is built from the
             * other.
             */
            private List<String> goodsSpecNames;
            private String goodsName;
            private String goodsImg;
            private String extraJson;
            private int goodsType;
            private String commissionRate;
            private String goodsCode;
            private String promotionJson;
            private String couponVal;
            private String rewardVal;
            /**
             * useScoreVal and getScoreVal are int counts, while scoreMoney and getScoreMoney next
             * to them are String amounts.
             */
            private int useScoreVal;
            private String scoreMoney;
            private int getScoreVal;
            private String orderGoodscommission;
            private String getScoreMoney;
            private String commission;
            private String goodsSn;
            /**
             * Text at this level, while Data declares delivery as int, so the line value and the
             * order value cannot be compared without converting one of them.
             */
            private String delivery;
            private String shotGoodsSpecNames;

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

            public void setGoodsSpecNames(List<String> goodsSpecNames) {
                this.goodsSpecNames = goodsSpecNames;
            }

            public List<String> getGoodsSpecNames() {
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

            public void setGoodsSn(String goodsSn) {
                this.goodsSn = goodsSn;
            }

            public String getGoodsSn() {
                return goodsSn;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public String getDelivery() {
                return delivery;
            }

            public void setShotGoodsSpecNames(String shotGoodsSpecNames) {
                this.shotGoodsSpecNames = shotGoodsSpecNames;
            }

            public String getShotGoodsSpecNames() {
                return shotGoodsSpecNames;
            }

        }

        public class CancelData {
            /**
             * Each entry is typed as OrderListBean.Data.reason, so the keys kept from an entry are
             * the ones that class declares.
             */
            @SerializedName("1")
            private OrderListBean.Data.reason r_1;
            @SerializedName("2")
            private OrderListBean.Data.reason r_2;
            @SerializedName("3")
            private OrderListBean.Data.reason r_3;
            @SerializedName("4")
            private OrderListBean.Data.reason r_4;
            @SerializedName("5")
            private OrderListBean.Data.reason r_5;

            /**
             * Returns null when the reply had no entry under key 1; the other getters here behave
             * the same for their keys.
             */
            public OrderListBean.Data.reason getR_1() {
                return r_1;
            }

            public void setR_1(OrderListBean.Data.reason r_1) {
                this.r_1 = r_1;
            }

            public OrderListBean.Data.reason getR_2() {
                return r_2;
            }

            public void setR_2(OrderListBean.Data.reason r_2) {
                this.r_2 = r_2;
            }

            public OrderListBean.Data.reason getR_3() {
                return r_3;
            }

            public void setR_3(OrderListBean.Data.reason r_3) {
                this.r_3 = r_3;
            }

            public OrderListBean.Data.reason getR_4() {
                return r_4;
            }

            public void setR_4(OrderListBean.Data.reason r_4) {
                this.r_4 = r_4;
            }

            public OrderListBean.Data.reason getR_5() {
                return r_5;
            }

            public void setR_5(OrderListBean.Data.reason r_5) {
                this.r_5 = r_5;
            }
        }

        /**
         * Same scheme as CancelData, with keys 1, 2, 3 and 10000. Keys 4 through 9999 have no
         * field here, so any such entries are dropped during parsing.
         */
        public class RejectData {
            @SerializedName("1")
            private OrderListBean.Data.reason r_1;
            @SerializedName("2")
            private OrderListBean.Data.reason r_2;
            @SerializedName("3")
            private OrderListBean.Data.reason r_3;
            /**
             * Key 10000 fills r_10000 and can be read only through its getter; there is no lookup
             * by number, so a caller holding a code must pick the matching getter itself.
             */
            @SerializedName("10000")
            private OrderListBean.Data.reason r_10000;

            public OrderListBean.Data.reason getR_1() {
                return r_1;
            }

            public void setR_1(OrderListBean.Data.reason r_1) {
                this.r_1 = r_1;
            }

            public OrderListBean.Data.reason getR_2() {
                return r_2;
            }

            public void setR_2(OrderListBean.Data.reason r_2) {
                this.r_2 = r_2;
            }

            public OrderListBean.Data.reason getR_3() {
                return r_3;
            }

            public void setR_3(OrderListBean.Data.reason r_3) {
                this.r_3 = r_3;
            }

            public OrderListBean.Data.reason getR_10000() {
                return r_10000;
            }

            public void setR_10000(OrderListBean.Data.reason r_10000) {
                this.r_10000 = r_10000;
            }
        }

        /**
         * Same scheme as CancelData, with keys 1 to 4; a fifth key would be dropped unless a field
         * for it is added.
         */
        public class ComplainData {
            @SerializedName("1")
            private OrderListBean.Data.reason r_1;
            @SerializedName("2")
            private OrderListBean.Data.reason r_2;
            @SerializedName("3")
            private OrderListBean.Data.reason r_3;
            @SerializedName("4")
            private OrderListBean.Data.reason r_4;

            public OrderListBean.Data.reason getR_1() {
                return r_1;
            }

            public void setR_1(OrderListBean.Data.reason r_1) {
                this.r_1 = r_1;
            }

            public OrderListBean.Data.reason getR_2() {
                return r_2;
            }

            public void setR_2(OrderListBean.Data.reason r_2) {
                this.r_2 = r_2;
            }

            public OrderListBean.Data.reason getR_3() {
                return r_3;
            }

            public void setR_3(OrderListBean.Data.reason r_3) {
                this.r_3 = r_3;
            }

            public OrderListBean.Data.reason getR_4() {
                return r_4;
            }

            public void setR_4(OrderListBean.Data.reason r_4) {
                this.r_4 = r_4;
            }
        }

        /**
         * Shape of one reason entry: two ids, a name and value pair, a sort number and a flag, all
         * stored as sent.
         */
        public class reason {

            private int id;
            private int catId;
            /**
             * Both are text; dataVal stays a string even when it holds digits, so numeric use
             * means parsing it.
             */
            private String dataName;
            private String dataVal;
            /**
             * Sort value as sent; nothing in this class orders entries by it.
             */
            private int dataSort;
            /**
             * An int flag like Data.dataFlag; a missing key reads as 0.
             */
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
    }
}
