/*
 * Shows one weekly ranking of families: the top three in fixed slots, the rest in a list, and the
 * current user's own family in a footer row. Picking a time in timeSelector clears the screen,
 * stores the date part as targetDate and calls queryWeeklyRank. Pull-to-refresh repeats that query
 * with the stored date. A successful reply is kept in mRankBean so the slot click handlers can
 * open the matching family page. Every method reads binding, so getBindingView must have run
 * before any of them.
 */
package com.telritix.quabevo.family.fragment

import com.telritix.quabevo.family.binding.FamilyWeekRankBinding
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.FamilyRankTimeView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyMonthAdapter
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyRankBean
import com.telritix.quabevo.family.bean.UserRankBean
import com.telritix.quabevo.family.http.FamilyProxy
import com.telritix.service.family.FamilyService
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.service.locator.ServiceLocator

class FamilyWeekRankFragment : LazyBindingFragment() {

    /**
     * Assigned only in getBindingView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FamilyWeekRankBinding

    /**
     * Holds the last successful reply. clearData resets it to null, so the top-three click
     * handlers do nothing while data is missing.
     */
    private var mRankBean: FamilyRankBean? = null

    private var targetDate: String? = null
    /**
     * Holds the entries from the fourth place on. It is created with the fragment and bound to
     * rankList in afterInject.
     */
    private val mAdapter = FamilyMonthAdapter()

    /**
     * Restores every slot, the list and the self row to placeholder values. It runs before each
     * new result so that stale entries from a longer earlier list do not remain.
     */
    private fun clearData() {
        binding.rankName1.text = ""
        binding.rankName2.text = ""
        binding.rankName3.text = ""

        binding.rankScore1.text = "0"
        binding.rankScore2.text = "0"
        binding.rankScore3.text = "0"

        binding.rankAvatar1.setImageResource(R.drawable.quabevo_default_avatar)
        binding.rankAvatar2.setImageResource(R.drawable.quabevo_default_avatar)
        binding.rankAvatar3.setImageResource(R.drawable.quabevo_default_avatar)

        mAdapter.setNewData(null)
        // The visibility of selfRank itself is left as is; setSelfRank decides it.
        binding.selfRealRank.text = "-"

        ViewUtils.gone(binding.sortSign)
        binding.selfAvatar.setImageResource(R.drawable.quabevo_default_avatar)
        binding.selfName.text = ""
        binding.selfScore.text = "0"
        binding.selfTag.setText("", 0)
        mRankBean = null
    }

    private fun queryWeeklyRank() {
        // targetDate stays null until a time is picked, so a pull-to-refresh before that only
        // shows a toast and stops the spinner.
        if (targetDate == null) {
            ToastUtils2.show("date Error")
            binding.refreshLayout.isRefreshing = false
            return
        }
        // Both flags are cleared again in onFinish, which runs after both error and success.
        binding.refreshLayout.isRefreshing = true
        binding.timeSelector.isRequesting = true

        val ao = FamilyAo().also {
            it.userId = UserSession.getUserId()
            // listType is sent as 1 here; the server defines what it means.
            it.listType = 1
            it.targetDate = targetDate
        }
        FamilyProxy.queryFamilyRank(ao, object : RetrofitCallback<FamilyRankBean>() {
            override fun onError(code: Int, msg: String?) {
                super.onError(code, msg)
                ToastUtils2.show(msg)
            }

            override fun onFinish() {
                super.onFinish()
                binding.refreshLayout.isRefreshing = false
                binding.timeSelector.isRequesting = false
            }

            // clearData runs first so that fields missing from the new reply show placeholders
            // instead of old values.
            override fun onSuccess(t: FamilyRankBean?) {
                clearData()
                mRankBean = t
                setRankList(t?.userRankList)
                setSelfRank(t?.userRank)
            }
        })
    }

    /**
     * Fills one podium slot from a bean: the family name, the score as text and the cover image.
     */
    private fun rankNo(bean: UserRankBean, nameView: TextView, scoreView: TextView, avatarView: ImageView) {
        nameView.text = bean.familyName
        scoreView.text = bean.score.toString()
        ImageLoader.loadImage(avatarView, bean.familyCover)
    }

