/*
 * Tells the socket reader how to split incoming packets: a 15-byte header whose total-length field
 * gives how many bytes follow.
 */
package com.telritix.quabevo.message.protocol;

import com.viva.live.up.socket.core.protocol.IReaderProtocol;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReaderProtocol implements IReaderProtocol {
    @Override
    public int getBodyLength(byte[] header, ByteOrder byteOrder) {
        // Stays 0 when the header is null or not exactly 15 bytes long.
        int length = 0;
        if(header != null && header.length == getHeaderLength()) {
            ByteBuffer bb = ByteBuffer.wrap(header);
            bb.order(byteOrder);
            // total packet length sits after the two magic bytes
            length = bb.getInt(2) - getHeaderLength();
        }
        return length;
    }

    @Override
    public int getHeaderLength() {
        return  15;
    }
}
