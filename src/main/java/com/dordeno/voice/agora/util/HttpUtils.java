/*
 * Sends a byte array as the body of an HTTP POST and returns the response text, or null. Caller
 * headers are applied first, then Content-Type is set, so a caller value for that header is
 * replaced. A 200 response is read line by line. Any other status or any exception returns null,
 * and the connection is disconnected in finally in every case.
 */
package com.dordeno.voice.agora.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    public static String postBytes(String urlStr, Map<String, String> headers, byte[] bytes) {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlStr);
            // 打开一个HttpURLConnection连接
            urlConn = (HttpURLConnection) url.openConnection();
            // A null headers map throws here; the catch-all below turns that into a null return.
            for (String key : headers.keySet()) {
                urlConn.setRequestProperty(key, headers.get(key));
            }

            // Enabling output makes HttpURLConnection send the request as POST instead of its
            // default GET.
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setRequestProperty("Content-Type", "binary/octet-stream");
            OutputStream outputPost = urlConn.getOutputStream();
            outputPost.write(bytes);
            outputPost.flush();
            outputPost.close();
            int responseCode = urlConn.getResponseCode();
            // Only exactly 200 counts as success; 201 or 204 is logged below and returns null.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                String line = "";
                String res = "";
                // readLine strips line terminators, so the lines are joined with no separator: a
                // body of "a\nb" comes back as "ab".
                while ((line = in.readLine()) != null) {
                    res += line;
                }
                in.close();
                return res;
            } else {
                System.out.println("Http 请求失败，状态码：" + responseCode);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return null;
    }
}
