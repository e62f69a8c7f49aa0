/*
 * Builds a PK status label from a mode and a duration, and starts two view animations: a loading
 * animation loaded from a resource and played at constant speed, and a slide-in from past the left
 * edge of the screen. JvmName fixes the Java class name of these top-level functions to PkUtilsKt.
 */
@file:JvmName("PkUtilsKt")

package com.telritix.quabevo.room.rook_pk

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import com.dynamicload.framework.context.AppContextHolder
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.TimeUtils
import org.cocos2dx.javascript.R

const val CLASSIC_MODE = 0
const val EARNING_MODE = 2

/**
 * Any mode other than CLASSIC_MODE, not only EARNING_MODE, gets the earning label. The result is
 * the label, a middle dot, then the formatted time.
 */
fun getPkState(mode: Int, time: Long): String {
    val timeText = TimeUtils.formatMinutes(time)
    val content = if (mode == CLASSIC_MODE)
        AppContextHolder.getContext().getString(R.string.str_classic_mode)
    else AppContextHolder.getContext().getString(R.string.str_earning_mode)
    return "$content · $timeText"
}

fun startLoading(context: Context, view: View) {
    val animA = AnimationUtils.loadAnimation(context, R.anim.ludo_match_loading)
    animA.interpolator = LinearInterpolator()
    view.startAnimation(animA)
}

fun startTranslateShow(context: Context, view: View) {
    // 从屏幕左侧外（向左偏移一个屏幕宽度）平移回控件原位置
    val width = DisplayUtils.getScreenWidth(context)
    // X runs from minus one screen width to 0 while Y stays 0, so the view moves only
    // horizontally.
    val translateAnimation = TranslateAnimation(-width.toFloat(), 0F, 0F, 0F)
    // 动画时长
    translateAnimation.duration = 400.toLong()
    // 将动画 与 控件绑定
    view.startAnimation(translateAnimation)
    // 播放动画
    translateAnimation.startNow()
}
