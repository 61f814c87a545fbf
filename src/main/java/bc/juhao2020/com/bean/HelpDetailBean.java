/*
 * Models a paged list of help articles. At the top are a status and a message, then a Data page
 * with total, per_page, current_page and last_page counters and a list of Data2 article records.
 * The classes only store and return values, so no paging arithmetic happens here. With total 45
 * and per_page 10, last_page is not worked out as 5; it is whatever was set.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * data is null until setData is called. Data and Data2 are inner classes, so each needs an
 * enclosing instance to be created.
 */
public class HelpDetailBean {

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
     * One page of results. The underscored field names carry through to the accessors, such as
     * getPer_page and setCurrent_page.
     */
    public class Data {

        /**
         * The four counters are independent ints, and nothing checks that current_page lies
         * between 1 and last_page.
         */
        private int total;
        private int per_page;
        private int current_page;
        private int last_page;
        /**
         * Named data like the outer field, so getData().getData() goes from the response to the
         * article list. The list is stored as the reference given.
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

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }


        /**
         * One article row that also carries its category's fields, such as catName, catType,
         * catSort and parentId, next to the article's own.
         */
        public class Data2{

            private int articleId;
            private int catId;
            private String articleTitle;
            private int isShow;
            private String articleContent;
            private String articleKey;
            private int staffId;
            private int dataFlag;
            private String createTime;
            /**
             * Two separate counters, only stored; nothing adds them or works out a ratio.
             */
            private int solve;
            private int unsolve;
            private String coverImg;
            private int visitorNum;
            /**
             * The field name starts with a capital letter, but its accessors are getTypeStatus and
             * setTypeStatus. The setter's parameter has the same name, so this.TypeStatus is
             * needed there to reach the field.
             */
            private int TypeStatus;
            private int likeNum;
            private int catSort;
            private String articleDesc;
            private int agentType;
            private String catName;
            private int catType;
            private int parentId;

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

            public void setAgentType(int agentType) {
                this.agentType = agentType;
            }

            public int getAgentType() {
                return agentType;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatType(int catType) {
                this.catType = catType;
            }

            public int getCatType() {
                return catType;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public int getParentId() {
                return parentId;
            }
        }
    }
}
