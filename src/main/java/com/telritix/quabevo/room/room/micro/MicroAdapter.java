/*
 * Binds the room's seat list into seat views and plays short per-seat animations for gifts and
 * mini-game results. convert hands each MicroBean to MicroHolder.bindMicro, which picks avatar,
 * name, gender badge, frame and mute icon from the seat status, and shows a points counter when
 * the room's counterState is nonzero and the seat has a user. playEffect chooses an animation by
 * the message's extend type and schedules timed hides with postDelayed. For slot, dice and
 * rock-paper-scissors results it calls sendMicroMessage, which acts only on the sending user's own
 * client: it posts a local copy on EventBus and sends a JSON copy to the server. isMaxGiftPoints
 * and isMinGiftPoints scan the adapter's whole data list.
 */
package com.telritix.quabevo.room.room.micro;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.quabevo.activitylib.RoomActivityManager;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.UserAvatarFrameView;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.main.WaveViewNoAvatar;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.gift.GiftPlayer;

public class MicroAdapter extends BaseQuickAdapter<MicroBean, MicroAdapter.MicroHolder> {
    @Override
    public void convert(MicroHolder helper, MicroBean item) {
        // Binding runs first; the click registration lets the adapter's child-click listener
        // receive taps on the points counter layout.
        helper.bindMicro(item);
        helper.addOnClickListener(R.id.ll_micro_normal_layout);
    }

    public MicroAdapter(int layoutResId) {
        // The adapter starts without a list; seats are supplied later through the adapter's data
        // methods.
        super(layoutResId, null);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id follows the seat slot, not the user sitting in
        // it.
        return position;
    }

    public class MicroHolder extends BaseViewHolder {
        public WaveViewNoAvatar waveView;
        public UserAvatarFrameView avatarFrame;
        public TextView nameSexText;
        public TextView nameText;
        public ImageView muteTip;
        public final CamdyImageView camdyView;
        public final SVGAImageView svgaView;
        public final RelativeLayout triggerLayout;
        public ImageView trigger1Image;
        public ImageView trigger2Image;
        public ImageView trigger3Image;
        /**
         * Indexed directly by each slot digit 0 to 9, so the ten entries cover every single digit.
         */
        public int[] tigerImages = new int[]{R.drawable.ic_tiger_0, R.drawable.ic_tiger_1, R.drawable.ic_tiger_2, R.drawable.ic_tiger_3, R.drawable.ic_tiger_4, R.drawable.ic_tiger_5, R.drawable.ic_tiger_6, R.drawable.ic_tiger_7, R.drawable.ic_tiger_8, R.drawable.ic_tiger_9};
        /**
         * Indexed by result minus one, so dice results 1 to 6 map to entries 0 to 5.
         */
        public int[] diceImages = new int[]{R.drawable.ic_shaizi_1, R.drawable.ic_shaizi_2, R.drawable.ic_shaizi_3, R.drawable.ic_shaizi_4, R.drawable.ic_shaizi_5, R.drawable.ic_shaizi_6};
        /**
         * Also indexed by result minus one, so only results 1 to 3 have an image.
         */
        public int[] rockPaperScissorsImages = new int[]{R.drawable.ic_caiquan_1, R.drawable.ic_caiquan_2, R.drawable.ic_caiquan_3};
        public LinearLayout normalLayout;
        public TextView calNumText;
        public ImageView nobleIcon;

        public MicroHolder(View itemView) {
            super(itemView);
            avatarFrame = itemView.findViewById(R.id.user_avatar);
            nameSexText = itemView.findViewById(R.id.tv_micro_name_sex);
            nameText = itemView.findViewById(R.id.tv_micro_name);
            muteTip = itemView.findViewById(R.id.iv_micro_tip);
            waveView = itemView.findViewById(R.id.iv_wave_2);
            svgaView = itemView.findViewById(R.id.svgaImageView);
            camdyView = itemView.findViewById(R.id.camdyImageView);
            triggerLayout = itemView.findViewById(R.id.ll_tigger);
            trigger1Image = itemView.findViewById(R.id.iv_tigger_1);
            trigger2Image = itemView.findViewById(R.id.iv_tigger_2);
            trigger3Image = itemView.findViewById(R.id.iv_tigger_3);
            normalLayout = itemView.findViewById(R.id.ll_micro_normal_layout);
            calNumText = itemView.findViewById(R.id.tv_cal_normal_num);
            nobleIcon = itemView.findViewById(R.id.micro_item_noble_icon);
        }


        /**
         * Zero or negative points never count as max; otherwise true when no seat has more points,
         * so ties all count. With points 5, 5 and 3, both seats holding 5 return true.
         */
        public final boolean isMaxGiftPoints(MicroBean thisBean) {
            List<MicroBean> list = MicroAdapter.this.getData();
            int thisPoints = thisBean.giftPoints;
            if (thisPoints <= 0) {
                return false;
            }
            boolean isMax = true;
            for (MicroBean microBean : list) {
                if (microBean.giftPoints > thisPoints) {
                    isMax = false;
                }
            }
            return isMax;
        }

