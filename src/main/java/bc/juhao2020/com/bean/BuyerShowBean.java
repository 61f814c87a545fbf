/*
 * Models one page of buyer shows in two layers: the reply's Data holds a list of Data2, and each
 * Data2 is one show with its text, time, pictures and video path.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/goods/buycheck: the buyer shows of a goods, paged.
 */
public class BuyerShowBean {
    /**
     * Null until set.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of buyer shows.
     */
    public static class Data {
        /**
         * The shows of this page, reached from a reply as getData().getData(); null when unset.
         */
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One buyer show: text, time, picture paths and a video path ("" when there is none).
         */
        public static class Data2 {
            private String content;
            /**
             * Kept as the string sent, not parsed into a date.
             */
            private String createTime;
            private String showVideo;
            /**
             * Picture paths in list order; null when unset, so readers check before iterating.
             */
            private List<String> showimg;

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent() {
                return content;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setShowVideo(String showVideo) {
                this.showVideo = showVideo;
            }

            public String getShowVideo() {
                return showVideo;
            }

            public void setShowimg(List<String> showimg) {
                this.showimg = showimg;
            }

            public List<String> getShowimg() {
                return showimg;
            }
        }
    }
}
