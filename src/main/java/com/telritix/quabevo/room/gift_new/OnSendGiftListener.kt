package com.telritix.quabevo.room.gift_new

/**
 * Told after the gift panel has sent a gift.
 */
fun interface OnSendGiftListener {
    fun onSendGift()
}
