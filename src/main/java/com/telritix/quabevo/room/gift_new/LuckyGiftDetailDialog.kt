/*
 * Shows a dialog with two tabs, Rank and History, each backed by a fragment in a ViewPager that
 * uses the dialog's child fragment manager. A TabLayout is bound to the pager, and a back icon
 * dismisses the dialog. show() attaches the dialog to the fragment manager of the activity passed
 * as mContext.
 */
package com.telritix.quabevo.room.gift_new

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.common.widget.BaseViewBindingDialogFragment
import com.telritix.quabevo.room.R

/**
 * 幸运礼物详情弹窗
 */
class LuckyGiftDetailDialog(val mContext: Context? = null): BaseViewBindingDialogFragment() {

    /**
     * mContext must be a FragmentActivity, or show() throws ClassCastException; its manager is the
     * one show() attaches the dialog to. A dialog that the fragment manager restores has none.
     */
    private val supportFragmentManager: FragmentManager by lazy {
        (mContext as FragmentActivity).supportFragmentManager
    }
    /**
     * Each of these three views is looked up on first access, and that lookup throws if
     * contentView is still null, so none of them may be touched before the layout exists.
     */
    private val mTabLayout: TabLayout by lazy {
        contentView!!.findViewById(R.id.lucky_gift_detail_tab)
    }
    private val mViewPager: ViewPager by lazy {
        contentView!!.findViewById(R.id.lucky_gift_detail_pager2)
    }
    private val back by lazy {
        contentView!!.findViewById<ImageView>(R.id.lucky_gift_detail_back)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_lucky_gift_detail
    }

    override fun initView() {
        val fragments: MutableList<Fragment> = ArrayList()
        fragments.add(LuckyGiftRankFragment())
        fragments.add(LuckyGiftHistoryFragment())

        // Titles pair with fragments by index, so Rank is tab 0 and History is tab 1.
        val titles: MutableList<String> = ArrayList()
        titles.add("Rank")
        titles.add("History")
        mViewPager.setAdapter(
            MainBaseFragmentAdapter(
                childFragmentManager,
                fragments,
                titles
            )
        )
        mTabLayout.setupWithViewPager(mViewPager)
        // dismissAllowingStateLoss does not throw if the activity has already saved its state.
        back.setOnClickListener { dismissAllowingStateLoss() }
    }

    fun show() {
        super.show(supportFragmentManager,"LuckyGiftDetailDialog")
    }
}
