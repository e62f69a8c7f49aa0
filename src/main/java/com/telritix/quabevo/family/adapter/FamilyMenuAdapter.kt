/*
 * Binds each FamPopMenuBean to a menu row, setting its text and icon visibility on every bind, so
 * a recycled row never keeps the previous item's state.
 */
package com.telritix.quabevo.family.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamPopMenuBean

class FamilyMenuAdapter(val context: Context) :
    BaseQuickAdapter<FamPopMenuBean, BaseViewHolder>(R.layout.fam_item_family_menu) {

    override fun convert(helper: BaseViewHolder, item: FamPopMenuBean) {
        helper.setText(R.id.tv, item.text)
        helper.setVisible(R.id.iv, item.showIcon)
    }
}
