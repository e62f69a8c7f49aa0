/*
 * Runs a floating, draggable PK panel for a room. It draws each incoming RoomPkInfoMsg as avatars,
 * a vote bar, supporter avatars, result icons and a cross-room voice-link switch, and it runs a
 * countdown. setRoomPkInfoMsg drops stale messages, stores the accepted one in pkInfo and
 * RoomPkManager.currentPkInfo, and then updateViews picks which parts to redraw from msgType.
 * startCountdown reads pkInfo, so it needs at least one earlier setRoomPkInfoMsg; when the
 * countdown ends it either closes through the listener or queries the server again, and the
 * server's reply is posted on EventBus rather than applied here. Touch handling drags the panel
 * inside the screen, and a plain tap on the other avatar joins that room.
 */
package com.telritix.quabevo.room.rook_pk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.RadiusImageView;
import com.telritix.quabevo.message.pojo.RoomPkInfoMsg;
import com.telritix.quabevo.message.pojo.RoomPkSwitchMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.ui.PkSupportRankPop;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The latest accepted message lives in pkInfo; the view updates and the voice-link requests read
 * their ids and flags from it.
 */
public class RoomDragView extends FrameLayout {
    public static final String TAG = "RoomDragView";
    /**
     * Screen size in pixels, read once in init; onTouchEvent uses it as the upper bound for the
     * drag translation.
     */
    private int screenWidth;
    private int screenHeight;
    private Context mContext;

    private RadiusImageView selfAvatar;
    private RadiusImageView otherAvatar;
    private RadiusImageView otherCover;
    private View selfPkView;
    private View otherPkView;
    private TextView selfPkText;
    private TextView otherPkText;
    private SVGAImageView pkStateSvga;
    private TextView remainTimeText;
    private RelativeLayout selfMicroLayout;
    private RelativeLayout otherMicroLayout;
    private RoomPkMicroView selfMicroWave;
    private RoomPkMicroView otherMicroWave;
    private ImageView otherMicroIcon;
    private ImageView selfWinIcon;
    private ImageView otherWinIcon;
    private ImageView switchStateIcon;
    private TextView modeText;
    private LinearLayout selfSupportRank;
    private LinearLayout otherSupportRank;
    private ImageView selfSupport1;
    private ImageView selfSupport2;
    private ImageView selfSupport3;
    private ImageView otherSupport1;
    private ImageView otherSupport2;
    private ImageView otherSupport3;
    private ImageView sendGiftIcon;
    private TextView punishingText;

    /**
     * The view's own measured size, refreshed on every onMeasure; it is subtracted from the screen
     * size so a drag stops the panel at the right and bottom edges.
     */
    private int height;
    private int width;
    /**
     * Raw screen coordinates of the previous touch event; each MOVE shifts the panel by the
     * difference from these.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Set by any MOVE that changes the position; an UP while it is still false counts as a tap,
     * and every UP resets it.
     */
    boolean dragged = false;
    /**
     * Countdown subscription; it is disposed before a new one starts, when the PK ends and on
     * detach, so at most one timer writes the time text.
     */
    private Disposable disposable;
    /**
     * Null until the first accepted setRoomPkInfoMsg.
     */
    private RoomPkInfoMsg pkInfo;

    private ImageView scaleButton;
    private OnPkViewListener pkListener;

    public void setOnPkViewListener(OnPkViewListener pkListener) {
        this.pkListener = pkListener;
    }

    /**
     * Host callbacks for the scale button, the end of the PK and the gift button.
     */
    public interface OnPkViewListener {
        void onScaleClick();

        void close();

        void sendGift();
    }

    public RoomPkInfoMsg getRoomPkInfoMsg() {
        return pkInfo;
    }

