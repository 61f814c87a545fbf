/*
 * Holds one response made of status, msg and a single Data object whose fields group several kinds
 * of content lists. Data nests further inner classes: Message, Btns, News and five ad-style
 * classes, each a set of private fields with getters and setters and no other behaviour. All
 * nested classes are non-static, so a Btns or News instance needs a Data instance, which in turn
 * needs an IndexDataBean, forming a three-level ownership chain. Nothing is validated or copied:
 * every setter stores the given reference, every getter returns it, and unset object or list
 * fields stay null.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Describe:首页数据实体类
 */
public class IndexDataBean {

    /**
     * Defaults to 0; no value is interpreted here.
     */
    private int status;
    private String msg;
    /**
     * A single object rather than a list, null until setData is called; getData callers must check
     * it before reading any nested list.
     */
    private Data data;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns whatever was last set; no range is enforced.
     */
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
     * Non-static inner class of IndexDataBean, so each instance holds a reference to its outer
     * object; the classes declared inside it are in turn inner classes of Data.
     */
    public class Data {

        /**
         * ads1, ads2, indexAds and threeAds are plain String lists, while the other content lists
         * use the typed element classes declared below.
         */
        private List<String> ads1;
        private List<String> ads2;
        private Message message;
        /**
         * A single String for the whole of Data rather than one per item; it is stored without any
         * format check.
         */
        private String appIconFontColor;
        /**
         * Null until set; its elements are AppSwiper objects, the only ad-style type here that
         * also carries bgColor.
         */
        private List<AppSwiper> appSwiper;
        private List<Btns> btns;
        private List<AppLogo> appLogo;
        private List<AppIndexSale> appIndexSale;
        private List<AppIndexBg> appIndexBg;
        private List<News> news;
        private List<AppTanChuang> appTanChuang;//弹框广告图
        private List<String> indexAds;//活动书图集
        private List<String> threeAds;//三张小图集

        /**
         * Writes appSwiper, the same field getAppSwiper returns, even though this setter is named
         * setSwiper rather than setAppSwiper.
         */
        public void setSwiper(List<AppSwiper> appSwiper) {
            this.appSwiper = appSwiper;
        }

        public List<AppSwiper> getAppSwiper() {
            return appSwiper;
        }

        public void setAppLogo(List<AppLogo> appLogo) {
            this.appLogo = appLogo;
        }

        public List<AppLogo> getAppLogo() {
            return appLogo;
        }

        public void setAppIndexSale(List<AppIndexSale> appIndexSale) {
            this.appIndexSale = appIndexSale;
        }

        public List<AppIndexSale> getAppIndexSale() {
            return appIndexSale;
        }

        public void setAppIndexBg(List<AppIndexBg> appIndexBg) {
            this.appIndexBg = appIndexBg;
        }

        public List<AppIndexBg> getAppIndexBg() {
            return appIndexBg;
        }

        /**
         * Stores the caller's list reference directly, as every list setter in Data does, so
         * mutating that list afterwards also changes what getAppTanChuang returns.
         */
        public void setAppTanChuang(List<AppTanChuang> appTanChuang) {
            this.appTanChuang = appTanChuang;
        }

        public List<AppTanChuang> getAppTanChuang() {
            return appTanChuang;
        }

        public void setAds1(List<String> ads1) {
            this.ads1 = ads1;
        }

        /**
         * Returns the stored reference, which is null rather than an empty list if setAds1 was
         * never called.
         */
        public List<String> getAds1() {
            return ads1;
        }

        public void setAds2(List<String> ads2) {
            this.ads2 = ads2;
        }

        public List<String> getAds2() {
            return ads2;
        }

        public void setIndexAds(List<String> indexAds) {
            this.indexAds = indexAds;
        }

        public List<String> getIndexAds() {
            return indexAds;
        }

        public void setThreeAds(List<String> threeAds) {
            this.threeAds = threeAds;
        }

        public List<String> getThreeAds() {
            return threeAds;
        }

        public void setNews(List<News> news) {
            this.news = news;
        }

        public List<News> getNews() {
            return news;
        }

