/*
 * Maps the JSON reply that lists followed users. The top level holds a code and a message, and
 * result_data wraps the list of people. Each person has a follow status, gid, name, hospital,
 * avatar path and type. Only status has a setter, so it is the one field callers can change in
 * place; the rest stay as parsed.
 */
package com.sytenia.bonedict.ui.integral.bean;

import java.util.List;

/**
 * Reply of /SD/attention/queryAllAttention (and /SD/attention/userLikeList): the people a user
 * follows. code "1" means success.
 */
public class QueryAllAttention {

    private String code;
    private String message;
    /**
     * Named with an underscore so it matches the reply key it is filled from.
     */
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
        private List<AttentionListBean> attentionList;

        public List<AttentionListBean> getAttentionList() {
            return attentionList;
        }

        public static class AttentionListBean {
            /** "0" not followed, "1" followed, other = mutual follow. */
            private String status;
            private String userGid;
            private String name;
            private String hospital;
            private String avatars;
            private String type;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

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

            public String getType() {
                return type;
            }
        }
    }
}
