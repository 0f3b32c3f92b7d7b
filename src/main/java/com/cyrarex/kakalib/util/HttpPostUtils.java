package com.cyrarex.kakalib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.http.client.HttpResponseException;

/**
 * Reads a configuration text from a URL (the PR message and the white host list).
 */
public class HttpPostUtils {

    /**
     * GETs url with the given request headers (may be null) and returns the body decoded with
     * charset (UTF-8 when null). A status other than 200 throws HttpResponseException.
     */
    public static String getUrlContent(String url, Map<String, String> headers, String charset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpResponseException(status, connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString(charset == null ? "UTF-8" : charset);
        } finally {
            connection.disconnect();
        }
    }
}
