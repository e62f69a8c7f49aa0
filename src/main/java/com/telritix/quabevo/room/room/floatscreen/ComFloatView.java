/*
 * Builds the common float-screen banner from a ComFloatBean. The FloatView2 constructor inflates
 * and attaches the layout, then bindBox fills the avatar, title, gift image and count, description
 * and animation, and decides whether a go button is shown. Tapping go may post a sticky
 * ComFloatEvent and then asks RoomManager to join the bean's room, unless the top activity is
 * already that room.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.ComFloatBean;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.EventBusBean.ComFloatEvent;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;

import org.greenrobot.eventbus.EventBus;

public class ComFloatView extends FloatView2{

    /**
     * super() has already inflated contentView, added it to the window and started the fade and
     * countdown, so bindBox can look up views in it.
     */
    public ComFloatView(Activity aty, ComFloatBean bean){
        super(aty);
        bindBox(bean);
    }

    @Override
    public int getLayoutId() {
        return  R.layout.floating_com_screen_layout;
    }

    public void bindBox(final ComFloatBean bean) {
        OvalImageView ivAvatar = contentView.findViewById(R.id.float_screen_avatar);
        TextView tvSendName = contentView.findViewById( R.id.float_screen_send_name);
        TextView tvGetName = contentView.findViewById( R.id.float_screen_get_name);
        ImageView ivGiftImg = contentView.findViewById(R.id.float_screen_gift_img);
        TextView tvGiftNum = contentView.findViewById(R.id.float_screen_gift_num);
        ImageView ivGo = contentView.findViewById(R.id.float_screen_go);

        SVGAImageView svga = contentView.findViewById(R.id.float_screen_svga);
        Object object = AppConfig.getConfigValue("float_screen_url");
        String svgaUrl;
        // A non-empty String from the config key wins; any other value, null included, falls back
        // to the static default URL.
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            svgaUrl = (String) object;
        } else {
            svgaUrl = com.telritix.quabevo.common.user.AppConfig.floatScreenSvgaUrl;
        }
        GiftPlayer.loadGift(curActivity, svgaUrl, svga);

        ImageLoadUtils.loadRoundedImage(ivAvatar,bean.triggerAvatar);
        if (!TextUtils.isEmpty(bean.title)) {
            tvSendName.setVisibility(View.VISIBLE);
            tvSendName.setText(bean.title);
        } else {
            tvSendName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.imageUrl)) {
            ivGiftImg.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(ivGiftImg,bean.imageUrl);

            // The count text is set even when hidden; a showNum of 0 or less only hides it.
            tvGiftNum.setVisibility( bean.showNum > 0 ? View.VISIBLE : View.GONE);
            if(LayoutUtils.isRtlLayout(curActivity)){
                // In right-to-left layouts the multiplier follows the number: showNum 3 gives "3x"
                // here and "x3" otherwise.
                tvGiftNum.setText(bean.showNum + "x");
            } else {
                tvGiftNum.setText("x" + bean.showNum);
            }
        } else {
            ivGiftImg.setVisibility(View.GONE);
            tvGiftNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            tvGetName.setVisibility(View.VISIBLE);
            tvGetName.setText(bean.desc);
        } else {
            tvGetName.setVisibility(View.GONE);
        }
        if (canShow(bean)) {
            ivGo.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.float_screen_go).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 posts nothing; any other type posts a sticky event with type and
                    // gameType, before the room check below and regardless of its result.
                    if (bean.type != 0){
                        EventBus.getDefault().postSticky(new ComFloatEvent(bean.type,bean.gameType));
                    }
                    // Already inside the bean's room: the event above is the only effect.
                    if (ActivityTracker.getInstance().getTopActivity() instanceof RoomActivity
                    && TextUtils.equals(bean.roomId,RoomManager.getInstance().getCurrentRoomId())) {
                        return;
                    }
                    int streamType = 1;
                    try {
                        // Example: desc "abc_2" gives streamType 2; a null desc, a desc with no
                        // second segment or a non-numeric one throws, is logged, and streamType
                        // stays 1.
                        streamType = Integer.parseInt(bean.desc.split("_")[1]);// desc 以 "_" 分隔，第二段为房间 streamType
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RoomManager.getInstance().confirmAndJoinRoom(curActivity, "", bean.roomId, streamType, bean.needPassword == 1, "floatScreen");

                }
            });
        } else {
            ivGo.setVisibility(View.GONE);
        }
    }

    private boolean canShow(ComFloatBean bean) {
        // Go is hidden when roomId or cname is empty, or when a type 0 bean points at the room
        // already joined.
        if (TextUtils.isEmpty(bean.roomId)){
            return false;
        }
        if (TextUtils.isEmpty(bean.cname)) {
            return false;
        }
        if (bean.type == 0 && TextUtils.equals(bean.roomId,RoomManager.getInstance().getCurrentRoomId())) {
            return false;
        }
        return true;
    }

}
