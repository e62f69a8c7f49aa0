package com.quabevo.activitylib.calculate.bean

import java.io.Serializable

/**
 * One duration of the calculator / 10 ka Dum grids (queryCalculatorConfig, queryLowestBattleConfig);
 * seconds -1 stands for unlimited time. isCheck marks the picked row.
 */
class CalTimeBean(var seconds: Long = 0, var isCheck: Boolean = false) : Serializable
