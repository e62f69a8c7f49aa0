/*
 * Shows a transparent, undimmed dialog pinned to the bottom of the screen that lists reward items
 * in a five-column grid, built from a list and a current reward that newInstance puts in the
 * fragment arguments. The host passes its callbacks through setCallBack before the view is
 * created, because initData hands the time supplier to the adapter at that point. The host then
 * forwards timer updates with timeChanged and timeFinish. Tapping an item whose recStatus is 0
 * reports it through received with type 1 and dismisses the dialog. Every dismissal calls the
 * adapter's destroy and then the destroy callback.
 */
package com.telritix.quabevo.room.room.chat_rewards

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.telritix.quabevo.common.view.decoration.GridSpacingDecoration
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.DialogRoomChatRewardsBinding
import com.telritix.quabevo.room.room.WrapGridLayoutManager

class ChatRewardsDialog : DialogFragment() {

    lateinit var mBinding: DialogRoomChatRewardsBinding
    var madapter: ChatRewardsAdapter? = null

    /**
     * The defaults do nothing, so the dialog still works if setCallBack is never called.
     */
    var destroy: () -> Unit = {}
    var received: (type: Int, userRecAwardId: String?, goodsId: String?) -> Unit = { _, _, _ -> }
    var currentTime : () -> Int = {0}

    /**
     * This is read on first use and is null when the arguments are missing or held null.
     */
    private val currentAward: ChatRewardsBean? by lazy {
        arguments?.getParcelable("currentAward")

    }
    private val awards: ArrayList<ChatRewardsBean>? by lazy {
        arguments?.getParcelableArrayList("awards")
    }

    companion object {
        fun newInstance(awards: ArrayList<ChatRewardsBean>?, currentAward: ChatRewardsBean?): ChatRewardsDialog {
            val fragment = ChatRewardsDialog()
            val args = Bundle()
            args.putParcelable("currentAward", currentAward)
            args.putParcelableArrayList("awards", awards)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, including the one that follows a tap on an item.
        madapter?.destroy()
        destroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogRoomChatRewardsBinding.inflate(inflater, container, false)
        initData()
        return mBinding.root
    }

    private fun initData() {
        mBinding.rewardsList.apply {
            // The adapter gets whichever time supplier is set at this moment, so a later
            // setCallBack does not reach it.
            madapter = ChatRewardsAdapter(context, currentAward).also { it?.refreshTime(currentTime) }
            awards?.let { madapter?.setNewData(it) }
            layoutManager = WrapGridLayoutManager(activity, 5)
            // The width left over beyond 320dp is split into six gaps around five columns. For
            // example, on a 1080px screen where 320dp is 960px, (1080 - 960) / 6 gives 20px.
            val spacing = (((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(320)) / 6f)).toInt()
            addItemDecoration(GridSpacingDecoration(5, spacing, true, 0))
            adapter = madapter
            madapter?.setOnItemClickListener { _, _, position ->
                val canReceive = madapter?.getItem(position)?.recStatus == 0
                if (canReceive) {
                    received(1, madapter?.getItem(position)?.userRecAwardId, madapter?.getItem(position)?.goodsId)
                    dismiss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, so the size, gravity and animation are
        // applied here.
        val window = dialog?.window
        if (window != null && context != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attrs = window.attributes
            attrs.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                dimAmount = 0.0f
                height = DisplayUtils.dp2px(context, 157)
                gravity = Gravity.BOTTOM
            }
            window.attributes = attrs
            window.setWindowAnimations(R.style.Animation_Bottom_Dialog)
        }
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // A failed transaction or show is only printed, so the caller never sees the exception.
        try {
            // Drop this fragment from the manager if it is still there, then show it again
            val ft = manager.beginTransaction()
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Before onCreateView, madapter is null and the update is dropped.
     */
    fun timeChanged(currentTime: Int) {
        madapter?.timeChanged(currentTime)
    }

    fun timeFinish() {
        madapter?.timeFinish()
    }

    fun setCallBack(
        destroy: () -> Unit,
        received: (type: Int, userRecAwardId: String?, goodsId: String?) -> Unit,
        time : () -> Int
    ) {
        this.destroy = destroy
        this.received = received
        this.currentTime = time
    }
}
