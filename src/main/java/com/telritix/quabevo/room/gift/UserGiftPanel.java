/*
 * Gift panel aimed at one known user, given by the id passed in, rather than at mic seats. The
 * constructor starts an async lookup of that user's profile and then prepares the hot gift list.
 * When send mode is 0, the receiver is the boss and the room is special, boss gifts are kept and
 * the first of them is preselected; otherwise boss gifts are removed and the first remaining gift
 * is preselected. afterInject swaps the mic list for a single avatar and name, which the lookup's
 * callback fills. buildGiftAo returns a request only after the profile has loaded, and retries the
 * lookup otherwise.
 */
package com.telritix.quabevo.room.gift;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.micro.BossMicroImpl;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.Iterator;

public class UserGiftPanel extends BaseGiftDialog {

    /**
     * 0 sends the room id and can allow boss gifts. 2 sends the room id with roomType 3. Any other
     * value sends no room fields.
     */
    private int sendMode = 0;
    /**
     * Id used both for the profile lookup, as vsId, and for the boss check.
     */
    private String receiverVsId;
    /**
     * Null until queryUserByVsid succeeds; buildGiftAo needs its userId before it builds anything.
     */
    private MemberBean receiver;
    /**
     * True when the receiver is the room's boss user; set once in the constructor.
     */
    private boolean canSendGift;


    public UserGiftPanel(Context context, int sendMode, String receiverId) {
        super(context, new GiftSource(null));
        this.sendMode = sendMode;
        this.receiverVsId = receiverId;

        loadReceiverInfo();
        hotGifts = RoomManager.getInstance().getGiftMapsRoom(1);
        canSendGift = RoomManager.getInstance().isBossUser(receiverVsId);
        // Boss gifts stay sendable only when all three conditions hold. For example, a boss
        // receiver outside a special room still gets the filtered list.
        if (sendMode == 0 && canSendGift && RoomManager.getInstance().isSpecialRoomType()) {
            // Opens on the last tab only when a boss mic currently exists.
            initialLastTab = BossMicroImpl.Companion.getBossMicro() != null;
            if (hotGifts != null) {
                //放到特殊房间，在ROOM里面无法赠送的礼物可以送了
                Iterator<GiftMap> iterator = hotGifts.iterator();
                while (iterator.hasNext()) {
                    GiftMap giftMap = iterator.next();
                    if (giftMap.goodsDto.isBossGift()) {
                        // Marks the first boss gift as selected and stops; no other entry's
                        // selection is changed here.
                        giftMap.isSelected = true;
                        break;
                    }
                }
            }
        } else if (hotGifts != null) {
            //过滤掉房间内boss专属礼物，无法赠送
            Iterator<GiftMap> iterator = hotGifts.iterator();
            while (iterator.hasNext()) {
                GiftMap giftMap = iterator.next();
                if (giftMap != null && giftMap.goodsDto != null && giftMap.goodsDto.isBossGift()) {
                    // Removes entries from the list returned by getGiftMapsRoom(1) itself.
                    iterator.remove();
                }
            }
            // Selects the first remaining gift when the filtering left any.
            if (hotGifts != null && hotGifts.size() > 0) {
                hotGifts.get(0).isSelected = true;
            }
        }
    }

    @Override
    void afterInject() {
        // Shows the single-receiver header with an empty name until the lookup fills it, and hides
        // the mic list, the boss list and the mic selector.
        memberLayout.setVisibility(View.VISIBLE);
        headImage.setVisibility(View.VISIBLE);
        selectedHint.setVisibility(View.VISIBLE);
        selectedHint.setText("");
        recyclerView.setVisibility(View.GONE);
        bossRecycler.setVisibility(View.GONE);
        selectMicroIcon.setVisibility(View.GONE);
    }

