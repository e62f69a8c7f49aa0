/*
 * Room variant of BaseGiftDialog. The user picks a gift from the hot, box or events tab, or a prop
 * from the prop list. Receivers are chosen among mic users or the whole room, and buildGiftAo
 * turns these picks into a GiftAo, or null when nobody is on the mic. The constructor loads the
 * room's hot gifts, drops boss gifts and preselects the first remaining one. selectUser moves the
 * mic selection to one given user. After a send, onGiftSent sets a one-time per-user flag in
 * preferences and passes it on to RoomActivity.
 */
package com.telritix.quabevo.room.gift;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.main.RoomActivity;

import java.util.Iterator;
import java.util.List;

public class RoomGiftPanel extends BaseGiftDialog {

    private static final String PURCHASE_HELP_URL = "https://help.example/purchase-help/index.html";

    /**
     * payScene is wrapped in GiftSource for the base dialog; a non-null payScene also makes the
     * dialog open on its last tab.
     */
    public RoomGiftPanel(Context context, String payScene) {
        super(context, new GiftSource(payScene));
        hotGifts = RoomManager.getInstance().getGiftMapsRoom(1);
        if (hotGifts != null) {
            //过滤掉房间内boss专属礼物，无法赠送
            Iterator<GiftMap> iterator = hotGifts.iterator();
            while (iterator.hasNext()) {
                GiftMap giftMap = iterator.next();
                if (giftMap != null && giftMap.goodsDto != null && giftMap.goodsDto.isBossGift()) {
                    iterator.remove();
                }
            }
            // Filtering can empty the list, so the first entry is selected only when one remains;
            // for example, [boss, rose, ring] becomes [rose, ring] with rose selected.
            if (hotGifts != null && hotGifts.size() > 0) {
                hotGifts.get(0).isSelected = true;
            }
        }

        initialLastTab = payScene != null;
    }

    @Override
    protected void afterInject() {
        refreshMicroState();
    }

    /**
     * Chooses the user on the mic whose user id or uid is id (a battle side's Send, the boss seat);
     * an id that no one on the mic has keeps the choice.
     */
    public void selectUser(String id) {
        // The id is matched against either the string user id or the numeric uid as text, so
        // "1024" finds a user whose uid is 1024.
        List<MicroBean> users = microAdapter.getData();
        for (MicroBean user : users) {
            if (id.equals(user.userInfo.userId) || id.equals(String.valueOf(user.userInfo.uid))) {
                for (MicroBean other : users) {
                    // On a match every mic entry is cleared except the matched one, so exactly one
                    // stays selected. With no match the loop ends without any refresh.
                    other.isSelected = other == user;
                }
                refreshMicroState();
                microAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    GiftAo buildGiftAo(int giftCount) {
        GiftAo giftAo = new GiftAo();
        GiftMap selectedMap = null;
        // The current page index picks a tab title, and tabs are recognised by comparing that
        // title case-insensitively with the localised hot, box and events strings.
        int itemOrder = mViewPager.getCurrentItem();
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
        }  else if (propDetailBeans != null) {
            for (PropDetailBean propDetailBean : propDetailBeans) {
                if (propDetailBean.isSelected) {
                    giftAo.goodsId = propDetailBean.propId;
                    giftAo.entrance = 0;
                    break;
                }
            }
        }

        // Only gift tabs reach this point with a map; if nothing on that tab is selected, goodsId
        // and price stay unset.
        if (selectedMap != null) {
            GiftBean giftDto = selectedMap.goodsDto;
            giftAo.goodsId = giftDto.id;
            giftAo.goodsVersion = giftDto.version;
            giftAo.price = giftDto.price;
            giftAo.effectDuration = giftDto.effectDuration;
        }

        // All on mic: an empty mic list shows a toast and returns null. sendType becomes 1 only
        // when every mic user is selected; otherwise it keeps GiftAo's default.
        if (selectMode == R.id.tv_all_on_micro) {
            if (microAdapter.getData().isEmpty()) {
                ToastUtils.showToastRes(mContext, R.string.str_micro_no_body, Toast.LENGTH_SHORT);
                return null;
            }

            if (isAllMicroSelected()) {
                giftAo.sendType = 1;
            }
        } else if (selectMode == R.id.tv_all_in_room) {
            giftAo.sendType = 0;
        } else if (selectMode == 2) {
            // One receiver: the first selected mic user in list order supplies id, name and app
            // id. If that user has no app id, this app's id is used.
            giftAo.sendType = 2;
            List<MicroBean> roomMicroList = microAdapter.getData();
            for (int i = 0; i < roomMicroList.size(); i++) {
                MicroBean microBean = roomMicroList.get(i);
                if (roomMicroList.get(i).isSelected) {
                    giftAo.receiverUserId = roomMicroList.get(i).userInfo.userId;
                    giftAo.receiverNickName = roomMicroList.get(i).userInfo.userName;
                    giftAo.receiverAppId = microBean.userInfo.appId != null ? microBean.userInfo.appId : AppConfig.getAppId();
                    break;
                }
            }
        }

        // Sender and room fields are filled in for every mode. The count is the spinner's text,
        // for example "10", and not the giftCount argument.
        giftAo.goodsNum = numberSpinner.getSelectedItem().toString();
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
        // Runs only in the India app and only on the first send per user id. The key is
        // "firstSendGift_" plus the user id, so each account triggers this once per device.
        if (AppConfig.isIndiaApp() && !PreferenceUtils.getBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), false)) {
            PreferenceUtils.putBoolean(mContext, "firstSendGift_" + UserSession.getUserId(), true);
            Activity lastActivity = ActivityTracker.getInstance().getLastActivity();
            // RoomActivity is told only if it is the last tracked activity; either way the
            // preference is already set, so this does not repeat.
            if (lastActivity instanceof RoomActivity) {
                ((RoomActivity) lastActivity).setFirstGiftSent(true);
            }
        }
    }
}
