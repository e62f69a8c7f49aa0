/*
 * Shows one game-room leaderboard page: the top three entries on a podium, the remaining entries
 * in a scrolling list, and a bar for the current user's own entry. The period kind (day, week or
 * month) comes from the fragment arguments and only changes the labels of the two time toggles,
 * while the toggles pick the earlier or current period through timeType. queryData sends a request
 * built from both values, and its success callback passes the CommonRankBean to refreshView.
 * refreshView stores that response so podium clicks in onClick index into the same rankList that
 * was drawn.
 */
package com.telritix.quabevo.room.rank.game

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rank.famous.CommonRankBean
import com.telritix.quabevo.room.rank.famous.CommonUserRankBean
import com.telritix.quabevo.room.rank.room.RoomRankAo
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.utils.RoomUtils
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.room.rank.RankRequests
import databinding.FragmentGameRoomDetailBinding
import com.telritix.quabevo.common.gift.ImageLoader

/**
 * Implements OnClickListener itself so the three podium images can share one handler.
 */
class GameRoomDetailFragment : LazyBindingFragment(), View.OnClickListener {
    /**
     * Starts with null data and only ever holds entries from fourth place onward.
     */
    private val rankAdapter = RankAdapter(null)

    /**
     * Starts at 1, so the first query asks for the current period before any toggle is touched.
     */
    private var timeType = 1//0昨日 1今日
    /**
     * Stays null when the fragment has no arguments; the request then carries null while the
     * labels fall back to daily.
     */
    private var listType: Int? = null//0-2  日榜，周榜，月榜
    /**
     * Last response drawn, replaced on every refreshView call, including with null.
     */
    private var commonRankBean: CommonRankBean? = null

    private lateinit var binding: FragmentGameRoomDetailBinding

    companion object {
        private const val USER_FAMOUS_RANK = "user_famous_rank"
        private const val USER_FAMOUS_TYPE = "user_famous_type"
        /**
         * Packs both ints into the arguments bundle; afterInject reads the list type back out.
         */
        fun newInstance(rank: Int,listType: Int): Fragment {
            val fragment = GameRoomDetailFragment()
            val bundle = Bundle()
            bundle.putInt(USER_FAMOUS_RANK, rank)
            bundle.putInt(USER_FAMOUS_TYPE, listType)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Binds one item_room_rank row per entry below the podium.
         */
        class RankAdapter(data: List<CommonUserRankBean>?) : BaseQuickAdapter<CommonUserRankBean, BaseViewHolder>(
            R.layout.item_room_rank, data)
        {
            override fun convert(helper: BaseViewHolder, item: CommonUserRankBean) {
                // The rank text comes from the entry, not from the row position.
                helper.setText(R.id.tv_serial_num,"${item.rank}")
                helper.setText(R.id.tv_name,"${item.title}")

                helper.setText(R.id.tv_num,"${item.value}")

                ImageLoader.loadImage(helper.getView(R.id.iv_head_pic), item.cover)

                // Rows are recycled, so the GONE branch is needed to hide a live indicator left
                // over from an earlier entry.
                if(item.userNumOfRoom > 0){
                    helper.getView<View>(R.id.iv_living_gif).visibility = View.VISIBLE

                    //Glide加载本地GIF
                    Glide.with(mContext)
                        .asGif()
                        .load(R.drawable.live_hme_room_living_gif)
                        .into(helper.getView<ImageView>(R.id.iv_living_gif))
                }else {
                    helper.getView<View>(R.id.iv_living_gif).visibility = View.GONE
                }
            }

        }
    }

    override fun getBindingView(): View {
        // binding is lateinit and assigned only here, so every method that touches it depends on
        // this having run first.
        binding = FragmentGameRoomDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun afterInject(view: View?) {
        super.afterInject(view)
        // With null arguments listType stays null, and refreshTime receives 0.
        listType = arguments?.getInt(USER_FAMOUS_TYPE)

        refreshTime(listType ?: 0)

        initView()
        initListener()

        //更新时间
        binding.tvUpdateTime.setText(RoomUtils.getUpdateTime())
    }

    /**
     * Each podium image maps to index 0, 1 or 2 of the stored rankList; before any response
     * commonRankBean is null and nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_first -> {
                val commonUserRankBean= commonRankBean?.rankList?.get(0)

                commonUserRankBean?.let {
                    RoomManager.getInstance().enterRoomWithSource(
                        activity, commonUserRankBean.roomId, commonUserRankBean.streamType, "click"
                    )
                }
            }
            R.id.iv_second -> {
                val commonUserRankBean= commonRankBean?.rankList?.get(1)

                commonUserRankBean?.let {
                    RoomManager.getInstance().enterRoomWithSource(
                        activity, commonUserRankBean.roomId, commonUserRankBean.streamType, "click"
                    )
                }
            }
            R.id.iv_third -> {
                val commonUserRankBean= commonRankBean?.rankList?.get(2)

                commonUserRankBean?.let {
                    RoomManager.getInstance().enterRoomWithSource(
                        activity, commonUserRankBean.roomId, commonUserRankBean.streamType, "click"
                    )
                }
            }
        }
    }

    /**
     * The first load starts here, not in afterInject.
     */
    override fun lazyInit(view: View?) {
        queryData()
    }

    private fun initListener() {
        binding.ivFirst.setOnClickListener(this)
        binding.ivSecond.setOnClickListener(this)
        binding.ivThird.setOnClickListener(this)
    }

    private fun initView() {
        //下拉刷新
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"))
        // Pull to refresh reloads with whatever timeType and listType are current.
        binding.refreshLayout.setOnRefreshListener { queryData() }
        binding.rvRank.layoutManager = WrapContentLinearLayoutManager(mContext)
        binding.rvRank.adapter = rankAdapter
        // position is relative to the adapter's sublist, so position 0 is the fourth-place entry
        // overall.
        rankAdapter.setOnItemClickListener { adapter, view, position ->
            val commonUserRankBean = adapter.data[position] as CommonUserRankBean
            commonUserRankBean.userNumOfRoom

            RoomManager.getInstance().enterRoomWithSource(
                activity,
                commonUserRankBean.roomId,
                commonUserRankBean.streamType,
                "click"
            )
        }
        // Checking a toggle sets timeType to 0 for the previous period or 1 for the current one
        // and reloads; other ids are ignored.
        binding.rgTime.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_yesterday -> {
                    timeType = 0
                    queryData()
                }
                R.id.rb_today -> {
                    timeType = 1
                    queryData()
                }
            }
        }
    }

