package bc.juhao2020.com.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/messages/pageQuery: the user's messages, paged.
 */
public class MessageListBean {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * One page of messages.
     */
    public static class Data {
        // The rows come under the paginator's usual key "data", or under "data2".
        @SerializedName(value = "data2", alternate = "data")
        private List<Data2> data2;

        public void setData2(List<Data2> data2) {
            this.data2 = data2;
        }

        public List<Data2> getData2() {
            return data2;
        }

        /**
         * One message.
         */
        public static class Data2 {
            private String msgContent;

            public void setMsgContent(String msgContent) {
                this.msgContent = msgContent;
            }

            public String getMsgContent() {
                return msgContent;
            }
        }
    }
}
