/*
 * Builds a new list of room-level entries, each pairing a drawable resource with two localized
 * strings read through the context that AppContextHolder supplies. The strings are looked up again
 * on every call, so they follow the app's current locale, and each caller gets its own mutable
 * list.
 */
@file:JvmName("RoomLevelDataKt")

package com.telritix.quabevo.room.level.data

import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.room.R

/**
 * The list always holds seven entries, kept in the order they are added below.
 */
fun getRoomLevelData(): MutableList<RoomLevel> {
    val roomLevelLs = mutableListOf<RoomLevel>()
    // AppContextHolder.getContext() must already return a usable context here, because every
    // getString call goes through it.
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach1, AppContextHolder.getContext().getString(R.string.str_use_room_password) , AppContextHolder.getContext().getString(R.string.str_reatch_lv1)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach3, AppContextHolder.getContext().getString(R.string.str_admin_up_to_5), AppContextHolder.getContext().getString(R.string.str_reatch_lv3)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach5, AppContextHolder.getContext().getString(R.string.str_unlock_10_room_mic), AppContextHolder.getContext().getString(R.string.str_reatch_lv5)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach7, AppContextHolder.getContext().getString(R.string.str_admin_up_to_10), AppContextHolder.getContext().getString(R.string.str_reatch_lv7)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach9, AppContextHolder.getContext().getString(R.string.str_use_room_theme), AppContextHolder.getContext().getString(R.string.str_reatch_lv9)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach25, AppContextHolder.getContext().getString(R.string.str_admin_up_to_15), AppContextHolder.getContext().getString(R.string.str_reatch_lv25)))
    roomLevelLs.add(RoomLevel(R.drawable.room_level_reach29, AppContextHolder.getContext().getString(R.string.str_admin_up_to_20), AppContextHolder.getContext().getString(R.string.str_reatch_lv40)))
    return roomLevelLs
}