    private fun queryData() {
        // The spinner is hidden in onFinish rather than onSuccess, so it also stops on a call that
        // finishes without success.
        binding.refreshLayout.setRefreshing(true)

        val roomRankAo = RoomRankAo()
        roomRankAo.listType = listType
        roomRankAo.timeType = timeType
        roomRankAo.rankCategory = 24
        roomRankAo.userId = UserSession.getUserId()
        // Only the first page is ever requested, so at most 30 entries are shown, matching the
        // self-rank cutoff in refreshBootom.
        roomRankAo.pageNo = 1
        roomRankAo.pageSize = 30

        RankRequests.queryRoomRank(roomRankAo, object : RetrofitCallback<CommonRankBean>() {
            override fun onSuccess(commonRankBean: CommonRankBean?) {
                refreshView(commonRankBean)
            }

            override fun onFinish() {
                super.onFinish()

                binding.refreshLayout.setRefreshing(false)
            }
        })
    }

    /**
     * Shows the user's own entry from selfRank, or hides the bar when the response or selfRank is
     * null.
     */
    private fun refreshBootom(commonRankBean: CommonRankBean?) {
        val commonUserRankBean = commonRankBean?.selfRank

        if (commonUserRankBean != null) {
            binding.layoutSelf.visibility = View.VISIBLE

            // A rank of 0 or above 30 shows "-": rank 12 shows "12", rank 31 shows "-".
            binding.tvSelfRank.setText(if (commonUserRankBean.rank != 0 && commonUserRankBean.rank <= 30) "${commonUserRankBean.rank}" else "-")

            binding.tvSelfName.setText("${commonUserRankBean.title}")
            binding.tvSelfNum.setText("${commonUserRankBean.value}")

            ImageLoader.loadImage(binding.ivSelfHead, commonUserRankBean.cover)

            // The listener is replaced on each refresh, so it always captures the latest self
            // entry.
            binding.layoutSelf.setOnClickListener { v->
                RoomManager.getInstance().enterRoomWithSource(
                    activity, commonUserRankBean.roomId, commonUserRankBean.streamType, "click"
                )
            }
        } else {
            binding.layoutSelf.visibility = View.GONE
        }
    }

