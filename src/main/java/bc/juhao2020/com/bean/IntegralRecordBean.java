/*
 * Holds one page of points records nested as data inside data: DataBeanX wraps the list of
 * DataBean rows, so a caller reads getData().getData(). The class only stores and returns values.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app/userscores/pageQuery: the points records, paged.
 */
public class IntegralRecordBean {
    private DataBeanX data;

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * One page of records.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One points record; scoreType 1 is earned, 0 spent.
         */
        public static class DataBean {
            /**
             * score holds the amount and scoreType its direction, so a row with score 20 and
             * scoreType 0 records 20 points spent. An unset scoreType also reads 0.
             */
            private int score;
            private int scoreType;
            private String dataRemarks;
            /**
             * The time is kept as text and is not parsed into a date here.
             */
            private String createTime;

            public void setScore(int score) {
                this.score = score;
            }

            public int getScore() {
                return score;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setDataRemarks(String dataRemarks) {
                this.dataRemarks = dataRemarks;
            }

            public String getDataRemarks() {
                return dataRemarks;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTime() {
                return createTime;
            }
        }
    }
}
