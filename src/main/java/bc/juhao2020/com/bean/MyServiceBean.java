/*
 * Holds a response made of an integer status, a message string and a Data payload. Data carries
 * mall settings plus nested Addons, Agent and AgentShop objects and a list of AgentService
 * records. Every class here is a plain mutable holder: setters store the given value or reference
 * as is, and getters hand it back with no validation, copying or derived values. The nested types
 * are non-static inner classes, so each instance is tied to an enclosing MyServiceBean and must be
 * built through one, for example outer.new Data(). Fields that were never set read as 0 for
 * numbers and null for strings, objects and the list.
 */
package bc.juhao2020.com.bean;

import java.util.List;

public class MyServiceBean {

    /**
     * Callers read this as the result code. An unset status reads as 0, so a missing status and an
     * explicit 0 cannot be told apart.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called, so callers must null-check it before walking into the nested
     * settings.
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
     * This is an inner class, not a static one. Creating it needs an enclosing MyServiceBean, as
     * in bean.new Data(), and each Data keeps a hidden reference to that outer instance.
     */
    public class Data {

        private String mobileLoginType;
        private String mallLogo;
        private String mallName;
        /**
         * The switch-like settings from here down to resourceDomain are kept as String, unlike
         * isOpenShopApply and isOpenRecharge, which are int. Callers must compare these with
         * equals() rather than ==, and must handle null when a value was never set.
         */
        private String smsOpen;
        private String smsVerfy;
        private String userLogo;
        private String shopLogo;
        private String goodsLogo;
        private String goodsPosterBg;
        private String isOrderScore;
        private String isCryptPwd;
        private String pwdModulusKey;
        private String weappOneClickLogin;
        private String resourceDomain;
        /**
         * Held as an int rather than a String, so an unset value reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        private int isOpenShopApply;
        private int isOpenRecharge;
        /**
         * Null until set. A null Addons and an Addons whose flags are all 0 are different states,
         * and callers must handle both.
         */
        private Addons addons;
        /**
         * Agent and agentShop are independent references; either may be null while the other is
         * set.
         */
        private Agent agent;
        private AgentShop agentShop;
        private String sessionId;
        /**
         * This list may be null (never set) or empty, and callers should handle both cases.
         */
        private List<AgentService> agentService;

        public void setAgent(Agent agent) {
            this.agent = agent;
        }

        public Agent getAgent() {
            return agent;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list, or
         * to the one returned by getAgentService, show up in this bean.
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
    }

    /**
     * Holds one int per add-on name. Most field names keep a leading capital (Aliyunoss), while
     * each accessor pair yields a lowercase bean property (aliyunoss). Code that maps by field
     * name and code that maps by getter and setter therefore see different keys. Every flag reads
     * as 0 until set.
     */
    public class Addons {

        private int Aliyunoss;
        private int Auction;
        private int Bargain;
        private int Coupon;
        private int Cron;
        private int Decoration;
        private int Distribut;
        /**
         * Unlike its neighbours, this field name starts lowercase, so its field name and its bean
         * property name are the same.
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

    /**
     * Holds only a name and a phone as strings; both stay null until set.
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
     * Mixes camel-case and underscore names. shop_address keeps its underscore in the field and in
     * getShop_address and setShop_address, so its bean property is shop_address, not shopAddress.
     */
    public class AgentShop {

        /**
         * An unset id reads as 0, the same value an explicit 0 would give.
         */
        private int id;
        private String name;
        private String contacts;
        private String phone;
        private String shop_address;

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
    }

    /**
     * One entry of the agentService list held by Data; each instance needs an enclosing
     * MyServiceBean to be created.
     */
    public class AgentService {

        private int id;
        /**
         * user_id and add_time use underscore names in both field and accessors, while the other
         * fields here are single lowercase words.
         */
        private int user_id;
        private String number;
        private String phone;
        private String name;
        private String telephone;
        /**
         * Held as a long, so values beyond the int range, up to about 9.2e18, fit. An unset value
         * reads as 0 rather than null.
         */
        private long qq;
        private String wechat;
        /**
         * Kept as raw text; nothing in this class parses it as a date or checks its format.
         */
        private String add_time;
        /**
         * Qqcode, wechatcode and headimg are plain strings stored and returned unchanged, and are
         * null until set.
         */
        private String qqcode;
        private String wechatcode;
        private String headimg;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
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

        public void setQq(long qq) {
            this.qq = qq;
        }

        public long getQq() {
            return qq;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getWechat() {
            return wechat;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setQqcode(String qqcode) {
            this.qqcode = qqcode;
        }

        public String getQqcode() {
            return qqcode;
        }

        public void setWechatcode(String wechatcode) {
            this.wechatcode = wechatcode;
        }

        public String getWechatcode() {
            return wechatcode;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
