/*
 * Shows a monthly ranking panel. Its header styling is fixed at inflation from a layout attribute,
 * and its rows come from FamilyMonthAdapter. init reads the level attribute and styles the list
 * background, sign, tag icon and title for one of five levels. It then wires up the list and hides
 * the view. refreshMonthRank must be called to show the panel; it either replaces the rows or
 * shows an empty layout. clear empties the rows but leaves the view visible. Tapping a row opens
 * that row's family page through ServiceLocator.
 */
package com.telritix.quabevo.family.weight

import com.telritix.quabevo.family.binding.FamilyMonthLevelBinding
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.telritix.quabevo.common.ext.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.adapter.FamilyMonthAdapter
import com.telritix.quabevo.family.bean.UserRankBean
import com.telritix.service.family.FamilyService
import com.telritix.service.locator.ServiceLocator

class FamilyMonthLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = FamilyMonthLevelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Owned by this view. Its data list is what the item click handler indexes into.
     */
    private val mAdapter = FamilyMonthAdapter()

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FamilyMonthLevelView)
        // Defaults to 0 when the attribute is absent. Values outside 1–5 match no branch below, so
        // the list background, sign, tag and title keep whatever the layout defines.
        val level = typedArray.getInt(R.styleable.FamilyMonthLevelView_family_level, 0)
        typedArray.recycle()

        when (level) {
            1 -> {
                binding.rvMonthRank.setBackgroundColor(Color.parseColor("#FFD9D9"))
                binding.viewSign.setBackgroundResource(R.drawable.family_sign_kings)
                binding.ivTag.setImageResource(R.drawable.family_kings_tag_icon)
                binding.tvTitle.text = context.getString(R.string.str_kings_family_b)
            }
            2 -> {
                binding.rvMonthRank.setBackgroundColor(Color.parseColor("#FFF9E3"))
                binding.viewSign.setBackgroundResource(R.drawable.family_sign_golden)
                binding.ivTag.setImageResource(R.drawable.family_golden_tag_icon)
                binding.tvTitle.text = context.getString(R.string.str_golden_family_b)
            }
            3 -> {
                binding.rvMonthRank.setBackgroundColor(Color.parseColor("#EAF6FF"))
                binding.viewSign.setBackgroundResource(R.drawable.family_sign_silver)
                binding.ivTag.setImageResource(R.drawable.family_silver_tag_icon)
                binding.tvTitle.text = context.getString(R.string.str_silver_family_b)
            }
            4 -> {
                binding.rvMonthRank.setBackgroundColor(Color.parseColor("#F8E2DB"))
                binding.viewSign.setBackgroundResource(R.drawable.family_sign_bronze)
                binding.ivTag.setImageResource(R.drawable.family_bronze_tag_icon)
                binding.tvTitle.text = context.getString(R.string.str_bronze_family_b)
            }
            5 -> {
                binding.rvMonthRank.setBackgroundColor(Color.parseColor("#D7E2D4"))
                binding.viewSign.setBackgroundResource(R.drawable.family_sign_iron)
                binding.ivTag.setImageResource(R.drawable.family_iron_tag_icon)
                binding.tvTitle.text = context.getString(R.string.str_iron_family_b)
            }
        }
        // The layout manager is set before bindToRecyclerView attaches the adapter to the list.
        binding.rvMonthRank.layoutManager = WrapContentLinearLayoutManager(context)
        mAdapter.bindToRecyclerView(binding.rvMonthRank)
        // familyId is read from the adapter's current data at tap time, so after a refresh a tap
        // follows the new rows.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            ServiceLocator.get(FamilyService::class.java).openFamilyPage(
                context,
                mAdapter.data[position].familyId
            )
        }
        // Stays hidden until the first refreshMonthRank call.
        ViewUtils.gone(this)
    }

    fun refreshMonthRank(kingsList: List<UserRankBean>) {
        ViewUtils.visible(this)
        // Clearing first drops the previous rows, so an empty list shows only the empty layout and
        // never stale rows.
        mAdapter.setNewData(null)
        if (kingsList.isNotEmpty()) {
            mAdapter.setNewData(kingsList)
        } else {
            // The empty layout is inflated with rvMonthRank as its parent.
            mAdapter.setEmptyView(R.layout.family_month_rank_empty, binding.rvMonthRank)
        }
    }

    /**
     * Leaves visibility unchanged and sets no empty view.
     */
    fun clear() {
        mAdapter.setNewData(null)
    }
}
