/*
 * Holds a paged list response: an integer status, a message, and a Data page whose list carries
 * Data2 article records along with their category fields. Like the other beans, every class is a
 * mutable holder with plain getters and setters and no checks or copies. Data is an inner class of
 * NewsListBean, and Data2 is an inner class of Data. So creating a Data2 needs a Data instance,
 * which in turn needs an outer NewsListBean.
 */
package bc.juhao2020.com.bean;

import java.util.List;

public class NewsListBean {

    /**
     * Reads as 0 when unset, so a missing status matches an explicit 0.
     */
    private int status;
    private String msg;
    /**
     * Null until set; callers must check it before reading the page fields or the list.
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
     * Page metadata sits next to the list of items for that page.
     */
    public class Data {

        private int total;
        private int per_page;
        /**
         * current_page is a String while total, per_page and last_page are ints, so comparing it
         * with last_page needs a parse first. For example, Integer.parseInt("2") < 3 is true when
         * last_page is 3.
         */
        private String current_page;
        private int last_page;
        /**
         * Null until set. getData returns this same list reference, so changes made through it
         * alter this page.
         */
        private List<Data2> data;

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

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getCurrent_page() {
            return current_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * Inner class of Data: an instance needs a Data, as in data.new Data2(), and reaches the
         * outer NewsListBean through it.
         */
        public class Data2 {

            private int articleId;
            private int catId;
            private String articleTitle;
            private String coverImg;
            /**
             * Independent of coverImg; nothing here falls back from one image field to the other.
             */
            private String coverImg2;
            private String articleContent;

            private int isShow;
            private String articleKey;
            private int staffId;
            private int dataFlag;
            private String createTime;
            /**
             * The counters solve, unsolve, visitorNum and likeNum are ints and read as 0 when
             * unset.
             */
            private int solve;
            private int unsolve;
            private int visitorNum;
            /**
             * The field name starts with a capital T, while the accessors give the bean property
             * typeStatus. Mapping by field name and mapping by accessor therefore see different
             * keys.
             */
            private int TypeStatus;
            private int likeNum;
            /**
             * The fields from catSort to catName describe the article's category and are stored on
             * each Data2. Every article carries its own copy of these values, with no shared
             * category object.
             */
            private int catSort;
            private String articleDesc;
            private int parentId;
            private int catType;
            private String catName;

            /**
             * Kept as a raw string with no format check, and null when unset.
             */
            private String jump_url;

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }

            public String getCoverImg2() {
                return coverImg2;
            }

            public void setCoverImg2(String coverImg2) {
                this.coverImg2 = coverImg2;
            }


            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public int getArticleId() {
                return articleId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public int getCatId() {
                return catId;
            }

            public void setArticleTitle(String articleTitle) {
                this.articleTitle = articleTitle;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setArticleContent(String articleContent) {
                this.articleContent = articleContent;
            }

            public String getArticleContent() {
                return articleContent;
            }

            public void setArticleKey(String articleKey) {
                this.articleKey = articleKey;
            }

            public String getArticleKey() {
                return articleKey;
            }

            public void setStaffId(int staffId) {
                this.staffId = staffId;
            }

            public int getStaffId() {
                return staffId;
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

            public void setSolve(int solve) {
                this.solve = solve;
            }

            public int getSolve() {
                return solve;
            }

            public void setUnsolve(int unsolve) {
                this.unsolve = unsolve;
            }

            public int getUnsolve() {
                return unsolve;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public void setVisitorNum(int visitorNum) {
                this.visitorNum = visitorNum;
            }

            public int getVisitorNum() {
                return visitorNum;
            }

            public void setTypeStatus(int TypeStatus) {
                this.TypeStatus = TypeStatus;
            }

            public int getTypeStatus() {
                return TypeStatus;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            public int getLikeNum() {
                return likeNum;
            }

            public void setCatSort(int catSort) {
                this.catSort = catSort;
            }

            public int getCatSort() {
                return catSort;
            }

            public void setArticleDesc(String articleDesc) {
                this.articleDesc = articleDesc;
            }

            public String getArticleDesc() {
                return articleDesc;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getParentId() {
                return parentId;
            }

            public void setCatType(int catType) {
                this.catType = catType;
            }

            public int getCatType() {
                return catType;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatName() {
                return catName;
            }
        }
    }
}
