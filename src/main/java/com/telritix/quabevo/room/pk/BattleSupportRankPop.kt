/*
 * A bottom-anchored dialog that lists the supporters of one side of a PK battle and shows the
 * viewer's own standing above the list. On create it inflates the layout, colours the header by
 * side, binds the adapter and then requests the supporters. The response fills the list and the
 * viewer's row. When the request finishes with no rows, an empty layout is shown instead. The
 * isHost flag picks the first user in pkInfo.users; otherwise the second user is used.
 */
package com.telritix.quabevo.room.pk

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.message.pojo.PkInfoMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo
import com.telritix.quabevo.room.rook_pk.bean.RoomSupportDetailsAdapter
import com.telritix.quabevo.room.rook_pk.bean.SupporterDetailsBean
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.ImageLoader

/**
 * 应援详情对战排行榜
 */
class BattleSupportRankPop(context: Context, val isHost: Boolean, val pkInfo: PkInfoMessage) :
    Dialog(context, R.style.bottom_dialog) {

    /**
     * These views are lazy and must first be read after setContentView in onCreate, because
     * findViewById before that finds nothing and the non-null property would fail.
     */
    private val rlTop: RelativeLayout by lazy {
        findViewById(R.id.support_rank_top_layout)
    }
    private val tvSort: TextView by lazy {
        findViewById(R.id.support_rank_sort)
    }
    private val tvName: TextView by lazy {
        findViewById(R.id.support_rank_name)
    }
    private val tvNum: TextView by lazy {
        findViewById(R.id.support_rank_num)
    }
    private val ivAvatar: ImageView by lazy {
        findViewById(R.id.support_rank_avatar)
    }
    private val rvRank: RecyclerView by lazy {
        findViewById(R.id.support_rank_rv)
    }

    private val adapter = RoomSupportDetailsAdapter()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pop_pk_support_rank)
        // The non-host side and the host side each get their own header drawable, so the sheet
        // matches the colour of the side being shown.
        rlTop.setBackgroundResource(
            if (!isHost) R.drawable.shape_20r_t_ff00d1_ff00a9_ff00a5
            else R.drawable.shape_20r_t_1359ff_082dff
        )

        // The adapter must be bound before loadSupporters, because the request callback writes
        // into the adapter and reads its data.
        initRecyclerView()

        loadSupporters()
    }

    override fun show() {
        try {
            // Window attributes are changed only after super.show(). Any error from showing or
            // from the layout changes is swallowed, so a failed show does not crash the room.
            super.show()
            val window = window
            val lp = window?.attributes
            lp?.gravity = Gravity.BOTTOM
            // 后面背景不变暗
            lp?.dimAmount = 0.0f
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // The cleared decor padding and the MATCH_PARENT width let the sheet span the full
            // screen width.
            window?.decorView?.setPadding(0, 0, 0, 0);
            window?.attributes = lp
        } catch (ignore: Throwable) {
        }
    }

    private fun initRecyclerView(){
        rvRank.layoutManager = WrapContentLinearLayoutManager(context)

        adapter.bindToRecyclerView(rvRank)

    }



    private fun loadSupporters() {
        // The dialog needs at least two users, with index 0 for the host side and index 1 for the
        // other side; otherwise it closes without making a request.
        val users = pkInfo.users
        if(users == null || users.size < 2){
            // pk信息错误
            dismiss()
            return
        }
        val userId = if (isHost) users[0].userId else users[1].userId
        val appId = if (isHost) users[0].appId else users[1].appId
        if(userId.isNullOrEmpty()){
            dismiss()
            return
        }

        val ao = RoomPkAo().apply {
            this.pkId = this@BattleSupportRankPop.pkInfo.pkId.toLong()
            // When the chosen side has no appId, the app's own id is used instead.
            this.pkAppId = appId ?: AppConfig.getAppId()

            this.pkUserId = userId

            this.userId = UserSession.getUserId()
        }

        //  调接口，填充列表
        RoomPkApi.queryActivityPkSupporters(ao, object : RetrofitCallback<SupporterDetailsBean>() {
            override fun onSuccess(result: SupporterDetailsBean?) {
                // 填充列表
                if (result != null) {
                    adapter.setNewData(result.supporters)

                    // The supporter list is set even when self is missing; in that case the viewer
                    // row keeps its layout defaults.
                    val self = result.self ?: return
                    val rank = self.rank
                    if (rank != null) {
                        // Only a positive rank is printed: rank 3 shows "3", while rank 0 or a
                        // null rank shows "-".
                        val sortValue = rank.toInt()

                        tvSort.text = if (sortValue > 0) "$sortValue" else "-"
                    }else{
                        tvSort.text = "-"
                    }
                    tvName.text = self.nickname
                    tvNum.text = self.poll?.toString() ?: "0"

                    ImageLoader.loadImage(ivAvatar, self.headImg)

                }
            }

            override fun onFinish() {
                super.onFinish()

                // After the request finishes, an adapter that holds no rows gets the empty layout.
                // This covers a null result and an empty supporter list.
                val data = adapter.data
                if (data.isNullOrEmpty()) {
                    adapter.setEmptyView(R.layout.room_details_empty)
                }
            }
        })
    }
}
