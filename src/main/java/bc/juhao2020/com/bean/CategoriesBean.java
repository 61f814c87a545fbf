/*
 * Models the category tree as two levels: a list of top-level Data, each with a name and its
 * ChildList entries. Each child carries an id, a name, an image and a local selected flag.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app//goodsCats/index: the goods categories.
 */
public class CategoriesBean {
    /**
     * A bare list, not a wrapper object; null when unset.
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * A top-level category with its children.
     */
    public static class Data {
        private String catName;
        /**
         * The second-level entries in the order given; null when unset.
         */
        private List<ChildList> childList;

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getCatName() {
            return catName;
        }

        public void setChildList(List<ChildList> childList) {
            this.childList = childList;
        }

        public List<ChildList> getChildList() {
            return childList;
        }

        /**
         * A second-level category. selected is the screen's own pick state, not sent by the server.
         */
        public static class ChildList {
            /**
             * The id a selection is identified by; the top level has no id here, only a name.
             */
            private int catId;
            private String catName;
            private String catImg;
            /**
             * False until the screen sets it, so every child starts unselected after loading.
             */
            private boolean selected;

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

            public void setCatImg(String catImg) {
                this.catImg = catImg;
            }

            public String getCatImg() {
                return catImg;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isSelected() {
                return selected;
            }
        }
    }
}
