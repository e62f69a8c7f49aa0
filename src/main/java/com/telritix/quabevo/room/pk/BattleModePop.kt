/*
 * Shows a read-only popup that explains each PK battle mode in a vertical list and closes through
 * its own close button. setupModes builds the mode beans, adding the third only when
 * AppConfig.isPkIncomeEnabled() is true. ModeAdapter turns each mode id into a title and a
 * description from string resources. Items have no click handling, so nothing is selected or sent
 * from here.
 */
package com.telritix.quabevo.room.pk

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.telritix.quabevo.common.widget.BasePopup
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.pk.bean.BattleModeBean
import java.util.ArrayList

class BattleModePop(context : Context) : BasePopup(context,false), View.OnClickListener {

    private val closeButton : ImageView = mContentView.findViewById(R.id.battle_mode_close)
    private val modeRv : RecyclerView = mContentView.findViewById(R.id.battle_mode_rv)
    private val modeAdapter = ModeAdapter()

    init {
        closeButton.setOnClickListener(this)
        setupModes()
    }

    private fun setupModes(){
        modeRv.layoutManager = WrapContentLinearLayoutManager(mContext)
        modeRv.adapter = modeAdapter
        val modes = ArrayList<BattleModeBean>()
        // ModeAdapter reads only the mode id, so the names passed here are never displayed.
        modes.add(BattleModeBean(0,"Number of votes",false))
        modes.add(BattleModeBean(1,"Number of coins",false))
        if (AppConfig.isPkIncomeEnabled()) {
            modes.add(
                BattleModeBean(
                    2,
                    "Take all income",
                    false))
        }
        modeAdapter.setNewData(modes)
    }

    /**
     * Only the close button is given this listener, so its id is the only one handled.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.battle_mode_close -> dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_battle_mode
    }

    companion object {
        class ModeAdapter : BaseQuickAdapter<BattleModeBean, BaseViewHolder>(R.layout.battle_mode_desc_item,null){
            override fun convert(helper: BaseViewHolder, item: BattleModeBean?) {
                val titleView : TextView? = helper.getView(R.id.battle_mode_title)
                val descView : TextView? = helper.getView(R.id.battle_mode_desc)
                if (item != null) {
                    // Ids 0, 1 and 2 each select a title and description pair; any other id sets
                    // no text on either view.
                    when(item.mode){
                        0 -> {
                            titleView?.text = mContext.getString(R.string.str_number_of_votes)
                            descView?.text = mContext.getString(R.string.str_number_of_votes_desc)
                        }
                        1 -> {
                            titleView?.text = mContext.getString(R.string.str_number_of_coins)
                            descView?.text = mContext.getString(R.string.str_number_of_coins_desc)
                        }
                        2 -> {
                            titleView?.text = mContext.getString(R.string.str_number_of_take_income)
                            descView?.text = mContext.getString(R.string.str_number_of_take_income_desc)
                        }
                    }
                }
            }
        }
    }
}
