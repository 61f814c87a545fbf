/*
 * Holds the goods detail reply: status and msg beside a Data object that carries the goods, its
 * parameter rows, the "you may like" goods and the selling shop. Shop nests three more holders for
 * certificates, ratings and service contacts, and other beans reuse Shop by type, as
 * PintuanDetailBean does for its shop. None of the classes holds logic. Every field is filled
 * through its setter and read through its getter, and unset fields keep Java's defaults: 0 for
 * numbers, false for flags and null for objects.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app//goods/index: the goods detail. The spec tables are read from the raw reply.
 */
public class ProductDetailBean {
    /**
     * An int, so a reply without a status reads 0.
     */
    private int status;
    private String msg;
    /**
     * Null until set, so check data before every read of a goods field.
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
     * The goods: prices are decimal strings, activityPrice is "" when no activity runs, favGood the favourite
     * id (0 = not a favourite), goodsVideo and delivery are "" when there is none.
     */
    public static class Data {
        /**
         * An int, so a detail that was never filled reads goods id 0.
         */
        private int goodsId;
        /**
         * goodsName, goodsImg and goodsVideo are text. goodsVideo is "" when there is none, so a
         * null check alone does not tell whether a video exists.
         */
        private String goodsName;
        private String goodsImg;
        private String goodsVideo;
        /**
         * Null when never set, which differs from an empty list. A loop over the pictures has to
         * handle both.
         */
        private List<String> gallery;
        /**
         * Set separately from shop.shopId, and nothing in these classes keeps the two equal.
         */
        private int shopId;
        private String goodskey;
        /**
         * shopPrice, marketPrice and newshopPrice are decimal text. Showing them needs no
         * conversion, but any sum does; for example, new
         * BigDecimal("19.90").multiply(BigDecimal.valueOf(3)) gives 59.70.
         */
        private String shopPrice;
        private String marketPrice;
        private String newshopPrice;
        /**
         * Unlike the prices above, this one is a float. It reads 0.0 when absent rather than null,
         * so a price of 0.0 cannot be told apart from a missing one.
         */
        private float consumer_market_price;
        /**
         * An int count that is 0 both when the goods sold none and when the key is absent.
         */
        private int saleNum;
        /**
         * An int, so it reads 0 when absent.
         */
        private int giftScore;
        /**
         * An unset bean holds null here rather than "", so a test for "no delivery" should check
         * delivery == null || delivery.isEmpty().
         */
        private String delivery;
        /**
         * Checking for a running activity with !activityPrice.isEmpty() needs a null check first,
         * since an unset bean holds null, not "".
         */
        private String activityPrice;
        /**
         * These activity fields are plain text with no format fixed here, so any parsing of
         * activityendDate has to match what the reply sends.
         */
        private String activityPriceName;
        private String activityendDate;
        private String activityscroll;
        /**
         * Holds an id, not a flag, so test it with favGood != 0 rather than comparing to a fixed
         * value such as 1. An unset bean reads 0, which means not a favourite.
         */
        private int favGood;
        /**
         * Null when absent, which differs from a goods whose rows arrive as an empty list.
         */
        private List<Attrs> attrs;
        /**
         * Each entry is a Like, which carries only list fields and no shop, so it cannot stand in
         * for a Data.
         */
        private List<Like> like;
        /**
         * Null until set, so shop.getShopName() needs a null check on shop first.
         */
        private Shop shop;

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

        public void setGoodsVideo(String goodsVideo) {
            this.goodsVideo = goodsVideo;
        }

        public String getGoodsVideo() {
            return goodsVideo;
        }

        public void setGallery(List<String> gallery) {
            this.gallery = gallery;
        }

