// Stand-in for the maker's socket library (com.viva.live.up.socket): how the reader cuts frames
// out of the byte stream (a fixed-size header that tells the body length).
package com.viva.live.up.socket.core.protocol;

import java.nio.ByteOrder;

public interface IReaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
