// Stand-in for the maker's native request-signing library (com.dordeno.xiaoying.jni.XYSignJni), not in the
// tree: signs a request as the upper-case MD5 of its key, method, query, path and time stamp, each
// followed by "&" (the app's server stand-in is the one that checks it).
package com.dordeno.xiaoying.jni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XYSignJni {
    public String getReqSign(String appKey, String method, String query, String apiPath, String timeStamp) {
        String text = appKey + "&" + method + "&" + (query == null ? "" : query) + "&" + apiPath + "&" + timeStamp;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
