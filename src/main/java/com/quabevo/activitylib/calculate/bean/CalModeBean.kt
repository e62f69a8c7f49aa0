package com.quabevo.activitylib.calculate.bean

import java.io.Serializable

/**
 * A counter mode (0 classic calculator, 1 divide / 10 ka Dum) with its shown name; isCheck marks the picked one.
 */
class CalModeBean(var mode: Int = 0, var modeName: String? = null, var isCheck: Boolean = false) : Serializable
