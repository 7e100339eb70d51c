/*
 * Carries a receiving address in the shape the user centre keeps, filled field by field through
 * its setters.
 */
package com.ch999.commonModel;

/** The receiving address in the shape the user centre keeps. */
public class UserReceiveAddressData {
    /**
     * DataBean has setters but no getters, so nothing in this class reads the values back; ints
     * left unset stay 0 and strings stay null.
     */
    public static class DataBean {
        private int id;
        private int cityid;
        private String cityname;
        private String street;
        private String address;
        private String reciver;
        private String mobile;

        public void setId(int id) {
            this.id = id;
        }

        public void setCityid(int cityid) {
            this.cityid = cityid;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReciver(String reciver) {
            this.reciver = reciver;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
