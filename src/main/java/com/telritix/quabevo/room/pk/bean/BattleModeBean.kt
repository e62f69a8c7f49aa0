package com.telritix.quabevo.room.pk.bean

/**
 * One seat-battle rule in the chooser: mode id (0 votes, 1 coins, 2 take all income, 3 earning),
 * its label and whether it is selected.
 */
data class BattleModeBean(val mode: Int, val modeName: String, var isCheck: Boolean)
