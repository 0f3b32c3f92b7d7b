// Stand-in for Google App Indexing. There is no Google indexing service here: start/end report the
// action to nobody.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Api<Object> API = new Api<Object>("AppIndex.API");

    public interface AppIndexApiInterface {
        void start(GoogleApiClient client, Action action);

        void end(GoogleApiClient client, Action action);
    }

    public static final AppIndexApiInterface AppIndexApi = new AppIndexApiInterface() {
        @Override
        public void start(GoogleApiClient client, Action action) {
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
        }
    };

    private AppIndex() {
    }
}
