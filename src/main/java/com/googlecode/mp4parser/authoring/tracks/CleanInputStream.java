/*
 * Input filter that drops each 0x03 byte that directly follows two 0x00 bytes, tracking the last
 * two returned bytes in prevprev and prev.
 */
package com.googlecode.mp4parser.authoring.tracks;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CleanInputStream extends FilterInputStream {

    public int prevprev;
    public int prev;

    public CleanInputStream(final InputStream in) {
        super(in);
        this.prevprev = -1;
        this.prev = -1;
    }

    @Override
    public int read() throws IOException {
        int read = super.read();
        // The history resets after a drop, so the next byte is returned unchecked: 00 00 03 03
        // reads as 00 00 03.
        if (read == 3 && this.prevprev == 0 && this.prev == 0) {
            this.prevprev = -1;
            this.prev = -1;
            read = super.read();
        }
        this.prevprev = this.prev;
        this.prev = read;
        return read;
    }

    /**
     * Mark/reset stays off; a reset of the wrapped stream would not rewind prevprev and prev.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Reads byte by byte through read() so bulk reads are filtered too; an IOException after the
     * first byte ends the read and returns the count so far.
     */
    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        if (b == null) {
            throw new NullPointerException();
        }

        if (off < 0 || len < 0 || len > b.length - off) {
            throw new IndexOutOfBoundsException();
        }

        if (len == 0) {
            return 0;
        }
        int n = this.read();
        if (n == -1) {
            return -1;
        }
        b[off] = (byte)n;
        int n2 = 1;
        for (; n2 < len; ++n2) {
            try {
                n = this.read();
            } catch (IOException e) {
                break;
            }
            if (n == -1) {
                break;
            }
            b[off + n2] = (byte)n;
        }

        return n2;
    }

}
