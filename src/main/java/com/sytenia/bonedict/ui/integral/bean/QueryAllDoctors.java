/*
 * Holds the parsed reply for the recommended-doctor list: a text status code, a message, and a
 * result block whose doctorList has one entry per doctor. Only myState has a setter, so a follow
 * change can be shown on an entry without reloading the page.
 */
package com.sytenia.bonedict.ui.integral.bean;

import java.util.List;

/**
 * Reply of /SD/attention/queryAllDoctors: one page of recommended doctors. code "1" means
 * success.
 */
public class QueryAllDoctors {

    /**
     * Kept as a String, so callers compare it with "1" rather than with a number.
     */
    private String code;
    private String message;
    private ResultDataBean result_data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public static class ResultDataBean {
        /**
         * Null if the reply omits the list, so check before iterating.
         */
        private List<DoctorListBean> doctorList;

        public List<DoctorListBean> getDoctorList() {
            return doctorList;
        }

        public static class DoctorListBean {
            private String userGid;
            private String name;
            private String hospital;
            private String avatars;
            /** 1 when the signed-in user follows this doctor. */
            private int myState;

            public String getUserGid() {
                return userGid;
            }

            public String getName() {
                return name;
            }

            public String getHospital() {
                return hospital;
            }

            public String getAvatars() {
                return avatars;
            }

            public int getMyState() {
                return myState;
            }

            /**
             * Changes only the local entry; it sends nothing to the server.
             */
            public void setMyState(int myState) {
                this.myState = myState;
            }
        }
    }
}
