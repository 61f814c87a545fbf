package bc.juhao2020.com.bean;

/**
 * Reply of app/index/getAd?position=rexiao|xinpintehui|huodongtubiao|cpbanner: one ad picture of the home page.
 */
public class ActivityBean {
    /**
     * Each position is its own request, so a reply carries one picture at most.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * The ad picture; data is null when the position has no ad.
     */
    public static class Data {
        private String adFile;

        public void setAdFile(String adFile) {
            this.adFile = adFile;
        }

        public String getAdFile() {
            return adFile;
        }
    }
}
