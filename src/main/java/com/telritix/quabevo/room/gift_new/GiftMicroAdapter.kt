/*
 * Shows one row per MicroBean: the user's avatar and a numbered badge. The flag passed to the
 * constructor picks which selection field drives the look, so one adapter serves both the normal
 * and the boss selection mode. Only the layout id goes to the base class, so the list data must be
 * supplied later through the BaseQuickAdapter API.
 */
package com.telritix.quabevo.room.gift_new

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.data.MicroBean

import com.telritix.quabevo.common.gift.ImageLoader

class GiftMicroAdapter(layoutResId: Int, val flag: Int) :
    BaseQuickAdapter<MicroBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: MicroBean) {
        val imageView = helper.getView<ImageView>(R.id.imageView)
        val tvNumber = helper.getView<TextView>(R.id.tv_number)
        tvNumber.visibility = View.VISIBLE
        // orderNo counts from zero, so orderNo 0 shows as 1 and orderNo 7 shows as 8.
        tvNumber.text = (item.orderNo + 1).toString()
        ImageLoader.loadAvatar(imageView, item.userInfo.avatarUrl)
        // flag 0 uses the normal selection, any other flag the boss selection
        if (flag == 0) {
            imageView.isSelected = item.isSelected
            tvNumber.isSelected = item.isSelected
            // Selected badges get a filled circle with white text, unselected ones a white circle
            // with dark text. Both branches set both values, so a reused row never keeps the other
            // state's look.
            if (item.isSelected) {
                tvNumber.setBackgroundResource(R.drawable.shape_circle_point)
                tvNumber.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                tvNumber.setBackgroundResource(R.drawable.shape_circle_point_white)
                tvNumber.setTextColor(mContext.resources.getColor(R.color.color_282828))
            }
        } else {
            // Same styling as the branch above, but read from isBossSelect, so a bean can look
            // selected in one mode and not in the other.
            imageView.isSelected = item.isBossSelect
            tvNumber.isSelected = item.isBossSelect
            if (item.isBossSelect) {
                tvNumber.setBackgroundResource(R.drawable.shape_circle_point)
                tvNumber.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                tvNumber.setBackgroundResource(R.drawable.shape_circle_point_white)
                tvNumber.setTextColor(mContext.resources.getColor(R.color.color_282828))
            }
        }
    }
}
