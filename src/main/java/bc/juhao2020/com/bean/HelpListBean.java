/*
 * Holds the help-category reply, whose data is the list of categories itself rather than an object
 * wrapping a list as in the paged beans.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/index/getHelp: the help categories.
 */
public class HelpListBean {
    /**
     * getData() returns this list itself, not a copy.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One help category.
     */
    public static class Data {
        private int catId;
        private String catName;
        /**
         * Background image as text, null until set; catId reads 0 until set.
         */
        private String backgroundimg;

        public void setCatId(int catId) {
            this.catId = catId;
        }

        public int getCatId() {
            return catId;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getCatName() {
            return catName;
        }

        public void setBackgroundimg(String backgroundimg) {
            this.backgroundimg = backgroundimg;
        }

        public String getBackgroundimg() {
            return backgroundimg;
        }
    }
}
