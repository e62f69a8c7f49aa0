/*
 * Manages up to two web game overlays in an Activity's content layout: a personal game (category
 * 100) and a team game (category 101). Each game is a RoomGameView paired with a RoomGameTempView.
 * showRoomGame(bean) decides whether to reuse, replace or create a pair. Creating a pair adds both
 * views to the content ViewGroup, and the close methods remove them and null the fields. Because
 * the four nullable fields are assigned only in createRoomGame, a closed category comes back only
 * through that method.
 */
package com.telritix.quabevo.room.room.game

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.view.close
import com.telritix.quabevo.common.view.show

class RoomGameHelper(private val mContext: Context) {

    private var teamGameView: RoomGameView? = null
    private var perGameView: RoomGameView? = null
    private var teamGameTempView: RoomGameTempView? = null
    private var perGameTempView: RoomGameTempView? = null

    /**
     * The cast requires mContext to be an Activity; any other Context throws ClassCastException at
     * construction.
     */
    private val decorView = (mContext as Activity).window.decorView.findViewById<View>(android.R.id.content) as ViewGroup

    /**
     * A null bean, or any category other than 100 or 101, is ignored. A personal game with a
     * different subCategory is replaced, while a team game with a different subCategory is refused
     * with a toast.
     */
    fun showRoomGame(gameParamsBean: GameParamsBean?) {
        gameParamsBean ?: return

        // 100：个人游戏，101：团队游戏
        when (gameParamsBean.category) {
            100 -> {
                // This only checks that a personal game exists, since perGameView is only ever
                // built from a bean that reached here with category 100.
                if (perGameView?.gameParamsBean?.category == gameParamsBean.category) {
                    if (perGameView?.gameParamsBean?.subCategory == gameParamsBean.subCategory) {
                        showPerGame()
                    } else {
                        closePerGame()
                        createRoomGame(100, gameParamsBean)
                    }
                    return
                }

                createRoomGame(100, gameParamsBean)
            }
            101 -> {
                if (teamGameView?.gameParamsBean?.category == gameParamsBean.category) {
                    if (teamGameView?.gameParamsBean?.subCategory == gameParamsBean.subCategory) {
                        showTeamGame()

                        // With autoCreate set, the already-loaded team page is asked to start a
                        // game through window.createGame() rather than being rebuilt.
                        if (gameParamsBean.autoCreate) {
                            teamGameView?.evaluateJs("javascript:window.createGame()")
                        }
                    } else {
                        ToastUtils2.showToast("After the ongoing game is over, you can switch new game")
                    }
                    return
                }
                createRoomGame(101, gameParamsBean)
            }
        }

    }

    private fun createRoomGame(category: Int, gameParamsBean: GameParamsBean) {
        when (category) {
            101 -> {
                teamGameView = RoomGameView(mContext, gameParamsBean)
                teamGameTempView = RoomGameTempView(mContext, gameParamsBean).apply {
                    setOnHandUpListener(object : RoomGameTempView.OnHandUpListener {
                        override fun onHandUp() {
                            showTeamGame()
                        }
                    })
                }
                // 优先插入到索引1的位置，失败则添加到末尾
                try {
                    decorView.addView(teamGameView, 1)
                } catch (e: Exception) {
                    decorView.addView(teamGameView)
                }
                decorView.addView(teamGameTempView)
            }
            100 -> {
                perGameView = RoomGameView(mContext, gameParamsBean)
                perGameTempView = RoomGameTempView(mContext, gameParamsBean).apply {
                    setOnHandUpListener(object : RoomGameTempView.OnHandUpListener {
                        override fun onHandUp() {
                            showPerGame()
                        }
                    })
                }
                decorView.addView(perGameView)
                decorView.addView(perGameTempView)
            }
        }
    }

    fun showRoomGame(category: Int) {
        when (category) {
            101 -> {
                showTeamGame()
            }
            100 -> {
                showPerGame()
            }
        }
    }

    fun dismissRoomGame(category: Int) {
        when (category) {
            101 -> {
                dismissTeamGame()
            }
            100 -> {
                dismissPerGame()
            }
        }
    }

    /**
     * The show pair calls close() on the game view and show() on the temp view; the dismiss pair
     * does the reverse, and a temp view's hand-up callback also lands here.
     */
    private fun showTeamGame() {
        teamGameView?.close()
        teamGameTempView?.show()
    }

    private fun showPerGame() {
        perGameView?.close()
        perGameTempView?.show()
    }

    private fun dismissPerGame() {
        perGameView?.show()
        perGameTempView?.close()
    }

    private fun dismissTeamGame() {
        teamGameView?.show()
        teamGameTempView?.close()
    }

    fun closeRoomGame(category: Int) {
        when (category) {
            101 -> {
                closeTeamGame()
            }
            100 -> {
                closePerGame()
            }
        }
    }

    /**
     * If the first removeView throws, the throwable is swallowed and the temp view stays attached
     * and referenced.
     */
    private fun closePerGame() {
        try {
            decorView.removeView(perGameView)
            perGameView = null

            decorView.removeView(perGameTempView)
            perGameTempView = null
        } catch (e: Throwable) {
        }
    }

    private fun closeTeamGame() {
        try {
            decorView.removeView(teamGameView)
            teamGameView = null

            decorView.removeView(teamGameTempView)
            teamGameTempView = null
        } catch (e: Throwable) {
        }
    }

    /**
     * 当前团队游戏的子类型与传入的不一致时，关闭团队游戏
     */
    fun checkTeamGameBySubCategory(subCategory: Int) {
        // A missing team game also counts as a mismatch, since null never equals subCategory.
        if (teamGameView?.gameParamsBean?.subCategory != subCategory) {
            closeTeamGame()
        }
    }

    /**
     * Each close catches its own throwable, so a failure closing the personal game does not stop
     * the team close.
     */
    fun destroyAll() {
        closePerGame()
        closeTeamGame()
    }
}
