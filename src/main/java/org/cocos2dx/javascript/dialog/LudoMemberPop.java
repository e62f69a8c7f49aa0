/*
 * Shows a popup card for one player in a Ludo game room, with avatar, name, level, ID, a voice
 * intro, an add-friend button, a report button and a paid kick-out button. setUid is the entry
 * point: it clears the card, then either repaints from a per-popup cache of LudoMemberInfoBean
 * entries or asks the server for the user behind the uid. A successful lookup then fires separate
 * account, friendship and voice requests that fill in the bean. Each async callback keeps its own
 * bean reference and repaints only if that bean is still curMember, so a late reply for a previous
 * player does not overwrite the card. setDataJson supplies the game record data that kick-out,
 * add-friend and analytics read recordId, type and players from.
 */
package org.cocos2dx.javascript.dialog;

import android.app.Activity;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.voice_record.AudioPlayer;
import com.telritix.quabevo.common.voice_record.SMediaPlayer;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.AccountDetail;
import org.cocos2dx.javascript.bean.FriendAo;
import org.cocos2dx.javascript.bean.FriendBean;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.GameRecordBean;
import org.cocos2dx.javascript.bean.LudoMemberInfoBean;
import org.cocos2dx.javascript.bean.QueryUserDataBean;
import org.cocos2dx.javascript.bean.UserEditAo;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc:房间成员移除、踢人、添加好友的 popuwindow
 */
public class LudoMemberPop extends AlphaPopupWindow {

    /**
     * Views bound once in afterInit; every other method assumes afterInit has already run.
     */
    private TextView  tv_name, tv_rate, tv_uid;
    private UserLevelView userLevelView;
    private UserSexOrCountryView userSexOrCountryView;
    private ImageView iv_avatar,iv_report,iv_icon,iv_kick;
    private ImageView iv_noble;
    private CamdyImageView camdyImageView;
    private LinearLayout ll_add,ll_kick,ludo_voice_layout;
    private TextView kick_out;
    private SVGAImageView sv_icon;
    private int mType;
    /**
     * Game record data supplied by setDataJson; kickOut and addFriend read recordId from it, and
     * reportThink reads type and players.
     */
    private JSONObject dataJson;

    /**
     * Members already resolved during this popup's lifetime, searched by uid in setUid so
     * reopening the card for the same player skips the network; entries are only appended, never
     * removed.
     */
    private List<LudoMemberInfoBean> memberInfoBeanList = new ArrayList<>();

