/*
 * Holds the category answer: a code and message, then result_data as a list of categories, each
 * with its own list of entries in cs. Both levels carry a selected boolean that starts false and
 * changes only through setSelected. The two flags are separate, so selecting a category does not
 * select its entries, and selecting an entry does not select its category.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * The textbook categories (/SD/textbook/queryCategory), each with its sub categories; selected is the filter's local state.
 */
public class SubjectClassifyResult implements Serializable {
    private String code;
    private String message;
    private List<ResultDataBean> result_data;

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
        private String name;
        private String type;
        private boolean selected;
        /**
         * Null until set; the list is kept and returned as the same object, with no copy.
         */
        private List<CsBean> cs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<CsBean> getCs() {
            return cs;
        }

        public void setCs(List<CsBean> cs) {
            this.cs = cs;
        }

        public static class CsBean implements Serializable {
            private String gid;
            /**
             * Has a getter but no setter, so no code outside this class can assign it.
             */
            private String minitype;
            private boolean selected;

            public String getGid() {
                return gid;
            }

            public void setGid(String gid) {
                this.gid = gid;
            }

            public String getMinitype() {
                return minitype;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

        }
    }
}
