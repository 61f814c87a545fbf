/*
 * Holds the reply for a user's delivery addresses as a Data wrapper around a list of AddressList
 * entries, each entry one address with its contact, region and default flag. The static kept()
 * lets a screen check a remembered address id against a freshly loaded reply, and fall back to 0
 * when that address is gone.
 */
package bc.juhao2020.com.bean;

import java.util.List;

/**
 * Reply of app//userAddress/index: the user's delivery addresses. Also the item of userAddress/getById.
 */
public class AddressBean {
    /**
     * Null until set; kept() treats a null wrapper like an empty list.
     */
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /** addressId while the reply's list still holds that address, else 0. */
    public static int kept(AddressBean bean, int addressId) {
        // Each level is checked, so a missing reply, data or list yields 0 instead of throwing.
        // Example: with ids 5 and 8 in the list, kept(bean, 8) returns 8 and kept(bean, 3) returns
        // 0.
        if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
            // Linear scan in list order that returns on the first match; since the id itself is
            // returned, duplicate ids give the same answer.
            for (AddressList address : bean.getData().getList()) {
                if (address.getAddressId() == addressId) return addressId;
            }
        }
        // Also the result when addressId is 0, so a caller cannot tell "asked for 0" from "not
        // found".
        return 0;
    }

    public static class Data {
        private List<AddressList> list;

        public void setList(List<AddressList> list) {
            this.list = list;
        }

        public List<AddressList> getList() {
            return list;
        }
    }

    /**
     * One delivery address. isDefault is 1 for the default address, areaIdPath holds the region ids from the top
     * level down to areaId (the leaf), areaName their names.
     */
    public static class AddressList {
        /**
         * The id that kept() compares against; as an int it reads 0 when never set.
         */
        private int addressId;
        private int userId;
        private String userName;
        private String userPhone;
        private int areaId;
        private String areaIdPath;
        private String areaName;
        private String userAddress;
        /**
         * Left at 0 when unset, which reads as not default.
         */
        private int isDefault;

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public int getAreaId() {
            return areaId;
        }

        public void setAreaIdPath(String areaIdPath) {
            this.areaIdPath = areaIdPath;
        }

        public String getAreaIdPath() {
            return areaIdPath;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }

        public String getUserAddress() {
            return userAddress;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
