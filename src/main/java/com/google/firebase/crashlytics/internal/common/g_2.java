/*
 * Builds an upper-case identifier of four hyphen-separated parts (12, 4, 4 and 12 characters) from
 * a 10-byte array and the string from identifiers.a(). Bytes 0–3 hold whole seconds of the current
 * time, 4–5 the millisecond remainder, 6–7 a process-wide counter and 8–9 the process id, each
 * high byte first. The result goes into static b, so each new instance changes what toString
 * returns for all instances.
 */
package com.google.firebase.crashlytics.internal.common;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class g_2 {

    public static final AtomicLong a;
    public static String b;

    public g_2(final v_2 identifiers) {
        final byte[] array = new byte[10];
        this.e(array);
        this.d(array);
        this.c(array);
        final String encodedId = CommonUtils.X(identifiers.a());
        final String encodedBytes = CommonUtils.G(array);
        final Locale us = Locale.US;
            
        // The encoded bytes need at least 20 characters and the encoded id at least 12, or
        // substring throws StringIndexOutOfBoundsException.
        g_2.b = String.format(us, "%s-%s-%s-%s", encodedBytes.substring(0, 12),
                                                encodedBytes.substring(12, 16),
                                                encodedBytes.subSequence(16, 20),
                                                encodedId.substring(0, 12)).toUpperCase(us);
    }

    /**
     * Keeps the low 32 bits of n, high byte first: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] a(final long n) {
        final ByteBuffer allocate = ByteBuffer.allocate(4);
        allocate.putInt((int)n);
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);
        
        return allocate.array();
    }

    /**
     * Keeps the low 16 bits: 70000 (0x11170) becomes 0x1170, giving {0x11, 0x70}.
     */
    public static byte[] b(final long n) {
        final ByteBuffer allocate = ByteBuffer.allocate(2);
        allocate.putShort((short)n);
        allocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) allocate).position(0);

        return allocate.array();
    }

    public final void c(final byte[] destination) {
        final byte[] bytes = b(Integer.valueOf(android.os.Process.myPid()).shortValue());
        destination[8] = bytes[0];
        destination[9] = bytes[1];
    }

    public final void d(final byte[] destination) {
        // The first call yields 1; only the low 16 bits are kept, so the bytes repeat every 65536
        // ids.
        final byte[] shortBytes = b(a.incrementAndGet());
        destination[6] = shortBytes[0];
        destination[7] = shortBytes[1];
    }

    public final void e(final byte[] destination) {
        final long time = new Date().getTime();
        final long n = time / 1000L;
        final long n2 = time % 1000L;
        final byte[] intBytes = a(n);
        destination[0] = intBytes[0];
        destination[1] = intBytes[1];
        destination[2] = intBytes[2];
        destination[3] = intBytes[3];
        final byte[] shortBytes = b(n2);
        destination[4] = shortBytes[0];
        destination[5] = shortBytes[1];
    }

    @Override
    public String toString() {
        return g_2.b;
    }
    
    static {
        a = new AtomicLong(0L);
    }

}
