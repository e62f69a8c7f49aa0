/*
 * Binds badge list rows, showing each badge's icon and name and choosing a background from its
 * worn and owned state.
 */
package waka.badge.call.impl

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import waka.badge.call.R

import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.gift.ImageLoader

class BadgeListAdapter : BaseQuickAdapter<BadgeListBean, BaseViewHolder>(R.layout.badge_item, null) {

    private var inSelect: Boolean = false
    private var isMe: Boolean = false // 查看的是不是自己
    /**
     * The flags are stored before setNewData replaces the list, so the rows it rebinds already see
     * the new values.
     */
    fun updateData(dataList: MutableList<BadgeListBean>,inSelect:Boolean,isMe:Boolean) {
        this.inSelect = inSelect
        this.isMe = isMe
        setNewData(dataList)
    }

    override fun convert(helper: BaseViewHolder, item: BadgeListBean?) {
        item?.let {
            val container = helper.getView<RelativeLayout>(R.id.rl_container)
            val icon = helper.getView<ImageView>(R.id.badge_icon)
            val wearState = helper.getView<ImageView>(R.id.badge_wear_state)
            val title = helper.getView<TextView>(R.id.badge_title)
            ImageLoader.loadImage(icon, it.imgUrl)
            // A null name falls back to the literal placeholder text.
            title.text = it.name ?: "unKnow"

            // The worn style appears only when viewing one's own badges in select mode; otherwise
            // the wear marker is hidden and the background shows only whether the badge is owned.
            if (isMe && inSelect &&  item.isWear() ) {
                container.setBackgroundResource(R.drawable.badge_wear)
                ViewUtils.visible(wearState)
            } else {
                ViewUtils.gone(wearState)
                if (item.isGet()) {
                    container.setBackgroundResource(R.drawable.badge_have)
                } else {
                    container.setBackgroundResource(R.drawable.badge_no_have)
                }
            }
        }

    }
}
