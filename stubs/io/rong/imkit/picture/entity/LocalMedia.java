// Stand-in for the IM SDK kit's picture picker (io.rong.imkit.picture.entity.LocalMedia), not served
// here: one picked local image.
package io.rong.imkit.picture.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
