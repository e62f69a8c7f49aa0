/*
 * A LinearLayout for one microphone seat that shows a user's avatar and name, a looping wave
 * animation and effects triggered by chat messages. showEffect chooses the effect by the message's
 * extend type. It plays either an SVGA effect or an image effect, and for some types it reveals a
 * result image derived from the message's result string after 2500 ms. After a reveal,
 * sendResultMessage lets only the message's own sender post the result as a new chat message on
 * EventBus and to the server. setTargetUser must be called before that post for the server copy to
 * carry a target user.
 */
package com.telritix.quabevo.room.room.secret;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.chat.RoomChatModel;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.rank.RoomRankView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class MicroViewGroup extends LinearLayout {

    public static final String TAG = "MicroViewGroup";

    private Context mContext;
    private LinearLayout microLayout;
    private SVGAImageView microWaveView;
    private SVGAImageView svgaView;
    private CamdyImageView effectImage;
    private ImageView microImage;
    private TextView microNameText;
    private ImageView microTipImage;
    private CamdyImageView packageImage;
    private RelativeLayout tiggerLayout;
    private ImageView tiggerImage1, tiggerImage2, tiggerImage3;
    private LinearLayout rankLayout;
    private TextView rankText;
    private RoomRankView rankView;
    private TextView microStatusText;
    /**
     * When set, the server copy of a result message goes out with roomType 3 and this user's appId
     * and userId.
     */
    private UserInfoBean targetUser;
    private ImageView iv_noble;
    /**
     * Indexed by result minus one, so results 1 to 6 map to ic_shaizi_1 to ic_shaizi_6.
     */
    private int[] shaiziDrawables = new int[]{R.drawable.ic_shaizi_1, R.drawable.ic_shaizi_2, R.drawable.ic_shaizi_3, R.drawable.ic_shaizi_4,
            R.drawable.ic_shaizi_5, R.drawable.ic_shaizi_6};

    /**
     * Ten entries indexed directly by a digit 0 to 9, so the digit 7 shows ic_tiger_7.
     */
    private int[] tigerDrawables = new int[]{
            R.drawable.ic_tiger_0,
            R.drawable.ic_tiger_1, R.drawable.ic_tiger_2,
            R.drawable.ic_tiger_3, R.drawable.ic_tiger_4, R.drawable.ic_tiger_5,
            R.drawable.ic_tiger_6, R.drawable.ic_tiger_7, R.drawable.ic_tiger_8,
            R.drawable.ic_tiger_9};

    /**
     * Indexed by result minus one, so result 2 shows ic_caiquan_2.
     */
    private int[] caiquanDrawables = new int[]{R.drawable.ic_caiquan_1, R.drawable.ic_caiquan_2, R.drawable.ic_caiquan_3};

    public MicroViewGroup(Context context) {
        this(context, null);
    }

    public MicroViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with a null parent means the root's own layout_ attributes are not applied, so
        // addView gives it the LinearLayout default params.
        View root = LayoutInflater.from(context).inflate(R.layout.haya_micro_view_group, null);
        addView(root);
        bindViews(root);
    }

    private void bindViews(View view) {
        microWaveView = view.findViewById(R.id.micro_wave);
        microImage = view.findViewById(R.id.iv_micro);
        microNameText = view.findViewById(R.id.tv_micro_name);
        microTipImage = view.findViewById(R.id.iv_micro_tip);
        packageImage = view.findViewById(R.id.civ_package);
        svgaView = view.findViewById(R.id.svgaImageView);
        effectImage = view.findViewById(R.id.camdyImageView);
        tiggerLayout = view.findViewById(R.id.ll_tigger);
        tiggerImage1 = view.findViewById(R.id.iv_tigger_1);
        tiggerImage2 = view.findViewById(R.id.iv_tigger_2);
        tiggerImage3 = view.findViewById(R.id.iv_tigger_3);
    }

    // Only the sender of the game message posts its result to the room chat.
    private void sendResultMessage(ChatResMessage message, String result, int msgType) {
        if (message.getUid() != UserSession.loadRegisterBean(mContext).userInfo.id) {
            return;
        }
        // Assumes RoomManager holds room data. roomId comes from the current room request and is
        // used both in the message and in the comment.
        RoomAo room = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
        RoomChatCommentAo roomChatComment = new RoomChatCommentAo();
        ChatResMessage resMessage = new ChatResMessage(1);
        resMessage.setMsgType(msgType);
        resMessage.setUserName(UserSession.loadRegisterBean(mContext).userInfo.nickname);
        resMessage.setNickName(UserSession.loadRegisterBean(mContext).userInfo.nickname);
        resMessage.setUserId(UserSession.loadRegisterBean(mContext).userInfo.userId);
        resMessage.setAvater(UserSession.loadRegisterBean(mContext).userInfo.headImg);
        resMessage.setAge(String.valueOf(UserSession.loadRegisterBean(mContext).userInfo.getAge()));
        resMessage.setGenderFlag(UserSession.loadRegisterBean(mContext).userInfo.sex);
        resMessage.setUid(UserSession.loadRegisterBean(mContext).userInfo.id);
        resMessage.setRoomId(room.roomId);
        resMessage.setStarResource(UserSession.loadRegisterBean(mContext).userInfo.starResource);
        resMessage.setUserGrade(UserSession.loadRegisterBean(mContext).userInfo.userGrade);
        resMessage.setContent(result);
        // The locally posted message keeps its own asy value. Only the deep copy serialized for
        // the server has asy set to 0, and the copy is made before the EventBus post.
        ChatResMessage temp = DeepCopyUtil.deepCopy(resMessage);
        temp.asy = 0;

        EventBus.getDefault().post(resMessage);

        roomChatComment.msg = new Gson().toJson(temp);
        roomChatComment.roomId = room.roomId;
        roomChatComment.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        if (targetUser != null) {
            roomChatComment.roomType = 3;
            roomChatComment.toAppId = targetUser.appId;
            roomChatComment.toUserId = targetUser.userId;
        }

        // The server response is ignored, and the local EventBus post has already happened
        // regardless of the outcome.
        new RoomChatModel().postComment(roomChatComment, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
            }
        });
    }

    private void loadEffectImage(String url, CamdyImageView view) {
        ImageLoader.loadWithCache(url, view, 3);
    }

    public void setTargetUser(UserInfoBean targetUser) {
        this.targetUser = targetUser;
    }

    public void showEffect(ChatResMessage chatMessage) {
        // Extend type 4 plays the effect through GiftPlayer on svgaView and hides it after 2500
        // ms. It never sends a result message.
        if (chatMessage.getExtendType() == 4) {
            svgaView.setVisibility(View.VISIBLE);
            effectImage.setVisibility(View.GONE);
            svgaView.stopAnimation();
            GiftPlayer.loadGift(mContext, chatMessage.getEffect(), svgaView);

            // The hide runnable is posted through effectImage but acts on svgaView.
            effectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    svgaView.setVisibility(View.GONE);
                }
            }, 2500);
        } else if (chatMessage.getExtendType() == 5) {
            svgaView.setVisibility(View.GONE);
            effectImage.setVisibility(View.VISIBLE);

            loadEffectImage(chatMessage.getEffect(), effectImage);
            effectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = chatMessage.getResult();
                    if (!TextUtils.isEmpty(result)) {

                        effectImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                effectImage.setVisibility(View.GONE);
                                tiggerLayout.setVisibility(View.GONE);
                            }
                        }, 2300);

                        // Needs at least three characters and reads the first three as single
                        // digits. For example, "375" shows ic_tiger_3, ic_tiger_7 and ic_tiger_5.
                        // A non-digit throws, and the catch then leaves the three images
                        // unchanged.
                        if (result.length() > 2) {
                            try {
                                int number1 = Integer.parseInt(result.substring(0, 1));
                                int number2 = Integer.parseInt(result.substring(1, 2));
                                int number3 = Integer.parseInt(result.substring(2, 3));
                                tiggerLayout.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadResourceId(tiggerImage1, tigerDrawables[number1]);
                                ImageLoadUtils.loadResourceId(tiggerImage2, tigerDrawables[number2]);
                                ImageLoadUtils.loadResourceId(tiggerImage3, tigerDrawables[number3]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        effectImage.setVisibility(View.GONE);
                    }
                    // Sent whether or not the result was empty or parsed. The message type is
                    // 2500, as for extend type 6.
                    sendResultMessage(chatMessage, chatMessage.getResult(), 2500);
                }
            }, 2500);
        } else if (chatMessage.getExtendType() == 6) {
            svgaView.setVisibility(View.GONE);
            effectImage.setVisibility(View.VISIBLE);
            loadEffectImage(chatMessage.getEffect(), effectImage);
            effectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = chatMessage.getResult();
                    if (!TextUtils.isEmpty(result)) {

                        effectImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                effectImage.setVisibility(View.GONE);
                            }
                        }, 2300);

                        try {
                            // Only values 1 to 6 change the image. For example, "4" loads
                            // ic_shaizi_4. A value outside that range, or text that is not a
                            // number, keeps the effect image until the delayed hide.
                            int number = Integer.parseInt(result);
                            if (number >= 1 && number <= shaiziDrawables.length) {
                                ImageLoader.loadResource(shaiziDrawables[number - 1], effectImage);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        effectImage.setVisibility(View.GONE);
                    }
                    // Sent even when the result is empty or invalid.
                    sendResultMessage(chatMessage, result, 2500);
                }
            }, 2500);
        } else if (chatMessage.getExtendType() == 10) {
            svgaView.setVisibility(View.GONE);
            effectImage.setVisibility(View.VISIBLE);
            loadEffectImage(chatMessage.getEffect(), effectImage);
            effectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String result = chatMessage.getResult();
                        if (!TextUtils.isEmpty(result)) {

                            effectImage.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    effectImage.setVisibility(View.GONE);
                                }
                            }, 2300);
                            // A non-number or a value outside 1 to 3 throws here, and the
                            // surrounding catch then skips sendResultMessage for this message.
                            int number = Integer.parseInt(result);
                            ImageLoader.loadResource(caiquanDrawables[number - 1], effectImage);
                        } else {
                            effectImage.setVisibility(View.GONE);
                        }
                        // Unlike types 5 and 6, the result goes out with message type 2510.
                        sendResultMessage(chatMessage, result, 2510);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2500);
        } else if (chatMessage.getMsgType() == ChatResMessage.MSY_TYPE_SMILE_MICRO) {
            svgaView.setVisibility(View.GONE);
            effectImage.setVisibility(View.VISIBLE);
            loadEffectImage(chatMessage.getEffect(), effectImage);
            effectImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effectImage.setVisibility(View.GONE);
                }
            }, 2500);
        }
    }

    public void setUserInfo(UserInfoBean userInfo) {
        // Empty avatar or nickname fields leave the previously shown image or text in place, so a
        // reused view can keep the last user's values.
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.headImg)) {
            ImageLoadUtils.loadCircleImageWithSizeAlt(microImage, userInfo.headImg, userInfo.sex);
        }
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            microNameText.setText(userInfo.nickname);
        }
    }

    public void playMicroWave() {
        // Loads the looping wave asset into microWaveView. The callback below is set on microWaveView,
        // and all of its methods are empty.
        GiftPlayer.loadAssetLooped(mContext, "microwave.svga", microWaveView, 4);
        microWaveView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
    }
}
