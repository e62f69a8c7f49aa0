/*
 * Shows the room's seats in a five-column RecyclerView grid and forwards seat taps to
 * RoomMicroListener. updateMicroData copies the new seats into the shared microBeanList and gives
 * that same list to the adapter, so list indexes match adapter positions. The lookups and effects
 * turn such an index into the on-screen holder.
 */
package com.telritix.quabevo.room.room.micro

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telritix.quabevo.message.pojo.ChatResMessage
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.WrapGridLayoutManager
import com.telritix.quabevo.room.room.data.MicroBean

/**
 * Seat grid of a normal room: every seat in rows of five, drawn by MicroAdapter.
 */
class NormalMicroHelper(context: Context, private val listener: RoomMicroListener) : IMicroBaseImpl() {
    private val microAdapter = MicroAdapter(R.layout.haya_room_micro_item)
    private val recyclerView = RecyclerView(context)
    override val contentView: View = recyclerView

    init {
        microAdapter.setHasStableIds(true)
        recyclerView.layoutManager = WrapGridLayoutManager(context, 5)
        recyclerView.adapter = microAdapter
        // A tap on the seat itself passes count 0; taps on its child views go to onMicroClick.
        microAdapter.setOnItemClickListener { _, view, position -> listener.onMicroListClick(view, microAdapter.data, position, 0) }
        microAdapter.setOnItemChildClickListener { _, view, position -> listener.onMicroClick(view, microAdapter.data, position) }
    }

    override fun updateMicroData(microBeans: List<MicroBean>) {
        microBeanList.clear()
        microBeanList.addAll(microBeans)
        microAdapter.setNewData(microBeanList)
    }

    /**
     * Null when the row is not laid out yet or the holder has another type, so callers below skip
     * those seats silently.
     */
    private fun holderAt(position: Int): MicroAdapter.MicroHolder? {
        return recyclerView.findViewHolderForLayoutPosition(position) as? MicroAdapter.MicroHolder
    }

    override fun getTargetViewByUserId(userId: String, goodsType: String?): View? {
        for ((index, bean) in microBeanList.withIndex()) {
            // Returns the first seat with status 1 that this user holds; goodsType is not used in
            // this grid.
            if (bean.status == 1 && TextUtils.equals(bean.userInfo?.userId, userId)) {
                return holderAt(index)?.avatarFrame
            }
        }
        return null
    }

    override fun getTargetViewList(): MutableList<View> {
        val views = mutableListOf<View>()
        for ((index, bean) in microBeanList.withIndex()) {
            if (bean.status == 1 && bean.userInfo != null) {
                holderAt(index)?.avatarFrame?.let { views.add(it) }
            }
        }
        return views
    }

    override fun playWave(position: Int) {
        holderAt(position)?.startWaveAnim()
    }

    override fun playSmileEmoj(index: Int, chatResMessage: ChatResMessage) {
        holderAt(index)?.playEffect(chatResMessage)
    }
}
