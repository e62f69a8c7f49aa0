/*
 * Shows a family's monthly ranking for a month the user picks in the time view, refetched on
 * pull-to-refresh. Picking a month clears the five tier sections and the self row, stores the date
 * and calls queryMonthRank. That query marks the time view and refresh layout busy until onFinish
 * releases them. A successful response is split by tier flags into sections, and the requester's
 * own entry fills the self row. The FamilyInfoBean passed to newInstance supplies only the family
 * id for the monthly rewards link.
 */
package com.telritix.quabevo.family.fragment

import com.telritix.quabevo.family.binding.FamilyMonthRankBinding

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible

import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.family.FamilyRankTimeView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyRankBean
import com.telritix.quabevo.family.bean.UserRankBean
import com.telritix.quabevo.family.http.FamilyProxy
import com.telritix.service.family.FamilyService
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.service.locator.ServiceLocator

import com.telritix.quabevo.common.gift.ImageLoader

class FamilyMonthRankFragment : LazyBindingFragment() {

    /**
     * Assigned in getBindingView; being lateinit, any access before that throws.
     */
    lateinit var binding: FamilyMonthRankBinding

    /**
     * Read once from the key written by newInstance; null when the fragment was created without
     * that argument.
     */
    private val familyInfo by lazy {
        arguments?.getParcelable<FamilyInfoBean>("family_month_rank_family_info")
    }

    /**
     * Set only by the time view listener; until then a pull-to-refresh stops at the null check in
     * queryMonthRank.
     */
    private var targetDate: String? = null

    override fun getBindingView(): View {
        binding = FamilyMonthRankBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun lazyInit(view: View?) {
        this.binding.rankTimeView.setOnListener(object :FamilyRankTimeView.TimeListener {
            override fun onTimeSelected(time: String) {
                // Clearing before the query means the previous month's rows are not shown while
                // the new month loads.
                clearData()
                targetDate = time
                queryMonthRank()
            }
        })

        binding.monthlyReward.clickN {
            val uri = AppConfig.getFamilyMonthlyRewardsUrl()
            if (!uri.isNullOrEmpty()) {
                val builder = StringBuilder(uri)
                // Without a '?' one is added to start the query, so a base url becomes
                // base?familyId=42; when it already contains '?', familyId= follows the url as it
                // is.
                val contained = uri.contains("?")
                builder.append(if (contained) "" else "?")
                builder.append("familyId=")
                // A missing family sends an empty familyId value.
                builder.append(familyInfo?.familyId ?: "")
                ServiceLocator.getService(RoomService::class.java)
                    .openUrl(mContext, builder.toString(), "Monthly Rewards")
            }
        }
    }

    override fun afterInject(view: View?) {
        super.afterInject(view)
        binding.refreshLayout.setColorSchemeColors(Color.parseColor("#25d4d0"))
        // Refresh reuses the last selected targetDate rather than picking a new one.
        binding.refreshLayout.setOnRefreshListener { queryMonthRank() }
    }

    /**
     * Puts the sections and the self row back to placeholder values: rank "-", default avatar,
     * empty name and tag, score "0".
     */
    private fun clearData(){
        binding.kingsRank.clear()
        binding.goldenRank.clear()
        binding.silverRank.clear()
        binding.bronzeRank.clear()
        binding.normalRank.clear()
        binding.sortNum.text = "-"
        binding.sortSign.gone()
        binding.selfAvatar.setImageResource( R.drawable.quabevo_default_avatar  )
        binding.familyName.text = ""
        binding.selfScore.text = "0"
        binding.selfFamilyTag.setText("",0)
    }

    private fun queryMonthRank() {
        if (targetDate == null) {
            ToastUtils2.show("date Error")
            // The spinner may have been started by a pull, so it is stopped here since no callback
            // will run.
            binding.refreshLayout.isRefreshing = false
            return
        }
        // Both busy flags are reset together in onFinish.
        binding.rankTimeView.isRequesting = true
        binding.refreshLayout.isRefreshing = true
        val bean = FamilyAo()
        bean.userId = UserSession.getUserId()
        //2、月榜
        bean.listType = 2
        bean.targetDate = targetDate
        FamilyProxy
            .queryFamilyRank( bean, object : RetrofitCallback<FamilyRankBean>() {
                override fun onSuccess(bean: FamilyRankBean?) {
                    // A null body leaves the views as clearData or the previous query left them.
                    if (bean == null) {
                        return
                    }
                    setRankList(bean.userRankList)
                    setSelfRank(bean.userRank)
                }

                override fun onError(code: Int, message: String?) {
                    super.onError(code, message)
                    ToastUtils2.show(message)
                }

                override fun onFinish() {
                    super.onFinish()
                    binding.refreshLayout.isRefreshing = false
                    binding.rankTimeView.isRequesting = false
                }
            })
    }

    /**
     * The first matching flag wins, so an entry marked both kings and golden goes only to kings; a
     * null list sends an empty list to every section.
     */
    private fun setRankList(list: List<UserRankBean>?) {
        val kingsList = mutableListOf<UserRankBean>()
        val goldenList = mutableListOf<UserRankBean>()
        val silverList = mutableListOf<UserRankBean>()
        val bronzeList = mutableListOf<UserRankBean>()
        val normalList = mutableListOf<UserRankBean>()
        list?.forEach {
            when {
                it.isKings -> kingsList.add(it)
                it.isGolden -> goldenList.add(it)
                it.isSilver -> silverList.add(it)
                it.isBronze -> bronzeList.add(it)
                else -> normalList.add(it)
            }
        }
        binding.kingsRank.refreshMonthRank(kingsList)
        binding.goldenRank.refreshMonthRank(goldenList)
        binding.silverRank.refreshMonthRank(silverList)
        binding.bronzeRank.refreshMonthRank(bronzeList)
        binding.normalRank.refreshMonthRank(normalList)
    }

    private fun setSelfRank(bean: UserRankBean?) {
        // With no self entry the row is hidden and the rest is skipped.
        bean ?: binding.selfRank.gone()
        bean?.let {
            binding.selfRank.visible()
            binding.sortNum.text = it.realRank
            if (it.rank !in 1..3) {
                binding.sortSign.gone()
            } else {
                binding.sortSign.visible()
                when (it.rank) {
                    1 -> binding.sortSign.setImageResource(R.drawable.family_rank1)
                    2 -> binding.sortSign.setImageResource(R.drawable.family_rank2)
                    3 -> binding.sortSign.setImageResource(R.drawable.family_rank3)
                    else -> {}
                }
            }

            ImageLoader.loadImage(binding.selfAvatar, it.familyCover )
            binding.familyName.text = it.familyName
            binding.selfFamilyTag.setText( it.tag, it.familyLevel )
            binding.selfScore.text = it.score.toString()
            // The listener is replaced on each successful query and opens the family from that
            // response.
            binding.selfRank.clickN { _ ->
                ServiceLocator.getService(FamilyService::class.java).openFamilyPage(mContext, it.familyId)
            }
        }
    }


    companion object {
        /**
         * The family data is stored under the key the familyInfo delegate reads back.
         */
        fun newInstance(familyData: FamilyInfoBean?): Fragment = FamilyMonthRankFragment().apply {
            arguments = Bundle().apply {
                putParcelable("family_month_rank_family_info", familyData)
            }
        }
    }

}
