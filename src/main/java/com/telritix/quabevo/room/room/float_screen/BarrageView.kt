/*
 * Shows one floating barrage entry built from a ComFloatBean, with an HTML description carrying
 * inline 16 dp images, a picture and a go button. Tapping go posts a ComFloatEvent half a second
 * later when the bean's type is nonzero. It then enters the bean's room, unless that room is empty
 * or already current. The room type is parsed from cname. A missing barrageDesc hides the view,
 * but its content is still built.
 */
package com.telritix.quabevo.room.room.float_screen

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import bus.EventBus2
import com.telritix.quabevo.common.imagegetter.EasyImageGetter
import com.telritix.quabevo.message.pojo.ComFloatBean
import com.telritix.quabevo.room.R
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.EventBusBean.ComFloatEvent
import common.ActivityStack
import utils.DensityUtils
import utils.ImageLoader
import utils.MainThreadScheduler
import views.ViewUtils

class BarrageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, bean: ComFloatBean) : this(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.room_barrage_layout, null)
        // Hiding does not stop the setup below, so the view is fully populated even when
        // invisible.
        if (bean.extraInfo?.barrageDesc == null) {
            ViewUtils.hide(this)
        }
        addView(view)
        val ivGo = view.findViewById<ImageView>(R.id.barrage_go)
        val image = view.findViewById<ImageView>(R.id.barrage_image)
        val tvReward = view.findViewById<TextView>(R.id.barrage_text)
        EasyImageGetter.getInstance()
            .setPlaceHolder(R.drawable.quabevo_defaut_holder)
            .setSize(DensityUtils.dpToPx(16))
            .loadHtml(bean.extraInfo?.barrageDesc ?: "", tvReward)
        // Selecting the text view lets a marquee ellipsize, if the layout sets one, scroll without
        // focus.
        tvReward.isSelected = true
        ImageLoader.loadImage(
            image,
            bean.extraInfo?.barrageImageUrl ?: ""
        )

        if (checkGo(bean)) {
            ViewUtils.show(ivGo)
            ivGo.setOnClickListener {
                if (bean.type != 0) {
                    // The event is posted with a delay, so it runs after this handler has already
                    // asked to enter the room.
                    MainThreadScheduler.postDelayed({
                        EventBus2.getDefault().post(ComFloatEvent(bean.type, bean.gameType))
                    }, 500)
                }
                val activity = ActivityStack.getInstance().topActivity?:return@setOnClickListener
                // Defaults to 1; for example a cname of "a_3_b" gives 3, while one with no second
                // part or a non-number keeps 1.
                var roomType = 1
                try {
                    // The room type is the second '_'-separated part of cname
                    val split = bean.cname.split(Regex("_"))
                    roomType = split[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Room entry is skipped when roomId is empty or equals the room already open.
                if (!TextUtils.isEmpty(bean.roomId) && !TextUtils.equals(
                        bean.roomId,
                        RoomManager.getInstance().currentRoomId
                    )
                )
                // A needPassword of 1 is passed as true so the room manager can apply its password
                // check.
                RoomManager.getInstance().enterRoomWithSecretCheck(activity, "",bean.roomId,roomType,bean.needPassword == 1,null)
            }
        } else {
            ViewUtils.gone(ivGo)
        }
    }
    private fun checkGo(bean: ComFloatBean): Boolean {
        return true
    }
}
