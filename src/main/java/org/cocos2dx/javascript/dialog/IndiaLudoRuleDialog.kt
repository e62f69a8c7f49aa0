/*
 * Shows a full-width dialog with two swipeable tabs, "Classic" and "Quick", each holding one
 * remotely loaded rule image. afterInject first links the tabs to the pager, then gives the
 * adapter a page list and a title list that pair up by index.
 */
package org.cocos2dx.javascript.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.tabs.TabLayout
import com.telritix.quabevo.common.widget.BaseDialog2
import org.cocos2dx.javascript.R
import org.cocos2dx.javascript.adapter.IndiaRuleAdapter

class IndiaLudoRuleDialog(context: Context) : BaseDialog2(context) {

    companion object {
        const val QUICK_URL = "https://cdn.example/activities/public/ludo_quick.png"
        const val RULE_URL = "https://cdn.example/activities/public/ludo-rules.png"
    }

    override fun afterInject() {
        findViewById<ImageView>(R.id.ludo_rule_close).setOnClickListener { dismiss() }
        val ruleTabLayout = findViewById<TabLayout>(R.id.rule_tl)
        val ruleViewPager = findViewById<ViewPager>(R.id.rule_vp)
        ruleTabLayout.setupWithViewPager(ruleViewPager)
        val adapter = IndiaRuleAdapter()
        ruleViewPager.adapter = adapter
        // Both lists have two entries in the same order: index 0 is the rules image titled
        // "Classic", and index 1 is the quick image titled "Quick".
        adapter.updateView(createImageView(), createTitle())
    }

    private fun createImageView(): MutableList<View> {
        val list = ArrayList<View>()
        // The range 0..1 is inclusive, so this builds exactly two pages to match the two titles.
        for (i in 0..1) {
            list.add(getViewByIndex(i))
        }
        return list
    }

    private fun createTitle(): MutableList<String> {
        return mutableListOf("Classic", "Quick")
    }

    private fun getViewByIndex(index: Int): View {
        // The view is inflated with no parent, so it is not attached here. The adapter places it
        // in the pager.
        val view = LayoutInflater.from(mContext).inflate(R.layout.rule_item_view, null)
        val image = view.findViewById<ImageView>(R.id.rule_imageView)
        // Index 0 loads RULE_URL and any other index loads QUICK_URL. The version-code query makes
        // the URL, and so Glide's cache key, change with each app version. Int.MIN_VALUE is
        // Glide's original-size marker.
        Glide.with(mContext).load((if (index == 0) RULE_URL else QUICK_URL) + "?v=" + AppUtils.getAppVersionCode())
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).override(Int.MIN_VALUE, Int.MIN_VALUE).into(image)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_ludo_rule_india
    }

    override fun getDialogWidth(): Int {
        return (context.resources.displayMetrics.widthPixels * 1.0).toInt()
    }

    override fun getDialogHeight(): Int {
        // Uses 85% of the screen height. For example, a 2000 px screen gives 1700.
        return (context.resources.displayMetrics.heightPixels * 0.85).toInt()
    }
}