    @Override
    public void updateBossVisibility(GiftBean currGiftBean) {
        // A boss gift shows the boss icon and hides the send controls; any other gift, or none,
        // reverses that.
        if (currGiftBean != null && currGiftBean.isBossGift()) {
            bossIcon.setVisibility(View.VISIBLE);
            sendLayout.setVisibility(View.GONE);
        } else {
            bossIcon.setVisibility(View.GONE);
            sendLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadReceiverInfo() {
        // The request is skipped when the receiver is already loaded or there is no id, so repeat
        // calls from buildGiftAo cost nothing once loaded.
        if (receiver != null && receiver.userId != null)
            return;

        if (TextUtils.isEmpty(receiverVsId))
            return;

        UserEditAo ao = new UserEditAo();
        ao.vsId = receiverVsId;
        UserApi.queryUserByVsid(ao, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean data) {
                // Only a non-null reply replaces receiver, and the header then shows its nickname
                // and rounded avatar.
                if (data != null) {
                    receiver = new MemberBean();
                    receiver.userId = data.userId;
                    receiver.userName = data.nickname;
                    receiver.avatarUrl = data.headImg;
                    receiver.appId = data.appId;

                    selectedHint.setText(receiver.userName);
                    ImageLoadUtils.loadRoundedImage(headImage, receiver.avatarUrl);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Keeps the base error handling and also shows the server's message as a toast.
                super.onError(errorCode, errorMsg);
                ToastUtils.showToast(AppContextHolder.getContext(), errorMsg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    GiftAo buildGiftAo(int giftCount) {
        // A count of 0 is refused unless sendMode is 0 and the receiver is the boss. For example,
        // sendMode 2 with count 0 shows the toast and returns null.
        if (giftCount == 0 && (sendMode != 0 || !canSendGift)) {
            ToastUtils.showShortToast("User cannot send this gift");
            return null;
        }

        GiftAo giftAo = new GiftAo();
        int itemOrder = mViewPager.getCurrentItem();
        GiftMap selectedMap = null;
        // Tab and gift choice follow the room panel's title matching; a prop sets only goodsId and
        // entrance 0.
        if (getContext().getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(itemOrder))) {
            for (GiftMap map : hotGifts) {
                if (map.isSelected) {
                    selectedMap = map;
                    break;
                }
            }
        } else if (getContext().getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(itemOrder))) {
            for (GiftMap map : boxGifts) {
                if (map.isSelected) {
                    selectedMap = map;
                    break;
                }
            }
        } else if (getContext().getString(R.string.str_events).equalsIgnoreCase(tabTitles.get(itemOrder))) {
            for (GiftMap map : eventGifts) {
                if (map.isSelected) {
                    selectedMap = map;
                    break;
                }
            }
        } else if (propDetailBeans != null) {
            for (PropDetailBean propDetailBean : propDetailBeans) {
                if (propDetailBean.isSelected) {
                    giftAo.goodsId = propDetailBean.propId;
                    giftAo.entrance = 0;
                    break;
                }
            }
        }

        if (selectedMap != null) {
            GiftBean goods = selectedMap.goodsDto;
            giftAo.goodsId = goods.id;
            giftAo.goodsVersion = goods.version;
            giftAo.price = goods.price;
            giftAo.effectDuration = goods.effectDuration;
        }

        // A request is built only once receiver has a userId. sendType 2 targets that one user,
        // using this app's id when the profile gives none.
        if (receiver != null && receiver.userId != null) {
            giftAo.sendType = 2;
            giftAo.receiverUserId = receiver.userId;
            giftAo.receiverAppId = receiver.appId != null ? receiver.appId : AppConfig.getAppId();
            giftAo.receiverNickName = receiver.userName;

            giftAo.goodsNum = numberSpinner.getSelectedItem().toString();
            giftAo.userId = RoomManager.getCurrentUserId();
            giftAo.age = RoomManager.getCurrentMember().age;
            giftAo.genderFlag = RoomManager.getCurrentMember().gender;
            giftAo.identification = RoomManager.getInstance().getRoomData().getIdentification();
            giftAo.senderNickName = RoomManager.getCurrentMember().userName;

            // sendMode 0 adds the room id, and sendMode 2 adds roomType 3 as well. Any other mode
            // leaves both unset.
            if (sendMode == 0) {
                giftAo.roomId = RoomManager.getInstance().getCurrentRoomId();
            } else if (sendMode == 2) {
                giftAo.roomType = 3;
                giftAo.roomId = RoomManager.getInstance().getCurrentRoomId();
            }

            giftAo.nobleLevel = UserSession.getNobleLevel();

            return giftAo;
        }

        // With no loaded receiver, the lookup is retried and null is returned, so the user sends
        // again after the profile arrives.
        loadReceiverInfo();
        return null;
    }


    @Override
    void onGiftSent(GiftAo giftAo) {

    }
}
