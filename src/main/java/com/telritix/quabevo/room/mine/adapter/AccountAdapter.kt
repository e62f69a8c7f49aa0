/*
 * Binds each UserAccountBean to an account_item row, picking the icon and label from the bean's
 * channel and showing its account string. BaseQuickAdapter calls convert once per item with a
 * recycled holder, so each branch sets all three views.
 */
package com.telritix.quabevo.room.mine.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.mine.data.UserAccountBean

class AccountAdapter : BaseQuickAdapter<UserAccountBean, BaseViewHolder>(R.layout.account_item){
    override fun convert(helper: BaseViewHolder, bean: UserAccountBean?) {
        var image =helper.getView<ImageView>(R.id.account_item_drawable)
        var tv_title =helper.getView<TextView>(R.id.account_item_title)
        var tv_value =helper.getView<TextView>(R.id.account_item_value)
        // If the bean is null, nothing is written, so the row keeps whatever a recycled holder
        // last showed.
        if (bean!=null){
            // Only channels 1, 4 and 5 set an icon and title; any other channel clears them.
            when(bean.channel){
                1->{ // facebook
                image.setImageResource(R.drawable.account_d_facebook)
                tv_title.text="Facebook"
                tv_value.text=bean.account?:""
                }
                4->{ // google
                    image.setImageResource(R.drawable.account_d_google)
                    tv_title.text="Google"
                    tv_value.text=bean.account?:""
                }
                5->{ // phone
                    image.setImageResource(R.drawable.account_d_phone)
                    tv_title.text="Phone"
                    // Only the phone channel shows a placeholder when account is null; every other
                    // branch shows an empty string.
                    tv_value.text=bean.account?:"Bind on count"
                }
                else->{
                    // Clearing the icon and title here stops a recycled row from keeping a
                    // previous item's Facebook, Google or phone look.
                    image.setImageDrawable(null)
                    tv_title.text=""
                    tv_value.text=bean.account?:""
                }
            }
        }
    }
}
