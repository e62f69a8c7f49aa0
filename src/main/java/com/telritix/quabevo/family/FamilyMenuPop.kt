/*
 * Popup listing menu items in a RecyclerView; tapping an item passes that item's text to callBack
 * and then closes the popup.
 */
package com.telritix.quabevo.family

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.common.widget.WrapContentPop
import com.telritix.quabevo.family.adapter.FamilyMenuAdapter
import com.telritix.quabevo.family.bean.FamPopMenuBean

class FamilyMenuPop : WrapContentPop {
    val menu:List<FamPopMenuBean>
    val context: Context
    constructor(context: Context, menu:List<FamPopMenuBean>, callBack:(str:String)->Unit):super(context, false){
        this.context = context
        this.menu = menu
        val menuAdapter = FamilyMenuAdapter(context)
        val rv = mContentView.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = WrapContentLinearLayoutManager(rv.context)
        rv.adapter = menuAdapter
        // setNewData shows menu as given; an empty list leaves the popup with no rows.
        menuAdapter.setNewData(menu)
        menuAdapter.setOnItemClickListener { adapter, view, position ->
            callBack(this.menu[position].text)
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fam_menu_pop
    }
}
