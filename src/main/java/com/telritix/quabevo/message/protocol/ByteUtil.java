/*
 * Static helpers that turn byte arrays into hex, binary and decimal text and back, convert strings
 * through hex, and pack short, int and long values into big-endian byte arrays via ByteBuffer. Hex
 * encoding looks up each nibble in HEX_DIGITS, and most hex decoding uses indexOf on the same
 * table. main runs a set of these conversions and prints the results with the elapsed
 * milliseconds.
 */
package com.telritix.quabevo.message.protocol;

import java.util.Random;
import java.nio.ByteBuffer;

public class ByteUtil {

    /**
     * The index equals the nibble value. indexOf returns -1 for any character outside this string,
     * lowercase letters included, and of the decoders using this table only hexStringToBytes
     * upper-cases its input first.
     */
    private static String HEX_DIGITS = "0123456789ABCDEF";

    /**
     * 把字节数组的指定范围转换成16进制字符串
     */
    public static String toHexRange(byte[] bytes, int offset, int len){
        String ret = "";
        // Reads bytes offset to offset+len-1, so that range must lie inside the array or an
        // ArrayIndexOutOfBoundsException is thrown.
        for (int j = offset; j < offset + len; j++) {
            String b = "";
            // Masking after int promotion stops sign extension: (byte) 0x87 gives 0x80 >> 4 = 8,
            // then 0x87 & 0xf = 7, so "87".
            b += HEX_DIGITS.charAt((bytes[j] & 0xf0) >> 4);
            b += HEX_DIGITS.charAt(bytes[j] & 0xf);
            ret += b;
        }
        return ret;
    }

    /**
     * 把字节数组转换成16进制字符串
     */
    public static String toHexString(byte[] bytes){

        // The same two-digit encoding over the whole array; an empty array yields "".
        String ret = "";
        for (int j = 0; j < bytes.length; j++) {
            String b = "";
            b += HEX_DIGITS.charAt((bytes[j] & 0xf0) >> 4);
            b += HEX_DIGITS.charAt(bytes[j] & 0xf);
            ret += b;
        }
        return ret;
    }

    /**
     * 把16进制字符串转换成字节数组
     */
    public static byte[] hexToBytes(String data) {
        // The length is halved and rounded down, so a trailing odd character is ignored: "ABC"
        // gives one byte 0xAB, and "8999" gives {0x89, 0x99}.
        byte b[] = new byte[data.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (HEX_DIGITS.indexOf(data.charAt(2 * i)) << 4 | (byte) (HEX_DIGITS.indexOf(data.charAt(2 * i + 1))));
        }
        return b;
    }

