// Stand-in for the Taobao SDK: the raw answer of a request (body bytes; null when it failed).
package android.taobao.apirequest;

public class ApiResult {
    public int resultCode;
    public String errDescription;
    public byte[] bytedata;

    public ApiResult(int resultCode, String errDescription, byte[] bytedata) {
        this.resultCode = resultCode;
        this.errDescription = errDescription;
        this.bytedata = bytedata;
    }

}
