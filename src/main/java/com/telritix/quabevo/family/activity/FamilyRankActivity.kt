/*
 * Shows a family's monthly and weekly rankings as two tabbed pages. start() puts the
 * FamilyInfoBean into the intent under "FAMILYINFO", and infoBean reads it back lazily the first
 * time it is used. afterInject wires the back button and builds the pager. Both steps use binding,
 * which setBindingView must assign first.
 */
package com.telritix.quabevo.family.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.fragment.FamilyMonthRankFragment
import com.telritix.quabevo.family.fragment.FamilyWeekRankFragment
import com.telritix.quabevo.family.binding.AFamRankActivityBinding
import com.telritix.quabevo.common.extensions.clickN

class FamilyRankActivity : BaseBindingActivity() {
    /**
     * Nullable: getParcelableExtra returns null when the activity was started without the extra.
     * That null is then passed on to the monthly page.
     */
    val infoBean by lazy {
        intent.getParcelableExtra<FamilyInfoBean>("FAMILYINFO")
    }

    lateinit var binding: AFamRankActivityBinding

    override fun setBindingView() {
        binding = AFamRankActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        binding.ivBack.clickN {
            onBackPressed()
        }
        initViewPager()
    }

    fun initViewPager() {
        val baseFragments = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()
        // Fragments and titles are paired by index, so page 0 is monthly and page 1 is weekly.
        // Only the monthly page receives infoBean.
        baseFragments.add(FamilyMonthRankFragment.newInstance(infoBean))
        baseFragments.add(FamilyWeekRankFragment())
        titles.add(getString(R.string.str_monthly))
        titles.add(getString(R.string.str_weekly))

        binding.tabLayout.setupWithViewPager(binding.viewPager)
        val adapter =
            MainBaseFragmentAdapter(supportFragmentManager, baseFragments, titles)
        binding.viewPager.adapter = adapter

    }
    companion object{
        fun start(context: Context,familyInfoBean: FamilyInfoBean){
            val intent = Intent(context, FamilyRankActivity::class.java)
            intent.putExtra("FAMILYINFO",familyInfoBean)
            context.startActivity(intent)
        }
    }
}