    public void setRoomPkInfoMsg(RoomPkInfoMsg info) {
        // Ignore messages older than the one currently shown
        if (pkInfo != null) {
            // The two checks are independent, so with pkId 5 at state 30 stored, a later pkId 5
            // message at state 20 is dropped.
            if (info.pkId < pkInfo.pkId) {
                return;
            }
            if (info.state < pkInfo.state) {
                return;
            }
        }
        // The shared copy is written before the state-40 check, so a terminal message is recorded
        // there even though pkInfo is not updated for it.
        RoomPkManager.currentPkInfo = info;
        // State 40 stops the countdown and asks the listener to close; no views are redrawn for
        // it.
        if (info.state == 40) {
            endPk(true);
            return;
        }

        // Self and other sides are chosen relative to the room currently shown, so both rooms in a
        // PK read the same message from their own side.
        RoomPkInfoMsg.RoomPkBean selfInfoBean = info.getSelfRoomBean(RoomManager.getInstance().getCurrentRoomId());
        RoomPkInfoMsg.RoomPkBean otherInfoBean = info.getOtherRoomBean(RoomManager.getInstance().getCurrentRoomId());
        // Stored before updateViews, because updateViews and the switch-icon handlers read pkInfo
        // rather than the parameter.
        pkInfo = info;
        updateViews(selfInfoBean, otherInfoBean);
    }