        /**
         * Only occupied seats with nonzero points are compared, so empty seats and zero scores
         * never make another seat lose. Occupied seats with 4 and 7 plus an empty seat with 0 make
         * 4 the minimum; ties all count as min.
         */
        public final boolean isMinGiftPoints(MicroBean thisBean) {
            List<MicroBean> list = MicroAdapter.this.getData();
            int thisPoints = thisBean.giftPoints;
            if (thisPoints <= 0) {
                return false;
            }
            boolean isMin = true;
            for (MicroBean microBean : list) {
                if (hasUserId(microBean)) {    //判断是否有人
                    if (microBean.giftPoints != 0 && microBean.giftPoints < thisPoints) {
                        isMin = false;
                    }
                }
            }
            return isMin;
        }

        public void startWaveAnim() {
            waveView.startWaveAnimation();
        }

        public void bindMicro(MicroBean microInfo) {
            // Default label is the 1-based seat number, e.g. orderNo 0 gives "No.1"; an occupied
            // seat with a usable name replaces it.
            String microNo = "No." + (microInfo.orderNo + 1);
            if (microInfo.isMute()) {
                muteTip.setVisibility(View.VISIBLE);
            } else {
                muteTip.setVisibility(View.GONE);
            }
            // Holders are reused, so the badge and number tag are hidden first; otherwise an empty
            // seat could keep the previous occupant's badge.
            nobleIcon.setVisibility(View.GONE);
            nameSexText.setVisibility(View.GONE);
            // Status 1 shows the user, 0 an add icon, 2 a lock icon with the mute tip forced off;
            // any other status leaves avatar and frame as the last binding set them.
            switch (microInfo.status) {
                case 1:
                    MemberBean memberBean = microInfo.userInfo; //userInfo可能为空对象
                    String avatar = ""; //所以这里要判断
                    if (memberBean != null) {
                        avatar = memberBean.avatarUrl;
                    }
                    avatarFrame.setUserAvatar(avatar);
                    if (memberBean != null) {
                        // Null, empty and the literal text "null" are all rejected, keeping the
                        // "No.N" label.
                        if (memberBean.userName != null && !TextUtils.equals("", memberBean.userName) && !TextUtils.equals("null", memberBean.userName)) {
                            microNo = memberBean.userName;
                        }
                        NobleBadgeUtil.showNobleBadge(nobleIcon, microInfo.userInfo.nobleLevel);

                        nameSexText.setVisibility(View.VISIBLE);
                        nameSexText.setText(String.valueOf(microInfo.orderNo + 1));
                        // Gender 0 gets one background colour; every other value gets the other.
                        if (memberBean.gender == 0) {
                            nameSexText.setBackgroundResource(R.drawable.shape_3r_d4259c);
                        } else {
                            nameSexText.setBackgroundResource(R.drawable.shape_3r_257bd4);
                        }


                        List<PropDetailBean> propDetails = microInfo.propDetails;
                        // Only the first prop detail supplies the frame; an empty string clears
                        // any frame left from a previous binding.
                        if (propDetails != null && propDetails.size() > 0) {
                            //麦位边框
                            avatarFrame.setUserFrame(microInfo.propDetails.get(0).propEffect);
                        } else {
                            avatarFrame.setUserFrame("");
                        }
                    }
                    break;
                case 0:
                    avatarFrame.setUserAvatarWithMicro(R.drawable.haya_room_micro_add);
                    avatarFrame.setUserFrame("");
                    break;
                case 2:
                    avatarFrame.setUserAvatarWithMicro(R.drawable.haya_room_micro_lock);
                    avatarFrame.setUserFrame("");
                    muteTip.setVisibility(View.GONE);
                    break;
            }
            nameText.setText(microNo);

            // The counter needs both a nonzero counterState and a seat with a user id; status
            // alone is not checked here.
            if (RoomActivityManager.getInstance().counterState != 0 && hasUserId(microInfo)) {
                normalLayout.setVisibility(View.VISIBLE);
                calNumText.setText(microInfo.getGiftPoints());
                // The highlight uses RoomMicroHelper.isMax on the raw points, not this holder's
                // isMaxGiftPoints.
                if (RoomMicroHelper.Companion.isMax(microInfo.giftPoints)) {
                    normalLayout.setBackgroundResource(R.drawable.cal_first_icon);
                } else {
                    normalLayout.setBackgroundResource(R.drawable.shape_7r_20_000000);
                }

            } else {
                normalLayout.setVisibility(View.GONE);
            }
        }

        public final boolean hasUserId(MicroBean item) {
            // True only when userInfo exists and its userId is non-empty, so an occupied status
            // with a blank user still counts as empty.
            return item.userInfo != null && !TextUtils.isEmpty(item.userInfo.userId);
        }

