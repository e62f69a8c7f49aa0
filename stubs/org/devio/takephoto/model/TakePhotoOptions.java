// Stand-in for the TakePhoto library (org.devio.takephoto.model.TakePhotoOptions), not served here.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;

    private TakePhotoOptions() {
    }

    /** Whether a picked photo is turned upright by its EXIF orientation. */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
