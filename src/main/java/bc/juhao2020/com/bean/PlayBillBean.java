/*
 * Holds one page of posters through a two-level data path. Each entry carries only the file of one
 * poster picture.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/advertisement/adlist: the posters of a category, paged.
 */
public class PlayBillBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of posters.
     */
    public static class Data {
        private List<Data2> data;

        public void setData(List<Data2> data) {
            this.data = data;
        }

        public List<Data2> getData() {
            return data;
        }

        /**
         * One poster picture.
         */
        public static class Data2 {
            /**
             * Text as sent in the reply. Null when absent, so callers check it before use.
             */
            private String adFile;

            public void setAdFile(String adFile) {
                this.adFile = adFile;
            }

            public String getAdFile() {
                return adFile;
            }
        }
    }
}