        public List<String> getGallery() {
            return gallery;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getShopId() {
            return shopId;
        }

        public void setGoodskey(String goodskey) {
            this.goodskey = goodskey;
        }

        public String getGoodskey() {
            return goodskey;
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

        public void setNewshopPrice(String newshopPrice) {
            this.newshopPrice = newshopPrice;
        }

        public String getNewshopPrice() {
            return newshopPrice;
        }

        public void setConsumer_market_price(float consumer_market_price) {
            this.consumer_market_price = consumer_market_price;
        }

        public float getConsumer_market_price() {
            return consumer_market_price;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public void setGiftScore(int giftScore) {
            this.giftScore = giftScore;
        }

        public int getGiftScore() {
            return giftScore;
        }

        public void setDelivery(String delivery) {
            this.delivery = delivery;
        }

        public String getDelivery() {
            return delivery;
        }

        public void setActivityPrice(String activityPrice) {
            this.activityPrice = activityPrice;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPriceName(String activityPriceName) {
            this.activityPriceName = activityPriceName;
        }

        public String getActivityPriceName() {
            return activityPriceName;
        }

        public void setActivityendDate(String activityendDate) {
            this.activityendDate = activityendDate;
        }

        public String getActivityendDate() {
            return activityendDate;
        }

        public void setActivityscroll(String activityscroll) {
            this.activityscroll = activityscroll;
        }

        public String getActivityscroll() {
            return activityscroll;
        }

        public void setFavGood(int favGood) {
            this.favGood = favGood;
        }

        public int getFavGood() {
            return favGood;
        }

        public void setAttrs(List<Attrs> attrs) {
            this.attrs = attrs;
        }

        public List<Attrs> getAttrs() {
            return attrs;
        }

        public void setLike(List<Like> like) {
            this.like = like;
        }

        public List<Like> getLike() {
            return like;
        }

        public void setShop(Shop shop) {
            this.shop = shop;
        }

        public Shop getShop() {
            return shop;
        }

        /**
         * One row of the goods parameter table.
         */
        public static class Attrs {
            /**
             * One name and one value, both text. The class does not pair or sort rows, so
             * duplicate names stay as separate entries.
             */
            private String attrName;
            private String attrVal;

            public void setAttrName(String attrName) {
                this.attrName = attrName;
            }

            public String getAttrName() {
                return attrName;
            }

            public void setAttrVal(String attrVal) {
                this.attrVal = attrVal;
            }

            public String getAttrVal() {
                return attrVal;
            }
        }

        /**
         * A goods of the "you may like" row under the detail.
         */
        public static class Like {
            /**
             * These fields share names with fields in Data, but each Like is its own object, so
             * changing one does not change the outer detail.
             */
            private int goodsId;
            private String goodsName;
            private String goodsImg;
            private String shopPrice;
            private int saleNum;
            /**
             * False when the key is absent, the same as an explicit false.
             */
            private boolean isVideo;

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

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setIsVideo(boolean isVideo) {
                this.isVideo = isVideo;
            }

            public boolean getIsVideo() {
                return isVideo;
            }
        }

        /**
         * The shop selling the goods (also the shop of an order).
         */
        public static class Shop {
            private int shopId;
            /**
             * shopName and shopImg are text, null when absent, and the image is kept as sent.
             */
            private String shopName;
            private String shopImg;
            private String shopTel;
            private String shopAddress;
            private String shopKeeper;
            private String empiricalRange;
            /**
             * Null when the shop sends no certificates, as is the service list.
             */
            private List<Accreds> accreds;
            /**
             * A single object, not a list, so each shop has one set of three ratings. Null when
             * absent.
             */
            private Scores scores;
            /**
             * A shop may have several contacts, kept in list order. Null when absent.
             */
            private List<Service> service;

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

            public void setShopImg(String shopImg) {
                this.shopImg = shopImg;
            }

            public String getShopImg() {
                return shopImg;
            }

            public void setShopTel(String shopTel) {
                this.shopTel = shopTel;
            }

            public String getShopTel() {
                return shopTel;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopKeeper(String shopKeeper) {
                this.shopKeeper = shopKeeper;
            }

            public String getShopKeeper() {
                return shopKeeper;
            }

            public void setEmpiricalRange(String empiricalRange) {
                this.empiricalRange = empiricalRange;
            }

            public String getEmpiricalRange() {
                return empiricalRange;
            }

            public void setAccreds(List<Accreds> accreds) {
                this.accreds = accreds;
            }

            public List<Accreds> getAccreds() {
                return accreds;
            }

            public void setScores(Scores scores) {
                this.scores = scores;
            }

            public Scores getScores() {
                return scores;
            }

            public void setService(List<Service> service) {
                this.service = service;
            }

            public List<Service> getService() {
                return service;
            }

            /**
             * One certificate of the shop.
             */
            public static class Accreds {
                /**
                 * Both are text and are filled separately, so either one may be null.
                 */
                private String accredImg;
                private String accredName;

                public void setAccredImg(String accredImg) {
                    this.accredImg = accredImg;
                }

                public String getAccredImg() {
                    return accredImg;
                }

                public void setAccredName(String accredName) {
                    this.accredName = accredName;
                }

                public String getAccredName() {
                    return accredName;
                }
            }

            /**
             * The shop's ratings.
             */
            public static class Scores {
                /**
                 * Whole numbers, 0 when absent, so a missing rating reads as 0. This class
                 * enforces no range on the ratings.
                 */
                private int goodsScore;
                private int serviceScore;
                private int timeScore;

                public void setGoodsScore(int goodsScore) {
                    this.goodsScore = goodsScore;
                }

                public int getGoodsScore() {
                    return goodsScore;
                }

                public void setServiceScore(int serviceScore) {
                    this.serviceScore = serviceScore;
                }

                public int getServiceScore() {
                    return serviceScore;
                }

                public void setTimeScore(int timeScore) {
                    this.timeScore = timeScore;
                }

                public int getTimeScore() {
                    return timeScore;
                }
            }

            /**
             * One customer-service contact of the shop.
             */
            public static class Service {
                /**
                 * Every contact field is text and null when absent. Each contact carries its own
                 * set, so one contact may have some fields filled and others null. qqcode and
                 * wechatcode are separate strings from qq and wechat.
                 */
                private String name;
                private String headimg;
                private String phone;
                private String tel;
                private String qq;
                private String qqcode;
                private String wechat;
                private String wechatcode;

                public void setName(String name) {
                    this.name = name;
                }

                public String getName() {
                    return name;
                }

                public void setHeadimg(String headimg) {
                    this.headimg = headimg;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getPhone() {
                    return phone;
                }

                public void setTel(String tel) {
                    this.tel = tel;
                }

                public String getTel() {
                    return tel;
                }

                public void setQq(String qq) {
                    this.qq = qq;
                }

                public String getQq() {
                    return qq;
                }

                public void setQqcode(String qqcode) {
                    this.qqcode = qqcode;
                }

                public String getQqcode() {
                    return qqcode;
                }

                public void setWechat(String wechat) {
                    this.wechat = wechat;
                }

                public String getWechat() {
                    return wechat;
                }

                public void setWechatcode(String wechatcode) {
                    this.wechatcode = wechatcode;
                }

                public String getWechatcode() {
                    return wechatcode;
                }
            }
        }
    }
}