    /**
     * Starts a one-tick-per-second countdown from the stored message's tickTime and shows it in
     * remainTimeText. States of 40 and above never start one, and only messages with msgType 2321
     * or 0 do. If the message was received locally less than 5 s ago, that age is deducted from
     * tickTime; an older receipt time deducts nothing.
     */
    public void startCountdown(final int state) {
        if (state >= 40) {
            return;
        }
        if (pkInfo.msgType != 2321 && pkInfo.msgType != 0) {
            return;
        }

        long clientPkStart = System.currentTimeMillis() - pkInfo.startLocalTime < 5000 ? System.currentTimeMillis() - pkInfo.startLocalTime : 0;
        // Integer division rounds down and the +1 adds a tick: tickTime 60000 ms received 1500 ms
        // ago gives 58500 / 1000 + 1 = 59 ticks.
        final long countdownSeconds = (pkInfo.tickTime - clientPkStart) / 1000 + 1;
        // Disposed first so that a second call does not leave two timers writing the same text.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }

        // Emits 1 to countdownSeconds, the first value at once and then one per second, so the
        // first tick shows countdownSeconds - 1 and the last shows 0; ticks the main thread cannot
        // take yet are dropped instead of queued.
        disposable = io.reactivex.Flowable.intervalRange(1, countdownSeconds, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long v) throws Exception {
                        remainTimeText.setText(TimeUtils.formatClockSeconds(countdownSeconds - v));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // On completion, state 30 ends the PK and closes the panel; any earlier
                        // state queries the server again, so the next phase arrives as a new
                        // message.
                        remainTimeText.setText("00:00");
                        if (state == 30) {
                            endPk(true);
                        } else {
                            fetchPkInfo();
                        }
                    }
                })
                .subscribe();
    }

    /**
     * Chooses what to redraw from msgType: 2322 sets only the result icons, 103041000 only the
     * voice-link switch, and 2323 only the vote bar and supporter avatars. Any other type does a
     * full refresh: mode label, bar colours, avatars, switch, bar, result icons, the
     * gift/punishment row and supporters.
     */
    private void updateViews(RoomPkInfoMsg.RoomPkBean selfInfoBean, RoomPkInfoMsg.RoomPkBean otherInfoBean) {
        if (pkInfo.msgType == 2322) {
            setPkEnd(selfInfoBean);
            return;
        } else if (pkInfo.msgType == 103041000) {
            updateSwitchState(pkInfo.crossHostSwitch);
            return;
        } else if (pkInfo.msgType == 2323) {
            setPkState(selfInfoBean != null ? selfInfoBean.poll : 0,
                    otherInfoBean != null ? otherInfoBean.poll : 0);
            loadSupporterAvatars(true, selfInfoBean != null ? selfInfoBean.pkSupporters : null);
            loadSupporterAvatars(false, otherInfoBean != null ? otherInfoBean.pkSupporters : null);

            return;
        } else {
            remainTimeText.setVisibility(View.VISIBLE);
            otherMicroLayout.setVisibility(View.VISIBLE);
            selfMicroLayout.setVisibility(View.VISIBLE);
            // pkMode 0 shows the classic label, and any other value shows the earning label.
            modeText.setText(pkInfo.pkMode == 0 ? mContext.getString(R.string.str_classic_mode) : mContext.getString(R.string.str_earning_mode));

            // The two bars always get opposite backgrounds, and isRed decides which one the local
            // room gets.
            selfPkView.setBackgroundResource(pkInfo.isRed() ? R.drawable.shape_room_pk_self : R.drawable.shape_room_pk_other);
            otherPkView.setBackgroundResource(!pkInfo.isRed() ? R.drawable.shape_room_pk_self : R.drawable.shape_room_pk_other);

        }

        // A side with no bean loads an empty URL instead of a cover.
        ImageLoadUtils.loadImage(otherAvatar, otherInfoBean != null ? otherInfoBean.cover : "");
        ImageLoadUtils.loadImage(selfAvatar, selfInfoBean != null ? selfInfoBean.cover : "");
        int state = pkInfo.state;

        updateSwitchState(pkInfo.crossHostSwitch);


        setPkState(selfInfoBean != null ? selfInfoBean.poll : 0,
                otherInfoBean != null ? otherInfoBean.poll : 0);

        setPkEnd(selfInfoBean);
        // Only states 20 and 30 switch between the gift button and the punishing text; other
        // states leave that row as it was.
        switch (state) {
            case 20:
                sendGiftIcon.setVisibility(View.VISIBLE);
                punishingText.setVisibility(View.GONE);
                break;
            case 30:
                sendGiftIcon.setVisibility(View.GONE);
                punishingText.setVisibility(View.VISIBLE);
                break;
        }

        loadSupporterAvatars(true, selfInfoBean != null ? selfInfoBean.pkSupporters : null);
        loadSupporterAvatars(false, otherInfoBean != null ? otherInfoBean.pkSupporters : null);
    }

    /**
     * Fills up to three supporter slots in list order, and entries after the third are ignored. A
     * null or empty list returns without touching the slots.
     */
    private void loadSupporterAvatars(boolean isSelf, List<RoomPkInfoMsg.RoomPkBean.SupportsBean> supports) {
        if (supports == null || supports.size() <= 0) {
            return;
        }

        for (int j = 0; j < supports.size(); j++) {
            if (j == 0) {
                ImageLoadUtils.loadRoundedImage(isSelf ? selfSupport1 : otherSupport1, supports.get(j).headImg);
            } else if (j == 1) {
                ImageLoadUtils.loadRoundedImage(isSelf ? selfSupport2 : otherSupport2, supports.get(j).headImg);
            } else if (j == 2) {
                ImageLoadUtils.loadRoundedImage(isSelf ? selfSupport3 : otherSupport3, supports.get(j).headImg);
            }
        }
    }

    /**
     * Redraws the voice-link switch icon for a switch state and posts a RoomPkSwitchMsg on
     * EventBus: state 1 carries 1 with the channel name and token, and states 0 and 2 carry 0 with
     * nulls. Only the room owner sees the icon, and an unknown state hides both the icon and the
     * other side's cover. The click listener keeps the state it was created with.
     */
    private void updateSwitchState(final int switchState) {
        if (RoomManager.getInstance().getRoomData() != null && RoomManager.getInstance().getRoomData().isOwner()) {
            switchStateIcon.setVisibility(View.VISIBLE);
        } else {
            switchStateIcon.setVisibility(View.GONE);
        }

        // Cleared on every call so the shake started for state 2 stops once the state changes.
        switchStateIcon.clearAnimation();
        switch (switchState) {
            case 2:
                EventBus.getDefault().post(new RoomPkSwitchMsg(0, null, null));
                otherMicroIcon.setImageResource(R.drawable.room_pk_micro_icon_off);
                // In state 2 the room that launched the invite gets a still icon, and the other
                // room gets a shaking one that it can tap.
                if (TextUtils.equals(pkInfo.launchRoomId, RoomManager.getInstance().getCurrentRoomId())) {
                    switchStateIcon.setImageResource(R.drawable.room_pk_state_4);
                } else {
                    switchStateIcon.setImageResource(R.drawable.room_pk_state_2);
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.image_shake_anim);
                    switchStateIcon.startAnimation(animation);
                }
                otherCover.setVisibility(View.VISIBLE);

                break;
            case 1:
                EventBus.getDefault().post(new RoomPkSwitchMsg(1, pkInfo.cname, pkInfo.token));
                otherMicroIcon.setImageResource(R.drawable.room_pk_micro_icon);
                switchStateIcon.setImageResource(R.drawable.room_pk_state_3);
                otherCover.setVisibility(View.GONE);
                break;
            case 0:
                EventBus.getDefault().post(new RoomPkSwitchMsg(0, null, null));
                otherMicroIcon.setImageResource(R.drawable.room_pk_micro_icon_off);
                switchStateIcon.setImageResource(R.drawable.room_pk_state_1);
                otherCover.setVisibility(View.VISIBLE);
                break;
            default:
                switchStateIcon.setVisibility(View.GONE);
                otherCover.setVisibility(View.GONE);
                break;
        }

        // A hidden icon gets no new listener, so a listener set by an earlier call stays attached.
        if (switchStateIcon.getVisibility() == View.GONE) {
            return;
        }
        switchStateIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps are ignored; the state captured at creation picks the action: 1
                // accepts, 0 sends an invite, and 2 cancels only from the room that did not launch
                // it.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (switchState == 1) {
                    acceptPkSwitch();
                } else if (switchState == 0) {
                    sendVoiceInvite();
                } else if (switchState == 2) {
                    if (!TextUtils.equals(pkInfo.launchRoomId, RoomManager.getInstance().getCurrentRoomId())) {
                        cancelPkSwitch();
                    }
                }
            }
        });
    }

    /**
     * Sends operateConfluence with opeType 0 for the current PK, channel and room, and does
     * nothing on success, so the switch icon only changes through a later message or an error
     * code.
     */
    private void acceptPkSwitch() {
        if (pkInfo == null) {
            return;
        }
        RoomPkAo ao = new RoomPkAo();
        ao.userId = UserSession.getUserId();
        ao.pkId = pkInfo.pkId;
        ao.cname = pkInfo.cname;
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        ao.opeType = 0;
        RoomPkApi.operateConfluence(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // The same mapping is used by all three switch requests: these two codes redraw
                // the switch as state 0 or 1, and any other error shows the server's message in a
                // toast.
                if (errorCode == 103041100) {
                    updateSwitchState(0);
                } else if (errorCode == 103041101) {
                    updateSwitchState(1);
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object dataObject) {

            }
        });
    }

    /**
     * Sends applyConfluence; on success this room is marked as the launcher and the switch is
     * redrawn as state 2.
     */
    private void sendVoiceInvite() {
        if (pkInfo == null) {
            return;
        }
        RoomPkAo ao = new RoomPkAo();
        ao.userId = UserSession.getUserId();
        ao.pkId = pkInfo.pkId;
        ao.cname = pkInfo.cname;
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomPkApi.applyConfluence(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object dataObject) {
                Toast.makeText(mContext, "voice connect invitation sent", Toast.LENGTH_SHORT).show();
                // Set before updateSwitchState(2) because that call compares launchRoomId with the
                // current room to choose the still icon rather than the shaking one.
                pkInfo.launchRoomId = RoomManager.getInstance().getCurrentRoomId();
                updateSwitchState(2);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (errorCode == 103041100) {
                    updateSwitchState(0);
                } else if (errorCode == 103041101) {
                    updateSwitchState(1);
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same request as acceptPkSwitch but with opeType 1.
     */
    private void cancelPkSwitch() {
        if (pkInfo == null) {
            return;
        }
        RoomPkAo ao = new RoomPkAo();
        ao.userId = UserSession.getUserId();
        ao.pkId = pkInfo.pkId;
        ao.cname = pkInfo.cname;
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        ao.opeType = 1;
        RoomPkApi.operateConfluence(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object dataObject) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                if (errorCode == 103041100) {
                    updateSwitchState(0);
                } else if (errorCode == 103041101) {
                    updateSwitchState(1);
                } else {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows result icons from the self side's state: 1 puts win on self and lose on the other
     * side, 2 the reverse, and 3 puts draw on both. A null bean or any other state leaves the
     * icons as they were.
     */
    private void setPkEnd(RoomPkInfoMsg.RoomPkBean selfInfoBean) {
        if (selfInfoBean == null) {
            return;
        }
        switch (selfInfoBean.state) {
            case 1:
                selfWinIcon.setVisibility(View.VISIBLE);
                otherWinIcon.setVisibility(View.VISIBLE);
                selfWinIcon.setImageResource(R.drawable.room_pk_win_icon);
                otherWinIcon.setImageResource(R.drawable.room_pk_lose_icon);
                break;
            case 2:
                selfWinIcon.setVisibility(View.VISIBLE);
                otherWinIcon.setVisibility(View.VISIBLE);
                selfWinIcon.setImageResource(R.drawable.room_pk_lose_icon);
                otherWinIcon.setImageResource(R.drawable.room_pk_win_icon);
                break;
            case 3:
                selfWinIcon.setVisibility(View.VISIBLE);
                otherWinIcon.setVisibility(View.VISIBLE);
                selfWinIcon.setImageResource(R.drawable.room_pk_draw_icon);
                otherWinIcon.setImageResource(R.drawable.room_pk_draw_icon);
                break;
            default:
                return;
        }
    }

    public RoomDragView(Context context) {
        this(context, null);
    }

    public RoomDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout, binds the child views and click handlers, loads the small SVGA effect
     * and the own room's cover. It reads RoomManager's current room data without a null check, so
     * the view has to be created while a room is loaded.
     */
    private void init(Context context) {
        mContext = context;

        screenWidth = DisplayUtils.getScreenWidth(context);
        screenHeight = DisplayUtils.getScreenHeight(context);

        // No parent is passed to inflate, so the root's layout_ attributes are not applied;
        // addView then gives it default FrameLayout params.
        View topView = LayoutInflater.from(mContext).inflate(R.layout.room_pk_drag_layout_new, null);
        addView(topView);
        selfAvatar = topView.findViewById(R.id.room_pk_self_avatar);
        otherAvatar = topView.findViewById(R.id.room_pk_other_avatar);
        otherCover = topView.findViewById(R.id.room_pk_other_cover);
        selfPkView = topView.findViewById(R.id.room_pk_p_self);
        otherPkView = topView.findViewById(R.id.room_pk_p_other);
        selfPkText = topView.findViewById(R.id.room_pk_p_self_tv);
        otherPkText = topView.findViewById(R.id.room_pk_p_other_tv);
        pkStateSvga = topView.findViewById(R.id.room_pk_state_p);
        this.scaleButton = topView.findViewById(R.id.room_pk_drag_scale);
        this.remainTimeText = topView.findViewById(R.id.room_pk_remain_time);
        this.selfMicroLayout = topView.findViewById(R.id.room_pk_micro_self_layout);
        this.otherMicroLayout = topView.findViewById(R.id.room_pk_micro_other_layout);
        this.selfMicroWave = topView.findViewById(R.id.room_pk_micro_self_wave);
        this.otherMicroWave = topView.findViewById(R.id.room_pk_micro_other_wave);
        this.otherMicroIcon = topView.findViewById(R.id.room_pk_other_micro);
        this.selfWinIcon = topView.findViewById(R.id.room_pk_self_win);
        this.otherWinIcon = topView.findViewById(R.id.room_pk_other_win);
        this.switchStateIcon = topView.findViewById(R.id.room_pk_switch_state);
        this.modeText = topView.findViewById(R.id.room_pk_mode);
        selfSupportRank = topView.findViewById(R.id.self_support_rank);
        otherSupportRank = topView.findViewById(R.id.other_support_rank);
        selfSupport1 = topView.findViewById(R.id.self_support1);
        selfSupport2 = topView.findViewById(R.id.self_support2);
        selfSupport3 = topView.findViewById(R.id.self_support3);
        otherSupport1 = topView.findViewById(R.id.other_support1);
        otherSupport2 = topView.findViewById(R.id.other_support2);
        otherSupport3 = topView.findViewById(R.id.other_support3);
        sendGiftIcon = topView.findViewById(R.id.room_pk_send_gift);
        punishingText = topView.findViewById(R.id.room_pk_punishing);

        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkListener != null) {
                    pkListener.onScaleClick();
                }
            }
        });

        sendGiftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pkListener != null) {
                    pkListener.sendGift();
                }
            }
        });
        selfSupportRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank popup is shown at the bottom of the activity window, so the context
                // must be an Activity for this cast; it gets whatever pkInfo holds at tap time,
                // which may still be null.
                new PkSupportRankPop(mContext, true, pkInfo).showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });
        otherSupportRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new PkSupportRankPop(mContext, false, pkInfo).showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        GiftPlayer.loadAssetsImage(mContext, "room_pk_small_effect.svga", pkStateSvga);
        ImageLoadUtils.loadImage(selfAvatar, RoomManager.getInstance().getRoomData().getRoomBean().cover);
        // Places the effect at the split between the bars once the first layout has run.
        refreshSvgaPosition();
    }

    /**
     * Stops the countdown and shows 00:00; with close true the listener's close runs, and every
     * call in this class passes true.
     */
    private void endPk(boolean close) {
        remainTimeText.setText("00:00");
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        if (close && pkListener != null) {
            pkListener.close();
        }
    }

    /**
     * Asks the server for the room's current PK info. A reply is stamped with startLocalTime so
     * startCountdown can deduct its age, and it is posted on EventBus rather than applied here; a
     * null reply ends the PK. Errors get only RetrofitCallback's default handling.
     */
    private void fetchPkInfo() {
        RoomPkAo ao = new RoomPkAo();
        ao.roomId = RoomManager.getInstance().getCurrentRoomId();
        ao.userId = UserSession.getUserId();
        RoomPkApi.queryPkInfo(ao, new RetrofitCallback<RoomPkInfoMsg>() {
            @Override
            public void onSuccess(RoomPkInfoMsg roomPkInfoMsg) {
                if (roomPkInfoMsg != null) {
                    roomPkInfoMsg.startLocalTime = System.currentTimeMillis();
                    EventBus.getDefault().post(roomPkInfoMsg);
                } else {
                    endPk(true);
                }
            }
        });
    }

    /**
     * Sizes the two bars by layout weight from each side's share of the polls, and both polls at
     * zero changes nothing. Example: 10 against 90 gives 0.1, which is raised to 0.2, so the bars
     * split 0.2 to 0.8 while the texts still read 10 and 90.
     */
    public void setPkState(long selfPoll, long otherPoll) {
        if (selfPoll == 0 && otherPoll == 0) {
            return;
        }

        // The float cast keeps the share from being cut to 0 by long division.
        float selfScale = ((float) selfPoll) / (selfPoll + otherPoll);

        // Keep each side's bar between 20% and 80%
        if (selfScale < 0.2f) {
            selfScale = 0.2f;
        } else {
            selfScale = Math.min(selfScale, 0.8f);
        }

        LinearLayout.LayoutParams selfParam = (LinearLayout.LayoutParams) selfPkView.getLayoutParams();
        selfParam.weight = selfScale;
        selfPkView.setLayoutParams(selfParam);
        LinearLayout.LayoutParams otherParam = (LinearLayout.LayoutParams) otherPkView.getLayoutParams();
        otherParam.weight = 1 - selfScale;
        otherPkView.setLayoutParams(otherParam);
        selfPkText.setText(String.valueOf(selfPoll));
        otherPkText.setText(String.valueOf(otherPoll));
        // The bar boundary has moved, so the effect is placed again.
        refreshSvgaPosition();
    }

    /**
     * Posted so it runs after the next layout pass, when the measured widths reflect the new
     * weights. The start margin puts the effect's centre on the self bar's end: a self width of
     * 300 and an effect width of 60 give a margin of 270.
     */
    private void refreshSvgaPosition() {
        pkStateSvga.post(new Runnable() {
            @Override
            public void run() {
                int svgaWidth = pkStateSvga.getMeasuredWidth();
                int selfWidth = selfPkView.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                        .LayoutParams) (pkStateSvga.getLayoutParams());
                layoutParams.setMarginStart(selfWidth - svgaWidth / 2);
                pkStateSvga.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Passes a volume level to a wave view only while crossHostSwitch is 1; isRedSide true drives
     * the self wave and false drives the other side's wave.
     */
    public void setVolume(boolean isRedSide, int dB) {
        if (pkInfo.crossHostSwitch != 1) {
            return;
        }
        if (isRedSide) {
            selfMicroWave.setCurrentVolum(dB);
        } else {
            otherMicroWave.setCurrentVolum(dB);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are kept for the drag bounds in onTouchEvent.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here stops the countdown callbacks from writing to views after the panel is
        // removed.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // 获取坐标
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int distanceX = rawX - lastTouchX;
                int distanceY = rawY - lastTouchY;
                if (Math.abs(distanceX) > 0 || Math.abs(distanceY) > 0) {
                    // In RTL the sign is flipped so the clamp works on a positive offset, then
                    // flipped back when it is applied. Negative offsets become 0, and positive
                    // ones are capped at the screen size minus the view's size: with screenWidth
                    // 1080 and width 400, x 900 becomes 680.
                    int x = ((int) getTranslationX() + distanceX) * (LayoutUtils.isRtlLayout(AppContextHolder.getContext()) ? -1 : 1);
                    int y = (int) getTranslationY() + distanceY;
                    int realX = 0, realY = 0;
                    if (x > 0) {
                        realX = Math.min(x, screenWidth - width);
                    }
                    if (y > 0) {
                        realY = Math.min(y, screenHeight - height);
                    }
                    setTranslationX(LayoutUtils.isRtlLayout(AppContextHolder.getContext()) ? -realX : realX);
                    setTranslationY(realY);
                    dragged = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // A tap without a drag that lands inside the other avatar's on-screen rect calls
                // confirmAndJoinRoom with that room's id, stream type and password flag, tagged
                // "pk".
                if (!dragged && pkInfo != null) {
                    Rect rect = new Rect();
                    otherAvatar.getGlobalVisibleRect(rect);
                    if (isInside(rawX, rawY, rect)) {
                        RoomPkInfoMsg.RoomPkBean bean = pkInfo.getOtherRoomBean(RoomManager.getInstance().getCurrentRoomId());
                        if (bean != null) {
                            RoomManager.getInstance().confirmAndJoinRoom((Activity) mContext, "",
                                    String.valueOf(bean.roomId), bean.streamType, bean.needPassword == 1, "pk");
                        }
                    }
                }
                dragged = false;
                break;
        }
        // Stored for every action, including DOWN, so the first MOVE measures from the point where
        // the finger went down.
        lastTouchX = rawX;
        lastTouchY = rawY;
        return true;
    }

    /**
     * The comparisons are strict, so a point on the rect's border counts as outside.
     */
    private boolean isInside(int eventX, int eventY, Rect rect) {
        return eventX > rect.left && eventX < rect.right && eventY < rect.bottom && eventY > rect.top;
    }
}
