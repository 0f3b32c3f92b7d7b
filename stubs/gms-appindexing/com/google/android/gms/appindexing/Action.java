// Stand-in for Google App Indexing: a user action on a Thing (e.g. viewing a page).
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public Thing getObject() {
        return object;
    }

    public String getActionStatus() {
        return status;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String actionType) {
            this.type = actionType;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            this.status = status;
            return this;
        }

        /**
         * Builds even with no object, or an object without name or URL; App Indexing's build()
         * throws in those cases.
         */
        public Action build() {
            return new Action(type, object, status);
        }
    }
}
