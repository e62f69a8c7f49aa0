/*
 * encrypt and decrypt share the key conversion and the big-endian word helpers, and decrypt runs
 * each block's rounds in reverse, so decrypt(encrypt(x, k), k) gives back x for any key k.
 */
package com.telritix.quabevo.message.security;

/**
 * TEA block cipher (64-bit blocks, 128-bit key, 32 rounds) over frame bodies: the body is padded
 * PKCS#7-style to whole blocks and each block is enciphered alone, big-endian.
 */
public class TeaUtil {

    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;

    public static byte[] encrypt(byte[] data, byte[] key) {
        int[] k = toKey(key);
        // Always adds 1 to 8 bytes: 13 bytes get 3 bytes of value 3 (16 in total), 16 bytes get a
        // whole extra block of 8s (24 in total), and empty input becomes one block of 8s.
        int pad = 8 - data.length % 8;
        byte[] out = new byte[data.length + pad];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) {
            out[i] = (byte) pad;
        }
        for (int i = 0; i < out.length; i += 8) {
            int v0 = readInt(out, i), v1 = readInt(out, i + 4), sum = 0;
            for (int r = 0; r < ROUNDS; r++) {
                sum += DELTA;
                v0 += ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                v1 += ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
            }
            writeInt(out, i, v0);
            writeInt(out, i + 4, v1);
        }
        return out;
    }

    /**
     * The inverse of encrypt; data that is not a whole number of blocks or carries a bad padding
     * comes back empty.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data.length == 0 || data.length % 8 != 0) {
            return new byte[0];
        }
        int[] k = toKey(key);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 8) {
            // sum starts at DELTA * ROUNDS, which wraps in int arithmetic to the same value
            // encrypt's sum reaches after 32 additions; each round then undoes v1 before v0 and
            // only after that steps sum back.
            int v0 = readInt(data, i), v1 = readInt(data, i + 4), sum = DELTA * ROUNDS;
            for (int r = 0; r < ROUNDS; r++) {
                v1 -= ((v0 << 4) + k[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + k[3]);
                v0 -= ((v1 << 4) + k[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + k[1]);
                sum -= DELTA;
            }
            writeInt(out, i, v0);
            writeInt(out, i + 4, v1);
        }
        // The byte is sign-extended, so values from 0x80 up become negative and fail the range
        // check below.
        int pad = out[out.length - 1];
        if (pad < 1 || pad > 8) {
            return new byte[0];
        }
        byte[] plain = new byte[out.length - pad];
        System.arraycopy(out, 0, plain, 0, plain.length);
        return plain;
    }

    private static int[] toKey(byte[] key) {
        // Keys shorter than 16 bytes are zero-filled at the end and longer ones are cut to 16, so
        // a key of any length works; the four words are read big-endian.
        byte[] k16 = new byte[16];
        System.arraycopy(key, 0, k16, 0, Math.min(16, key.length));
        return new int[]{readInt(k16, 0), readInt(k16, 4), readInt(k16, 8), readInt(k16, 12)};
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
