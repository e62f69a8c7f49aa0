// Stand-in for the maker's socket library (com.viva.live.up.socket): something that can be written
// to the socket as one frame.
package com.viva.live.up.socket.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