    /**
     * 转大写十六进制
     */
    public static String toHexStringUpper(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Unlike toHexString, a null or empty array yields null, not "".
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                String temp = Integer.toHexString(b[i] & 0xFF);
                // toHexString of b & 0xFF returns one digit for values under 16, so 0x05 is padded
                // to "05"; the lowercase result is upper-cased at the end.
                if (temp.length() < 2) {
                    sb.append(0);
                }
                sb.append(temp);
            }
            return sb.toString().toUpperCase();
        }
        return null;
    }

    /**
     * 大写十六进制转字节数组
     */
    public static byte[] hexStringToBytes(String data) {
        // Null or "" yields null. Upper-casing first lets lowercase input decode the same as
        // uppercase, and an odd trailing character is dropped.
        if (data != null && !data.equals("")) {
            data = data.toUpperCase();
            int length = data.length() / 2;
            char[] hexChars = data.toCharArray();
            byte[] ret = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                ret[i] = (byte) (hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));
            }
            return ret;
        }
        return null;
    }

    /**
     * 获取16进制字符对应的值
     */
    public static byte hexDigitValue(char hexChar) {
        // Returns -1 for a character outside HEX_DIGITS.
        return (byte) HEX_DIGITS.indexOf(hexChar);
    }

    // 字符串转换成十六进制字符串
    public static String stringToHex(String str) {
        char[] chars = HEX_DIGITS.toCharArray();

        StringBuilder sb = new StringBuilder("");

        // getBytes() uses the platform default charset, so the hex for non-ASCII text depends on
        // it; "A" gives "41".
        byte[] bs = str.getBytes();

        for (int i = 0; i < bs.length; i++) {
            sb.append(chars[(bs[i] & 0xF0) >> 4]);
            sb.append(chars[bs[i] & 0x0F]);
        }

        return sb.toString();
    }

    // 十六进制字符串转换成字符串
    public static String hexToString(String str) {
        char[] byteString = str.toCharArray();
        int bsLength = str.length() / 2;
        byte[] bytes = new byte[bsLength];

        for (int i = 0; i < bsLength; i++) {
            // + binds tighter than &, so this is (high*16 + low) & 0xff; the bytes are then
            // decoded with the default charset, matching stringToHex.
            bytes[i] = (byte) (
                    (HEX_DIGITS.indexOf(byteString[i * 2]) * 16) + HEX_DIGITS.indexOf(byteString[(2 * i) + 1]) & 0xff
            );
        }

        return new String(bytes);
    }

    // 十六进制字符串转换成utf-8 string
    public static String hexToUtf8String(String hexstr) {
        byte[] bytes = new byte[hexstr.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // parseInt accepts either letter case; a pair it cannot parse is logged, that byte
                // stays 0, and the loop goes on.
                bytes[i] = (byte) (0xff & Integer.parseInt(
                        hexstr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            hexstr = new String(bytes, "utf-8");
        } catch (Exception e) {

            e.printStackTrace();
        }

        // Returns the decoded text, or the input string if building the text threw.
        return hexstr;
    }

    /**
     * short转换Bytes
     */
    public static byte[] shortToBytes(short value) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // An absolute putShort leaves the position alone, array() returns the backing array, and
        // the order is big-endian by default: 0x11 gives {0x00, 0x11}.
        buffer.putShort(0, value);
        return buffer.array();
    }

    /**
     * Bytes转换short
     */
    public static short bytesToShort(byte[] byteVal) throws RuntimeException {
        return bytesToShortRange(byteVal, 0, byteVal.length);
    }

    /**
     * Bytes转换short
     */
    public static short bytesToShortRange(byte[] byteVal, int offset, int len) throws RuntimeException {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        // Exactly two bytes must be supplied: more overflows the buffer and fewer leave getShort
        // short of data, and either case throws; {0x00, 0x11} gives 17.
        buffer.put(byteVal, offset, len);
        buffer.flip();
        return buffer.getShort();
    }

    /**
     * Int转换Bytes
     */
    public static byte[] intToBytes(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(0, value);
        return buffer.array();
    }

    /**
     * Bytes转换Int
     */
    public static int bytesToInt(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        // Bytes are not zero-padded, so the array must be exactly four bytes long or put or getInt
        // throws; {0, 0, 1, 0} gives 256.
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getInt();
    }

    /**
     * Bytes转换Int
     */
    public static int bytesToIntRange(byte[] bytes, int offset, int len) {
        // The same four-byte rule as bytesToInt, applied to bytes offset to offset+len-1.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.put(bytes, offset, len);
        buffer.flip();
        return buffer.getInt();
    }

    /**
     * Long转换Bytes
     */
    public static byte[] longToBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(0, value);
        return buffer.array();
    }

    /**
     * Bytes转换Long
     */
    public static long bytesToLong(byte[] bytes) {
        // Needs exactly eight bytes, like the int version.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, 0, bytes.length);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * Bytes转换Long
     */
    public static long bytesToLongRange(byte[] bytes, int offset, int len) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes, offset, len);
        buffer.flip();
        return buffer.getLong();
    }

    /**
     * 生产指定位数的随机16进制串
     */
    public static String randomHex(int count) {
        try {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < count; ++i) {
                // One random digit per character, with a new Random each time; a count of zero or
                // less returns "".
                buffer.append(Integer.toHexString((new Random()).nextInt(16)));
            }
            return buffer.toString().toUpperCase();
        } catch (Exception ex) {
            // A fixed fallback string, returned if anything in the loop throws.
            return "TEA_KEY_16_BYTES";
        }
    }

    public static void main(String[] args) {
        long d = System.currentTimeMillis();

        for (int i = 0; i < 1000; i++) {
            System.out.println("value" + randomHex(16));
        }

        byte[] value = new byte[]{0x00, 0x33, (byte) 0x87, 0x58, 0x3F};
        System.out.println("binary=" + toBinaryString(value) + " -->toHexString=" + toHexString(value));
        String s = "AA";
        System.out.println("hex=" + s + " -->toBinary=" + toBinaryString(hexToBytes(s)));

        System.out.println("bytes=" + bytesToString(value) + " -->toHexString=" + toHexStringUpper(value));

        String st = "AA";
        System.out.println("hexrSt=" + st + " -->toHexString=" + bytesToString(hexStringToBytes(st)));

        System.out.println(bytesToRawHex(value));

        System.out.println("bytesToShort:" + bytesToShort(new byte[]{0x0, 0x11}));

        System.out.println("shortToBytes:" + toHexString(shortToBytes((short) 0x11)));

        byte[] value2 = new byte[]{(byte) 0x81};
        System.out.println("bytesToInt:" + unsignedByte(value2[0]));

        System.out.println("bytes: " + stringToHex("祝大家中秋快乐"));

        System.out.println("bytes: " + bytesToString(hexStringToBytes(stringToHex("祝大家中秋快乐"))));

        System.out.println("bytes: " + new byte[]{(byte) 0xCC, (byte) 0xCC}[0]);

        System.out.println("bytes: " + new byte[]{(byte) 0x6B, (byte) 0x6B}[0]);

        System.out.println("耗时:" + (System.currentTimeMillis() - d));
    }

    private static String toBinaryString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Adding 0x100 forces nine binary digits and substring(1) drops the leading 1, which
            // keeps leading zeros: 0x03 becomes "00000011".
            String temp = Integer.toBinaryString((b & 0xFF) + 0x100);
            sb.append(temp.substring(1));
        }
        return sb.toString();
    }

    private static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Appends signed decimal values with no separator: {0x00, (byte) 0x87} gives "0-121".
            sb.append(b);
        }
        return sb.toString();
    }

    private static String bytesToRawHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The byte is sign-extended and not padded, so 0x87 gives "ffffff87" and 0x03 gives
            // "3".
            sb.append(Integer.toHexString(b));
        }
        return sb.toString();
    }

    public static int unsignedByte(byte x) {
        // (byte) 0x81 gives 129.
        return x & 0xff;
    }
}
