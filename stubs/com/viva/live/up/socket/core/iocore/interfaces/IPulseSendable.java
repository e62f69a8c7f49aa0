// Stand-in for the maker's socket library (com.viva.live.up.socket): the heartbeat frame.
package com.viva.live.up.socket.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
