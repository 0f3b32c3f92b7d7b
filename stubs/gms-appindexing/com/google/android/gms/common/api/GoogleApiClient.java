// Stand-in for Google Play services' GoogleApiClient. Play services are not on this device, so the
// client only records the APIs asked for and whether connect()/disconnect() was called last.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {
    private final List<Api<?>> apis;
    private boolean connected;

    private GoogleApiClient(List<Api<?>> apis) {
        this.apis = Collections.unmodifiableList(apis);
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public List<Api<?>> getApis() {
        return apis;
    }

    public static final class Builder {
        private final List<Api<?>> apis = new ArrayList<Api<?>>();

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<Api<?>>(apis));
        }
    }
}
