package com.telritix.quabevo.room.gift_new

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.gift.GiftAdapter
import com.telritix.quabevo.room.gift.GiftMap
import com.telritix.quabevo.room.gift.popbag.BagViewAdapter
import com.telritix.quabevo.room.gift_new.page.PagerGridLayoutManager
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.MicroBean
import com.telritix.quabevo.room.room.data.PropDetailBean

// Page, tab and receiver helpers of the room gift panel (GiftDialog).

/**
 * One tab page: the tab's gifts in a four-column grid. Tapping another gift moves the single
 * selection to it (onGiftSelected); tapping the selected one again reports onGiftClick.
 */
fun createGiftPage(listener: GiftPageListener, context: Context, gifts: List<GiftMap>): View {
    val recyclerView = RecyclerView(context)
    recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    recyclerView.layoutManager = GridLayoutManager(context, 4)
    val adapter = GiftAdapter(R.layout.haya_popview_gift_item, gifts)
    adapter.setOnItemClickListener { quickAdapter, view, position ->
        val map = quickAdapter.data[position] as GiftMap
        if (map.isSelected) {
            listener.onGiftClick(view, map.goodsDto)
        } else {
            gifts.forEach { it.isSelected = false }
            map.isSelected = true
            quickAdapter.notifyDataSetChanged()
            listener.onGiftSelected(map.goodsDto)
        }
    }
    recyclerView.adapter = adapter
    return recyclerView
}

/**
 * The bag page: the user's bag props, two rows of four per page. Changes of the bag contents are
 * reported as onDataChanged.
 */
fun createBagPage(
    listener: GiftPageListener,
    context: Context,
    bagAdapter: BagViewAdapter,
    layoutManager: PagerGridLayoutManager
): View {
    val recyclerView = RecyclerView(context)
    recyclerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = bagAdapter
    bagAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            listener.onDataChanged()
        }
    })
    return recyclerView
}

/**
 * Fills the bag page (the last page) with the props and turns to the page of the selected one.
 */
fun bindBagGifts(
    bagAdapter: BagViewAdapter,
    props: List<PropDetailBean>?,
    pageViews: List<View>,
    layoutManager: PagerGridLayoutManager
) {
    bagAdapter.setNewData(props?.toMutableList() ?: mutableListOf())
    val selected = props?.indexOfFirst { it.isSelected } ?: -1
    if (selected >= 0 && pageViews.isNotEmpty()) {
        layoutManager.scrollToPosition(selected)
    }
}

/**
 * Gives the tabs their title views, opens the tab defIndex and reports the selected gift of each
 * tab that becomes current.
 */
fun setupGiftTabs(
    listener: GiftPageListener,
    defIndex: Int,
    viewPager: ViewPager,
    tabLayout: GiftTabLayout,
    roomGiftHelper: RoomGiftHelper,
    titles: List<String>
) {
    tabLayout.setGiftTabView(defIndex, titles)
    viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            listener.onGiftSelected(roomGiftHelper.getGiftForTab(titles[position]))
        }
    })
    if (defIndex in titles.indices) {
        viewPager.currentItem = defIndex
        listener.onGiftSelected(roomGiftHelper.getGiftForTab(titles[defIndex]))
    }
}

/**
 * The occupied seats (status 1, with a user) in seat order, each once; the first one selected.
 */
fun defaultMicroList(): List<MicroBean> {
    val result = ArrayList<MicroBean>()
    val seats = RoomManager.getInstance().roomData.microSeats ?: return result
    for (seat in seats) {
        seat.isSelected = false
        if (!result.contains(seat) && seat.userInfo != null && seat.status == 1) {
            result.add(seat)
        }
    }
    if (result.isNotEmpty()) {
        result[0].isSelected = true
    }
    return result
}

/**
 * Drop-down under the anchor to send to everybody in the room (index 1) or everybody on the mic
 * (index 2). The popup closes on a choice.
 */
fun showMicroPopup(listener: MainThreadUtil, context: Context, anchor: View) {
    val contentView = LayoutInflater.from(context).inflate(R.layout.haya_popview_gift_micro_select, null)
    val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val radioGroup = contentView.findViewById<RadioGroup>(R.id.radio_group)
    listener.onShow(radioGroup)
    radioGroup.setOnCheckedChangeListener { group, checkedId ->
        popupWindow.dismiss()
        val button = group.findViewById<RadioButton>(checkedId) ?: return@setOnCheckedChangeListener
        listener.onSelect(button, if (checkedId == R.id.tv_all_in_room) 1 else 2)
    }
    popupWindow.setOnDismissListener { listener.onDismiss() }
    anchor.post { popupWindow.showAsDropDown(anchor, 0, 0) }
}
