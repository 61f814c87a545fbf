/*
 * Holds the parsed profile reply: a status code and data for the logged-in user, covering
 * identity, contact, level, points and balances. Data also carries datam with the order,
 * performance, favourite and coupon counts. All values are set and read back unchanged, with no
 * checks. Counters and ids are ints that read 0 when never set, while text fields and nested parts
 * read null, so a caller going through getData().getDatam().getOrder() must check each step.
 */
package bc.juhao2020.com.bean;

/**
 * Reply of app//users/index: the user's profile and counters.
 */
public class UserIndexBean {
    /**
     * Reply code, 0 when never set; nothing here decides which value means success.
     */
    private int status;
    /**
     * Null until set, and the whole profile lives under it, so check it first.
     */
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The logged-in user (kept in JuhaoApplication.userInfo). level is "1" for a dealer, "0" otherwise; money
     * fields are decimal strings.
     */
    public static class Data {
        /**
         * 0 when never set, so a 0 id can't be told apart from a missing one.
         */
        private int userId;
        private String loginName;
        private String userName;
        private String userPhone;
        private String userPhoto;
        /**
         * Int code for sex, 0 when never set; nothing here says what each value stands for.
         */
        private int userSex;
        private String brithday;
        /**
         * Text, not an int, so compare with equals: "1".equals(level) is true for a dealer, while
         * == on strings compares references and can be false even for equal text. A null level
         * makes level.equals(...) throw, which the literal-first form avoids.
         */
        private String level;
        private String vipname;
        /**
         * Points as an int, so only whole points are held.
         */
        private int userScore;
        /**
         * Balances as decimal text; to add or compare them, parse each, e.g. new
         * BigDecimal("12.50").add(new BigDecimal("3.20")) gives 15.70. A blank or null value fails
         * in that parse.
         */
        private String userMoney;
        private String lockMoney;
        private String rechargeMoney;
        /**
         * Null when the counters were never set, so check it before reading any count.
         */
        private Datam datam;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public String getLoginName() {
            return loginName;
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

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setBrithday(String brithday) {
            this.brithday = brithday;
        }

        public String getBrithday() {
            return brithday;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }

        public void setVipname(String vipname) {
            this.vipname = vipname;
        }

        public String getVipname() {
            return vipname;
        }

        public void setUserScore(int userScore) {
            this.userScore = userScore;
        }

        public int getUserScore() {
            return userScore;
        }

        public void setUserMoney(String userMoney) {
            this.userMoney = userMoney;
        }

        public String getUserMoney() {
            return userMoney;
        }

        public void setLockMoney(String lockMoney) {
            this.lockMoney = lockMoney;
        }

        public String getLockMoney() {
            return lockMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            this.rechargeMoney = rechargeMoney;
        }

        public String getRechargeMoney() {
            return rechargeMoney;
        }

        public void setDatam(Datam datam) {
            this.datam = datam;
        }

        public Datam getDatam() {
            return datam;
        }

        /**
         * The counters of the mine page.
         */
        public static class Datam {
            /**
             * Each counter group is its own object and null when never set, while the ints inside
             * read 0 when never set.
             */
            private Order order;
            private Performance performance;
            private Favorite favorite;
            private Coupon coupon;

            public void setOrder(Order order) {
                this.order = order;
            }

            public Order getOrder() {
                return order;
            }

            public void setPerformance(Performance performance) {
                this.performance = performance;
            }

            public Performance getPerformance() {
                return performance;
            }

            public void setFavorite(Favorite favorite) {
                this.favorite = favorite;
            }

            public Favorite getFavorite() {
                return favorite;
            }

            public void setCoupon(Coupon coupon) {
                this.coupon = coupon;
            }

            public Coupon getCoupon() {
                return coupon;
            }

            /**
             * Order counts by state.
             */
            public static class Order {
                /**
                 * Counts default to 0, so a missing count shows as none waiting.
                 */
                private int waitPay;
                private int waitSend;
                private int waitReceive;

                public void setWaitPay(int waitPay) {
                    this.waitPay = waitPay;
                }

                public int getWaitPay() {
                    return waitPay;
                }

                public void setWaitSend(int waitSend) {
                    this.waitSend = waitSend;
                }

                public int getWaitSend() {
                    return waitSend;
                }

                public void setWaitReceive(int waitReceive) {
                    this.waitReceive = waitReceive;
                }

                public int getWaitReceive() {
                    return waitReceive;
                }
            }

            /**
             * Performance count.
             */
            public static class Performance {
                /**
                 * Same single num shape as Favorite and Coupon, but each is a separate type, so
                 * one can change without the others.
                 */
                private int num;

                public void setNum(int num) {
                    this.num = num;
                }

                public int getNum() {
                    return num;
                }
            }

            /**
             * Favourite count.
             */
            public static class Favorite {
                private int num;

                public void setNum(int num) {
                    this.num = num;
                }

                public int getNum() {
                    return num;
                }
            }

            /**
             * Coupon count.
             */
            public static class Coupon {
                private int num;

                public void setNum(int num) {
                    this.num = num;
                }

                public int getNum() {
                    return num;
                }
            }
        }
    }
}
