/*
 * Holds a configuration response made of an int status, a message and one nested Data object. Data
 * carries an agent, a list of agent services, an agent shop, logo and name strings, login and SMS
 * values, an Addons table of ints and a session id. Every class here only stores values through
 * plain setters and getters, with no checks or derived values. So an unset String or object reads
 * as null and an unset int reads as 0. The nested types are non-static inner classes, so each
 * instance needs an enclosing instance of the class around it.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Top-level wrapper where status and msg sit beside a single data object.
 */
public class ConfInfoBean {

    /**
     * Reads 0 when never set. Nothing in this class maps its values to outcomes.
     */
    private int status;
    private String msg;
    /**
     * A single Data object, not a list, unlike the data field of CouponListBean.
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

    /**
     * Returns the stored Data object itself, not a copy, so edits made through it change this
     * bean, and it is null until setData is called.
     */
    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, so creating one directly needs an enclosing ConfInfoBean, written
     * as outer.new Data().
     */
    public class Data {

        private Agent agent;
        /**
         * The getter returns this same list object, so changes made through it show up in this
         * Data.
         */
        private List<AgentService> agentService;
        private AgentShop agentShop;
        /**
         * mobileLoginType through weappOneClickLogin are all Strings, so an absent value reads as
         * null rather than a default such as 0 or false.
         */
        private String mobileLoginType;
        /**
         * The logo and background values below are kept as plain Strings, with no format check and
         * no joining to resourceDomain here.
         */
        private String mallLogo;
        private String mallName;
        private String smsOpen;
        private String smsVerfy;
        private String userLogo;
        private String shopLogo;
        private String goodsLogo;
        private String goodsPosterBg;
        private String isOrderScore;
        private String isCryptPwd;
        /**
         * Stored and returned exactly as given, and this class does not use it itself.
         */
        private String pwdModulusKey;
        private String weappOneClickLogin;
        private String resourceDomain;
        /**
         * Unlike the String flags above, isOpenShopApply and isOpenRecharge are ints and read 0
         * when never set, so callers compare them as numbers.
         */
        private int isOpenShopApply;
        private int isOpenRecharge;
        /**
         * Holds one int per add-on name, kept in the Addons class below.
         */
        private Addons addons;
        /**
         * A plain String, null until set and returned unchanged.
         */
        private String sessionId;

        /**
         * Stores the given reference, so passing null clears the agent.
         */
        public void setAgent(Agent agent) {
            this.agent = agent;
        }

        public Agent getAgent() {
            return agent;
        }

        /**
         * Stores the caller's list reference directly, so later changes to that list are visible
         * through getAgentService.
         */
        public void setAgentService(List<AgentService> agentService) {
            this.agentService = agentService;
        }

        public List<AgentService> getAgentService() {
            return agentService;
        }

        public void setAgentShop(AgentShop agentShop) {
            this.agentShop = agentShop;
        }

        public AgentShop getAgentShop() {
            return agentShop;
        }

        public void setMobileLoginType(String mobileLoginType) {
            this.mobileLoginType = mobileLoginType;
        }

        public String getMobileLoginType() {
            return mobileLoginType;
        }

        public void setMallLogo(String mallLogo) {
            this.mallLogo = mallLogo;
        }

        public String getMallLogo() {
            return mallLogo;
        }

        public void setMallName(String mallName) {
            this.mallName = mallName;
        }

        public String getMallName() {
            return mallName;
        }

        public void setSmsOpen(String smsOpen) {
            this.smsOpen = smsOpen;
        }

        public String getSmsOpen() {
            return smsOpen;
        }

        public void setSmsVerfy(String smsVerfy) {
            this.smsVerfy = smsVerfy;
        }

        public String getSmsVerfy() {
            return smsVerfy;
        }

        public void setUserLogo(String userLogo) {
            this.userLogo = userLogo;
        }

