// Stand-in for the IM SDK kit's picture picker (io.rong.imkit.picture.entity.LocalMedia), not served
// here: one picked local image or clip.
package io.rong.imkit.picture.entity;

public class LocalMedia {
    private String path;
    private String mimeType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
