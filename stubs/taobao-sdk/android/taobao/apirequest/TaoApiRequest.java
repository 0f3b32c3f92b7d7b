// Stand-in for the Taobao SDK: builds an MTOP request URL — the system parameters (api, v, ...) as
// query parameters and the data parameters as one JSON "data" parameter, all URL-encoded.
package android.taobao.apirequest;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaoApiRequest {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> dataParams = new LinkedHashMap<String, String>();

    public void addParams(String key, String value) {
        params.put(key, value);
    }

    public void addDataParam(String key, String value) {
        dataParams.put(key, value);
    }

    /** base + "k=v&k=v&data={...}" (base should end with '?'). */
    public String generalRequestUrl(String base) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        boolean first = true;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            first = false;
        }
        if (!first) {
            sb.append('&');
        }
        sb.append("data=").append(encode(new JSONObject(dataParams).toString()));
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