        public String getUserLogo() {
            return userLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setGoodsLogo(String goodsLogo) {
            this.goodsLogo = goodsLogo;
        }

        public String getGoodsLogo() {
            return goodsLogo;
        }

        public void setGoodsPosterBg(String goodsPosterBg) {
            this.goodsPosterBg = goodsPosterBg;
        }

        public String getGoodsPosterBg() {
            return goodsPosterBg;
        }

        public void setIsOrderScore(String isOrderScore) {
            this.isOrderScore = isOrderScore;
        }

        public String getIsOrderScore() {
            return isOrderScore;
        }

        public void setIsCryptPwd(String isCryptPwd) {
            this.isCryptPwd = isCryptPwd;
        }

        public String getIsCryptPwd() {
            return isCryptPwd;
        }

        public void setPwdModulusKey(String pwdModulusKey) {
            this.pwdModulusKey = pwdModulusKey;
        }

        public String getPwdModulusKey() {
            return pwdModulusKey;
        }

        public void setWeappOneClickLogin(String weappOneClickLogin) {
            this.weappOneClickLogin = weappOneClickLogin;
        }

        public String getWeappOneClickLogin() {
            return weappOneClickLogin;
        }

        public void setResourceDomain(String resourceDomain) {
            this.resourceDomain = resourceDomain;
        }

        public String getResourceDomain() {
            return resourceDomain;
        }

        /**
         * Plain int setter. No range is enforced, so any int is accepted.
         */
        public void setIsOpenShopApply(int isOpenShopApply) {
            this.isOpenShopApply = isOpenShopApply;
        }

        public int getIsOpenShopApply() {
            return isOpenShopApply;
        }

        public void setIsOpenRecharge(int isOpenRecharge) {
            this.isOpenRecharge = isOpenRecharge;
        }

        public int getIsOpenRecharge() {
            return isOpenRecharge;
        }

        public void setAddons(Addons addons) {
            this.addons = addons;
        }

        public Addons getAddons() {
            return addons;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getSessionId() {
            return sessionId;
        }

        /**
         * Inner class of Data with two Strings, name and phone, and it needs an enclosing Data
         * instance to be created.
         */
        public class Agent {

            private String name;
            private String phone;

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone() {
                return phone;
            }
        }

        /**
         * One entry of the agentService list, with all nine fields as Strings that stay null until
         * set.
         */
        public class AgentService {

            private String name;
            private String number;
            /**
             * telephone and phone are separate fields with separate accessors, so setting one
             * never changes the other.
             */
            private String telephone;
            private String phone;
            private String wechat;
            private String qq;
            private String headimg;
            private String wechatcode;
            private String qqcode;

            /**
             * The accessors for number come before those for name, unlike the field order, and
             * this has no effect on behaviour.
             */
            public void setNumber(String number) {
                this.number = number;
            }

            public String getNumber() {
                return number;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone() {
                return phone;
            }

            public void setWechat(String wechat) {
                this.wechat = wechat;
            }

            public String getWechat() {
                return wechat;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getQq() {
                return qq;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setWechatcode(String wechatcode) {
                this.wechatcode = wechatcode;
            }

            public String getWechatcode() {
                return wechatcode;
            }

            public void setQqcode(String qqcode) {
                this.qqcode = qqcode;
            }

            public String getQqcode() {
                return qqcode;
            }
        }

        /**
         * id is the only int here and reads 0 when unset. The other five fields are Strings, and
         * the underscore names shop_address and shop_wxcode carry into their accessor names.
         */
        public class AgentShop {

            private int id;
            private String name;
            private String contacts;
            private String phone;
            private String shop_address;
            private String shop_wxcode;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getContacts() {
                return contacts;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone() {
                return phone;
            }

            public void setShop_address(String shop_address) {
                this.shop_address = shop_address;
            }

            public String getShop_address() {
                return shop_address;
            }

            /**
             * For shop_wxcode the getter is declared before the setter, and both work on the same
             * field.
             */
            public String getShop_wxcode() {
                return shop_wxcode;
            }

            public void setShop_wxcode(String shop_wxcode) {
                this.shop_wxcode = shop_wxcode;
            }
        }

        /**
         * Twenty int fields, one per add-on name, each 0 until set, and nothing here limits them
         * to particular values.
         */
        public class Addons {

            /**
             * Field names start with a capital letter, except duanxinbao, while the accessors use
             * the usual getX and setX form. So a field and its accessor can differ in case.
             */
            private int Aliyunoss;
            private int Auction;
            private int Bargain;
            private int Coupon;
            private int Cron;
            private int Decoration;
            private int Distribut;
            /**
             * The only field with a lower-case name, but its accessors are still getDuanxinbao and
             * setDuanxinbao.
             */
            private int duanxinbao;
            private int Dysms;
            private int Groupon;
            private int Integral;
            private int Kuaidi;
            private int Pintuan;
            private int Reward;
            private int Seckill;
            private int Thirdlogin;
            private int Ucenter;
            private int Webchinese;
            private int Alidayu;
            private int Custompage;

            /**
             * Each setter's parameter has the same name as its field, so this. is needed to assign
             * the field instead of the parameter itself.
             */
            public void setAliyunoss(int Aliyunoss) {
                this.Aliyunoss = Aliyunoss;
            }

            public int getAliyunoss() {
                return Aliyunoss;
            }

            public void setAuction(int Auction) {
                this.Auction = Auction;
            }

            public int getAuction() {
                return Auction;
            }

            public void setBargain(int Bargain) {
                this.Bargain = Bargain;
            }

            public int getBargain() {
                return Bargain;
            }

            public void setCoupon(int Coupon) {
                this.Coupon = Coupon;
            }

            public int getCoupon() {
                return Coupon;
            }

            public void setCron(int Cron) {
                this.Cron = Cron;
            }

            public int getCron() {
                return Cron;
            }

            public void setDecoration(int Decoration) {
                this.Decoration = Decoration;
            }

            public int getDecoration() {
                return Decoration;
            }

            public void setDistribut(int Distribut) {
                this.Distribut = Distribut;
            }

            public int getDistribut() {
                return Distribut;
            }

            public void setDuanxinbao(int duanxinbao) {
                this.duanxinbao = duanxinbao;
            }

            public int getDuanxinbao() {
                return duanxinbao;
            }

            public void setDysms(int Dysms) {
                this.Dysms = Dysms;
            }

            public int getDysms() {
                return Dysms;
            }

            public void setGroupon(int Groupon) {
                this.Groupon = Groupon;
            }

            public int getGroupon() {
                return Groupon;
            }

            public void setIntegral(int Integral) {
                this.Integral = Integral;
            }

            public int getIntegral() {
                return Integral;
            }

            public void setKuaidi(int Kuaidi) {
                this.Kuaidi = Kuaidi;
            }

            public int getKuaidi() {
                return Kuaidi;
            }

            public void setPintuan(int Pintuan) {
                this.Pintuan = Pintuan;
            }

            public int getPintuan() {
                return Pintuan;
            }

            public void setReward(int Reward) {
                this.Reward = Reward;
            }

            public int getReward() {
                return Reward;
            }

            public void setSeckill(int Seckill) {
                this.Seckill = Seckill;
            }

            public int getSeckill() {
                return Seckill;
            }

            public void setThirdlogin(int Thirdlogin) {
                this.Thirdlogin = Thirdlogin;
            }

            public int getThirdlogin() {
                return Thirdlogin;
            }

            public void setUcenter(int Ucenter) {
                this.Ucenter = Ucenter;
            }

            public int getUcenter() {
                return Ucenter;
            }

            public void setWebchinese(int Webchinese) {
                this.Webchinese = Webchinese;
            }

            public int getWebchinese() {
                return Webchinese;
            }

            public void setAlidayu(int Alidayu) {
                this.Alidayu = Alidayu;
            }

            public int getAlidayu() {
                return Alidayu;
            }

            public void setCustompage(int Custompage) {
                this.Custompage = Custompage;
            }

            public int getCustompage() {
                return Custompage;
            }
        }
    }
}
