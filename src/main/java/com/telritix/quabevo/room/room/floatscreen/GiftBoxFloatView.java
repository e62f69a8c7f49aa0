/*
 * Box banner built on FloatView2. After the base constructor attaches the layout and starts the
 * fade and countdown, bindBox plays the configured animation, shows the room cover and name and a
 * box image chosen by level, and sets up a go button that joins the box's room. The button is
 * hidden when the hosting RoomActivity is already in that room.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.GiftBox98Msg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;

public class GiftBoxFloatView extends FloatView2{

    /**
     * bindBox runs after super(), which has already inflated contentView.
     */
    public GiftBoxFloatView(Activity context, GiftBox98Msg giftBox98Msg) {
        super(context);
        bindBox(giftBox98Msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.floating_screen_box_layout;
    }

    private void bindBox(GiftBox98Msg giftBox98Msg) {
        OvalImageView ivRoomImg = contentView.findViewById(R.id.float_screen_box_room_img);
        TextView tvRoomName = contentView.findViewById(R.id.float_screen_box_room_name);
        ImageView ivBox = contentView.findViewById(R.id.float_screen_box_img);

        SVGAImageView svga = contentView.findViewById(R.id.float_screen_box_svga);
        Object object = AppConfig.getConfigValue("float_screen_url");
        String svgaUrl;
        // The config key's value is used when it is a non-empty String; otherwise the static
        // default.
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            svgaUrl = (String) object;
        } else {
            svgaUrl = com.telritix.quabevo.common.user.AppConfig.floatScreenSvgaUrl;
        }
        GiftPlayer.loadGift(curActivity, svgaUrl, svga);

        ImageLoadUtils.loadRoundedImage(ivRoomImg, giftBox98Msg.getCover());
        tvRoomName.setText(giftBox98Msg.getRoomName() != null ? giftBox98Msg.getRoomName() : "");
        // Unknown levels fall back to gem_box_lv1; level 1 alone uses gem_box_2.
        switch (giftBox98Msg.getBoxLevel()) {
            case 0:
                ivBox.setBackground(curActivity.getResources().getDrawable(R.drawable.gem_box_lv1));
                break;
            case 1:
                ivBox.setBackground(curActivity.getResources().getDrawable(R.drawable.gem_box_2));
                break;
            case 2:
                ivBox.setBackground(curActivity.getResources().getDrawable(R.drawable.gem_box_lv3));
                break;
            default:
                ivBox.setBackground(curActivity.getResources().getDrawable(R.drawable.gem_box_lv1));
        }
        // Visible by default; only the same-room case below hides it.
        contentView.findViewById(R.id.float_screen_box_go).setVisibility(View.VISIBLE);
        // Unlike GiftBoxFloat.showView, this checks the activity the banner was built on, and it
        // needs both room data and its room bean before comparing ids.
        if (curActivity instanceof RoomActivity) {
            if (RoomManager.getInstance().getRoomData() != null && RoomManager.getInstance().getRoomData().getRoomBean() != null) {
                if (TextUtils.equals(RoomManager.getInstance().getRoomData().getRoomBean().roomId, giftBox98Msg.getRoomId())) {
                    contentView.findViewById(R.id.float_screen_box_go).setVisibility(View.GONE);

                    LinearLayout ll_float_screen_box_img = contentView.findViewById(R.id.ll_float_screen_box_img);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_float_screen_box_img.getLayoutParams();
                    // The 20 dp end margin takes the place of the hidden go button; the cast needs
                    // the container's parent to be a RelativeLayout.
                    layoutParams1.setMarginEnd(DisplayUtils.dp2px(curActivity, 20));
                    ll_float_screen_box_img.setLayoutParams(layoutParams1);
                }
            }
        }
        contentView.findViewById(R.id.float_screen_box_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins through RoomManager with source "notice"; needPassword 1 is mapped to
                // true.
                RoomManager.getInstance().confirmAndJoinRoom(curActivity, "", giftBox98Msg.getRoomId(), giftBox98Msg.getStreamType(), giftBox98Msg.getNeedPassword() == 1, "notice");
            }
        });
    }
}
