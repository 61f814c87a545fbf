package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app//areas/listQuery: the regions under one parent; an empty list means the parent is a leaf.
 */
public class RegionBean {
    /**
     * Null when the reply lacks data. Treat null like an empty list, or a leaf parent throws on
     * size().
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One region.
     */
    public static class Data {
        private int areaId;
        private String areaName;

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
