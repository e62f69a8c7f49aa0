/*
 * Assembles the lucky wheel and lays out its parts around the measured LotteryView: a message
 * header, a blinking light ring, the lottery, a pointer, a start button, an optional caption and a
 * CoverView. A start tap either sends a join request (code 3002) or, after an optional full-room
 * tip, sends request 3003. When that request's callback reports valid lottery data, the CoverView
 * countdown starts. The countdown finishing, or a CoverView selection, calls startLottery, which
 * hides the start button, blinks the light and spins the lottery. Each player-out event updates
 * the member count; when one player remains, the reward goes to the LuckyEventListener. Game data
 * is read from RoomActivityManager's shared bean at several points, not only from the gameInfo
 * field.
 */
package com.quabevo.activitylib.luckybox.weight;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevo.activitylib.ActivityPrefs;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.luckybox.LuckyTaskUtils;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.quabevo.activitylib.luckybox.callback.JoinCallback;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean.PlayerInfoBean;

import java.util.HashMap;

public class LuckyWheelViewGroup extends ViewGroup {
    public static final String TAG = "LuckyWheelViewGroup";
    /**
     * Pixel offsets converted from dp in initWheel. Being static, each initializing instance
     * overwrites them for every instance, and they stay 0 until one instance initializes with
     * non-null game info.
     */
    public static int pointerOffset;
    public static int lightMargin;
    public static int lotteryTopOffset;
    public static int bottomMargin;
    public static int coverInset;
    private View messageView;
    private LotteryView lotteryView;
    private CountDownTimer countDownTimer;
    private LuckyStartView startView;
    private CoverView coverView;
    private TextView gameTextView;

    private Context mContext;
    private LuckyEventListener eventListener;
    private UpdateGameInfoBean gameInfo;
    private int centerX, centerY;
    /**
     * Mirrors the "don't show again" preference for the full-room tip; the dialog checkbox edits
     * it, and it is saved only on confirm.
     */
    boolean skipFullTip;

    public interface LuckyEventListener {
        void onStart();
        void onDescClicked(String url);
        void onScaleClicked(boolean fullScreen);
        void onRequest(int requestCode, JoinCallback joinCallback);
        void onRewardReady(PlayerInfoBean reward);
        void onRewardConfirmed(PlayerInfoBean reward);
    }

    public LuckyWheelViewGroup(Context context) {
        this(context, null);
    }