    public LudoMemberPop(Context context) {
        super(context,false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.popupwindow_ludo_member;
    }

    /**
     * Binds views and wires clicks; the dismiss listener stops voice playback so audio does not
     * continue after the card closes.
     */
    @Override
    public void afterInit(View view) {
        camdyImageView = view.findViewById(R.id.ludo_member_package);
        iv_avatar = view.findViewById(R.id.ludo_member_avatar);
        iv_noble = view.findViewById(R.id.ludo_member_noble_badge);
        tv_name = view.findViewById(R.id.ludo_member_user_name);
        tv_rate = view.findViewById(R.id.ludo_member_rate);
        tv_uid = view.findViewById(R.id.ludo_member_uid);
        iv_report = view.findViewById(R.id.iv_report);
        ll_add = view.findViewById(R.id.ludo_member_add_friend);
        userLevelView = view.findViewById(R.id.ludo_member_user_level);
        userSexOrCountryView = view.findViewById(R.id.ludo_member_age);
        kick_out = view.findViewById(R.id.ludo_member_kickout);
        ll_kick = view.findViewById(R.id.ludo_member_kickout_layout);
        rl_member_layout = view.findViewById(R.id.ludo_member_layout);
        iv_kick = view.findViewById(R.id.ludo_member_kick_view);
        ludo_voice_layout = view.findViewById(R.id.ludo_voice_layout);
        sv_icon = view.findViewById(R.id.personal_voice_icon);
        iv_icon = view.findViewById(R.id.personal_voice_start);

        ll_add.setOnClickListener(view1 -> addFriend());

        // Opens the report screen through an implicit action string, with no extras attached.
        iv_report.setOnClickListener(view1 -> {
            Intent intent = new Intent();
            intent.setAction("com.room.report.ReportActivity");
            mContext.startActivity(intent);
        });
        ll_kick.setOnClickListener(view1 -> showKickOutTips());
        // The area around the card acts as a tap-outside-to-close zone.
        view.findViewById(R.id.empty_view).setOnClickListener(v -> dismiss());

        ludo_voice_layout.setOnClickListener(v -> {
            startPlayVoice();
        });
        setOnDismissListener(() -> pauseVoice());
    }

    /**
     * Resets the card and selects the member for uid. A cached entry is reused only if it has both
     * userId and appId; otherwise the uid goes to queryUserVsid, and a successful reply appends a
     * fresh entry, so the same uid can end up in the cache more than once.
     */
    public void setUid(int uid,int mType) {
        invisibleAll();
        curMember = null;
        boolean shouldLoadFromNet = true;
        for (LudoMemberInfoBean ludoMemberInfoBean : memberInfoBeanList) {
            if (ludoMemberInfoBean.uid == uid && ludoMemberInfoBean.userId != null && ludoMemberInfoBean.appId != null) {
                curMember = ludoMemberInfoBean;
                shouldLoadFromNet = false;
                break;
            }
        }
        if (shouldLoadFromNet) {
            initData(uid);
        } else {
            refreshUserInfo();
            refreshFiendState();
            refreshUserVoice();
        }
        // The price string from getSpendGold is parsed to an int for the format argument, so the
        // config value has to be a plain integer string.
        kick_out.setText(mContext.getString(R.string.str_kick_out_num, Integer.parseInt(getSpendGold())));
        // Removing before adding keeps exactly one copy of the listener attached across repeated
        // setUid calls; the listener records the card's window position for pathMove.
        rl_member_layout.getViewTreeObserver().removeOnGlobalLayoutListener(memberLayoutListener);
        rl_member_layout.getViewTreeObserver().addOnGlobalLayoutListener(memberLayoutListener);
        // Undoes the end state of a previous kick: pathMove leaves the card at alpha 0, and the
        // kick icon may still be visible.
        rl_member_layout.setAlpha(1);
        iv_kick.setAlpha(0);
    }

    /**
     * Returns the kick-out price as a string: the remote config value kickOutPayGold if present,
     * otherwise 200 for an India app id and 2000 for any other. An exception from the lookup and
     * an empty value both fall back to that default; for example, an India build with no config
     * entry yields "200".
     */
    private String getSpendGold() {
        String gold = String.valueOf(AppConfig.isIndiaAppIdMatch(AppConfig.getAppId())?200:2000);
        try {
            gold = (String) ServiceLocator.getService(RoomService.class).resolveConfig("kickOutPayGold");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(gold)){
            gold = String.valueOf(AppConfig.isIndiaAppIdMatch(AppConfig.getAppId())?200:2000);
        }
        return gold;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Clears the previous member's data so nothing stale shows while a network lookup is in
     * flight; the add-friend and voice rows stay hidden until their own requests decide.
     */
    private void invisibleAll() {
        camdyImageView.setImageResource(0);
        iv_avatar.setImageResource(0);
        tv_name.setText("");
        tv_rate.setText("");
        tv_uid.setText("ID:0");
        ll_add.setVisibility(View.GONE);
        ludo_voice_layout.setVisibility(View.GONE);
    }

    /**
     * Network path of setUid; all remote loading for a new member starts from queryUserVsid.
     */
    private void initData(int uid){
        queryUserVsid(uid);
    }

    /**
     * Restores both voice icons to their idle images and stops the shared AudioPlayer; called by
     * the toggle and on popup dismiss.
     */
    private void pauseVoice() {
        sv_icon.setImageResource(R.drawable.personal_icon2);
        iv_icon.setImageResource(R.drawable.personal_voice_start);
        AudioPlayer.stop();
    }

    /**
     * Toggles playback of the member's voice intro and does nothing until queryUserVoice has set
     * voicePath. Status is read from the shared AudioPlayer, so another clip in STARTED state also
     * makes this tap act as a pause.
     */
    private void startPlayVoice(){
        if (null == curMember || null == curMember.voicePath) {
            return;
        }
        if (AudioPlayer.getStatus() == SMediaPlayer.Status.STARTED) {
            pauseVoice();
        } else {
            GiftPlayer.loadAssetsImage(mContext, "personal_voice_effect.svga", sv_icon);
            iv_icon.setImageResource(R.drawable.personal_voice_pause);
            // The completion callback only resets the icons to their idle images.
            AudioPlayer.playWithCompletion(curMember.voicePath, () -> {
                sv_icon.setImageResource(R.drawable.personal_icon2);
                iv_icon.setImageResource(R.drawable.personal_voice_start);
            });
        }
    }

    /**
     * 踢人按钮点击事件
     */
    private void showKickOutTips(){
        // Plays the kick icon animation, then asks for confirmation with the cost. The animation
        // runs even when no member is loaded yet; only the dialog waits on curMember.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(iv_kick, rotateValuesHolder);
        animator.setDuration(800);

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = animation.getAnimatedFraction();
                iv_kick.setAlpha(p);
                iv_kick.setScaleX(p);
                iv_kick.setScaleY(p);
            }
        });