    /**
     * Redraws the whole page from one response: the podium first, then the list of the rest.
     */
    fun refreshView(commonRankBean: CommonRankBean?) {
        this.commonRankBean = commonRankBean

        binding.tvUpdateTime.setText(RoomUtils.getUpdateTime())

        // All three podium slots are hidden first, so a shorter new list does not leave stale
        // entries visible.
        binding.layoutFirst.visibility = View.GONE
        binding.layoutSecond.visibility = View.GONE
        binding.layoutThird.visibility = View.GONE

        // The self bar is updated before the empty check, so it still shows when the ranking list
        // is empty.
        refreshBootom(commonRankBean)

        val collect = commonRankBean?.rankList

        // An empty or missing list clears the adapter and leaves every podium slot hidden.
        if (collect == null || collect.size == 0) {
            rankAdapter.setNewData(null)

            return
        }

        // After the empty check this holds whenever it is reached; each later size test reveals
        // one more podium slot.
        if (collect.size > 0) {
            binding.layoutFirst.visibility = View.VISIBLE

            val commonUserRankBean = collect.get(0)

            ImageLoader.loadImage(binding.ivFirst, commonUserRankBean.cover)
            binding.tvFirstNum.setText("${commonUserRankBean.value}")
            binding.tvFirstName.setText("${commonUserRankBean.title}")

            // The live GIF shows only when the entry's room has users; otherwise the indicator is
            // hidden.
            if(commonUserRankBean.userNumOfRoom > 0){
                binding.ivFirstLiving.visibility = View.VISIBLE

                //Glide加载本地GIF
                Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.live_hme_room_living_gif)
                    .into(binding.ivFirstLiving)
            }else {
                binding.ivFirstLiving.visibility = View.GONE
            }
        }

        if (collect.size > 1) {
            binding.layoutSecond.visibility = View.VISIBLE

            val commonUserRankBean = collect.get(1)

            ImageLoader.loadImage(binding.ivSecond, commonUserRankBean.cover)
            binding.tvSecondNum.setText("${commonUserRankBean.value}")
            binding.tvSecondName.setText("${commonUserRankBean.title}")

            if(commonUserRankBean.userNumOfRoom > 0){
                binding.ivSecondLiving.visibility = View.VISIBLE

                //Glide加载本地GIF
                Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.live_hme_room_living_gif)
                    .into(binding.ivSecondLiving)
            }else {
                binding.ivSecondLiving.visibility = View.GONE
            }
        }

        if (collect.size > 2) {
            binding.layoutThird.visibility = View.VISIBLE

            val commonUserRankBean = collect.get(2)

            ImageLoader.loadImage(binding.ivThird, commonUserRankBean.cover)
            binding.tvThirdNum.setText("${commonUserRankBean.value}")
            binding.tvThirdName.setText("${commonUserRankBean.title}")

            if(commonUserRankBean.userNumOfRoom > 0){
                binding.ivThirdLiving.visibility = View.VISIBLE

                //Glide加载本地GIF
                Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.live_hme_room_living_gif)
                    .into(binding.ivThirdLiving)
            }else {
                binding.ivThirdLiving.visibility = View.GONE
            }
        }

        // With 5 entries, indices 0 to 2 fill the podium and subList(3, 5) gives two rows for
        // ranks four and five; with exactly 3 the list is cleared.
        if (collect.size > 3) {
            rankAdapter.setNewData(collect.subList(3, collect.size))
        } else {
            rankAdapter.setNewData(null)
        }
    }

    /**
     * Only relabels the previous and current toggles; a listType outside 0 to 2 leaves the
     * layout's own text.
     */
    private fun refreshTime(listType: Int) {
        when (listType) {
            0 -> {
                binding.rbYesterday.setText(R.string.str_daily_last)
                binding.rbToday.setText(R.string.str_daily_this)
            }
            1 -> {
                binding.rbYesterday.setText(R.string.str_weekly_last)
                binding.rbToday.setText(R.string.str_weekly_this)
            }
            2 -> {
                binding.rbYesterday.setText(R.string.str_monthly_last)
                binding.rbToday.setText(R.string.str_monthly_this)
            }
        }
    }
}
