/*
 * Shows room-entry banners one at a time from a first-in, first-out list. enqueueRoom appends an
 * EnterRoom and, when the view is GONE (idle), starts showing the head of the list.
 * setEnterRoomInfo picks either a rich layout (avatar, noble styling, ride) or a plain welcome
 * line, and playRideAnimation slides it in, may play a cached SVGA ride, and then calls
 * fadeOutView. When the fade ends, next() drops the head and shows the following entry, or
 * dismisses when none is left. The head stays in the list while it is on screen, so a click on the
 * avatar or the welcome text opens the member card for the entry being displayed.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.GiftCache;
import com.telritix.quabevo.common.gift.GiftDownloader;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.EnterRoom;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.main.RoomActivity;
import com.telritix.quabevo.room.room.main.RoomPresenter;

import java.util.ArrayList;
import java.util.List;

public class EnterRoomView extends RelativeLayout {
    private OvalImageView avatar;
    private ImageView rideImage;
    private ImageView avatarFrame;
    private RelativeLayout effectLayout;
    private LinearLayout ll_layout;
    private TextView tv_name;
    private TextView normalText;
    /**
     * Pending entries, with index 0 the one on screen. It is created lazily by enqueueRoom and
     * cleared completely by dismiss.
     */
    private List<EnterRoom> roomQueue;
    private SVGAImageView rideSvgaImage;
    /**
     * The constructor's context. It is used for string lookups, and showMemberCard only acts when
     * it is a RoomActivity.
     */
    private Context mContext;

    public EnterRoomView(Context context) {
        this(context, null);
    }

    public EnterRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnterRoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // Inflated without a parent and then added with MATCH_PARENT params, so the banner fills
        // this RelativeLayout.
        View v = LayoutInflater.from(context).inflate(R.layout.enter_room_layout, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(v);
        avatarFrame = v.findViewById(R.id.enter_room_frame);
        avatar = v.findViewById(R.id.enter_room_avatar);
        rideImage = v.findViewById(R.id.enter_room_ride);
        tv_name = v.findViewById(R.id.enter_room_name);
        ll_layout = v.findViewById(R.id.enter_room_layout);
        effectLayout = v.findViewById(R.id.enter_room_effect);
        normalText = v.findViewById(R.id.enter_room_normal);
        rideSvgaImage = v.findViewById(R.id.ride_svgaImageView);
        // A single loop makes the ride play once, so its onFinished callback can start the
        // fade-out.
        rideSvgaImage.setLoops(1);
        normalText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the head of the queue because that is the entry on screen. A click while
                // the queue is empty does nothing.
                if (roomQueue != null && roomQueue.size() > 0) {
                    EnterRoom enterRoom = roomQueue.get(0);
                    showMemberCard(enterRoom);
                }
            }
        });
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomQueue != null && roomQueue.size() > 0) {
                    EnterRoom enterRoom = roomQueue.get(0);
                    showMemberCard(enterRoom);
                }
            }
        });
    }

    public void enqueueRoom(EnterRoom enterRoom) {
        try {
            if (roomQueue == null) {
                roomQueue = new ArrayList<>();
            }
            roomQueue.add(enterRoom);
            // GONE means nothing is showing. If a banner is already running, the new entry waits,
            // and next() reaches it after the current fade-out.
            if (getVisibility() == GONE) {
                if (roomQueue != null && roomQueue.size() > 0) {
                    setEnterRoomInfo(roomQueue.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure drops the whole queue and hides the view, so the next enqueue starts
            // fresh.
            dismiss();
        }
    }

    /**
     * Resets to idle: the view is hidden, both animations are stopped, and every pending entry is
     * discarded, not just the current one.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        if (effectLayout != null) {
            effectLayout.clearAnimation();
        }
        if (normalText != null) {
            normalText.clearAnimation();
        }
        if (roomQueue != null) {
            roomQueue.clear();
        }
    }

    /**
     * A null entry ends the sequence. A non-empty rideUrl or any nonzero nobleLevel selects the
     * rich effectLayout; otherwise only the welcome text is shown and animated. For example,
     * nobleLevel 3 with no ride still gets the noble background.
     */
    public synchronized void setEnterRoomInfo(EnterRoom enterRoom) {
        if (enterRoom == null) {
            dismiss();
            return;
        }
        setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(enterRoom.rideUrl)) {
            bindRoomInfo(false, enterRoom);
            playRideAnimation(effectLayout, enterRoom);
        } else if (enterRoom.nobleLevel != 0) {
            bindRoomInfo(false, enterRoom);
            playRideAnimation(effectLayout, enterRoom);
        } else {
            bindRoomInfo(true, enterRoom);
            playRideAnimation(normalText, enterRoom);
        }
    }

    /**
     * Only the user id, name and avatar URL are copied into the MemberBean. Nothing happens unless
     * the context is a RoomActivity that is not finishing.
     */
    private void showMemberCard(EnterRoom enterRoom) {
        MemberBean memberBean = new MemberBean();
        memberBean.userId = enterRoom.getUserId();
        memberBean.userName = enterRoom.getUserName();
        memberBean.avatarUrl = enterRoom.getAvaterUrl();
        if (mContext instanceof RoomActivity) {
            final RoomActivity roomActivity = (RoomActivity) mContext;
            if (roomActivity == null || roomActivity.isFinishing()) {
                return;
            }
            // A non-super-admin, the current user or a member counted as owner gets the card with
            // no menu. A super admin viewing anyone else gets the guest menu, but only when the
            // presenter and its repository exist.
            if (!roomActivity.isSuperAdmin() || memberBean.isSelf(RoomManager.getCurrentUserId()) ||
                    memberBean.isOwner(memberBean)) {
                roomActivity.addMemberToList(null, memberBean);
            } else {
                RoomPresenter roomPresenter = roomActivity.getPresenter();
                if (roomPresenter != null && roomPresenter.getRoomRepository() != null) {
                    roomActivity.addMemberToList(roomPresenter.getRoomRepository().buildGuestMenu(), memberBean);
                } else {
                    roomActivity.addMemberToList(null, memberBean);
                }
            }

        }
    }

    private void bindRoomInfo(boolean isNormal, EnterRoom enterRoom) {
        // Exactly one of the two layouts is visible, so a rich entry after a plain one (or the
        // reverse) does not leave the old layout showing.
        normalText.setVisibility(isNormal ? VISIBLE : GONE);
        effectLayout.setVisibility(isNormal ? GONE : VISIBLE);
        if (isNormal) {
            normalText.setText(mContext.getString(R.string.str_enter_room_welcome, enterRoom.userName));
        } else {
            // Background and avatar stroke follow nobleLevel, which can be 0 here when only a ride
            // URL chose the rich layout.
            ll_layout.setBackgroundResource(NobleBadgeUtil.getNobleBackground(enterRoom.nobleLevel));
            avatar.setStrokeColot(NobleBadgeUtil.getNobleStrokeColor(enterRoom.nobleLevel));
            ImageLoadUtils.loadCircleImage(avatar, enterRoom.avatarUrl);
            // The frame and the static ride image are hidden when their URLs are empty, so images
            // from a previous entry do not stay visible.
            if (TextUtils.isEmpty(enterRoom.avatarFrameUrl)) {
                avatarFrame.setVisibility(View.GONE);
            } else {
                avatarFrame.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(avatarFrame, enterRoom.avatarFrameUrl);
            }
            // With a static ride image the name line uses the str_drive format; without one it is
            // just the user name.
            if (TextUtils.isEmpty(enterRoom.staticUrl)) {
                rideImage.setVisibility(View.GONE);
                tv_name.setText(enterRoom.userName);
            } else {
                rideImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(rideImage, enterRoom.staticUrl);
                tv_name.setText(mContext.getString(R.string.str_drive, enterRoom.userName));
            }
        }
    }

    private void playRideAnimation(View view, EnterRoom enterRoom) {
        // 设置一个动画
        Animation translateAnimation;
        // The view starts one full width of itself away from its final place and slides into it:
        // from the left in LTR and from the right in RTL. A 300 px wide banner starts at -300 px
        // (+300 px in RTL) and reaches 0 in 600 ms.
        if (LayoutUtils.isRtlLayout(mContext)) {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f);
        } else {
            translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f,
                    Animation.RELATIVE_TO_SELF, 0.f);
        }

        translateAnimation.setDuration(600);
        view.startAnimation(translateAnimation);

        // The SVGA ride plays only when its file is already cached. Otherwise a download is
        // requested, and this banner is shown without the ride.
        if (TextUtils.isEmpty(enterRoom.rideUrl) || GiftCache.getCachedFile(enterRoom.rideUrl) == null) {
            rideSvgaImage.setVisibility(GONE);
            GiftDownloader.download(enterRoom.rideUrl);
        } else {
            rideSvgaImage.setVisibility(VISIBLE);
            // Both the SVGA callback onFinished and the Runnable given here lead to fadeOutView; the
            // Runnable path waits 2000 ms first.
            NobleBadgeUtil.playRideSvga(mContext, enterRoom.rideUrl, rideSvgaImage, new SVGACallback() {
                @Override
                public void onFinished() {
                    fadeOutView(view);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onPause() {

                }
            }, new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fadeOutView(view);
                        }
                    }, 2000);
                }
            });
        }

        // Without an SVGA the banner stays for 2000 ms after the slide starts, then fades.
        if (rideSvgaImage.getVisibility() == GONE) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutView(view);
                }
            }, 2000);
        }
    }

    /**
     * A 400 ms fade from opaque to transparent. Its end calls next(), which is what moves the
     * queue on.
     */
    private void fadeOutView(View view) {
        AlphaAnimation anima = new AlphaAnimation(1f, 0f);
        anima.setDuration(400);

        anima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                next();
            }
        });
        view.startAnimation(anima);
    }

    /**
     * Removes the entry that just finished, then shows the new head, or dismisses if the queue is
     * empty. With three entries queued, the first fade removes index 0 and shows the former second
     * entry.
     */
    private void next() {
        try {
            if (roomQueue != null && roomQueue.size() > 0) {
                roomQueue.remove(0);
                if (roomQueue != null && roomQueue.size() > 0) {
                    setEnterRoomInfo(roomQueue.get(0));
                } else {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } catch (Exception e) {
            // On any error, the rest of the queue is dropped via dismiss.
            e.printStackTrace();
            dismiss();
        }
    }
}
