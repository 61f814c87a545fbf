/*
 * Models one shop's group of cart lines: shopId and shopName with a list of GoodsList lines. Each
 * line carries the goods, its prices as text, quantity, tick state, chosen specs, delivery text,
 * minimum quantity and an optional Promotion. A Promotion wraps a Data that names the reward and
 * lists its Price tiers. A reader therefore walks line, then promotion, then data, then tiers,
 * checking for null at each step.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * One shop of the cart (app//carts/index, app//carts/settlement: each value of data.carts, keyed by shopId).
 */
public class CartShopBean {
    /**
     * An int, so it reads 0 if never set.
     */
    private int shopId;
    private String shopName;
    /**
     * The shop's lines in the order given; null when unset.
     */
    private List<GoodsList> list;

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

    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    public List<GoodsList> getList() {
        return list;
    }

    /**
     * One cart line. isCheck is 1 when the line is ticked, isOnePrice 1 for a one-price goods, specSetNum the
     * minimum (and step) quantity, 0 or 1 meaning none; shopPrice and marketPrice are decimal strings.
     */
    public static class GoodsList {
        /**
         * Identifies this cart line, while goodsId below identifies the goods, so lines are told
         * apart by cartId.
         */
        private int cartId;
        private int goodsId;
        private String goodsName;
        private String goodsImg;
        /**
         * Text, not a number: arithmetic on it needs parsing first, and a null or malformed value
         * would fail there.
         */
        private String shopPrice;
        private String marketPrice;
        /**
         * The quantity of this line.
         */
        private int cartNum;
        /**
         * An int flag rather than a boolean; it is 0 when unset, so a line reads as unticked by
         * default.
         */
        private int isCheck;
        private int isOnePrice;
        /**
         * Each entry is one chosen spec item; null when unset.
         */
        private List<SpecNames> specNames;
        private String delivery;
        /**
         * Example: specSetNum 6 allows quantities 6, 12 and 18, while values 0 and 1 put no limit
         * on the quantity.
         */
        private int specSetNum;
        /**
         * Two nullable levels, this field and its data; both must be non-null before the tiers are
         * read.
         */
        private Promotion promotion;

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public int getCartId() {
            return cartId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getGoodsId() {
            return goodsId;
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

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setCartNum(int cartNum) {
            this.cartNum = cartNum;
        }

        public int getCartNum() {
            return cartNum;
        }

        public void setIsCheck(int isCheck) {
            this.isCheck = isCheck;
        }

        public int getIsCheck() {
            return isCheck;
        }

        public void setIsOnePrice(int isOnePrice) {
            this.isOnePrice = isOnePrice;
        }

        public int getIsOnePrice() {
            return isOnePrice;
        }

        public void setSpecNames(List<SpecNames> specNames) {
            this.specNames = specNames;
        }

        public List<SpecNames> getSpecNames() {
            return specNames;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setSpecSetNum(int specSetNum) {
            this.specSetNum = specSetNum;
        }

        public int getSpecSetNum() {
            return specSetNum;
        }

        public void setPromotion(Promotion promotion) {
            this.promotion = promotion;
        }

        public Promotion getPromotion() {
            return promotion;
        }

        /**
         * One chosen spec item of the line.
         */
        public static class SpecNames {
            private String itemName;

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getItemName() {
                return itemName;
            }
        }

        /**
         * Reward of the goods; data is null when it has none.
         */
        public static class Promotion {
            private Data data;

            public void setData(Data data) {
                this.data = data;
            }

            public Data getData() {
                return data;
            }

            /**
             * The full-reduction reward the goods belongs to.
             */
            public static class Data {
                /**
                 * Identifies the reward; lines sharing a rewardId belong to the same reward.
                 */
                private int rewardId;
                /**
                 * The tiers in the order given; nothing here sorts them.
                 */
                private List<Price> price;

                public void setRewardId(int rewardId) {
                    this.rewardId = rewardId;
                }

                public int getRewardId() {
                    return rewardId;
                }

                public void setPrice(List<Price> price) {
                    this.price = price;
                }

                public List<Price> getPrice() {
                    return price;
                }

                /**
                 * One tier: orderMoney reached takes reduce off.
                 */
                public static class Price {
                    /**
                     * A double, while reduce is an int. A tier of orderMoney 99.0 and reduce 10
                     * means an order of 120.00 reaches it and gets 10 off, while 98.99 does not.
                     */
                    private double orderMoney;
                    /**
                     * Whole amounts only; a fractional reduction cannot be held.
                     */
                    private int reduce;

                    public void setOrderMoney(double orderMoney) {
                        this.orderMoney = orderMoney;
                    }

                    public double getOrderMoney() {
                        return orderMoney;
                    }

                    public void setReduce(int reduce) {
                        this.reduce = reduce;
                    }

                    public int getReduce() {
                        return reduce;
                    }
                }
            }
        }
    }
}
