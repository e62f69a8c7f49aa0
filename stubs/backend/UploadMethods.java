// Backend stand-in (the app's server is not available): upload credentials for the object store
// (module vivalive-ms, method upload). The app's uploader stand-in (OssUploader) keeps the file under
// the credentials' bucket and path, one folder per product (the head images' product, or 4 for video and voice).
package backend;

import com.google.gson.JsonObject;

final class UploadMethods {

    UploadMethods(Api api) {
        api.methods.put("vivalive-ms/upload", call -> {
            api.caller(call);
            JsonObject token = new JsonObject();
            token.addProperty("ossType", "local");
            token.addProperty("expirySeconds", 3600);
            token.addProperty("accessKey", Store.randomHex(16));
            token.addProperty("accessSecret", Store.randomHex(32));
            token.addProperty("securityToken", Store.randomHex(32));
            token.addProperty("bucket", "quabevo");
            token.addProperty("filePath", "product" + call.num("productId", 0));
            token.addProperty("uploadHost", call.baseUrl);
            return token;
        });
    }
}
