/*
 * Shows the sender block of a room chat message: avatar, room rank, level, name with noble
 * styling, noble badge and a row of clickable badge icons. A list adapter calls
 * refreshRoomChatUserInfo for each bind. It passes the message item and the row's holder, and the
 * call rebuilds the whole block from that message. The badge icons are created at runtime and
 * tracked so that each refresh first removes the previous message's badges.
 */
package com.telritix.quabevo.room.room.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.widget.GradientTextView
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.UserSellerView
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.NobleBadgeUtil
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.ChatResMessageMultiItem
import com.telritix.quabevo.room.room.rank.RoomRankView
import com.telritix.service.badge.IBadgeService
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator

/**
 * 聊天信息显示view
 */
class RoomChatUserInfoLayout @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(mContext, attrs, defStyle) {
    private val rootFlex: FlexboxLayout
    private val userAvatar: ImageView
    private val userLevel: UserLevelView
    private val userName: GradientTextView
    private val roomRankView: RoomRankView
    private val userNoble: ImageView
    private val user_seller: UserSellerView
    /**
     * Holds only the badge views this class added to rootFlex, so they can be removed without
     * touching the views inflated from the layout.
     */
    private val badgeViewList: MutableList<ImageView> = ArrayList()

    init {
        val layout = LayoutInflater.from(mContext)
        val view = layout.inflate(R.layout.room_chat_user_info_layout, null)
        addView(view)

        rootFlex = view.findViewById(R.id.root_flex)!!
        userAvatar = view.findViewById(R.id.chat_user_info_avatar)!!
        userLevel = view.findViewById(R.id.user_level)!! //普通用户等级 显示
        userName = view.findViewById(R.id.chat_user_info_name)!!
        roomRankView = view.findViewById(R.id.room_rank_view)!!
        userNoble = view.findViewById(R.id.chat_user_noble)!!
        user_seller = view.findViewById(R.id.user_seller)!!
    }

    /**
     * Clears the old badges first and then adds one 18dp square icon per badge at the end of
     * rootFlex. Null or empty badges leave no icons.
     */
    private fun addBadge(message: ChatResMessage) {
        removeBadgeView()
        message.badges?.forEach { badge ->
            val imageView = ImageView(mContext)
            imageView.tag = "BadgeTag"
            ImageLoader.loadBadgeIcon(imageView, badge.imgUrl)
            rootFlex.addView(imageView)

            // The cast holds because a FlexboxLayout gives FlexboxLayout.LayoutParams to a child
            // added without params.
            val layoutParams = imageView.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.width = DisplayUtils.dp2px(12 + 6)
            layoutParams.height = DisplayUtils.dp2px(12 + 6)
            imageView.layoutParams = layoutParams

            imageView.setOnClickListener {
                val userId = message.userId
                // The message's appId is used when present, otherwise the app config value; the
                // badge screen opens only when both ids resolve to non-null.
                val appId = message.appId ?: AppConfig.getAppId()
                if (userId != null && appId != null){
                    ServiceLocator.getService(IBadgeService::class.java)
                        .openBadgeActivity(context = mContext, userId = userId, appId = appId)
                }
            }

            badgeViewList.add(imageView)
        }
    }

    /**
     * Each removal is wrapped so that one failing view does not stop the rest, and the list is
     * cleared in every case.
     */
    private fun removeBadgeView() {
        badgeViewList.forEach {
            runCatching {
                rootFlex.removeView(it)
            }
        }
        badgeViewList.clear()
    }

    /**
     * Returns early when the item carries no message, so the block keeps whatever the last bind
     * showed.
     */
    fun refreshRoomChatUserInfo(chatResMessageMultiItem: ChatResMessageMultiItem, helper: BaseViewHolder) {
        val chatResMessage = chatResMessageMultiItem.chatResMessage ?: return
        val ids = intArrayOf(R.id.chat_user_info_avatar)
        // The avatar clicks are registered on the holder, so they reach the adapter's child click
        // and long-click listeners rather than a listener in this view.
        helper.addOnClickListener(*ids)
        helper.addOnLongClickListener(R.id.chat_user_info_avatar)

        ImageLoader.loadAvatar(userAvatar, chatResMessage.avater)

        // 房间排名
        roomRankView.setRoomRank(
            RoomManager.getInstance().getRoomData().findContributionByUserId(chatResMessage.userId)
        )

        //等级
        userLevel.setUserLevel(chatResMessage.userGrade)

        //用户名
        userName.text = chatResMessage.userName ?: chatResMessage.nickName ?: ""
        // The name falls back from userName to nickName to an empty string. The noble styling is
        // applied after the text is set.
        NobleBadgeUtil.applyNobleName(userName, chatResMessage.nobleLevel)

        NobleBadgeUtil.showNobleBadge(userNoble, chatResMessage.nobleLevel)

        // 徽章
        addBadge(chatResMessage)
    }
}
