/*
 * Bottom popup that shows a given description text, with a close icon that dismisses it.
 */
package com.telritix.quabevo.family

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.widget.BottomPop

class FamilyAnnouncementPop : BottomPop {
    private val tvDescLazy:Lazy<TextView>
    val tvDesc:TextView
            get() = tvDescLazy.value

    private val closeLazy:Lazy<ImageView>
    val close:ImageView
        get() = closeLazy.value

    constructor(context: Context, desc:String):super(context, true){
        // Views are looked up lazily from mContentView, which the BottomPop constructor must have
        // filled before this body runs, since both are forced just below.
        tvDescLazy = lazy { mContentView.findViewById<TextView>(R.id.family_acc_desc) }
        closeLazy = lazy { mContentView.findViewById<ImageView>(R.id.family_acc_close) }
        close.setOnClickListener{
            dismiss()
        }
        tvDesc.text = desc
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_family_annou
    }
}
