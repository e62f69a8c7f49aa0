/*
 * Gift-sending panel built on BaseGiftDialog that turns the user's current choices into a GiftAo
 * request. The constructor takes the hot gift list from RoomManager and preselects one entry.
 * buildGiftAo later reads the selected item from whichever tab is showing, the receiver chosen in
 * the boss or microphone list, the quantity spinner, and the sender's room and session data.
 */
package com.telritix.quabevo.room.gift;

import android.content.Context;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.util.List;

public class GiftPanel extends BaseGiftDialog {

    public GiftPanel(Context context, String showBagId, boolean receiverBoss) {
        super(context, new GiftSource(showBagId));

        // Each GiftMap's isSelected flag marks the choice; with a boss receiver the first hot gift
        // whose goods is a boss gift is selected, otherwise the first hot gift, and if none is a
        // boss gift nothing is preselected.
        hotGifts = RoomManager.getInstance().getGiftMaps(1);

        if (hotGifts != null && hotGifts.size() > 0) {
            if (receiverBoss) {
                for (GiftMap giftMap : hotGifts) {
                    if (giftMap.goodsDto.isBossGift()) {
                        giftMap.isSelected = true;
                        break;
                    }
                }
            } else {
                hotGifts.get(0).isSelected = true; //默认显示第一个礼物
            }
        }
        initialLastTab = showBagId != null && receiverBoss;
    }

    @Override
    void afterInject() {
        refreshMicroState();
    }

    /**
     * Returns null only when the everyone-on-mic mode is chosen but the mic list is empty;
     * otherwise it returns a request even if no item is selected, leaving goodsId unset.
     */
    @Override
    GiftAo buildGiftAo(int errorCode) {
        GiftAo giftAo = new GiftAo();

        GiftMap selectedGiftMap = null;
        PropDetailBean selectedPropDetail = null;
        int currentItem = mViewPager.getCurrentItem();

        // The current tab is identified by comparing its title with the hot, box and events string
        // resources, ignoring case; any other title is treated as the bag tab.
        if (getContext().getString(R.string.str_hot).equalsIgnoreCase(tabTitles.get(currentItem))) {
            for (GiftMap giftMap : hotGifts) {
                if (giftMap.isSelected) {
                    selectedGiftMap = giftMap;
                    break;
                }
            }
        } else if (getContext().getString(R.string.str_box).equalsIgnoreCase(tabTitles.get(currentItem))) {
            for (GiftMap giftMap : boxGifts) {
                if (giftMap.isSelected) {
                    selectedGiftMap = giftMap;
                    break;
                }
            }
        } else if (getContext().getString(R.string.str_events).equalsIgnoreCase(tabTitles.get(currentItem))) {
            for (GiftMap giftMap : eventGifts) {
                if (giftMap.isSelected) {
                    selectedGiftMap = giftMap;
                    break;
                }
            }
        } else {
            if(propDetailBeans!= null) {
                for (PropDetailBean propDetailBean : propDetailBeans) {
                    if (propDetailBean.isSelected) {
                        selectedPropDetail = propDetailBean;
                        break;
                    }
                }
                // A bag item supplies only its prop id and entrance 0; version, price and effect
                // duration are not set.
                if (selectedPropDetail != null) {
                    giftAo.goodsId = selectedPropDetail.propId;
                    giftAo.entrance = 0;
                }
            }
        }

        if (selectedGiftMap != null) {
            giftAo.goodsId = selectedGiftMap.goodsDto.id;
            giftAo.goodsVersion = selectedGiftMap.goodsDto.version;
            giftAo.price = selectedGiftMap.goodsDto.price;
            giftAo.effectDuration = selectedGiftMap.goodsDto.effectDuration;
        }

        // An errorCode of 0 sends to the single mic user selected in the boss list; any other
        // value follows the panel's select mode.
        if (errorCode == 0) {
            giftAo.sendType = 2;
            List<MicroBean> datas = bossAdapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                MicroBean microBean = datas.get(i);
                if (microBean.isBossSelect) {
                    giftAo.receiverUserId = microBean.userInfo.userId;
                    giftAo.receiverNickName = microBean.userInfo.userName;
                    // The receiver's app id falls back to this app's configured id when the user
                    // has none.
                    giftAo.receiverAppId = microBean.userInfo.appId != null ? microBean.userInfo.appId : AppConfig.getAppId();
                    break;
                }
            }
        } else {
            if (selectMode == R.id.tv_all_on_micro) {

                if (microAdapter.getData().isEmpty()) {
                    ToastUtils.show(mContext, R.string.str_micro_no_body, 0);
                    return null;
                }
                // sendType is 1 for everyone on mic, 0 for everyone in the room and 2 for one
                // chosen user; in the single-user case with nobody selected, the receiver fields
                // stay unset.
                giftAo.sendType = 1;
            } else if (selectMode == R.id.tv_all_in_room) {
                giftAo.sendType = 0;
            } else {
                giftAo.sendType = 2;
                List<MicroBean> datas = microAdapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    MicroBean microBean = datas.get(i);
                    if (microBean.isSelected) {
                        giftAo.receiverUserId = microBean.userInfo.userId;
                        giftAo.receiverNickName = microBean.userInfo.userName;
                        giftAo.receiverAppId = microBean.userInfo.appId != null ? microBean.userInfo.appId : AppConfig.getAppId();
                        break;
                    }
                }
            }
        }
        // The quantity is sent as the text of the spinner's selected item.
        giftAo.goodsNum = numberSpinner.getSelectedItem().toString();

        // Sender identity, age, gender, nickname, room and noble level are read from RoomManager
        // and UserSession at the time of the call.
        giftAo.userId = RoomManager.getCurrentUserId();
        giftAo.age = RoomManager.getCurrentMember().age;
        giftAo.genderFlag = RoomManager.getCurrentMember().gender;

        giftAo.identification = RoomManager.getInstance().getRoomData().getIdentification();
        giftAo.senderNickName = RoomManager.getCurrentMember().userName;
        giftAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        giftAo.nobleLevel = UserSession.getNobleLevel();
        return giftAo;
    }

    @Override
    void onGiftSent(GiftAo giftAo) {
    }
}
