// Stand-in for the Taobao SDK: how a request is sent (POST body, extra headers).
package android.taobao.apirequest;

import java.util.HashMap;
import java.util.Map;

public class ApiProperty {
    private boolean post;
    private byte[] postData;
    private Map<String, String> connectionHeader = new HashMap<String, String>();

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isPost() {
        return post;
    }

    public void setPostData(byte[] postData) {
        this.postData = postData;
    }

    public byte[] getPostData() {
        return postData;
    }

    public void setConnectionHeader(HashMap<String, String> header) {
        connectionHeader = header == null ? new HashMap<String, String>() : header;
    }

    public Map<String, String> getConnectionHeader() {
        return connectionHeader;
    }
}
