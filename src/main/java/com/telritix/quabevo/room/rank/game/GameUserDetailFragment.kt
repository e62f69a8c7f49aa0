/*
 * Shows one game ranking page: a ranked user list with the top three on a podium, the current
 * user's own row, and a today/yesterday toggle. Each load builds a RoomRankAo from listType and
 * timeType and sends it through RankRequests.queryRank. listType is read from the arguments in
 * afterInject, and timeType comes from the radio group. On success the response is kept in
 * commonUserRankBean, selfRank fills the own-user row, and rankList is split between the podium
 * views and rankAdapter. Taps on podium, own-row and list avatars resolve a CommonUserRankBean and
 * open that user's page by uid.
 */
package com.telritix.quabevo.room.rank.game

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
import com.telritix.quabevo.common.widget.UserLevelView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.room.ActivityMgr
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.rank.famous.CommonRankBean
import com.telritix.quabevo.room.rank.famous.CommonUserRankBean
import com.telritix.quabevo.room.rank.room.RoomRankAo
import com.telritix.quabevo.room.utils.RoomUtils
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.room.rank.RankRequests
import databinding.FragmentGameUserDetailBinding
import com.telritix.quabevo.common.gift.ImageLoader

class GameUserDetailFragment : LazyBindingFragment(), View.OnClickListener {

    /**
     * Null until afterInject copies it from the arguments. It is sent as the request's listType
     * and also picks the period labels in refreshTime.
     */
    private var listType: Int? = null
    private var timeType = 1 // 0: yesterday, 1: today
    /**
     * Holds only the entries ranked fourth and below; refreshRank puts the first three on the
     * podium views.
     */
    private val rankAdapter = GameRankAdapter()


    /**
     * Last response, kept so click handlers can map a podium or own-row avatar back to a user; set
     * to null when onSuccess receives null.
     */
    private var commonUserRankBean: CommonRankBean? = null


    companion object {
        private const val USER_FAMOUS_TYPE = "user_famous_type"
        /**
         * The second argument is stored under USER_FAMOUS_TYPE, which afterInject reads into
         * listType, not timeType; postion is not put in the bundle.
         */
        fun newInstance(postion: Int,timeType:Int): Fragment {
            val bundle = Bundle()
            bundle.putInt(USER_FAMOUS_TYPE, timeType)
            return GameUserDetailFragment().apply {
                arguments=bundle
            }
        }

        /**
         * Binds one list row per CommonUserRankBean and registers the avatar as a child click, so
         * initView's item-child listener can open that user.
         */
        class GameRankAdapter : BaseQuickAdapter<CommonUserRankBean, BaseViewHolder>(R.layout.india_user_famous_item, null) {

            public override fun convert(helper: BaseViewHolder, bean: CommonUserRankBean?) {
                val tvSort = helper.getView<TextView>(R.id.user_famous_item_sort)
                val tvExp = helper.getView<TextView>(R.id.user_famous_item_exp)
                val tvName = helper.getView<TextView>(R.id.user_famous_item_name)
                val viewLevel = helper.getView<UserLevelView>(R.id.user_famous_item_level)
                val ivImg = helper.getView<ImageView>(R.id.user_famous_item_img)
                helper.addOnClickListener(R.id.user_famous_item_img)
                bean?.let {
                    // Non-positive ranks show "-". Unlike refreshSingle there is no upper bound,
                    // so rank 45 shows "45" here.
                    val rank = if (it.rank > 0) it.rank else "-"
                    tvSort?.text = "$rank"

                    // Negative values are shown as 0.
                    val value = if (it.value > 0) it.value else 0
                    tvExp?.text = "$value"

                    tvName?.text = it.nickname

                    viewLevel?.setUserLevel(it.richLevel)


                    ImageLoader.load(ivImg, bean.headImg)
                }

            }
        }
    }

    lateinit var binding: FragmentGameUserDetailBinding

