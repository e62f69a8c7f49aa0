/*
 * Turns a message into one framed packet: a subclass supplies the body bytes and a code, and
 * parse() TEA-encrypts the body unless the code is MSG_1. It then writes a 15-byte header, the
 * body and a CRC16 into a buffer sized exactly for them. The static id counter and sEncryKey are
 * shared by every subclass.
 */
package com.telritix.quabevo.message.protocol;

import com.telritix.quabevo.message.security.CRC16Util;
import com.telritix.quabevo.message.security.TeaUtil;
import com.viva.live.up.socket.core.iocore.interfaces.ISendable;
import com.viva.live.up.socket.core.utils.BytesUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AbsMessage implements ISendable {

    private static int id = 0;
    /**
     * Public and mutable, so assigning it changes the key for every later message.
     */
    public static String sEncryKey = ProtocolConstants.ENCRY_KEY;

    /**
     * get the body data of the package
     *
     * @return byte[] body
     */
    public abstract byte[] parseBody();

    public abstract int getCode();

    @Override
    public final byte[] parse() {
        byte[] data = parseBody();
        data = encryptIfAbsent(data);

        int headerLength = 15;
        // The two extra bytes hold the checksum; a 40-byte body gives 57, which is also the value
        // written into the header's length field.
        int byteBufferLength = 2
                + data.length
                + headerLength;
        ByteBuffer bb = ByteBuffer.allocate(byteBufferLength);
        bb.order(ByteOrder.BIG_ENDIAN);
        writeHeader(bb, byteBufferLength);
        bb.put(data);
        // Must run last, because the CRC is computed from the bytes already in the buffer.
        writeTail(bb);

        return bb.array();
    }

    // 15-byte header: magic, total length, flag, code, sequence id, reserved bytes
    private void writeHeader(ByteBuffer bb, int byteBufferLength) {
        bb.put((byte) 204);
        bb.put((byte) 204);
        bb.put(BytesUtils.intToBytes2(byteBufferLength));
        bb.put((byte) 1);
        bb.put(intTo2Bytes(getCode()));
        bb.put(BytesUtils.intTo2Bytes(plusId()));
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
        bb.put((byte) 0);
    }

    public static void main(String[] args) {
        intTo2Bytes(35225);
        String s = "8999";
        byte[] byteStr = ByteUtil.hexToBytes(s);

        System.out.println();
        System.out.println(ByteUtil.toHexString(byteStr));
    }

    private byte[] encryptIfAbsent(byte[] data) {
        if (getCode() != ProtocolConstants.MSG_1) {
            byte[] key = sEncryKey.getBytes();
            return TeaUtil.encrypt(data, key);
        }
        return data;
    }

    // CRC16 over everything after the magic bytes, excluding the checksum itself
    private void writeTail(ByteBuffer bb) {
        byte[] data = bb.array();
        // array() is the backing array, so offset 2 and length total-4 cover the header after its
        // first two bytes plus the body, stopping before the two still-empty checksum bytes.
        byte[] value = CRC16Util.calcCrc16(data, 2, data.length - 4);
        bb.put(value);
    }

    /**
     * After 65534 the counter goes back to 1, so ids run from 1 to 65534 and are never 0.
     */
    private int plusId() {
        id++;
        if (id < 0 || id > 65534) {
            id = 1;
        }
        return id;
    }

    /**
     * High byte first, with bits above 16 dropped: 35225 becomes {0x89, 0x99}.
     */
    public static byte[] intTo2Bytes(int i) {
        byte[] bArr = new byte[]{(byte) ((i >> 8) & 0xff), (byte) (i
                & 0xff)};
        return bArr;
    }
}
