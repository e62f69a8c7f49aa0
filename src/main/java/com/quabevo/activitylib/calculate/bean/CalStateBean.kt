package com.quabevo.activitylib.calculate.bean

/**
 * Posted on the EventBus at every counter state change: the seconds left and the state
 * (0 none, 1 calculator, 2 10 ka Dum).
 */
data class CalStateBean(val leftSeconds: Long, val state: Int)
