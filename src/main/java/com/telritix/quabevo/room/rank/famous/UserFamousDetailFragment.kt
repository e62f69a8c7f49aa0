/*
 * Shows one leaderboard page: the top three entries go into fixed slots, the viewer's own row sits
 * in its own area, and every entry after the third goes into a list. rankNo and listType come from
 * the arguments that newInstance writes. They pick the palette, the period labels and the request
 * fields. queryData fetches through RankRequests on lazyInit and on pull-to-refresh, then fills
 * the views through refreshSingle and refreshRank. checkTimeType switches timeType between the
 * current period (1) and the previous one (0), and re-queries only when the value changes. Avatar
 * taps resolve users from indiaUserFamousData and open their profile through RoomNavigator.
 */
package com.telritix.quabevo.room.rank.famous

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.RoomNavigator
import com.telritix.quabevo.room.binding.UserFamousDetailBinding
import com.telritix.quabevo.room.rank.RankRequests
import com.telritix.quabevo.room.rank.room.RoomRankAo
import com.telritix.quabevo.room.utils.DateUtils
import com.vidstatus.mobile.common.service.RetrofitCallback

class UserFamousDetailFragment : LazyBindingFragment(), View.OnClickListener {
    /**
     * Read from arguments in afterInject. It is null when there are no arguments. A value of 1
     * switches the colours and drawables in initView, and the value is sent as the request's
     * rankNo.
     */
    private var rankNo: Int? = null//排位
    /**
     * Values 0, 1 and 2 set day, week or month labels in afterInject. Any other value keeps the
     * layout's own label text, and the value is still sent as the request's listType.
     */
    private var listType: Int? = null//榜单类型
    private var timeType = 1//时间类型 1:本期 0:上期
    /**
     * Holds only the entries after the first three, so adapter positions are offset by three from
     * rankList indices.
     */
    private val indiaFamousAdapter = IndiaFamousAdapter()
    /**
     * Last response, read by checkClickImage to map a tapped avatar to a user.
     */
    private var indiaUserFamousData: IndiaUserFamousData? = null
    override fun getBindingView(): View {
        binding = UserFamousDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun afterInject(view: View) {
        super.afterInject(view)
        // A missing argument bundle gives null, while a present bundle without the key gives 0
        // from getInt.
        rankNo = arguments?.getInt(USER_FAMOUS_RANK)
        listType = arguments?.getInt(USER_FAMOUS_TYPE)
        // Runs after rankNo is read, because initView branches on rankNo == 1.
        initView()
        initListener()
        binding.tvUpdateTimeDetail.text = DateUtils.getUpdateTimeText()

        when (listType) {
            0 -> {
                binding.thisMonth.text = "This Day"
                binding.lastMonth.text = "Last Day"
            }

            1 -> {
                binding.thisMonth.text = "This Week"
                binding.lastMonth.text = "Last Week"
            }

            2 -> {
                binding.thisMonth.text = "This Month"
                binding.lastMonth.text = "Last Month"
            }
        }
    }

    /**
     * The first fetch happens here, not in afterInject, and it uses the default timeType of 1.
     */
    override fun lazyInit(view: View?) {
        queryData()
    }

    private fun initView() {
        binding.swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#25D4D0"))
        // Pull-to-refresh repeats the query with whatever timeType is currently selected.
        binding.swipeRefreshLayout.setOnRefreshListener { queryData() }

        binding.userLevelRvList.layoutManager = WrapContentLinearLayoutManager(mContext)
        binding.userLevelRvList.adapter = indiaFamousAdapter
        // Only the avatar child is registered, in bindItem. The position indexes adapter.data, so
        // position 0 is the fourth entry of rankList.
        indiaFamousAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.user_famous_item_img) {
                startPersonalPage(indiaFamousAdapter.data[position])
            }
        }
        // Only rankNo 1 replaces the colours and drawables; every other value keeps the layout
        // defaults.
        if (rankNo == 1) {
            binding.tvUpdateTimeDetail.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.thisMonth.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.lastMonth.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.tvRank1.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.tvRank2.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.tvRank3.setTextColor(resources.getColor(R.color.color_C07DD5))
            binding.chooseMonthImage.setImageResource(R.drawable.india_famous_change2)
            binding.monthLayout.setBackgroundResource(R.drawable.shape_12r_s_e9dcfd)
            binding.bottomLayout.setBackgroundResource(R.drawable.shape_10r_b_ecdcfd)

            binding.image1.setImageResource(R.drawable.live_room_famous_1_charmer)
            binding.image2.setImageResource(R.drawable.live_room_famous_2_charmer)
            binding.image3.setImageResource(R.drawable.live_room_famous_3_charmer)
        }
    }

    private fun initListener() {
        binding.thisMonth.setOnClickListener(this)
        binding.lastMonth.setOnClickListener(this)
        binding.chooseMonthImage.setOnClickListener(this)
        binding.ivFirst.setOnClickListener(this)
        binding.ivSecond.setOnClickListener(this)
        binding.ivThird.setOnClickListener(this)
        binding.userFamousItemImg.setOnClickListener(this)
    }

    /**
     * A null user is ignored. uId is passed to the profile page as a string.
     */
    private fun startPersonalPage(user: IndiaUserFamousBean?) {
        user?.run {
            RoomNavigator.openUserProfile(mContext, uId.toString())
        }
    }

    /**
     * Each call builds a new request from the current listType, timeType and rankNo. The spinner
     * turned on here is turned off in onFinish.
     */
    private fun queryData() {
        binding.swipeRefreshLayout.isRefreshing = true
        val ao = RoomRankAo()
        ao.listType = listType
        ao.timeType = timeType
        ao.rankNo = rankNo
        ao.userId = UserSession.getUserId()
        RankRequests.fetchContributorCharmerRank(ao, object : RetrofitCallback<IndiaUserFamousData>() {
            override fun onSuccess(data: IndiaUserFamousData?) {
                // Any exception while filling views is printed and swallowed, so a malformed
                // response leaves the page partly updated instead of failing.
                try {
                    binding.tvUpdateTimeDetail.text = DateUtils.getUpdateTimeText()
                    // Stored before the null check, so a null response clears the old data and
                    // later avatar taps do nothing.
                    indiaUserFamousData = data
                    if (data != null) {
                        data.run {
                            // A null selfResult leaves the own-row views showing their previous
                            // values.
                            refreshSingle(
                                selfResult,
                                binding.userFamousItemSort,
                                binding.userFamousItemExp,
                                binding.userFamousItemName,
                                binding.userFamousItemLevel,
                                binding.userFamousItemImg
                            )
                            refreshRank(rankList)
                        }
                    }
                    if (data == null) {
                        // With no data, the three slots are hidden and the list is emptied.
                        refreshRank(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFinish() {
                super.onFinish()
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Picks visible slots by size. With 5 entries, entries 0 to 2 fill the slots and 3 and 4 go to
     * the list. With 2 entries, slot three is hidden and the list is empty. With 0 entries, all
     * three slots are hidden.
     */
    private fun refreshRank(list: List<IndiaUserFamousBean>?) {
        // Starts empty, so every path except size > 3 clears the list.
        val otherList: MutableList<IndiaUserFamousBean> = ArrayList()
        if (list == null) {
            binding.ll1.visibility = View.GONE
            binding.ll2.visibility = View.GONE
            binding.ll3.visibility = View.GONE
        }
        if (list != null) {
            if (list.size > 2) {
                binding.ll1.visibility = View.VISIBLE
                binding.ll2.visibility = View.VISIBLE
                binding.ll3.visibility = View.VISIBLE
                refreshSingle(
                    list[0],
                    binding.tvRank1,
                    binding.tvFirstMoney,
                    binding.tvFirstName,
                    binding.userLevelFirst,
                    binding.ivFirst
                )
                refreshSingle(
                    list[1],
                    binding.tvRank2,
                    binding.tvSecondMoney,
                    binding.tvSecondName,
                    binding.userLevelSecond,
                    binding.ivSecond
                )
                refreshSingle(
                    list[2],
                    binding.tvRank3,
                    binding.tvThirdMoney,
                    binding.tvThirdName,
                    binding.userLevelThird,
                    binding.ivThird
                )
                if (list.size > 3) {
                    // Copies the subList view into a list owned by this method before it goes to
                    // the adapter.
                    otherList.addAll(list.subList(3, list.size))
                }
            } else if (list.size > 1) {
                binding.ll1.visibility = View.VISIBLE
                binding.ll2.visibility = View.VISIBLE
                binding.ll3.visibility = View.GONE
                refreshSingle(
                    list[0],
                    binding.tvRank1,
                    binding.tvFirstMoney,
                    binding.tvFirstName,
                    binding.userLevelFirst,
                    binding.ivFirst
                )
                refreshSingle(
                    list[1],
                    binding.tvRank2,
                    binding.tvSecondMoney,
                    binding.tvSecondName,
                    binding.userLevelSecond,
                    binding.ivSecond
                )
            } else if (list.size > 0) {
                binding.ll1.visibility = View.VISIBLE
                binding.ll2.visibility = View.GONE
                binding.ll3.visibility = View.GONE
                refreshSingle(
                    list[0],
                    binding.tvRank1,
                    binding.tvFirstMoney,
                    binding.tvFirstName,
                    binding.userLevelFirst,
                    binding.ivFirst
                )
            } else {
                binding.ll1.visibility = View.GONE
                binding.ll2.visibility = View.GONE
                binding.ll3.visibility = View.GONE
            }
        }
        // Always runs, replacing whatever the list showed before.
        indiaFamousAdapter.setNewData(otherList)
    }

    /**
     * A null entry leaves all six views unchanged. A sort of 0 or less shows "-", and a value of 0
     * or less shows "0".
     */
    private fun refreshSingle(
        selfResult: IndiaUserFamousBean?,
        tvSort: TextView,
        tvValue: TextView,
        tvName: TextView,
        level: UserLevelView,
        ivAvatar: ImageView
    ) {
        selfResult?.run {
            tvSort.text = if (sort > 0) sort.toString() else "-"
            tvValue.text = if (value > 0) value.toString() else "0"
            tvName.text = nickname
            level.setUserLevel(grade)
            ImageLoadUtils.loadRoundedImage(ivAvatar, headImg)
        }
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        val id = v?.id ?: return
        // Period controls go to checkTimeType and avatars go to checkClickImage; any other id does
        // nothing.
        if (id == R.id.this_month || id == R.id.last_month || id == R.id.choose_month) {
            checkTimeType(id)
        } else if (id == R.id.iv_first || id == R.id.iv_second || id == R.id.iv_third || id == R.id.user_famous_item_img) {
            checkClickImage(id)
        }
    }

    /**
     * The own-row avatar uses selfResult. Each slot index is checked against the rankList size,
     * matching the slots refreshRank fills.
     */
    private fun checkClickImage(id: Int) {
        if (id == R.id.user_famous_item_img) {
            startPersonalPage(indiaUserFamousData?.selfResult)
            return
        }
        // Nothing happens until a response with a rankList has been stored.
        indiaUserFamousData?.rankList?.let {
            when (id) {
                R.id.iv_first -> if (it.size > 0) {
                    startPersonalPage(it[0])
                }

                R.id.iv_second -> if (it.size > 1) {
                    startPersonalPage(it[1])
                }

                R.id.iv_third -> if (it.size > 2) {
                    startPersonalPage(it[2])
                }
            }
        }
    }

    private fun checkTimeType(id: Int) {
        // When one label is hidden, a tap only shows both labels and yields null, so no query
        // runs. When both are visible, the tapped choice stays shown and the other is hidden.
        // Example: both shown, timeType 1, tap last → thisMonth is hidden, type 0, the fetch runs.
        // A second tap shows both again without a fetch.
        val type: Int? =
            when {
                binding.thisMonth.visibility == View.GONE || binding.lastMonth.visibility == View.GONE -> {
                    binding.thisMonth.visibility = View.VISIBLE
                    binding.lastMonth.visibility = View.VISIBLE
                    null
                }

                // choose_month counts as choosing the current period.
                id == R.id.this_month || id == R.id.choose_month -> {
                    binding.thisMonth.visibility = View.VISIBLE
                    binding.lastMonth.visibility = View.GONE
                    1
                }

                else -> {
                    binding.lastMonth.visibility = View.VISIBLE
                    binding.thisMonth.visibility = View.GONE
                    0
                }
            }
        type?.run {
            // Choosing the period already in use skips the request.
            if (timeType == this) return@run
            timeType = this
            queryData()
        }
    }

    companion object {
        /**
         * Keys shared by newInstance, which writes them, and afterInject, which reads them.
         */
        private const val USER_FAMOUS_RANK = "user_famous_rank"
        private const val USER_FAMOUS_TYPE = "user_famous_type"
        /**
         * Creates the fragment with both values in its arguments, which afterInject reads back.
         */
        fun newInstance(rankNo: Int, listType: Int): Fragment {
            val fragment = UserFamousDetailFragment()
            val args = Bundle()
            args.putInt(USER_FAMOUS_RANK, rankNo)
            args.putInt(USER_FAMOUS_TYPE, listType)
            fragment.arguments = args
            return fragment
        }

        /**
         * Starts with no data. refreshRank supplies each new list through setNewData.
         */
        class IndiaFamousAdapter : BaseQuickAdapter<IndiaUserFamousBean, BaseViewHolder>(
            R.layout.india_user_famous_item, null
        ) {
            override fun convert(helper: BaseViewHolder?, item: IndiaUserFamousBean?) {
                bindItem(helper, item)

            }

            /**
             * Registers the avatar click on every bind, which feeds the child-click listener set
             * in initView. It uses the same display rules as refreshSingle for sort and value.
             */
            protected fun bindItem(helper: BaseViewHolder?, item: IndiaUserFamousBean?) {
                val sortView = helper?.getView<TextView>(R.id.user_famous_item_sort)
                val exp = helper?.getView<TextView>(R.id.user_famous_item_exp)
                val name = helper?.getView<TextView>(R.id.user_famous_item_name)
                val level = helper?.getView<UserLevelView>(R.id.user_famous_item_level)
                val pic = helper?.getView<ImageView>(R.id.user_famous_item_img)
                helper?.addOnClickListener(R.id.user_famous_item_img)
                item?.run {
                    sortView?.text = if (sort > 0) sort.toString() else "-"
                    exp?.text = if (value > 0) value.toString() else "0"
                    name?.text = nickname
                    level?.setUserLevel(grade)
                    ImageLoadUtils.loadRoundedImage(pic, headImg)
                }
            }
        }
    }

    /**
     * Assigned in getBindingView. Any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: UserFamousDetailBinding
}
