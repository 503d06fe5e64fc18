/*
 * Data holder for an address reply: a state code, a message and a list of address entries. Each
 * entry has a recipient name, a phone number, province, city and county parts, a detailed line, a
 * key and a default flag. There are no setters or constructors, so values can only arrive through
 * reflection, for example from a JSON parser.
 */
package com.selvebex.ylm.bean;

import java.util.List;

/**
 * 收货地址列表 / 地址操作的返回
 */
public class AddressResponseJson {
    private String stateCode;
    private String msg;
    private List<AddressInfo> dataList;

    public String getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<AddressInfo> getDataList() {
        return dataList;
    }

    public static class AddressInfo {
        private String realname;
        private String phoneNumber;
        private String addressPro;
        private String addressCity;
        private String addressCounty;
        private String detailedAddress;
        /**
         * key is the only field here that can tell one entry apart from the others.
         */
        private String key;
        /**
         * isDefault is a String, not a boolean, so callers compare its text.
         */
        private String isDefault;

        public String getRealname() {
            return realname;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAddressPro() {
            return addressPro;
        }

        public String getAddressCity() {
            return addressCity;
        }

        public String getAddressCounty() {
            return addressCounty;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }

        public String getKey() {
            return key;
        }

        public String getIsDefault() {
            return isDefault;
        }
    }
}
