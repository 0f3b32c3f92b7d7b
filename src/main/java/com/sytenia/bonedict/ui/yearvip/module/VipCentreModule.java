/*
 * Models the VIP centre response that BuyVipService delivers to its callback: a result_data object
 * holding the user's name and avatar, the list of VIP memberships with their expiry and type, and
 * the list of shareable VIP offers. The getters normalize missing data so views can bind without
 * null checks. Null or empty strings come back as an empty string, except the price, which comes
 * back as a placeholder label. Null lists come back as a new empty list. Integer fields and the
 * nested user object are returned as stored and can be null.
 */
package com.sytenia.bonedict.ui.yearvip.module;

import android.text.TextUtils;

import com.sytenia.bonedict.app.BaseBean;

import java.util.ArrayList;
import java.util.List;


public class VipCentreModule extends BaseBean {

    /**
     * Null until it is set or filled from the response; getResult_data returns it as is, so
     * callers must check it before reading nested data.
     */
    private ResultDataBean result_data;

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        private UserDataBean userData;
        private List<VipDataBean> vipData;
        private List<ShareVipDataBean> shareVipData;

        public UserDataBean getUserData() {
            return userData;
        }

        public void setUserData(UserDataBean userData) {
            this.userData = userData;
        }

        /**
         * A null list yields a fresh ArrayList on every call, and that list is not stored back, so
         * items added to it are lost; only a non-null list is returned by reference, and changes
         * to it stick.
         */
        public List<VipDataBean> getVipData() {
            if (vipData == null) {
                return new ArrayList<>();
            } else {
                return vipData;
            }
        }

        public void setVipData(List<VipDataBean> vipData) {
            this.vipData = vipData;
        }

        /**
         * Same rule as getVipData: a new empty list on null, discarded after the call.
         */
        public List<ShareVipDataBean> getShareVipData() {
            if (shareVipData == null) {
                return new ArrayList<>();
            } else {
                return shareVipData;
            }

        }

        public void setShareVipData(List<ShareVipDataBean> shareVipData) {
            this.shareVipData = shareVipData;
        }

        public static class UserDataBean {
            private String userName;
            private String avatars;

            public String getUserName() {
                if (TextUtils.isEmpty(userName)){
                    return "";
                }
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatars() {
                if (TextUtils.isEmpty(avatars)){
                    return "";
                }
                return avatars;
            }

            public void setAvatars(String avatars) {
                this.avatars = avatars;
            }
        }

        public static class VipDataBean {
            private String overTime;
            private Integer vipType;

            /**
             * TextUtils.isEmpty treats both null and a zero-length string as empty, so either
             * becomes an empty string; the text is passed through without being parsed as a date.
             */
            public String getOverTime() {
                if (TextUtils.isEmpty(overTime)){
                    return "";
                }
                return overTime;
            }

            public void setOverTime(String overTime) {
                this.overTime = overTime;
            }

            /**
             * Returned as stored and may be null; unboxing it into an int throws
             * NullPointerException when the field was absent.
             */
            public Integer getVipType() {
                return vipType;
            }

            public void setVipType(Integer vipType) {
                this.vipType = vipType;
            }
        }

        public static class ShareVipDataBean {

            private String equity;
            private Integer id;
            private String price;
            private String shareDesc;
            private String shareName;
            private String sharePic;
            private String specification;

            public String getEquity() {
                if (TextUtils.isEmpty(equity)){
                    return "";
                }
                return equity;
            }

            public void setEquity(String equity) {
                this.equity = equity;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            /**
             * Unlike the other string getters, a null or empty price yields a fixed placeholder
             * label instead of an empty string, so a price view always shows some text.
             */
            public String getPrice() {
                if (TextUtils.isEmpty(price)){
                    return "未标价";
                }
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getShareDesc() {
                if (TextUtils.isEmpty(shareDesc)){
                    return "";
                }
                return shareDesc;
            }

            public void setShareDesc(String shareDesc) {
                this.shareDesc = shareDesc;
            }

            public String getShareName() {
                if (TextUtils.isEmpty(shareName)){
                    return "";
                }
                return shareName;
            }

            public void setShareName(String shareName) {
                this.shareName = shareName;
            }

            public String getSharePic() {
                if (TextUtils.isEmpty(sharePic)){
                    return "";
                }
                return sharePic;
            }

            public void setSharePic(String sharePic) {
                this.sharePic = sharePic;
            }

            public String getSpecification() {
                if (TextUtils.isEmpty(specification)){
                    return "";
                }
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }
        }
    }
}
