/*
 * Binds a list of room seats to views, showing empty, occupied and locked states, a special seat
 * at adapter position 1 and a per-seat gift-points badge. BaseQuickAdapter calls convert for each
 * row, which delegates to MicroHolder.bindData and registers a child click on the badge area.
 * playEffect is driven from outside with a ChatResMessage; for the game types it shows a looping
 * animation, then after 2500 ms shows the result and hands it to sendChatMessage. sendChatMessage
 * only proceeds for the current user, posting the result locally on EventBus and sending a copy to
 * the server as a room comment. The holder is an inner class so it can read the adapter's
 * getData() list and mContext.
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
import com.telritix.quabevo.room.room.NobleBadgeUtil;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.main.WaveViewNoAvatar;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.gift.GiftPlayer;
import org.greenrobot.eventbus.EventBus;


public class BossMicroAdapter extends BaseQuickAdapter<MicroBean, BossMicroAdapter.MicroHolder> {
    @Override
    public void convert(MicroHolder helper, MicroBean item) {
        helper.bindData(item, helper);
        // Routes taps on the gift-points badge to the adapter's item-child-click listener rather
        // than the whole row.
        helper.addOnClickListener(R.id.ll_micro_normal_layout);
    }


    /**
     * Non-static so its methods can use the enclosing adapter's getData() and mContext.
     */
    public class MicroHolder extends BaseViewHolder {
        public UserAvatarFrameView avatarView;
        public TextView nameSexText;
        public TextView nameText;
        public ImageView nobleIcon;
        public ImageView tipIcon;
        public WaveViewNoAvatar waveView;
        public final SVGAImageView svgaView;
        public final CamdyImageView camdyView;
        public LinearLayout bossLayout;
        public final RelativeLayout tiggerLayout;
        public ImageView tigger1Icon;
        public ImageView tigger2Icon;
        public ImageView tigger3Icon;
        public TextView bossFreeTimesText;
        /**
         * Indexed by result value minus one, so a result of "1" to "6" maps to index 0 to 5.
         */
        public int[] shaiziIcons = new int[]{R.drawable.ic_shaizi_1, R.drawable.ic_shaizi_2, R.drawable.ic_shaizi_3,
                R.drawable.ic_shaizi_4,
                R.drawable.ic_shaizi_5,
                R.drawable.ic_shaizi_6};
        /**
         * Indexed directly by a single digit 0 to 9 taken from a result string.
         */
        public int[] tigerIcons = new int[]{R.drawable.ic_tiger_0, R.drawable.ic_tiger_1, R.drawable.ic_tiger_2, R.drawable.ic_tiger_3,
                R.drawable.ic_tiger_4,
                R.drawable.ic_tiger_5,
                R.drawable.ic_tiger_6,
                R.drawable.ic_tiger_7,
                R.drawable.ic_tiger_8,
                R.drawable.ic_tiger_9};
        /**
         * Indexed by result value minus one, so "1" to "3" maps to index 0 to 2.
         */
        public int[] caiquanIcons = new int[]{R.drawable.ic_caiquan_1, R.drawable.ic_caiquan_2, R.drawable.ic_caiquan_3};

        public MicroHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.user_avatar);
            nameSexText = view.findViewById(R.id.tv_micro_name_sex);
            nameText = view.findViewById(R.id.tv_micro_name);
            tipIcon = view.findViewById(R.id.iv_micro_tip);
            waveView = view.findViewById(R.id.iv_wave_2);
            svgaView = view.findViewById(R.id.svgaImageView);
            camdyView = view.findViewById(R.id.camdyImageView);
            tiggerLayout = view.findViewById(R.id.ll_tigger);
            tigger1Icon = view.findViewById(R.id.iv_tigger_1);
            tigger2Icon = view.findViewById(R.id.iv_tigger_2);
            tigger3Icon = view.findViewById(R.id.iv_tigger_3);

            normalLayout = view.findViewById(R.id.ll_micro_normal_layout);
            calNumText = view.findViewById(R.id.tv_cal_normal_num);
            nobleIcon = view.findViewById(R.id.micro_item_noble_icon);
            bossLayout = view.findViewById(R.id.boss_layout);
            bossFreeTimesText = view.findViewById(R.id.boss_free_times);
        }

        /**
         * Non-positive points are never a max; ties count as max, e.g. points [5,5,3] make both 5s
         * true. Unlike isMinGiftPoints, every seat in the list is compared, occupied or not.
         */
        public final boolean isMaxGiftPoints(MicroBean microBean) {
            List<MicroBean> microList = getData();
            int points = microBean.giftPoints;
            if(points<=0) return  false;
            boolean isMax = true;
            for(MicroBean temp:microList) {
                if(temp.giftPoints>points) isMax = false;
            }
            return isMax;

        }
        /**
         * Only occupied seats with non-zero points are compared, so for occupied seats with 0, 4
         * and 7 points the seat with 4 is the minimum because 0 is skipped and 7 is not lower.
         */
        public final boolean isMinGiftPoints(MicroBean microBean) {
            List<MicroBean> microList = getData();
            int points = microBean.giftPoints;
            if(points<=0) return  false;
            boolean isMin = true;
            for(MicroBean temp:microList) {
                if (isOccupied(temp)) {
                    if (temp.giftPoints != 0 && temp.giftPoints < points) isMin = false;
                }
            }
            return isMin;
        }

        public LinearLayout normalLayout;
        public TextView calNumText;

        public View getAvatarView() {
            return avatarView;
        }

        /**
         * Every view touched in any branch is reset first because holders are recycled across
         * rows; the default label uses orderNo + 1, so orderNo 0 shows "No.1".
         */
        public void bindData(MicroBean microBean, MicroHolder helper) {
            int position = helper.getAdapterPosition();
            String name = "No." + (microBean.orderNo + 1);
            tipIcon.setVisibility(microBean.isMute() ? View.VISIBLE : View.GONE);
            nobleIcon.setVisibility(View.GONE);
            bossLayout.setVisibility(View.GONE);
            nameSexText.setVisibility(View.GONE);
            // Status 0 shows a placeholder, 1 shows the seated user, 2 shows the lock icon; any
            // other status leaves the avatar and frame as the recycled holder had them and only
            // the label is set.
            switch (microBean.status) {
                case 0:
                    // The special seat is chosen by adapter position, not by orderNo, so it
                    // follows whatever item sits second in the list.
                    if (position == 1) {//BossSeat
                        bossLayout.setVisibility(View.VISIBLE);
                        if (!microBean.bossLight) {
                            bossLayout.setBackgroundResource(R.drawable.shape_12r_boss_off);
                            avatarView.setUserAvatarWithMicro(R.drawable.room_boss_seat_off_icon);
                            avatarView.setUserFrame("");
                            bossFreeTimesText.setText("Badshah Seat");
                        } else {
                            bossLayout.setBackgroundResource(R.drawable.shape_12r_boss_on);
                            avatarView.setUserAvatarWithMicro(R.drawable.room_boss_seat_on_icon);
                            avatarView.setUserFrame("");
                            // A positive count is shown as a free-use label, e.g. 3 gives "Free
                            // x3"; zero or below falls back to the seat title.
                            int count = BossMicroImpl.Companion.getActiveCount();
                            if(count>0) {
                                bossFreeTimesText.setText("Free x"+count);
                            }else {
                                bossFreeTimesText.setText("Badshah Seat");
                            }
                        }
                    }else {
                        // Every other empty seat shows the add icon with no frame.
                        avatarView.setUserAvatarWithMicro(R.drawable.haya_room_micro_add);
                        avatarView.setUserFrame("");
                    }

                    break;
                case 1:
                    // If userInfo is null the avatar is not updated and the label stays "No.N",
                    // while the noble icon and number tag stay hidden from the reset above.
                    MemberBean userInfo = microBean.userInfo;
                    if (userInfo != null) {
                        avatarView.setUserAvatar(userInfo.avatarUrl);
                        String nickName = userInfo.userName;
                        // The user name replaces the default only when it is non-null, non-empty
                        // and not the literal text "null".
                        if (nickName != null && !TextUtils.equals("", nickName) && !TextUtils.equals("null", userInfo.userName)) {
                            name = userInfo.userName;
                        }

                        NobleBadgeUtil.showNobleBadge(nobleIcon, userInfo.nobleLevel);

                        nameSexText.setVisibility(View.VISIBLE);
                        // The small tag shows the seat number, coloured by gender: 0 picks one
                        // background, any other value the other.
                        nameSexText.setText(String.valueOf(microBean.orderNo + 1));
                        if (userInfo.gender == 0) {
                            nameSexText.setBackgroundResource(R.drawable.shape_3r_d4259c);
                        } else {
                            nameSexText.setBackgroundResource(R.drawable.shape_3r_257bd4);
                        }
                    }
                    // Only the first prop's effect is used as the avatar frame; an empty string
                    // clears the frame.
                    List<PropDetailBean> propDetails = microBean.propDetails;
                    if (propDetails != null && propDetails.size() > 0) {
                        avatarView.setUserFrame(microBean.propDetails.get(0).propEffect);
                    } else {
                        avatarView.setUserFrame("");
                    }

                    break;
                case 2://Lock
                    avatarView.setUserAvatarWithMicro(R.drawable.haya_room_micro_lock);
                    avatarView.setUserFrame("");
                    // A locked seat hides the mute tip even when the seat is muted.
                    tipIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            nameText.setText(name);

            // The badge appears only when the counter is on (counterState not 0) and the seat is
            // occupied by userId, regardless of status.
            if (RoomActivityManager.getInstance().counterState == 0 || !isOccupied(microBean)) {
                normalLayout.setVisibility(View.GONE);
            } else {
                normalLayout.setVisibility(View.VISIBLE);
                calNumText.setText(microBean.getGiftPoints());
                // The highlight background comes from RoomMicroHelper.isMax, not from
                // isMaxGiftPoints in this holder.
                normalLayout.setBackgroundResource(RoomMicroHelper.Companion.isMax(microBean.giftPoints)?R.drawable.cal_first_icon:R.drawable.shape_7r_20_000000);
            }

        }

        /**
         * Occupancy is judged by a non-empty userId, independent of the status field.
         */
        public final boolean isOccupied(MicroBean microBean) {
            MemberBean userInfo = microBean.userInfo;
            return (userInfo != null && !TextUtils.isEmpty(userInfo.userId));
        }

        public void startWave() {
            waveView.startWaveAnimation();
        }

        /**
         * Dispatches on extend type 4, 5, 6 and 10 first; the smile check only runs when none of
         * those match.
         */
        public void playEffect(ChatResMessage chatMessage) {
            // Type 4 plays an SVGA effect; the previous animation is stopped before loading so a
            // new effect replaces it, and the view is hidden 2500 ms later.
            if (chatMessage.getExtendType() == 4) {
                svgaView.setVisibility(View.VISIBLE);
                camdyView.setVisibility(View.GONE);
                svgaView.stopAnimation();
                GiftPlayer.loadGift(mContext, chatMessage.getEffect(), svgaView);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        svgaView.setVisibility(View.GONE);
                    }
                }, 2500);
            } else if (chatMessage.getExtendType() == 5) {
                // Type 5 shows the animation for 2500 ms, then the three-icon result, which is
                // hidden 2300 ms after that, about 4800 ms from the start.
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);

                ImageLoader.loadUrl(camdyView, chatMessage.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String result = chatMessage.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            camdyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    camdyView.setVisibility(View.GONE);
                                    tiggerLayout.setVisibility(View.GONE);
                                }
                            }, 2300);
                            // The first three characters are each parsed as one digit into
                            // tigerIcons, e.g. "307" shows icons 3, 0 and 7. A non-digit throws
                            // before the layout is made visible, so nothing is shown.
                            if (result.length() > 2) {
                                try {
                                    int resultInt1 = Integer.parseInt(result.substring(0, 1));
                                    int resultInt2 = Integer.parseInt(result.substring(1, 2));
                                    int resultInt3 = Integer.parseInt(result.substring(2, 3));
                                    tiggerLayout.setVisibility(View.VISIBLE);
                                    tigger1Icon.setImageResource(tigerIcons[resultInt1]);
                                    tigger2Icon.setImageResource(tigerIcons[resultInt2]);
                                    tigger3Icon.setImageResource(tigerIcons[resultInt3]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Sent with message type 2500 even when the result is empty.
                        sendChatMessage(chatMessage, chatMessage.getResult(), 2500);

                    }
                }, 2500);
            } else if (chatMessage.getExtendType() == 6) {
                //shaizi
                svgaView.setVisibility(View.GONE);
                // Type 6 shows the animation, then replaces it with one image from shaiziIcons.
                camdyView.setVisibility(View.VISIBLE);

                ImageLoader.loadUrl(camdyView, chatMessage.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String result = chatMessage.getResult();
                        if (!TextUtils.isEmpty(result)) {
                            camdyView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    camdyView.setVisibility(View.GONE);
                                }
                            }, 2300);
                            try {
                                // Values outside 1 to the array length, e.g. "7", are ignored and
                                // the animation stays until the hide runs.
                                int pos = Integer.parseInt(result);
                                if (pos >= 1 && pos <= shaiziIcons.length) {
                                    ImageLoader.loadResource(shaiziIcons[pos - 1], camdyView);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // Uses message type 2500, the same as type 5.
                        sendChatMessage(chatMessage, result, 2500);

                    }
                }, 2500);
            } else if (chatMessage.getExtendType() == 10) {
                // Type 10 replaces the animation with one image from caiquanIcons.
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);

                ImageLoader.loadUrl(camdyView, chatMessage.getEffect(), 3);
                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            String result = chatMessage.getResult();
                            if (!TextUtils.isEmpty(result)) {
                                camdyView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        camdyView.setVisibility(View.GONE);
                                    }
                                }, 2300);
                                // There is no range check here; a parse or index exception lands
                                // in the outer catch, which also skips sendChatMessage.
                                int pos = Integer.parseInt(result);
                                ImageLoader.loadResource(caiquanIcons[pos - 1], camdyView);
                            }
                            // Uses message type 2510, unlike the 2500 of types 5 and 6.
                            sendChatMessage(chatMessage, result, 2510);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 2500);
            } else if (chatMessage.getMsgType() == ChatResMessage.MSY_TYPE_SMILE_MICRO) {
                // Smile messages use the unbounded loader and only hide the view after 2500 ms,
                // with no result or chat message.
                svgaView.setVisibility(View.GONE);
                camdyView.setVisibility(View.VISIBLE);
                playCamdyEffect(chatMessage.getEffect(), camdyView);

                camdyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        camdyView.setVisibility(View.GONE);
                    }
                }, 2500);
            }

        }

        // Only the user who played the game posts its result to the room chat
        public final void sendChatMessage(ChatResMessage chatMessage, String result, int msgType) {
            if (chatMessage.getUid() != UserSession.getRegisterBean(mContext).userInfo.id) {
                return;
            }

            // The message type passed in is the game code (2500 or 2510) and the content is the
            // raw result string; the room id comes from the current room's request data.
            RoomManager joinSuccessData = RoomManager.getInstance();
            RoomAo roomAo = joinSuccessData.getRoomData().getRoomInfoRequest();
            RoomChatCommentAo commentAo = new RoomChatCommentAo();
            ChatResMessage message = new ChatResMessage(1);
            message.setMsgType(msgType);
            message.setRoomId(roomAo.roomId);
            message.setSelfUserInfo();
            message.setContent(result);
            // The copy gets asy = 0 and is the one serialized for the server, while the original
            // instance is posted on EventBus, so the change to asy is not seen by local
            // subscribers.
            ChatResMessage newMessage = DeepCopyUtil.deepCopy(message);
            newMessage.asy = 0;
            EventBus.getDefault().post(message);

            String msg = new Gson().toJson(newMessage);
            commentAo.msg = msg;
            commentAo.roomId = roomAo.roomId;
            commentAo.userId = UserSession.getRegisterBean(mContext).userInfo.userId;
            // The server response is not read; onSuccess is empty.
            RoomRepository.getInstance().sendRoomComment(commentAo, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {

                }
            });
        }

        /**
         * Loads the effect with the adapter's context into the given view.
         */
        public final void playCamdyEffect(String url, CamdyImageView camdyView) {
            ImageLoader.loadUrlUnbounded(mContext, url, camdyView);
        }

    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts with no data; every row inflates the given layout.
     */
    public BossMicroAdapter(int layoutResId) {
        super(layoutResId, null);
    }
}