    /**
     * Called only from onClick. The own-row avatar uses the same id as list-row avatars, but list
     * taps arrive through the adapter's child listener, so here that id refers to selfRank.
     */
    private fun checkClickImage(id: Int) {
        if (id == R.id.user_famous_item_img) {
            startPersonalPage(commonUserRankBean?.selfRank)
            return
        }
        // The size checks keep a podium tap from indexing past a short list. Before the first
        // response, commonUserRankBean is null and nothing opens.
        commonUserRankBean?.rankList?.run {
            when (id) {
                R.id.iv_first -> {
                    if (size > 0) startPersonalPage(get(0))
                }
                R.id.iv_second -> {
                    if (size > 1) startPersonalPage(get(1))
                }
                R.id.iv_third -> {
                    if (size > 2) startPersonalPage(get(2))
                }
            }
        }
    }

    private fun initListener() {
        binding.ivFirst.setOnClickListener(this)
        binding.ivSecond.setOnClickListener(this)
        binding.ivThird.setOnClickListener(this)
        binding.userFamousItemImg.setOnClickListener(this)
    }

    private fun initView() {
        binding.swipeRefresh.setColorSchemeColors(Color.parseColor("#25D4D0"))
        binding.swipeRefresh.setOnRefreshListener {
            queryData()
        }
        binding.rvRank.layoutManager = WrapContentLinearLayoutManager(mContext)
        binding.rvRank.adapter = rankAdapter

        // position is the adapter index, so position 0 is the fourth entry of rankList (rankList
        // index 3).
        rankAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.user_famous_item_img ->{
                    val bean = rankAdapter.data[position]
                    startPersonalPage(bean)
                }
            }
        }
    }

    /**
     * Shows the spinner, then asks for page 1 of 30 entries in rank category 23 for the current
     * user id; onFinish clears the spinner.
     */
    private fun queryData() {
        binding.swipeRefresh.isRefreshing = true
        val ao = RoomRankAo()

        ao.listType = listType
        ao.timeType = timeType
        ao.rankCategory = 23
        ao.userId = UserSession.getUserId()
        ao.pageNo = 1
        ao.pageSize = 30
        RankRequests.queryRank(ao, object : RetrofitCallback<CommonRankBean>() {
            override fun onFinish() {
                super.onFinish()
                binding.swipeRefresh.isRefreshing = false
            }

            override fun onSuccess(resp: CommonRankBean?) {
                // Any exception while updating views is printed and dropped, which can leave the
                // views partly updated.
                try {
                    binding.tvTitle.text = RoomUtils.getDisplayName()
                    commonUserRankBean = resp
                    commonUserRankBean?.run {
                        // selfRank fills the standalone own-user views, separate from the podium
                        // and the list.
                        refreshSingle(selfRank, binding.userFamousItemSort, binding.userFamousItemExp, binding.userFamousItemName, binding.userFamousItemLevel, binding.userFamousItemImg)
                        refreshRank(rankList)
                    }
                    // A null response hides the podium and empties the list, while the own-user
                    // row keeps whatever it showed before.
                    if (commonUserRankBean == null) {
                        refreshRank(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Branches on size: null or empty hides all three podium slots, 1 or 2 entries show that many
     * slots, and 3 or more fill all three and pass the rest to the adapter. Example: 5 entries put
     * indices 0–2 on the podium and indices 3 and 4 in the list; 2 entries show first and second,
     * hide third and leave the list empty. setNewData runs after every branch, so old list rows
     * are replaced each time.
     */
    private fun refreshRank(rankList: List<CommonUserRankBean>?) {

        val dataItem = mutableListOf<CommonUserRankBean>()

        if (rankList == null) {
            binding.layoutFirst.visibility = View.GONE
            binding.layoutSecond.visibility = View.GONE
            binding.layoutThird.visibility = View.GONE
        } else if (rankList.size > 2) {
            binding.layoutFirst.visibility = View.VISIBLE
            binding.layoutSecond.visibility = View.VISIBLE
            binding.layoutThird.visibility = View.VISIBLE
            refreshSingle(rankList[0], binding.tvRank1, binding.tvFirstMoney, binding.tvFirstName, binding.userLevelFirst, binding.ivFirst)
            refreshSingle(rankList[1], binding.tvRank2, binding.tvSecondMoney, binding.tvSecondName, binding.userLevelSecond, binding.ivSecond)
            refreshSingle(rankList[2], binding.tvRank3, binding.tvThirdMoney, binding.tvThirdName, binding.userLevelThird, binding.ivThird)
            if (rankList.size > 3) {
                dataItem.addAll(rankList.subList(3, rankList.size))
            }
        } else if (rankList.size > 1) {
            binding.layoutFirst.visibility = View.VISIBLE
            binding.layoutSecond.visibility = View.VISIBLE
            binding.layoutThird.visibility = View.GONE
            refreshSingle(rankList[0], binding.tvRank1, binding.tvFirstMoney, binding.tvFirstName, binding.userLevelFirst, binding.ivFirst)
            refreshSingle(rankList[1], binding.tvRank2, binding.tvSecondMoney, binding.tvSecondName, binding.userLevelSecond, binding.ivSecond)
        } else if (rankList.isNotEmpty()) {
            binding.layoutFirst.visibility = View.VISIBLE
            binding.layoutSecond.visibility = View.GONE
            binding.layoutThird.visibility = View.GONE
            refreshSingle(rankList[0], binding.tvRank1, binding.tvFirstMoney, binding.tvFirstName, binding.userLevelFirst, binding.ivFirst)
        } else {
            binding.layoutFirst.visibility = View.GONE
            binding.layoutSecond.visibility = View.GONE
            binding.layoutThird.visibility = View.GONE
        }

        rankAdapter.setNewData(dataItem)
    }

    /**
     * A null bean leaves the given views unchanged. Ranks outside 1..30, which matches the page
     * size queryData requests, show "-", so rank 0 or 31 shows "-". Values of 0 or less show "0".
     */
    private fun refreshSingle(bean: CommonUserRankBean?, tvRank: TextView, tvMoney: TextView, tvName: TextView, levelView: UserLevelView, ivImg: ImageView) {
        bean?.run {
            val rank = if (rank in 1..30) rank else "-"
            tvRank.text = "$rank"

            tvMoney.text = if (value > 0) "$value" else "0"

            tvName.text = nickname

            levelView.setUserLevel(richLevel)

            ImageLoader.load(ivImg, headImg)
        }
    }


    /**
     * Picks the two period labels from the value passed in, which afterInject takes from listType:
     * 0 daily, 1 weekly, 2 monthly. Any other value leaves the labels as they are.
     */
    private fun refreshTime(timeType: Int) {
        when (timeType) {
            0 -> {
                binding.tvLast.setText(R.string.str_daily_last)
                binding.tvThis.setText(R.string.str_daily_this)
            }
            1 -> {
                binding.tvLast.setText(R.string.str_weekly_last)
                binding.tvThis.setText(R.string.str_weekly_this)
            }
            2 -> {
                binding.tvLast.setText(R.string.str_monthly_last)
                binding.tvThis.setText(R.string.str_monthly_this)
            }
        }
    }

    /**
     * listType is read here; queryData sends whatever it holds, so a query made before this runs
     * would send null.
     */
    override fun afterInject(inflatedView: View?) {
        super.afterInject(inflatedView)
        listType = arguments?.getInt(USER_FAMOUS_TYPE)
        refreshTime(listType ?: 0)
        initView()
        initListener()
        binding.tvTitle.text = RoomUtils.getDisplayName()
        // Only rb_yesterday and rb_today are handled. Each sets timeType and reloads, and the old
        // data stays on screen until the new response arrives.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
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


    /**
     * Runs the first load; afterInject only wires views and listeners.
     */
    override fun lazyInit(inflatedView: View?) {
        queryData()
    }

    /**
     * Inflates and stores binding; any binding access before this has run throws, since the field
     * is lateinit.
     */
    override fun getBindingView(): View {
        binding = FragmentGameUserDetailBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * A null view is ignored. Only the four avatar ids registered in initListener are forwarded.
     */
    override fun onClick(view: View?) {
        view ?: return
        when (view.id) {
            R.id.iv_first, R.id.iv_second, R.id.iv_third, R.id.user_famous_item_img -> {
                checkClickImage(view.id)
            }
        }
    }

    /**
     * Opens the user's page by uid converted to a string; a null bean does nothing.
     */
    private fun startPersonalPage(bean: CommonUserRankBean?) {
        bean?.run {
            ActivityMgr.openUserById(mContext, uid.toString())
        }
    }
}
