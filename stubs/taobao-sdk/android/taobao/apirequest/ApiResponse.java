// Stand-in for the Taobao SDK: an MTOP answer parsed — {"ret":["CODE::message"],"data":{...}};
// success when CODE is SUCCESS.
package android.taobao.apirequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    public boolean success;
    public String errCode;
    public String errInfo;
    public JSONObject data;

    public ApiResponse parseResult(String json) {
        success = false;
        errCode = null;
        errInfo = null;
        data = null;
        try {
            JSONObject o = new JSONObject(json);
            JSONArray ret = o.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.getString(0) : "";
            int sep = first.indexOf("::");
            errCode = sep >= 0 ? first.substring(0, sep) : first;
            errInfo = sep >= 0 ? first.substring(sep + 2) : "";
            success = "SUCCESS".equals(errCode);
            data = o.optJSONObject("data");
        } catch (JSONException e) {
            errCode = "PARSE_ERROR";
            errInfo = e.getMessage();
        }
        return this;
    }
}
