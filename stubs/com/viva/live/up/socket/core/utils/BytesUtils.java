// Stand-in for the maker's socket library (com.viva.live.up.socket): big-endian integer encodings.
package com.viva.live.up.socket.core.utils;

public class BytesUtils {

    /** Four bytes, most significant first. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The low two bytes, most significant first. */
    public static byte[] intTo2Bytes(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
