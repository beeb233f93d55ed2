/*
 * Sends a form-encoded POST through HttpURLConnection and returns the whole answer body as a UTF-8
 * string. Each param becomes key=value, with both sides URL-encoded, and the pairs are joined with
 * '&'. Caller headers are set after the fixed form Content-Type, so a caller's own Content-Type
 * replaces it. The body is written and closed before the input stream is opened.
 */
package com.PRILEVO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiClient {

    /**
     * Posts the params form-encoded in UTF-8, with the given request headers if any, and returns
     * the answer's body.
     */
    public static String http_post(String url, Map<String, Object> params,
            Map<String, String> headers) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // The '&' goes only between pairs, so an empty map sends an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            // String.valueOf writes a null value as the text null, so {a=1, b=x y} becomes
            // a=1&b=x+y.
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
        // For an error status HttpURLConnection throws here instead of returning a stream, so only
        // bodies of successful answers come back.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