        /**
         * Replaces the single Message object; passing null clears it.
         */
        public void setMessage(Message message) {
            this.message = message;
        }

        public Message getMessage() {
            return message;
        }

        public void setBtns(List<Btns> btns) {
            this.btns = btns;
        }

        public List<Btns> getBtns() {
            return btns;
        }

        /**
         * Its only field is another Message, so a Message forms a chain that ends at the first
         * link whose message is null; it carries no other data.
         */
        public class Message {

            /**
             * If a Message is set to refer to itself or to an earlier link, the chain never
             * reaches null, so a loop that stops only on null would not end.
             */
            private Message message;

            public Message getMessage() {
                return message;
            }

            public void setMessage(Message message) {
                this.message = message;
            }
        }

        /**
         * One button entry; btnSrc and btnSort are ints that default to 0, and the class attaches
         * no meaning to their values.
         */
        public class Btns {

            private int id;
            private String btnName;
            /**
             * Stored as an int, unlike btnUrl and btnImg, which are Strings.
             */
            private int btnSrc;
            private String btnUrl;
            private String btnImg;
            private String addonsName;
            /**
             * Nothing in the class sorts by this value; ordering is left to whoever reads the
             * list.
             */
            private int btnSort;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setBtnName(String btnName) {
                this.btnName = btnName;
            }

            public String getBtnName() {
                return btnName;
            }

            public void setBtnSrc(int btnSrc) {
                this.btnSrc = btnSrc;
            }

            public int getBtnSrc() {
                return btnSrc;
            }

            public void setBtnUrl(String btnUrl) {
                this.btnUrl = btnUrl;
            }

            public String getBtnUrl() {
                return btnUrl;
            }

            public void setBtnImg(String btnImg) {
                this.btnImg = btnImg;
            }

            public String getBtnImg() {
                return btnImg;
            }

            public void setAddonsName(String addonsName) {
                this.addonsName = addonsName;
            }

            public String getAddonsName() {
                return addonsName;
            }

            public void setBtnSort(int btnSort) {
                this.btnSort = btnSort;
            }

            public int getBtnSort() {
                return btnSort;
            }
        }

        /**
         * One news entry; articleId defaults to 0 and createTime is kept as unparsed text.
         */
        public class News {

            private int articleId;
            private String articleTitle;
            private String coverImg;
            private String createTime;

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public int getArticleId() {
                return articleId;
            }

            public void setArticleTitle(String articleTitle) {
                this.articleTitle = articleTitle;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returned exactly as stored; no date parsing happens here.
             */
            public String getCreateTime() {
                return createTime;
            }
        }

        /**
         * These accessors for appIconFontColor sit after the nested classes but act on the Data
         * field declared above.
         */
        public String getAppIconFontColor() {
            return appIconFontColor;
        }

        public void setAppIconFontColor(String appIconFontColor) {
            this.appIconFontColor = appIconFontColor;
        }

        /**
         * AppLogo, AppIndexSale, AppIndexBg and AppTanChuang declare the same eight fields with
         * the same accessors but are distinct types, so an instance of one cannot be passed where
         * another is expected.
         */
        public class AppLogo {

            private int adId;
            private String adName;
            private String adURL;
            private String adFile;
            private String subTitle;
            /**
             * Width and height are ints defaulting to 0; nothing here checks that they are
             * positive or relates them to adFile.
             */
            private int positionWidth;
            private int positionHeight;
            /**
             * Defaults to false when never set; its getter is named getIsOpen.
             */
            private boolean isOpen;

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public String getAdName() {
                return adName;
            }

            public void setAdURL(String adURL) {
                this.adURL = adURL;
            }

            public String getAdURL() {
                return adURL;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }

            public void setPositionWidth(int positionWidth) {
                this.positionWidth = positionWidth;
            }

            public int getPositionWidth() {
                return positionWidth;
            }

            public void setPositionHeight(int positionHeight) {
                this.positionHeight = positionHeight;
            }

            public int getPositionHeight() {
                return positionHeight;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean getIsOpen() {
                return isOpen;
            }
        }

