/*
 * Plain data holder for the phrases reply: result_data wraps one list, data, whose entries each
 * hold an id and content. Only DataBean implements Serializable, so a single phrase can be written
 * through Java serialization, for example into an Intent extra, but the outer reply and
 * ResultDataBean cannot.
 */
package com.sytenia.bonedict.ui.liveim.module;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /SD/course/queryCommonPhrases: the user's common phrases.
 */
public class UseFulExModule {
    private int code;
    private String message;
    private ResultDataBean result_data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultDataBean getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultDataBean result_data) {
        this.result_data = result_data;
    }

    public static class ResultDataBean {
        /**
         * Null until it is set, so a caller must check it before looping.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * No serialVersionUID is declared, so Java derives one from the class's shape. Adding or
         * renaming a field changes that value, and phrases serialized with the older shape then
         * fail to deserialize.
         */
        public static class DataBean implements Serializable {
            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
