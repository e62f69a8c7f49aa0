/*
 * Shows a family's star lists as four tabbed pages. Each page is a FamilyStarFragment that gets
 * its index, 0 to 3, and the FamilyInfoBean that start() put under "FAMILYINFO". afterInject wires
 * the listeners and then the pager, and both use binding, which setBindingView assigns. Four
 * header icons each jump the pager to the page with the matching index.
 */
package com.telritix.quabevo.family.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.fragment.FamilyStarFragment
import com.telritix.quabevo.family.binding.AFamStarActivityBinding
import com.telritix.quabevo.common.extensions.clickN

class FamilyStarActivity : BaseBindingActivity() {
    companion object{
        fun start(context: Context, familyInfoBean: FamilyInfoBean){
            val intent = Intent(context, FamilyStarActivity::class.java)
            intent.putExtra("FAMILYINFO",familyInfoBean)
            context.startActivity(intent)
        }
    }
    /**
     * Read lazily on first access inside initViewPager. It is null if the extra is absent, and
     * then all four pages receive null.
     */
    val infoBean by lazy {
        intent.getParcelableExtra<FamilyInfoBean>("FAMILYINFO")
    }
    lateinit var binding:AFamStarActivityBinding
    override fun setBindingView() {
        binding = AFamStarActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        super.afterInject()
        initListener()
        initViewPager()

    }

    fun initViewPager() {
        val baseFragments = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()
        // The index given to each fragment, its position in the list and its title position all
        // line up: contribution 0, gifter 1, receiver 2, gamer 3. Adding or reordering a page
        // means updating the icon handlers in initListener to match.
        baseFragments.add(FamilyStarFragment.newInstance(0, infoBean))
        baseFragments.add(FamilyStarFragment.newInstance(1, infoBean))
        baseFragments.add(FamilyStarFragment.newInstance(2, infoBean))
        baseFragments.add(FamilyStarFragment.newInstance(3, infoBean))
        titles.add(getString(R.string.str_contribution))
        titles.add(getString(R.string.str_gifter))
        titles.add(getString(R.string.str_receiver))
        titles.add(getString(R.string.str_gamer))


        binding.tabLayout.setupWithViewPager(binding.viewPager)
        val adapter =
            MainBaseFragmentAdapter(supportFragmentManager, baseFragments, titles)
        binding.viewPager.adapter = adapter
    }

    fun initListener() {
        binding.ivBack.clickN {
            finish()
        }

        binding.expIcon.clickN {
            binding.viewPager.currentItem = 0
        }

        binding.gifterIcon.clickN {
            binding.viewPager.currentItem = 1
        }

        binding.receiverIcon.clickN {
            binding.viewPager.currentItem = 2
        }

        binding.gameIcon.clickN {
            binding.viewPager.currentItem = 3
        }

    }

}
