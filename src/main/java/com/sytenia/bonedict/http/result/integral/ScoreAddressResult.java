/*
 * Holds a string status code, a message and a list of address entries with ids, name, phone,
 * region parts, street address and a default marker. Several entry fields have only getters, so
 * code that fills them in assigns the public fields directly.
 */
package com.sytenia.bonedict.http.result.integral;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class ScoreAddressResult implements Serializable {
    public String code;
    public String message;
    public List<ResultDataBean> result_data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultDataBean> getResult_data() {
        return result_data;
    }

    public void setResult_data(List<ResultDataBean> result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean implements Serializable {
        public String gid;
        public String name;
        /**
         * phone, province, city and area_code have getters only, so they are set through the
         * public fields.
         */
        public String phone;
        public String province;
        public String city;
        public String area_code;
        public String address;
        /**
         * isDefault is a String with no accessor at all, so checks on it read the field and
         * compare text with equals; the == operator would test identity instead.
         */
        public String isDefault;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea_code() {
            return area_code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

    }

}
