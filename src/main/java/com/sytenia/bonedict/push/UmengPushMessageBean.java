/*
 * Two-level bean for a push message: the outer object carries only the extra object, whose eight
 * text fields are set and read through plain accessors with no checks or defaults.
 */
package com.sytenia.bonedict.push;

/**
 * The JSON of a push message as the push SDK delivers it. Only its "extra" object, the custom
 * fields the server attaches, is read for routing.
 */
public class UmengPushMessageBean {

    /**
     * Stays null until setExtra is called, so readers check getExtra before touching its fields.
     */
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    /**
     * Every field here is a String, badge included, so a numeric badge has to be parsed by the
     * caller, and Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    public static class ExtraBean {
        private String alert;
        private String category;
        private String gid;
        private String pUid;
        private String url;
        private String action;
        private String badge;
        private String sound;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        /**
         * The accessors for pUid keep its lowercase p, giving getpUid and setpUid rather than
         * getPUid.
         */
        public String getpUid() {
            return pUid;
        }

        public void setpUid(String pUid) {
            this.pUid = pUid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public String getSound() {
            return sound;
        }

        public void setSound(String sound) {
            this.sound = sound;
        }
    }
}