        // Sequential: a 200 ms fade and scale from 0 to 1, then the 800 ms wobble from
        // rotateValuesHolder, about 1 s in total.
        animatorSet.playSequentially(valueAnimator,animator);
        animatorSet.start();

        if (null == curMember) {
            return;
        }
        // The trailing space is a placeholder that the coin ImageSpan below replaces, so the icon
        // sits between the amount and the rest of the text. If the formatted amount is 10
        // characters, spendNumTips is 11 long, start is 11 and the span covers index 10, the
        // space.
        String spendNumTips = mContext.getString(R.string.str_spend_num,getSpendGold())+" ";
        SpannableString spannableString = new SpannableString(spendNumTips+mContext.getString(R.string.str_spend_to_kick,curMember.nickname));
        int start = spendNumTips.length();

        Drawable goldDrawable = mContext.getResources().getDrawable(R.drawable.haya_purchase_item_coins);
        // ImageSpan draws the drawable at its bounds, so they are set explicitly to a 24 dp
        // square.
        goldDrawable.setBounds(0, 0, DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24));
        ImageSpan goldSpan = new ImageSpan(goldDrawable);
        spannableString.setSpan(goldSpan, start - 1, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        NewTipsDialog tipsDialog = new NewTipsDialog.NewTipsDialogBuilder(mContext)
                .setSpannableContent(spannableString)
                .setConfirm(mContext.getString(R.string.str_kick_out), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is handed on so it closes only after the server accepts the
                        // kick.
                        kickOut(dialog);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Hides the kick icon whether the user confirmed or cancelled.
                        iv_kick.setAlpha(0);
                    }
                })
                .create();
        tipsDialog.show();
    }

    /**
     * 踢人
     */
    private void kickOut(DialogInterface dialog){
        // Sends the paid kick request with type 1 for curMember in the current game record. A
        // missing recordId throws JSONException, which is caught, so nothing is sent and the
        // dialog stays open.
        try {
            int recordId = dataJson.getInt("recordId");
            GameAo gameAo = new GameAo();
            gameAo.userId = UserSession.getUserId();
            gameAo.type = 1;
            gameAo.gameRecordId = recordId;
            gameAo.targetAppId = curMember.appId;
            gameAo.targetUserId = curMember.userId;
            GameHttpHelper.kickout(gameAo, new RetrofitCallback<Object>() {

                @Override
                public void onSuccess(Object data) {
                    // On success only the dialog closes; kickOutAnim is not called from here.
                    dialog.dismiss();
                }

                @Override
                public void onError(int code, String error) {
                    super.onError(code, error);
                    // Error code 30130005 opens the recharge screen instead of a toast, and the
                    // cast requires mContext to be an Activity. Every other error is shown as a
                    // toast. The dialog stays open in both cases.
                    if(code==30130005) {
                        ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
                    }else {
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Wobble for the kick icon across the animator's duration: at 800 ms it reaches -30° at 160
     * ms, +30° at 320 ms, -30° at 480 ms, +30° at 640 ms and returns to 0° at 800 ms.
     */
    PropertyValuesHolder rotateValuesHolder = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0, 0),
            Keyframe.ofFloat(0.2f, -30),
            Keyframe.ofFloat(0.4f, 30),
            Keyframe.ofFloat(0.6f, -30),
            Keyframe.ofFloat(0.8f, 30),
            Keyframe.ofFloat(1.0f, 0)
    );



    /**
     * 踢人动画
     * @param isKick 是否为踢人
     */
    public void kickOutAnim(boolean isKick,String nickname){
        //踢人动画
        if(iv_kick == null) return;
        // With isKick false it only hides the icon. With true it chains three stages: rotate 0° to
        // 30° in 400 ms, then 30° to -20° in 400 ms, both pivoting at 10% of the icon's width and
        // height. After the second stage the icon fades out over 400 ms while pathMove flies the
        // card away.
        if(!isKick){
            iv_kick.setAlpha(0);
            return;
        }
        iv_kick.setAlpha(1);
        RotateAnimation kickAnimation = new RotateAnimation(0,30, Animation.RELATIVE_TO_SELF, 0.1f,Animation.RELATIVE_TO_SELF, 0.1f);
        kickAnimation.setFillAfter(true);//让动画停在动画结束的状态-->组合动画
        kickAnimation.setDuration(400);
        kickAnimation.setInterpolator(new LinearInterpolator());//匀速
        kickAnimation.setFillAfter(true);//动画停留在终止位置，不然会恢复到原来的位置
        kickAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RotateAnimation kickAnimation2 = new RotateAnimation(30,-20, Animation.RELATIVE_TO_SELF, 0.1f,Animation.RELATIVE_TO_SELF, 0.1f);
                kickAnimation2.setFillAfter(true);//让动画停在动画结束的状态-->组合动画
                kickAnimation2.setDuration(400);
                kickAnimation2.setInterpolator(new LinearInterpolator());//匀速
                kickAnimation2.setFillAfter(true);//动画停留在终止位置，不然会恢复到原来的位置
                iv_kick.startAnimation(kickAnimation2);
                kickAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The fade lasts 400 ms against pathMove's 1000 ms, so the icon is gone
                        // well before the card leaves the screen.
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
                        valueAnimator.setDuration(400);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float p = animation.getAnimatedFraction();
                                iv_kick.setAlpha((1-p));
                            }
                        });
                        valueAnimator.start();

                        pathMove();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv_kick.startAnimation(kickAnimation);
    }

    /**
     * The card's window position as last recorded by memberLayoutListener; pathMove uses it as the
     * start of the flight and to put the card back afterwards.
     */
    private int[] rlPoint = new int[2];
    private RelativeLayout rl_member_layout;
    private final ViewTreeObserver.OnGlobalLayoutListener memberLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on each global layout pass, so rlPoint holds the position from the most recent
            // pass.
            rl_member_layout.getLocationInWindow(rlPoint);
        }
    };
    //将member移除
    private void pathMove(){
        // Skipped if either coordinate is 0, which includes the case where no layout pass has been
        // recorded yet; then the card neither moves nor is dismissed by this path.
        if(rlPoint[0] == 0 || rlPoint[1] == 0){
            return;
        }
        Path path = new Path();//路线

        float x1 = rlPoint[0];
        float y1 = rlPoint[1];
        // The end point lies past the right screen edge by the card's width, so the card ends
        // fully off-screen; the y coordinate is unchanged.
        float rX = DisplayUtils.getScreenWidth(mContext) + rl_member_layout.getMeasuredWidth(), rY =rlPoint[1];
        path.moveTo(x1, y1);
        // Quadratic curve whose control point is 400 px above the start, giving an arc. Example:
        // start (90, 600), screen width 1080 and card width 900 give the end (1980, 600) and the
        // control point ((1980 - 90) / 2 = 945, 200).
        path.quadTo((rX - x1) / 2, y1 - 400, rX, rY);//利用贝塞尔曲线绘制路线

        PathMeasure pathMeasure = new PathMeasure(path, false);//计算路线
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float pathLength = pathMeasure.getLength();
                // The linear interpolator makes distance along the curve proportional to elapsed
                // time across the 1000 ms.
                float value = pathLength * valueAnimator.getAnimatedFraction();
                float[] point = new float[2];
                // Only the position is needed, so no tangent array is passed.
                pathMeasure.getPosTan(value, point, null);//获取坐标点

                rl_member_layout.setX(point[0]);
                rl_member_layout.setY(point[1]);
            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the card before moving it back to its recorded position, so the reset is
                // not seen; setUid restores the alpha next time.
                rl_member_layout.setAlpha(0);
                rl_member_layout.setX(rlPoint[0]);
                rl_member_layout.setY(rlPoint[1]);
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    /**
     * 添加好友
     */
    private void addFriend(){
        // Sends a friend request to curMember with an introduction built from the signed-in user's
        // nickname. It then logs analytics and, if dataJson has recordId, reports the action as
        // game behaviour type 1. The request, the analytics and the behaviour report do not wait
        // on each other.
        FriendAo friendAo = new FriendAo();
        friendAo.passiveUserId = curMember.userId;
        friendAo.passiveAppId = curMember.appId;
        friendAo.userId = UserSession.getUserId();
        friendAo.applyContent = mContext.getString(R.string.str_iam,UserSession.loadRegisterBean(mContext).userInfo.nickname);
        GameHttpHelper.addFriend(friendAo, new RetrofitCallback<FriendBean>() {

            @Override
            public void onSuccess(FriendBean data) {
                // The popup closes only on success; errors leave it open with a toast.
                dismiss();
                ToastUtils.show(mContext, mContext.getString(R.string.str_success), Toast.LENGTH_SHORT);
                Analytics.getInstance().logEvent("Ludo_addfriend_ingame");
                Analytics.getInstance().logEventOnce("New_ludoaddfriend");
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                ToastUtils.show(mContext, error, Toast.LENGTH_SHORT);
            }
        });
        reportThink();
        //埋点
        try {
            if(dataJson.has("recordId")){
                GameAo gameAo = new GameAo();
                gameAo.gameBehaviorType = 1;
                gameAo.gameRecordId = dataJson.getInt("recordId");//对局ID
                gameAo.userId = UserSession.getUserId();
                // Falls back to this app's id when the member's appId is absent.
                gameAo.targetAppId = curMember.appId != null ? curMember.appId : AppConfig.getAppId();
                gameAo.targetUserId = curMember.userId;
                GameHttpHelper.collectUserGameBehavior(gameAo, new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }
                });
            }
        }catch (Exception e){
            // A null dataJson or a non-integer recordId ends here; the behaviour report is
            // skipped, but the friend request has already been sent.
            e.printStackTrace();
        }
    }

    /**
     * Logs one analytics event named by dataJson type (1 gives the in-game name, anything else the
     * out-of-game name). The mode comes from players: 2 gives classic2, 4 gives classic4, anything
     * else unKnow. The bets value is always "500". A missing type or players key throws and is
     * caught, so no event is logged.
     */
    private void reportThink() {
        try {
            if (dataJson != null) {
                String eventName = dataJson.getInt("type") == 1 ? "Ludo_addfriend_ingame" : "Ludo_addfriend_outgame";
                String mode;
                if (dataJson.getInt("players") == 2) {
                    mode = "classic2";
                } else if (dataJson.getInt("players") == 4) {
                    mode = "classic4";
                } else {
                    mode = "unKnow";
                }
                Analytics.getInstance().logEvent(eventName, "Ludo_mode", mode, "Ludo_bets", "500");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The member the card currently shows; async callbacks compare their captured bean against it
     * before repainting.
     */
    private LudoMemberInfoBean curMember;

    /**
     * 根据uid获取成员
     * @param uid
     */
    private void queryUserVsid(int uid) {
        // Resolves the uid, sent as vsId text, into a user record. On a non-null reply it builds
        // and caches a new member, makes it current, and starts the account, friendship and voice
        // lookups. Only success is handled here, so on failure the card stays in its cleared
        // state.
        UserEditAo userEditAo = new UserEditAo();
        userEditAo.vsId = String.valueOf(uid);
        GameHttpHelper.queryUserVsid(userEditAo, new RetrofitCallback<UserInfoBean>() {

            @Override
            public void onSuccess(UserInfoBean data) {
                if(data!=null){
                    curMember = new LudoMemberInfoBean();
                    curMember.userId = data.userId;
                    curMember.appId = data.appId;
                    curMember.uid = uid;
                    curMember.displayId = data.displayId;
                    memberInfoBeanList.add(curMember);
                    queryUserAccountIntgr();
                    checkFriend();
                    queryUserVoice(curMember.userId);
                }
            }
        });
    }

    private void queryUserVoice(String userId) {
        GameAo gameAo = new GameAo();
        gameAo.type = 0;
        gameAo.userId = userId;
        // Captured so the reply fills the bean that was current when the request was made, even if
        // curMember has changed since.
        final LudoMemberInfoBean member = curMember;
        GameHttpHelper.queryPersonalData(gameAo, new RetrofitCallback<QueryUserDataBean>() {

            @Override
            public void onSuccess(QueryUserDataBean data) {
                if(data!=null){
                    // Takes the first voice entry with status 1; if none matches, voicePath stays
                    // null and the voice row stays hidden.
                    for (QueryUserDataBean.voiceData voiceData: data.voiceList) {
                        if(voiceData.status == 1){
                            member.voicePath = voiceData.url;
                            break;
                        }
                    }
                }
                if (member == curMember) {
                    refreshUserVoice();
                }
            }
        });
    }

    /**
     * 更新语音播放状态
     */
    private void refreshUserVoice() {
        // Shows the voice row only when a voicePath is known.
        if (null == curMember || null == curMember.voicePath) {
            ludo_voice_layout.setVisibility(View.GONE);
        } else {
            ludo_voice_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户账户信息
     */
    private void queryUserAccountIntgr() {
        // Fetches profile fields into the captured member and overwrites displayId with the
        // account's value. It takes propEffect from the first prop detail only. The card repaints
        // only if that member is still shown.
        GameAo gameAo = new GameAo();
        gameAo.userId = curMember.userId;
        gameAo.category = 0;
        final LudoMemberInfoBean member = curMember;
        GameHttpHelper.getUserAccountIntgr(gameAo, new RetrofitCallback<AccountDetail>() {
            @Override
            public void onSuccess(AccountDetail data) {
                if(data!=null){
                    member.nickname = data.nickname;
                    member.userGrade = data.userGrade;
                    member.age = data.age;
                    member.sex = data.sex;
                    member.nobleLevel= data.nobleLevel;
                    member.headImg = data.headImg;
                    member.displayId = String.valueOf(data.displayId);//长ID
                    if(data.propDetails!=null && data.propDetails.size()>0){
                        member.propEffect = data.propDetails.get(0).propEffect;
                    }
                    if (member == curMember) {
                        refreshUserInfo();
                    }
                }
            }
        });
    }

    /**
     * 刷新用户信息到页面
     */
    private void refreshUserInfo() {
        // Assumes curMember is non-null. A null propEffect hides the frame view, so a member
        // without a prop effect does not keep the previous member's frame.
        tv_name.setText(curMember.nickname);
        userLevelView.setUserLevel(curMember.userGrade);
        userSexOrCountryView.setAgeAndSex(String.valueOf(curMember.age),curMember.sex);
        tv_uid.setText("ID:"+curMember.displayId);
        ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar, curMember.headImg,curMember.sex);
        ServiceLocator.getService(RoomService.class).setRoomIcon(iv_noble,curMember.nobleLevel);
        if (curMember.propEffect != null) {
            camdyImageView.setVisibility(View.VISIBLE);

            ImageLoader.loadUrlUnbounded(mContext, curMember.propEffect, camdyImageView);
        } else {
            camdyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取游戏历史战绩
     */
    private void queryGameRecord(){
        // Loads the win ratio and stores it as text with a percent sign appended; for example, 55
        // becomes "55%".
        GameAo gameAo = new GameAo();
        gameAo.userId = curMember.userId;
        gameAo.gameType = 0;
        GameHttpHelper.queryUserGameWinRatio(gameAo, new RetrofitCallback<GameRecordBean>() {

            @Override
            public void onSuccess(GameRecordBean data) {
                if(data!=null){
                    curMember.winRate = data.winRation + "%";
                    refreshWinRate();
                }
            }
        });
    }

    private void refreshWinRate() {
        tv_rate.setText(curMember.winRate);
    }

    /**
     * 检查是否为好友关系
     */
    private void checkFriend(){
        // Hides the add button first, so it only appears once the friendship check finishes for
        // someone other than the signed-in user. The request is skipped for the signed-in user.
        ll_add.setVisibility(View.GONE);
        if (TextUtils.equals(curMember.userId, UserSession.getUserId())) {//自身不需要查
            return;
        }
        FriendAo friendAo = new FriendAo();
        friendAo.verifiedUserId = curMember.userId;
        friendAo.verifiedAppId = curMember.appId ;
        friendAo.userId = UserSession.getUserId();
        final LudoMemberInfoBean member = curMember;
        GameHttpHelper.checkFriendShip(friendAo, new RetrofitCallback<FriendBean>() {

            @Override
            public void onSuccess(FriendBean data) {
                // Any successful reply counts as already being friends.
                member.isFriend = true;
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // Only this error code marks the pair as not friends; other errors leave isFriend
                // as it was.
                if(code == 103041034){//对方还不是好友
                    member.isFriend = false;
                }
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and error, so the button state is refreshed
                // once either way.
                super.onFinish();
                if (member == curMember) {
                    refreshFiendState();
                }
            }
        });
    }

    /**
     * Shows the add-friend button only for a member who is neither the signed-in user nor a
     * friend. For the signed-in user it leaves the button as invisibleAll or checkFriend set it,
     * which is hidden.
     */
    private void refreshFiendState(){
        if (TextUtils.equals(curMember.userId, UserSession.getUserId())) {//自身不关注
            return;
        }
        if(ll_add != null){
            ll_add.setVisibility(curMember.isFriend?View.GONE:View.VISIBLE);
        }
    }
}
