// Stand-in for the TakePhoto library (org.devio.takephoto.model.TImage), not served here: one picked image.
package org.devio.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
