/*
 * Holds the day's flash-sale times, each with an id, a title and an int state, reached through
 * getData().getTimes(), where either step may be null.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of addon/seckill-apis-getTimes: the flash-sale times of the day.
 */
public class SeckillTimesBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Times> times;

        public void setTimes(List<Times> times) {
            this.times = times;
        }

        public List<Times> getTimes() {
            return times;
        }

        /**
         * One sale time and its state.
         */
        public static class Times {
            private int id;
            private String title;
            /**
             * 0 when never set; nothing here names what each state value means, so that meaning
             * lives with the code that reads it.
             */
            private int status;

            public void setId(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle() {
                return title;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
