package com.telritix.quabevo.room.level.data

/**
 * One room-level badge row: the badge image, the feature it unlocks and the level it needs.
 */
data class RoomLevel(val drawableId: Int, val title: String, val limited: String)
