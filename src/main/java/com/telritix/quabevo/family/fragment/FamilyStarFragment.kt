/*
 * Shows a family star ranking for one data type, with a separate row for the current user's own
 * rank. newInstance stores the data type and family info in the arguments, and lazy properties
 * read them back. getBindingView inflates the binding, afterInject sets up the list,
 * pull-to-refresh and description text, and lazyInit starts the first queryData. Each query turns
 * on the refresh spinner, fills the adapter with the returned list, and fills or hides the self
 * row.
 */
package com.telritix.quabevo.family.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.LazyBindingFragment
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyStarAdapter
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyStarFragmentBean
import com.telritix.quabevo.family.bean.FamilyStarRankListBean
import com.telritix.quabevo.family.http.FamilyProxy
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.family.binding.FamilyStarBinding
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.service.locator.ServiceLocator
import com.telritix.quabevo.common.extensions.clickN
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible

class FamilyStarFragment : LazyBindingFragment() {
    lateinit var binding: FamilyStarBinding

    companion object {
        /**
         * The argument keys here must match the keys the dataType and familyInfo properties read,
         * or those properties fall back to 0 and null.
         */
        fun newInstance(dataType: Int, familyInfo: FamilyInfoBean?): Fragment {
            val fragment = FamilyStarFragment()
            val bundle = Bundle()
            bundle.putInt("family_star_data_type", dataType)
            bundle.putParcelable("family_star_family_info", familyInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nullable only when arguments is null; a missing key yields 0, which is the contributor type
     * in afterInject.
     */
    private val dataType: Int? by lazy {
        arguments?.getInt("family_star_data_type", 0)
    }

    private val familyInfo: FamilyInfoBean? by lazy {
        arguments?.getParcelable<FamilyInfoBean>("family_star_family_info")
    }

    /**
     * The family level is read once, when the adapter is first used, and is 0 when familyInfo is
     * null.
     */
    private val mAdapter: FamilyStarAdapter by lazy {
        (FamilyStarAdapter(familyInfo?.familyLevel ?: 0))
    }

    /**
     * Each call, whether from lazyInit or pull-to-refresh, sends listType 3 with the current user,
     * data type and family id.
     */
    private fun queryData() {
        binding.refreshLayout.isRefreshing = true
        var ao = FamilyAo()
        ao.userId = UserSession.getUserId()
        ao.listType = 3
        ao.dataType = dataType
        ao.familyId = familyInfo?.familyId
        // The adapter gets the data type before the response arrives, with null mapped to 0.
        mAdapter.dataType = dataType ?: 0
        FamilyProxy.queryStarRank(ao, object : RetrofitCallback<FamilyStarFragmentBean>() {
            override fun onFinish() {
                super.onFinish()
                // This turns off the spinner that was turned on at the start of queryData.
                binding.refreshLayout.isRefreshing = false
            }

            override fun onSuccess(data: FamilyStarFragmentBean?) {
                // When data is null, the list and the self row keep what they showed before.
                data?.let { it ->
                    if (it.userRankList.isNullOrEmpty()) {
                        // A null or empty list is still passed to setNewData, so old rows are
                        // cleared before the empty layout is shown.
                        mAdapter.setNewData(it.userRankList)
                        mAdapter.setEmptyView(R.layout.family_empty, binding.recyclerView)
                    } else {
                        mAdapter.setNewData(it.userRankList)
                    }
                    setSelfData(it.userRank)
                }

            }
        })
    }

    private fun setSelfData(bean: FamilyStarRankListBean?) {
        // When bean is null, the run branch hides the whole self row.
        bean?.let { rank ->
            binding.selfRank.visible()
            binding.tvRank.text = bean.realRank
            // Only ranks 1 to 3 get a medal image. Other ranks hide the sign, and tvRank shows
            // realRank as text.
            if (bean.rank !in 1..3) {
                binding.sortSign.gone()
            } else {
                binding.sortSign.visible()
                when (bean.rank) {
                    1 -> binding.sortSign.setImageResource(R.drawable.family_rank1)
                    2 -> binding.sortSign.setImageResource(R.drawable.family_rank2)
                    3 -> binding.sortSign.setImageResource(R.drawable.family_rank3)
                }
            }
            binding.ivAvatar.let { ImageLoader.loadImage(it, bean.headImg) }
            binding.tvNickname.setText(bean.nickname ?: "")
            binding.tvScore.setText("" + bean.score)
            // Types 0 and 3 share the experience icon. Any other value leaves the previous icon in
            // place.
            when (dataType) {
                0, 3 -> binding.ivScoreType.setImageResource(
                    R.drawable.family_exp_icon
                )

                1 -> binding.ivScoreType.setImageResource(R.drawable.live_gift_small_coins_36)
                2 -> binding.ivScoreType.setImageResource(R.drawable.room_detail_beans_icon)
            }
            // The profile is opened with the uid as a string.
            binding.selfRank.clickN {
                ServiceLocator.get(RoomService::class.java).openUserProfile(mActivity, bean.uid.toString())
            }
        } ?: run {
            binding.selfRank.gone()
        }
    }

    override fun getBindingView(): View {
        binding = FamilyStarBinding.inflate(layoutInflater)
        var view = binding.root
        return view
    }

    override fun lazyInit(view: View) {
        queryData()
    }

    /**
     * binding is already set here because getBindingView runs first; the adapter must be bound to
     * recyclerView before any data is set.
     */
    override fun afterInject(view: View?) {
        super.afterInject(view)
        initListener()

        binding.refreshLayout.apply {
            binding.recyclerView.layoutManager = WrapContentLinearLayoutManager(mContext)
            mAdapter.bindToRecyclerView(binding.recyclerView)
            // The item at the clicked position is cast to FamilyStarRankListBean, so the adapter
            // data is expected to hold only that type.
            mAdapter.setOnItemClickListener { adapter, view, position ->
                ServiceLocator.get(RoomService::class.java).openUserProfile(mActivity, (mAdapter.data[position] as FamilyStarRankListBean).uid.toString())
            }

            this.setColorSchemeColors(Color.parseColor("#25d4d0"));
            this.setOnRefreshListener { queryData() }
        }

        // Each known data type picks its own description string. Any other value leaves tvDesc as
        // it is in the layout.
        when (dataType) {
            0 -> {
                binding.tvDesc.text = getString(R.string.str_family_star_contributor_desc)
            }
            1 -> {
                binding.tvDesc.text =  getString(R.string.str_family_star_gifter_desc)
            }
            2 -> {
                binding.tvDesc.text = getString(R.string.str_family_star_receiver_desc)
            }
            3 -> {
                binding.tvDesc.text = getString(R.string.str_family_star_gamer_desc)
            }
        }
    }

    private fun initListener() {
    }
}
