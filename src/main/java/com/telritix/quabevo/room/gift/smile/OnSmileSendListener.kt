package com.telritix.quabevo.room.gift.smile

/**
 * Told when an interactive emoji has been sent to the room chat.
 */
fun interface OnSmileSendListener {
    fun onSmileSent()
}
