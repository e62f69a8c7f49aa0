/*
 * Binds each FamilyInfoBean to a family row showing cover, name, tag with level, announcement and
 * member count, plus a join button whose look depends on the viewer's identity.
 */
package com.telritix.quabevo.family.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.extensions.drawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.widget.FamilyTagView
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.common.gift.ImageLoader

class FamilyListAdapter(val context: Context) :
    BaseQuickAdapter<FamilyInfoBean, BaseViewHolder>(R.layout.fam_item_family_introduce) {

    override fun convert(helper: BaseViewHolder, item: FamilyInfoBean) {
        // Registers tv_join as a child click target so the adapter's item-child click listener
        // receives taps on it.
        helper.addOnClickListener(R.id.tv_join)
        val iv = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader.load(iv, item.cover)
        val tvJoin = helper.getView<TextView>(R.id.tv_join)
        val tvFamTag = helper.getView<FamilyTagView>(R.id.tv_fam_tag)
        // A null announcement or tag shows as empty text.
        helper.setText(R.id.tv_announcement, item.announcement ?: "")
        helper.setText(R.id.tv_family_name, item.name)
        tvFamTag.setText(item.tag ?: "", item.familyLevel)
        // For example, 12 members with a limit of 50 reads 12/50.
        helper.setText(R.id.tv_fam_num, "${item.memberCount}/${item.memberLimit}")

        // Identity 0 shows an enabled join button and 4 shows a disabled in-review one; every
        // other value hides the button.
        when (item.identity) {
            0 -> {//可申请加入
                ViewUtils.show(tvJoin)
                helper.setText(R.id.tv_join, context.getString(R.string.str_join))
                tvJoin.isEnabled = true
                tvJoin.setBackground(context.drawable(R.drawable.shape_12r_25d4d0))
            }
            4 -> {//审核中
                ViewUtils.show(tvJoin)
                helper.setText(R.id.tv_join, context.getString(R.string.str_in_review))
                tvJoin.isEnabled = false
                tvJoin.setBackground(context.drawable(R.drawable.shape_12r_bdbdbd))
            }
            else -> {
                ViewUtils.hide(tvJoin)
            }
        }
    }
}
