// Stand-in for the IM SDK (io.rong.message.ImageMessage), not served here: an image message ("RC:ImgMsg")
// naming the image file (here the receiver reads the same file: the service runs on this device).
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private String mExtra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("thumUri")) thumUri = Uri.parse(json.optString("thumUri"));
            if (json.has("localUri")) localUri = Uri.parse(json.optString("localUri"));
            if (json.has("extra")) mExtra = json.optString("extra");
        } catch (JSONException ignored) {
        }
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The bytes name only the thumbnail and local file Uris and the extra; the SDK's image
            // message instead carries the thumbnail itself, Base64 encoded, and the uploaded
            // image's remote address.
            if (thumUri != null) json.put("thumUri", thumUri.toString());
            if (localUri != null) json.put("localUri", localUri.toString());
            if (mExtra != null) json.put("extra", mExtra);
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