        /**
         * 播放用户礼物ID， 或者麦位礼物ID.根据类型标识
         */
        public void playEffect(ChatResMessage message) {
            // Type 4 plays a gift animation: the running one is stopped first so the new gift
            // starts cleanly, and the view is hidden 2500 ms later.
            if (message.getExtendType() == 4) {
                svgaView.setVisibility(View.VISIBLE);
                camdyView.setVisibility(View.GONE);
                svgaView.stopAnimation();
                GiftPlayer.loadGift(mContext, message.getEffect(), svgaView);
                // The hide is queued on camdyView's handler but acts on svgaView.
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgaView.setVisibility(View.GONE);
                    }
                }, 2500);
            } else if (message.getExtendType() == 5) {  //老虎机
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);
                // Slot flow: the effect image shows for 2500 ms, then the result digits appear and
                // everything hides 2300 ms after that, about 4.8 s in total.
                ImageLoader.loadUrl(camdyView, message.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String result = message.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            camdyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    camdyView.setVisibility(View.GONE);
                                    triggerLayout.setVisibility(View.GONE);
                                }
                            }, 2300);

                            // Needs at least three characters; each of the first three digits
                            // picks a tigerImages entry, e.g. "370" shows images 3, 7 and 0. A
                            // non-digit throws before the layout is made visible, so nothing is
                            // shown.
                            if (result.length() > 2) {
                                try {
                                    int trigger1Pos = Integer.parseInt(result.substring(0, 1));
                                    int trigger2Pos = Integer.parseInt(result.substring(1, 2));
                                    int trigger3Pos = Integer.parseInt(result.substring(2, 3));
                                    triggerLayout.setVisibility(View.VISIBLE);
                                    trigger1Image.setImageResource(tigerImages[trigger1Pos]);
                                    trigger2Image.setImageResource(tigerImages[trigger2Pos]);
                                    trigger3Image.setImageResource(tigerImages[trigger3Pos]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Sent even when the result is empty, with 2500 as the message type.
                        sendMicroMessage(message, message.getResult(), 2500);
                    }
                }, 2500);
            } else if (message.getExtendType() == 6) {
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(camdyView, message.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String result = message.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            camdyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    camdyView.setVisibility(View.GONE);
                                }
                            }, 2300);
                            try {
                                int resultInt = Integer.parseInt(result);
                                // Results outside 1 to 6 leave the effect image in place instead
                                // of indexing out of range.
                                if (resultInt >= 1 && resultInt <= diceImages.length) {
                                    ImageLoader.loadResource(diceImages[resultInt - 1], camdyView);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dice result is also sent with message type 2500.
                        sendMicroMessage(message, result, 2500);
                    }
                }, 2500);
            } else if (message.getExtendType() == 10) { //猜拳
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(camdyView, message.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String result = message.getResult();
                            if (!TextUtils.isEmpty(result)) {
                                camdyView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        camdyView.setVisibility(View.GONE);
                                    }
                                }, 2300);
                                int resultInt = Integer.parseInt(result);
                                ImageLoader.loadResource(rockPaperScissorsImages[resultInt - 1], camdyView);
                            }
                            // This result is sent with message type 2510, apart from the slot and
                            // dice results.
                            sendMicroMessage(message, result, 2510);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2500);
            } else if (message.getMsgType() == ChatResMessage.MSY_TYPE_SMILE_MICRO) {
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);
                playEffectUrl(message.getEffect(), camdyView);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        camdyView.setVisibility(View.GONE);
                    }
                }, 2500);
            }
        }

        //发麦位文字消息
        public final void sendMicroMessage(ChatResMessage message, String msg, int type) {
            // Compares the message uid with the session's numeric id, so only the client that
            // triggered the game sends the result and it is posted once.
            if (message.getUid() != UserSession.getRegisterBean(mContext).userInfo.id) {
                return;
            }

            RoomAo roomAo = RoomManager.getInstance().getRoomData().getRoomInfoRequest();

            RoomChatCommentAo ao = new RoomChatCommentAo();
            ChatResMessage sendMessage = new ChatResMessage(1);
            sendMessage.setMsgType(type);
            sendMessage.setRoomId(roomAo.roomId);
            sendMessage.setContent(msg);
            sendMessage.setSelfUserInfo();
            // A deep copy is serialized so that setting asy to 0 affects only the server copy, not
            // the instance posted on EventBus.
            ChatResMessage builtMessage = DeepCopyUtil.deepCopy(sendMessage);
            builtMessage.asy = 0;
            // The local copy is posted right away, before the server request is made.
            EventBus.getDefault().post(sendMessage);
            ao.msg = new Gson().toJson(builtMessage);
            ao.roomId = roomAo.roomId;
            ao.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
            // The success callback is empty, so the server response is not used.
            RoomRepository.getInstance().sendRoomComment(ao, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                }
            });
        }

        public final void playEffectUrl(String url, CamdyImageView camdyView) {
            // Loads through ImageLoader using the adapter's context.
            ImageLoader.loadUrlUnbounded(mContext, url, camdyView);
        }

        /**
         * Exposes the avatar frame as a plain View for callers that need the avatar's on-screen
         * view.
         */
        public View getAvatarFrame() {
            return avatarFrame;
        }
    }
}
