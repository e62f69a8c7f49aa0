/*
 * Binds each UserPoints entry to a result row showing avatar, nickname, gift points and a signed
 * coin result. Positive results whose value no other entry in the adapter's data exceeds get a
 * highlighted background and a visible first-place icon.
 */
package com.quabevo.activitylib.lowest

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabevo.activitylib.R
import com.telritix.quabevo.message.pojo.UserPoints
import com.telritix.quabevo.common.gift.ImageLoader

class LowestResultAdapter :
    BaseQuickAdapter<UserPoints, BaseViewHolder>(R.layout.lowest_result_item, null) {

    /**
     * True only when coins is positive and no entry has a larger coinResult, so ties all count.
     * For example, with results 5, 5 and 3, both rows with 5 are highlighted. Null data also
     * counts as true.
     */
    private fun isMaxCoins(coins: Int): Boolean {
        if (coins <= 0) return false
        return data?.all {
            it.coinResult <= coins
        } ?: true
    }

    private fun isMinItem(points: Int): Boolean {
        if (points <= 0) return false
        return data?.all {
            it.giftPoints == 0 ||it.giftPoints >= points
        } ?: true
    }

    override fun convert(helper: BaseViewHolder, item: UserPoints?) {
        val nAvatarIv = helper.getView<ImageView>(R.id.lowest_item_avatar)
        val firstIv = helper.getView<ImageView>(R.id.lowest_item_first)
        val pointsLayout = helper.getView<LinearLayout>(R.id.lowest_item_points_layout)
        val pointsTv = helper.getView<TextView>(R.id.lowest_item_points)
        val nickTv = helper.getView<TextView>(R.id.lowest_item_name)
        val coinsTv = helper.getView<TextView>(R.id.lowest_item_coins)

        // A null item sets nothing, so a recycled row keeps its earlier avatar, texts and colors.
        item?.run {
            ImageLoader.loadImage(nAvatarIv, headImg)
            pointsTv.text = getGiftPoints()
            nickTv.text = nickname
            // Zero shows "+0" in dark text with no highlight. Positive values show in red with a
            // plus sign.
            when {
                coinResult == 0 -> {
                    firstIv.visibility = View.GONE
                    pointsLayout.setBackgroundResource(R.drawable.shape_7r_20_000000)
                    coinsTv.setTextColor(Color.parseColor("#282828"))
                    coinsTv.text = "+$coinResult"
                }
                coinResult > 0 -> {
                    coinsTv.setTextColor(Color.parseColor("#D10000"))
                    coinsTv.text = "+$coinResult"

                    // This scans the whole data list on each bind, so a row's highlight reflects
                    // all entries present at bind time.
                    if (isMaxCoins(coinResult)) {
                        pointsLayout.setBackgroundResource(R.drawable.cal_first_icon)
                        firstIv.visibility = View.VISIBLE
                    } else {
                        pointsLayout.setBackgroundResource(R.drawable.shape_7r_20_000000)
                        firstIv.visibility = View.GONE
                    }
                }
                else -> {
                    firstIv.visibility = View.GONE
                    pointsLayout.setBackgroundResource(R.drawable.shape_7r_20_000000)
                    coinsTv.setTextColor(Color.parseColor("#D10000"))
                    coinsTv.text = coinResult.toString()
                }
            }
        }
    }
}
