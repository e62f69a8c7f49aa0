/*
 * Holds one GiftBox98Msg as a float task: show() guards the activity, sets showing, builds a
 * GiftBoxFloatView on the UI thread and 5000 ms later clears showing and calls onClose. The
 * private showView, bindView and removeView build, fill and detach a box banner of their own in
 * the activity's android.R.id.content frame, keeping it in contentView. That banner fades in,
 * hides its go button when the current room matches the box's room, and joins the box's room on
 * tap.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.GiftBox98Msg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.main.RoomActivity;

public class GiftBoxFloat {
    /**
     * Set by showView and read by removeView, so removal only affects the banner that showView
     * last built.
     */
    private View contentView;
    public GiftBox98Msg box;
    public boolean showing;

    public GiftBoxFloat(GiftBox98Msg box){
        this.box = box;
    }

    /**
     * If the activity is null or finishing, or box is null, this returns without calling the
     * listener, so a waiting caller gets no onClose. LudoDetailsActivity is skipped but still
     * calls onClose, so a queue moves on.
     */
    public synchronized void show(final Activity context, final CommonListener listener){
        if (context == null || context.isFinishing() || box == null){
            return;
        }
        if (TextUtils.equals(context.getClass().getSimpleName(),"LudoDetailsActivity")) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        // Cleared only by the delayed runnable below, 5000 ms after this point.
        showing = true;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new GiftBoxFloatView(context,box);
            }
        });
        // 停留时间
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (listener != null) {
                    listener.onClose();
                }
            }
        },5000);


    }

    private void showView(Activity context) {
        // Same guard as show; returns before anything is inflated or attached.
        if (context == null || context.isFinishing() || box == null) {
            return;
        }
        // Inflated without a parent, so width and height come from the params set below: full
        // width, wrapped height.
        contentView = LayoutInflater.from(context).inflate(R.layout.floating_screen_box_layout, null);
        bindView(contentView, context);
        contentView.setClickable(false);
        contentView.setFocusable(false);
        // Attached inside the window's content view rather than at the decor root.
        ViewGroup decorView = context.findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView.setLayoutParams(layoutParams);
        if (decorView != null) {
            decorView.addView(contentView);
        }
        // Fades the banner in over 500 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedFraction();
                contentView.setAlpha(value);
            }
        });
        valueAnimator.start();

        // The room check uses ActivityTracker's getLastActivity, not the context passed in.
        Activity topActivity = ActivityTracker.getInstance().getLastActivity();

        contentView.findViewById(R.id.float_screen_box_go).setVisibility(View.VISIBLE);
        if (topActivity instanceof RoomActivity) {
            if (RoomManager.getInstance().getRoomData() != null && RoomManager.getInstance().getRoomData().getRoomBean() != null) {
                // When this is the room already joined, go is hidden and the box image container
                // gets a 20 dp end margin instead.
                if (TextUtils.equals(RoomManager.getInstance().getRoomData().getRoomBean().roomId, box.getRoomId())) {
                    contentView.findViewById(R.id.float_screen_box_go).setVisibility(View.GONE);

                    LinearLayout ll_float_screen_box_img = contentView.findViewById(R.id.ll_float_screen_box_img);
                    // The cast needs ll_float_screen_box_img to sit directly in a RelativeLayout,
                    // or it throws ClassCastException.
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_float_screen_box_img.getLayoutParams();
                    layoutParams1.setMarginEnd(DisplayUtils.dp2px(context, 20));
                    ll_float_screen_box_img.setLayoutParams(layoutParams1);
                }
            }
        }

        contentView.findViewById(R.id.float_screen_box_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // needPassword 1 means a password is required; any other value is passed as false.
                RoomManager.getInstance().confirmAndJoinRoom(context, "", box.getRoomId(), box.getStreamType(), box.getNeedPassword() == 1, "notice");
            }
        });
    }

    private void bindView(View contentView, Context context) {
        OvalImageView ivRoomImg = contentView.findViewById(R.id.float_screen_box_room_img);
        TextView tvRoomName = contentView.findViewById(R.id.float_screen_box_room_name);
        ImageView ivBox = contentView.findViewById(R.id.float_screen_box_img);

        SVGAImageView svga = contentView.findViewById(R.id.float_screen_box_svga);
        // A non-empty String config value wins; otherwise the static default URL is played.
        Object object = AppConfig.getConfigValue("float_screen_url");
        String svgaUrl;
        if (object instanceof String && !TextUtils.isEmpty((String) object)) {
            svgaUrl = (String) object;
        } else {
            svgaUrl = com.telritix.quabevo.common.user.AppConfig.floatScreenSvgaUrl;
        }
        GiftPlayer.loadGift(context, svgaUrl, svga);

        ImageLoadUtils.loadRoundedImage(ivRoomImg, box.getCover());
        tvRoomName.setText(box.getRoomName() != null ? box.getRoomName() : "");
        // Level 0 and any unknown level, for example 5, use gem_box_lv1; 1 uses gem_box_2 and 2
        // uses gem_box_lv3.
        switch (box.getBoxLevel()) {
            case 0:
                ivBox.setBackground(context.getResources().getDrawable(R.drawable.gem_box_lv1));
                break;
            case 1:
                ivBox.setBackground(context.getResources().getDrawable(R.drawable.gem_box_2));
                break;
            case 2:
                ivBox.setBackground(context.getResources().getDrawable(R.drawable.gem_box_lv3));
                break;
            default:
                ivBox.setBackground(context.getResources().getDrawable(R.drawable.gem_box_lv1));
        }
    }

    private void removeView(Activity context) {
        // A finishing activity is left alone, so the banner stays in its hierarchy.
        if (context == null || context.isFinishing()) {
            return;
        }
        ViewGroup decorView = context.findViewById(android.R.id.content);
        if (decorView != null) {
            // Only a banner that is still attached is removed, so a second call does nothing.
            if (null != contentView && contentView.getParent() != null) {
                decorView.removeView(contentView);
            }
        }
    }
}