    /**
     * A null list leaves the cleared placeholders in place, and an empty list hits case 0 and does
     * the same.
     */
    private fun setRankList(list: List<UserRankBean>?) {
        if (list == null) {
            return
        }
        when (list.size) {
            0 -> {
            }
            1 -> {
                rankNo(list[0], binding.rankName1, binding.rankScore1, binding.rankAvatar1)
            }

            2 -> {
                rankNo(list[0], binding.rankName1, binding.rankScore1, binding.rankAvatar1)
                rankNo(list[1], binding.rankName2, binding.rankScore2, binding.rankAvatar2)
            }

            3 -> {
                rankNo(list[0], binding.rankName1, binding.rankScore1, binding.rankAvatar1)
                rankNo(list[1], binding.rankName2, binding.rankScore2, binding.rankAvatar2)
                rankNo(list[2], binding.rankName3, binding.rankScore3, binding.rankAvatar3)
            }

            else -> {
                rankNo(list[0], binding.rankName1, binding.rankScore1, binding.rankAvatar1)
                rankNo(list[1], binding.rankName2, binding.rankScore2, binding.rankAvatar2)
                rankNo(list[2], binding.rankName3, binding.rankScore3, binding.rankAvatar3)
                mAdapter.setNewData(list.subList(3, list.size))
            }
        }
    }

    /**
     * A null bean hides the whole self row; otherwise the row is shown and filled.
     */
    private fun setSelfRank(bean: UserRankBean?) {
        if (bean == null) ViewUtils.gone(binding.selfRank)
        bean?.also { self ->
            ViewUtils.visible(binding.selfRank)
            // realRank is shown as given, while the integer rank only picks the medal.
            binding.selfRealRank.text = self.realRank

            // Only ranks 1 to 3 get a medal icon. Otherwise the icon is hidden and only realRank
            // text is shown.
            if (self.rank !in 1..3) {
                ViewUtils.gone(binding.sortSign)
            } else {
                ViewUtils.visible(binding.sortSign)
                when (self.rank) {
                    1 -> binding.sortSign.setImageResource(R.drawable.family_rank1)
                    2 -> binding.sortSign.setImageResource(R.drawable.family_rank2)
                    3 -> binding.sortSign.setImageResource(R.drawable.family_rank3)
                }
            }
            ImageLoader.loadImage(binding.selfAvatar, self.familyCover)
            binding.selfName.text = self.familyName
            binding.selfTag.setText(self.tag, self.familyLevel)
            binding.selfScore.text = self.score.toString()
            // The listener captures self, so the click opens this reply's family until the next
            // setSelfRank replaces the listener.
            ViewUtils.setClickListener(binding.selfRank) {
                ServiceLocator.get(FamilyService::class.java).openFamilyPage(mContext, self.familyId)
            }
        }
    }

    /**
     * Wires up the list, refresh and slot clicks. No request starts here; the first query comes
     * from a time selection.
     */
    override fun afterInject(view: View?) {
        super.afterInject(view)
        binding.rankList.layoutManager = WrapContentLinearLayoutManager(mContext)
        mAdapter.bindToRecyclerView(binding.rankList)
        // position indexes the adapter data, which begins at the fourth-ranked family.
        mAdapter.setOnItemClickListener { _, _, position ->
            ServiceLocator.get(FamilyService::class.java).openFamilyPage(mContext, mAdapter.data[position].familyId)
        }
        binding.refreshLayout.let {
            it.setColorSchemeColors(Color.parseColor("#25d4d0"))
            it.setOnRefreshListener {
                queryWeeklyRank()
            }
        }

        // Each slot checks the list size against its index first. For example, slot 3 does nothing
        // when the reply had only two entries or mRankBean is null.
        ViewUtils.setClickListener(binding.rank1) {
            if ((mRankBean?.userRankList?.size ?: 0) > 0) {
                ServiceLocator.get(FamilyService::class.java).openFamilyPage(mContext, mRankBean?.userRankList?.get(0)?.familyId)
            }
        }
        ViewUtils.setClickListener(binding.rank2) {
            if ((mRankBean?.userRankList?.size ?: 0) > 1) {
                ServiceLocator.get(FamilyService::class.java).openFamilyPage(mContext, mRankBean?.userRankList?.get(1)?.familyId)
            }
        }
        ViewUtils.setClickListener(binding.rank3) {
            if ((mRankBean?.userRankList?.size ?: 0) > 2) {
                ServiceLocator.get(FamilyService::class.java).openFamilyPage(mContext, mRankBean?.userRankList?.get(2)?.familyId)
            }
        }
    }

    override fun getBindingView(): View {
        binding = FamilyWeekRankBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Only registers the time listener, so loading depends on timeSelector reporting a time.
     */
    override fun lazyInit(view: View?) {
        binding.timeSelector.setOnListener(object : FamilyRankTimeView.TimeListener {
            override fun onTimeSelected(time: String) {
                clearData()
                // The part before the first "-" is used as the query date
                runCatching {
                    // For "x-y-z", targetDate becomes "x". A time with no "-" is used whole.
                    targetDate = time.split("-")[0]
                }
                // This runs even if the assignment failed. targetDate then keeps its previous
                // value, or stays null, which the guard in queryWeeklyRank catches.
                queryWeeklyRank()
            }
        })
    }
}
