// Stand-in for the Taobao SDK: a request that names its URL and parses its own answer.
package android.taobao.apirequest;

public interface ConnectorHelper {
    Object syncPaser(byte[] data);

    String getApiUrl();
}
