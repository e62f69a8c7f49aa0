package com.telritix.quabevo.message.security;

/**
 * Reads the 15-byte frame header: magic 0xCC 0xCC, int32 total length, flag, uint16 command,
 * uint16 sequence, 4 reserved bytes.
 */
public class HeaderUtil {

    private static final int CMD_OFFSET = 7;

    public static int getCmd(byte[] header) {
        return ((header[CMD_OFFSET] & 0xff) << 8) | (header[CMD_OFFSET + 1] & 0xff);
    }
}
