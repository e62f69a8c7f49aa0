package com.telritix.quabevo.family.bean

/**
 * One entry of the family menu pop: its text, and whether its icon shows.
 */
data class FamPopMenuBean(val showIcon: Boolean, val text: String)
