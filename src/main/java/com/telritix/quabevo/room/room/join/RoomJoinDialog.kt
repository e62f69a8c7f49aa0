/*
 * Bottom-anchored dialog fragment that shows a room's cover and runs a caller-supplied callback
 * when the join text is tapped. The room comes in through newInstance as the serialized "roomBean"
 * argument. Creating the view registers the fragment on the default EventBus, and any RoomEventB
 * then dismisses it. Dismissal unregisters it.
 */
package com.telritix.quabevo.room.room.join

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
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.binding.DialogRoomJoinBinding
import com.telritix.quabevo.room.event.RoomEventB
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 房间加入弹窗
 */
class RoomJoinDialog : DialogFragment() {

    private lateinit var mBinding: DialogRoomJoinBinding

    /**
     * Evaluated once on first use; it is null if the argument is missing or is not a RoomBean.
     */
    private val avatar by lazy {
        val di = arguments?.getSerializable("roomBean") as? RoomBean
        di?.cover
    }

    /**
     * Defaults to a no-op, so a tap before setJoinCallBack does nothing.
     */
    var callBack: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DialogRoomJoinBinding.inflate(inflater, container, false)
        initData()
        // Paired with the unregister in onDismiss.
        EventBus.getDefault().register(this)
        return mBinding.root
    }

    private fun initData() {
        ImageLoadUtils.loadImageForWidth(mBinding.joinAvatar, avatar, 4, 8)
        // callBack is read at click time, so a callback assigned after show, as RoomJoinCountDown
        // does, still takes effect.
        mBinding.tvDialogJoin.setOnClickListener {
            callBack()
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val ctx = context
        // Without a window or context the sizing and animation below are skipped, and the dialog
        // keeps its default layout.
        if (window == null || ctx == null) {
            return
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.width = DisplayUtils.getScreenWidth(ctx) - DisplayUtils.dp2px(ctx, 30)
        // With dimAmount set to 0, the screen behind the dialog is not darkened; with BOTTOM
        // gravity, y is an offset up from the bottom edge.
        params.dimAmount = 0f
        params.y = DisplayUtils.dp2px(ctx, 56)
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        window.setWindowAnimations(R.style.Animation_Bottom_Dialog)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Removing this fragment in its own transaction first keeps an already-added instance
            // from being added twice; any exception, such as showing after state is saved, is
            // printed and the dialog is not shown.
            ft.remove(this)
            ft.commit()
            super.show(manager, tag)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun setJoinCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshRoom(@Suppress("UNUSED_PARAMETER") event: RoomEventB?) {
        // The state-loss variant lets an event that arrives after onSaveInstanceState still close
        // the dialog.
        dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun newInstance(roomBean: RoomBean): RoomJoinDialog {
            val fragment = RoomJoinDialog()
            val bundle = Bundle()
            // The key must match the "roomBean" read by avatar.
            bundle.putSerializable("roomBean", roomBean)
            fragment.arguments = bundle
            return fragment
        }
    }
}
