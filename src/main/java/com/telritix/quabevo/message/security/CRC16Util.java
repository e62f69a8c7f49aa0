package com.telritix.quabevo.message.security;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, start 0xFFFF), the frame checksum.
 */
public class CRC16Util {

    /**
     * The checksum of data[offset .. offset+length), high byte first.
     */
    public static byte[] calcCrc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) (crc >>> 8), (byte) crc};
    }
}