        /**
         * Same shape as AppLogo; because the ad classes share no base type, a field added to one
         * is not picked up by the others.
         */
        public class AppIndexSale {

            private int adId;
            private String adName;
            private String adURL;
            private String adFile;
            private String subTitle;
            private int positionWidth;
            private int positionHeight;
            private boolean isOpen;

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public String getAdName() {
                return adName;
            }

            public void setAdURL(String adURL) {
                this.adURL = adURL;
            }

            public String getAdURL() {
                return adURL;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }

            public void setPositionWidth(int positionWidth) {
                this.positionWidth = positionWidth;
            }

            public int getPositionWidth() {
                return positionWidth;
            }

            public void setPositionHeight(int positionHeight) {
                this.positionHeight = positionHeight;
            }

            public int getPositionHeight() {
                return positionHeight;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean getIsOpen() {
                return isOpen;
            }
        }

        /**
         * Same eight fields as AppLogo, used as the element type of the appIndexBg list.
         */
        public class AppIndexBg {

            private int adId;
            private String adName;
            private String adURL;
            private String adFile;
            private String subTitle;
            private int positionWidth;
            private int positionHeight;
            private boolean isOpen;

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public String getAdName() {
                return adName;
            }

            public void setAdURL(String adURL) {
                this.adURL = adURL;
            }

            public String getAdURL() {
                return adURL;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }

            public void setPositionWidth(int positionWidth) {
                this.positionWidth = positionWidth;
            }

            public int getPositionWidth() {
                return positionWidth;
            }

            public void setPositionHeight(int positionHeight) {
                this.positionHeight = positionHeight;
            }

            public int getPositionHeight() {
                return positionHeight;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean getIsOpen() {
                return isOpen;
            }
        }

        /**
         * Adds bgColor to the eight fields shared with the other ad classes, giving nine in all.
         */
        public class AppSwiper {

            private String adURL;
            /**
             * Stored as a plain String with no colour format check.
             */
            private String bgColor;
            private String adFile;
            private int adId;
            private String adName;
            private String subTitle;
            private int positionWidth;
            private int positionHeight;
            /**
             * Defaults to false, as isOpen does in every ad class.
             */
            private boolean isOpen;

            public void setAdURL(String adURL) {
                this.adURL = adURL;
            }

            public String getAdURL() {
                return adURL;
            }

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public String getAdName() {
                return adName;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setPositionWidth(int positionWidth) {
                this.positionWidth = positionWidth;
            }

            public int getPositionWidth() {
                return positionWidth;
            }

            public void setPositionHeight(int positionHeight) {
                this.positionHeight = positionHeight;
            }

            public int getPositionHeight() {
                return positionHeight;
            }

            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean getIsOpen() {
                return isOpen;
            }

            /**
             * The bgColor accessors come last but read and write the same field declared above.
             */
            public String getBgColor() {
                return bgColor;
            }

            public void setBgColor(String bgColor) {
                this.bgColor = bgColor;
            }
        }

        /**
         * Element type of appTanChuang; its fields match AppLogo's, though subTitle is declared
         * before adFile here, which changes nothing for access through the getters.
         */
        public class AppTanChuang {

            private int adId;
            private String adName;
            private String adURL;
            private String subTitle;
            private String adFile;
            private int positionWidth;
            private int positionHeight;
            private boolean isOpen;

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public int getAdId() {
                return adId;
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public String getAdName() {
                return adName;
            }

            public void setAdURL(String adURL) {
                this.adURL = adURL;
            }

            public String getAdURL() {
                return adURL;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }

            public void setPositionWidth(int positionWidth) {
                this.positionWidth = positionWidth;
            }

            public int getPositionWidth() {
                return positionWidth;
            }

            public void setPositionHeight(int positionHeight) {
                this.positionHeight = positionHeight;
            }

            public int getPositionHeight() {
                return positionHeight;
            }

            /**
             * Defaults to false; as in the other ad classes, it changes only through this setter.
             */
            public void setIsOpen(boolean isOpen) {
                this.isOpen = isOpen;
            }

            public boolean getIsOpen() {
                return isOpen;
            }
        }
    }
}
