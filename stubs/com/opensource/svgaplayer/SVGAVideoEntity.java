// Stand-in for the SVGA player library (com.opensource.svgaplayer.SVGAVideoEntity), not served here: a
// plain renderer stand-in; the entity keeps the animation file's bytes and plays for a fixed time.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    static final long LOOP_MILLIS = 1000;

    final String cacheKey;
    final byte[] data;

    SVGAVideoEntity(String cacheKey, byte[] data) {
        this.cacheKey = cacheKey;
        this.data = data;
    }
}