    public LuckyWheelViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyWheelViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initWheel(context);
    }

    public void setUpdateGameInfoBean(UpdateGameInfoBean updateGameInfoBean) {
        this.gameInfo = updateGameInfoBean;
    }

    private void initWheel(Context context) {
        gameInfo = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        // Without shared game info the group gets no children, so onMeasure finds no LotteryView
        // and reports width 0.
        if (gameInfo == null) {
            Log.e(TAG, "initWheel: updateGameInfoBean is null");
            return;
        }
        lightMargin = DisplayUtils.dp2px(context, 10);
        pointerOffset = DisplayUtils.dp2px(context, 56);
        lotteryTopOffset = DisplayUtils.dp2px(context, 45);
        bottomMargin = DisplayUtils.dp2px(context, 20);
        coverInset = DisplayUtils.dp2px(context, 6);
        // Add order sets drawing order: later children draw above earlier ones, so the start
        // button sits over the lottery and the cover, added last, is over everything.
        setWheelMessage(gameInfo);
        initLight();
        setLotteryView(context);
        initArrow();
        initStartView();
        setTextView(gameInfo);
        initCoverView();
    }

    private void setWheelMessage(UpdateGameInfoBean updateGameInfoBean) {
        messageView = LayoutInflater.from(mContext).inflate(R.layout.lucky_message_layout, null);
        MarginLayoutParams messageViewLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(messageViewLayoutParams);
        messageView.setTag("message");
        LinearLayout llMemberLayout = messageView.findViewById(R.id.member_layout);
        LinearLayout ll_gift_layout = messageView.findViewById(R.id.ll_gift_layout);
        LinearLayout ll_function_layout = messageView.findViewById(R.id.ll_function_layout);
        ImageView imFunctionDesc = messageView.findViewById(R.id.im_function_desc);
        ImageView imFunctionScale = messageView.findViewById(R.id.im_function_scale);
        imFunctionDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onDescClicked(AppConfig.luckyWheelHelpUrl);
                }
            }
        });
        imFunctionScale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onScaleClicked(false);
                }
            }
        });
        setMessageViewData(updateGameInfoBean);
        addView(messageView);
    }

    public void setMessageViewData(UpdateGameInfoBean updateGameInfoBean) {
        if (messageView != null && updateGameInfoBean != null) {
            TextView tvMember = messageView.findViewById(R.id.tv_lucky_member);
            TextView tvGiftFree = messageView.findViewById(R.id.tv_lucky_gift_free);
            ImageView ivGift = messageView.findViewById(R.id.iv_lucky_gift);
            // Chip type 0 shows a free label. Type 1 shows the player count, e.g. "x4". Any other
            // type shows price times players; for example, price 10 with 4 players shows "40".
            if (updateGameInfoBean.getChipType() == 0) {
                tvGiftFree.setText(mContext.getString(R.string.str_free));
            } else if (updateGameInfoBean.getChipType() == 1) {
                tvGiftFree.setText("x" + updateGameInfoBean.getPlayerInfo().size());
                ImageLoadUtils.loadImage(ivGift, updateGameInfoBean.getChipUrl());
            } else {
                tvGiftFree.setText(String.valueOf(updateGameInfoBean.getChipPrice() * updateGameInfoBean.getPlayerInfo().size()));
                ImageLoadUtils.loadImage(ivGift, updateGameInfoBean.getChipUrl());
            }
            // Status 1 shows the players still in: size minus currentOutPosition, e.g. 9 players
            // with 3 out shows "6". Other statuses show the count against a capacity of 9, e.g.
            // "4/9".
            if (updateGameInfoBean.getStatus() == 1) {
                tvMember.setText((updateGameInfoBean.getPlayerInfo() != null
                        ? String.valueOf(updateGameInfoBean.getPlayerInfo().size() - updateGameInfoBean.getCurrentOutPosition()) : ""));
            } else {
                tvMember.setText(updateGameInfoBean.getPlayerInfo() != null
                        ? (updateGameInfoBean.getPlayerInfo().size() + "/9") : "");
            }
        }
    }

    private void setTextView(UpdateGameInfoBean updateGameInfoBean) {
        // The caption exists only for user type 1; onLayout places any plain TextView child near
        // the bottom.
        if (updateGameInfoBean.getUserType() == 1) {
            gameTextView = new TextView(mContext);
            gameTextView.setTag("text");
            gameTextView.setGravity(Gravity.CENTER);
            gameTextView.setTextColor(Color.WHITE);
            gameTextView.setText(R.string.lucky_start_game);
            MarginLayoutParams gameTextViewLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gameTextView.setLayoutParams(gameTextViewLayoutParams);
            addView(gameTextView);
        }
    }

    private void initCoverView() {
        coverView = new CoverView(mContext);
        MarginLayoutParams coverViewLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(coverViewLayoutParams);
        // Both the countdown finishing and a selection with gone false start the spin.
        coverView.setOnCountDownFinish(new CoverView.CountDownFinishListener() {
            @Override
            public void onFinish() {
                startLottery();
            }
        });
        coverView.setOnSelectSomeListener(new CoverView.SelectListener() {
            @Override
            public void onSelect(boolean gone) {
                if (!gone) {
                    startLottery();
                }
            }
        });
        addView(coverView);
    }

    private void initStartView() {
        startView = new LuckyStartView(mContext);
        startView.setTag("start");
        startView.setStartValue();
        MarginLayoutParams layoutParams = new MarginLayoutParams(DisplayUtils.dpToPx(140), DisplayUtils.dpToPx(140));
        startView.setLayoutParams(layoutParams);
        startView.setOnStartListener(new LuckyStartView.OnStartListener() {
            @Override
            public void onStart() {
                // The tap is dispatched by comparing the button's label with string resources, so
                // it follows whatever setStartValue last chose. Any other label, such as the wait
                // text, does nothing.
                String text = startView.getStartText();
                if (text != null) {
                    if (TextUtils.equals(text, mContext.getString(R.string.lucky_wheel_start))) {
                        startGame();
                    } else if (TextUtils.equals(text, mContext.getString(R.string.lucky_wheel_join))) {
                        requestJoin();
                    }
                }
            }
        });
        addView(startView);
    }

    private void requestJoin() {
        if (eventListener != null) {
            // When the request completes, the header is refreshed from the latest shared bean
            // rather than from gameInfo.
            eventListener.onRequest(3002,  new JoinCallback() {
                @Override
                public void onGameUpdated() {
                    setMessageViewData(RoomActivityManager.getInstance().getUpdateGameInfoBean());
                    Analytics.getInstance().onKVEvent(mContext, "Quabevo_lucky_wheel_join", new HashMap<>());
                }
            });
        }
    }

    private void startGame() {
        checkPlayersThen(new CommonListener() {
            @Override
            public void onClose() {
                if (eventListener != null) {
                    eventListener.onRequest(3003, new JoinCallback() {
                        @Override
                        public void onGameUpdated() {
                            // Only valid lottery data continues; otherwise the completed request
                            // changes nothing visible.
                            if (lotteryView.isDataValid()) {
                                HashMap<String, String> map = new HashMap<>();
                                // Uses the gameInfo field, which setUpdateGameInfoBean can
                                // replace, not the shared bean.
                                int size = gameInfo.getPlayerInfo().size();
                                map.put("participants number", size + "");
                                Analytics.getInstance().onKVEvent(mContext, "Quabevo_lucky_wheel_create", map);
                                startCountDown();
                                if (eventListener != null) {
                                    if (gameInfo != null) {
                                        // Here the member text is the bare player count, without
                                        // the "/9" suffix.
                                        setMemberText(gameInfo.getPlayerInfo() != null
                                                ? (gameInfo.getPlayerInfo().size() + "") : "");
                                    }
                                    eventListener.onStart();
                                }
                                LuckyTaskUtils.postRoomStartMessage(gameInfo);
                            }
                        }
                    });
                }
            }
        });

    }

    public void startCountDown() {
        startView.setVisibility(View.GONE);
        coverView.startCountDown();

    }

    private void checkPlayersThen(CommonListener next) {
        // A null shared bean stops the start entirely. A room with 9 or more players, or a saved
        // choice to skip the tip, continues at once. Otherwise a dialog asks first: confirm
        // continues, and cancel drops the start.
        UpdateGameInfoBean updateGameInfoBean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        if (updateGameInfoBean == null) {
            return;
        }
        if (updateGameInfoBean.getPlayerInfo().size() >= 9) {
            next.onClose();
            return;
        }
        skipFullTip = (boolean) ActivityPrefs.getInstance().get("checkGameNum", false);
        if (skipFullTip) {
            next.onClose();
            return;
        }
        CustomTipsDialog build = new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                .setTitle(mContext.getString(R.string.lucky_wheel_tips_title))
                .setContent(mContext.getString(R.string.lucky_wheel_tips_full_desc))
                .setCheckBox(mContext.getString(R.string.lucky_wheel_tips_full_again), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        skipFullTip = b;
                    }
                })
                .setConfirm(mContext.getString(R.string.lucky_wheel_tips_close_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        next.onClose();
                        // Runs after next.onClose, so the checkbox choice is saved only when the
                        // user confirms.
                        ActivityPrefs.getInstance().put("checkGameNum", skipFullTip);
                    }
                }).setCancel(mContext.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        build.show();
    }

    private void initArrow() {
        ImageView ivArrow = new ImageView(mContext);
        ivArrow.setTag("arrow");
        ivArrow.setImageResource(R.drawable.lucky_pointer);
        ivArrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With the layout below, the pointer is centred horizontally and its bottom sits at
        // pointerOffset + lotteryTopOffset + 13dp (114dp from the top); at 54dp tall, its top is
        // at 60dp.
        MarginLayoutParams layoutParams = new MarginLayoutParams(DisplayUtils.dpToPx(46), DisplayUtils.dpToPx(54));
        ivArrow.setLayoutParams(layoutParams);
        addView(ivArrow);
    }

    private void setLotteryView(Context context) {
        lotteryView = new LotteryView(context);
        MarginLayoutParams lotteryViewLayoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lotteryView.setLayoutParams(lotteryViewLayoutParams);
        lotteryView.setLotteryData();
        lotteryView.setOnLuckyFinishListener(new LotteryView.LuckyFinishListener() {
            @Override
            public void onPlayerOut(PlayerInfoBean reward, boolean gone) {
                // Waits 200ms before reading the draw list, then updates the member text from its
                // size.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int memberCount = 0;
                        if (lotteryView.getDrawList() != null) {
                            memberCount = lotteryView.getDrawList().size();
                        }
                        setMemberText(String.valueOf(memberCount));
                        // One player left means a winner: onRewardReady and onRewardConfirmed are
                        // called back to back with the same player.
                        if (memberCount == 1) {
                            if (eventListener != null) {
                                PlayerInfoBean luckyPlayer = lotteryView.getReward();
                                eventListener.onRewardReady(luckyPlayer);
                                if (eventListener != null) {
                                    eventListener.onRewardConfirmed(luckyPlayer);
                                }
                            }
                        }
                        // The CoverView shows the player only when gone is false.
                        if(!gone){
                            coverView.showPlayer(reward,gone);
                        }
                    }
                }, 200);
            }
        });
        addView(lotteryView);
    }

    private void setMemberText(String text) {
        if (messageView != null) {
            TextView tvMemberText = messageView.findViewById(R.id.tv_lucky_member);
            if (tvMemberText != null) {
                tvMemberText.setText(text);
            }
        }
    }

    private void initLight() {
        final ImageView lightView = new ImageView(mContext);
        lightView.setTag("light");
        lightView.setImageResource(R.drawable.lucky_light_bg);
        lightView.setSelected(true);
        lightView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lightView.setLayoutParams(layoutParams);
        addView(lightView);
        // Created but not started here; startLottery starts it. Over 4000ms it toggles the ring's
        // selected state every 200ms, blinking about 20 times, and leaves it selected at the end.
        countDownTimer = new CountDownTimer(4000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                lightView.setSelected(!lightView.isSelected());
            }

            @Override
            public void onFinish() {
                lightView.setSelected(true);
            }
        };
    }


    public void startLottery() {
        // Without a lottery view or with invalid data nothing happens, and the start button stays
        // visible.
        if (lotteryView == null || !lotteryView.isDataValid()) {
            return;
        }
        startView.setVisibility(View.GONE);
        countDownTimer.start();
        lotteryView.spin();
    }

    /**
     * Re-reads the shared bean into the start button and the lottery; the message header is not
     * refreshed here.
     */
    public void refreshData() {
        if (startView != null) {
            startView.setStartValue();
        }
        if (lotteryView != null) {
            lotteryView.setLotteryData();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(mContext, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the parent's own specs, so the match-parent LotteryView takes
        // its size from them. The group's size derives from that view alone; for example, a
        // 300x300 lottery gives height 300 + 45dp + 20dp, with centerY at 150 + 45dp.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LotteryView) {
                w = child.getMeasuredWidth();
                h = child.getMeasuredHeight();
            }
        }
        centerX = w / 2;
        centerY = h / 2 + lotteryTopOffset;
        Log.i(TAG, "onMeasure: w = " + w + ",h = " + (h + lotteryTopOffset + bottomMargin));
        setMeasuredDimension(w, h + lotteryTopOffset + bottomMargin);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int wvg = getMeasuredWidth();
        int hvg = getMeasuredHeight();
        // Branch order matters: ImageView and the custom views are tested before TextView, and the
        // final View branch catches the header by its tag.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            if (view instanceof LotteryView) {
                // The lottery is shifted down by lotteryTopOffset, leaving the top band for the
                // message header.
                view.layout(0, lotteryTopOffset, w, lotteryTopOffset + h);
            } else if (view instanceof ImageView) {
                String tag = (String) view.getTag();
                if (tag == null) {
                    return;
                }
                switch (tag) {
                    case "arrow":
                        int offset = DisplayUtils.dpToPx(13);
                        view.layout(wvg / 2 - w / 2, pointerOffset + lotteryTopOffset - h + offset,
                                getWidth() / 2 + w / 2, pointerOffset + lotteryTopOffset + offset);
                        break;
                    case "light":
                        // The light ring is inset by lightMargin around the lottery area and
                        // shifted 1dp down.
                        int offsetLight = DisplayUtils.dpToPx(1);
                        view.layout(lightMargin, lightMargin + lotteryTopOffset + offsetLight,
                                wvg - lightMargin, hvg - bottomMargin - lightMargin + offsetLight);
                        break;
                }
            } else if (view instanceof CoverView) {
                // The cover is inset by coverInset on every side of the group; the centre and size
                // passed to it are in the cover's own coordinates, so the inset is subtracted.
                view.layout(coverInset, coverInset, wvg - coverInset, hvg - coverInset);
                CoverView coverView = (CoverView) view;
                coverView.setCenterSize(centerX - coverInset, centerY - coverInset,
                        wvg - 2 * coverInset, hvg - 2 * coverInset);
            } else if (view instanceof LuckyStartView) {
                // The start button is centred on the lottery's centre, not the group's.
                view.layout(wvg / 2 - w / 2, centerY - h / 2, wvg / 2 + w / 2, centerY + h / 2);
            } else if (view instanceof TextView) {
                // The caption is centred horizontally, with its vertical centre 15px above the
                // bottomMargin line.
                view.layout(wvg / 2 - w / 2, hvg - bottomMargin - h / 2 - 15, wvg / 2 + w / 2, hvg - bottomMargin + h / 2 - 15);
            } else if (view instanceof View) {
                String tag = (String) view.getTag();
                switch (tag) {
                    case "message":
                        // The header keeps its own measured size at the top-left corner.
                        view.layout(0, 0, w, h);
                        break;
                    case "win":
                        view.layout(0, 0, wvg, hvg);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    public void setLuckyEventListener(LuckyEventListener listener) {
        this.eventListener = listener;
    }


}
