/*
 * Builds UpdateGameAo request objects from the current user held by RoomActivityManager, merges
 * incoming game state into that manager, and posts chat events on the default EventBus. The
 * builders differ only in event type, category and extra fields, and each returns an empty
 * UpdateGameAo rather than null when the user has no room. applyGameInfo carries cached avatar
 * bitmaps over from the previously stored state, starts background loads for the rest, derives the
 * user type and the current out position, then stores the new state and asks the overlay to
 * redraw. The post methods each wrap their input in a ChatResMessage of one message type.
 */
package com.quabevo.activitylib.luckybox;

import android.text.TextUtils;
import android.util.Log;

import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.coins.CoinsConfigBean;
import com.quabevo.activitylib.luckybox.bean.GiftChooseBean;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.luckybox.helper.LuckyWheelOverlay;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LuckyTaskUtils {


    public static final String TAG = "a";

    /**
     * Private and throwing, so the class is used only through its static members, even if someone
     * reaches the constructor reflectively.
     */
    private LuckyTaskUtils() {
        throw new RuntimeException("LuckyTaskUtils 不能被 new");
    }

    /**
     * Returns an empty UpdateGameAo when there is no user or no room id; otherwise fills room,
     * user and the given game id with event type 3002 and category 4.
     */
    public static UpdateGameAo createGameStateUpdate(long gameId) {
        UserInfo userInfo = RoomActivityManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.roomId == null) {
            return new UpdateGameAo();
        }

        UpdateGameAo updateGameAo = new UpdateGameAo();

        updateGameAo.roomId = userInfo.roomId;
        updateGameAo.userId = userInfo.userId;
        updateGameAo.eventType = 3002;
        updateGameAo.gameId = gameId;
        updateGameAo.category = 4;
        return updateGameAo;
    }
    /**
     * Returns an empty UpdateGameAo when the user has no room id; otherwise sets event type 3001,
     * category 4 and the given maxJoin, and copies chip id and type only when chooseBean is
     * non-null.
     */
    public static UpdateGameAo createCoinsUpdate(int maxJoin,CoinsConfigBean chooseBean) {
        UserInfo userInfo = RoomActivityManager.getInstance().getUserInfo();
        if (userInfo.roomId == null) {
            return new UpdateGameAo();
        }
        UpdateGameAo updateGameAo = new UpdateGameAo();
        updateGameAo.roomId = userInfo.roomId;
        updateGameAo.userId = userInfo.userId;
        updateGameAo.eventType = 3001;
        updateGameAo.category = 4;
        updateGameAo.maxJoin =maxJoin;
        if(chooseBean!=null){
            updateGameAo.chipId = chooseBean.getChipId();
            updateGameAo.chipType = chooseBean.getChipType();
        }
        return updateGameAo;
    }
    /**
     * The null bean is read only when eventType is 3001, so this shortcut is meant for the other
     * event types.
     */
    public static UpdateGameAo createSimpleUpdate(int eventType) {
        return createGiftUpdate(eventType, 0,null);
    }
    /**
     * Always uses category 1 and a fixed maxJoin of 9. Chip fields and ownerJoin are filled only
     * for event type 3001; each value is turned into an int by parsing its string form, so a
     * non-numeric value throws NumberFormatException.
     */
    public static UpdateGameAo createGiftUpdate(int eventType, int ownerJoin, GiftChooseBean chooseBean) {
        UserInfo userInfo = RoomActivityManager.getInstance().getUserInfo();
        if (userInfo.roomId == null) {
            return new UpdateGameAo();
        }
        UpdateGameAo updateGameAo = new UpdateGameAo();
        updateGameAo.roomId = userInfo.roomId;
        updateGameAo.userId = userInfo.userId;
        updateGameAo.eventType = eventType;
        updateGameAo.category = 1;
        updateGameAo.maxJoin = 9;
        if (eventType== 3001) {
            updateGameAo.chipId = Integer.parseInt(chooseBean.getChipId()+"");
            updateGameAo.chipType =  Integer.parseInt(chooseBean.getChipType()+"");
            updateGameAo.chipNum = Integer.parseInt(chooseBean.getChipNum()+"");
            updateGameAo.ownerJoin = Integer.parseInt(ownerJoin+"");
        }
        return updateGameAo;
    }

    /**
     * Linear scan that returns the first player whose id matches, or null if none does.
     * TextUtils.equals counts two null ids as equal.
     */
    private static UpdateGameInfoBean.PlayerInfoBean findPlayerByUserId(String userId, List<UpdateGameInfoBean.PlayerInfoBean> infoBeans) {
        for (UpdateGameInfoBean.PlayerInfoBean b : infoBeans) {
            if (TextUtils.equals(b.getUserId(), userId)) {
                return b;
            }
        }
        return null;
    }


    /**
     * Synchronized on the class, so two updates cannot interleave between reading the old state
     * and storing the new one. A null bean or a null player list returns at once and leaves the
     * stored state and the overlay untouched.
     */
    public static synchronized void applyGameInfo(LuckyWheelOverlay luckyWheelOverlay, UpdateGameInfoBean updateGameInfoBean) {
        if (updateGameInfoBean == null) {
            return;
        }
        UpdateGameInfoBean oldGameInfoBean = RoomActivityManager.getInstance().getUpdateGameInfoBean();
        final List<UpdateGameInfoBean.PlayerInfoBean> playerInfo = updateGameInfoBean.getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        // reuse avatars already loaded for the previous state, load the rest in the background
        if (oldGameInfoBean != null) {
            List<UpdateGameInfoBean.PlayerInfoBean> oldPlayerInfo = oldGameInfoBean.getPlayerInfo();
            for (final UpdateGameInfoBean.PlayerInfoBean pi : playerInfo) {
                final UpdateGameInfoBean.PlayerInfoBean oldPlayer = findPlayerByUserId(pi.getUserId(), oldPlayerInfo);
                if (oldPlayer != null && oldPlayer.getBitmap() != null) {
                    pi.setBitmap(oldPlayer.getBitmap());
                } else {
                    // The bitmap is set on a background thread after this method may already have
                    // returned, so refreshWheel below can draw a player before the avatar arrives.
                    ThreadUtils.execute2(new Runnable() {
                        @Override
                        public void run() {
                            pi.setBitmap(ImageLoadUtils.fetchBitmapSync(luckyWheelOverlay.getContext(), pi.getHeadImg()));
                        }
                    });
                }

            }
        } else {
            // With no previous state there is nothing to reuse, so every avatar is fetched in the
            // background.
            for (final UpdateGameInfoBean.PlayerInfoBean playerInfoBean : playerInfo) {
                ThreadUtils.execute2(new Runnable() {
                    @Override
                    public void run() {
                        playerInfoBean.setBitmap(ImageLoadUtils.fetchBitmapSync(luckyWheelOverlay.getContext(), playerInfoBean.getHeadImg()));
                    }
                });
            }
        }
        // 1: current user started the game, 2: current user is a player, 3: current user is not a player
        if(!RoomActivityManager.getInstance().getUserInfo().userId.equals(updateGameInfoBean.getUserId())){
            // Each non-matching player sets type 3 and the first match sets 2 and stops. The
            // result is therefore 2 exactly when the user is among the players, 3 when not, and
            // unset for an empty list. Example: the user is third of four players, so the type
            // becomes 3, 3, then 2.
            for (UpdateGameInfoBean.PlayerInfoBean playerInfoBean : playerInfo) {
                if(TextUtils.equals(RoomActivityManager.getInstance().getUserInfo().userId,playerInfoBean.getUserId())){
                    updateGameInfoBean.setUserType(2);
                    break;
                }else {
                    updateGameInfoBean.setUserType(3);
                }
            }
        }else {
            updateGameInfoBean.setUserType(1);
        }
        List<UpdateGameInfoBean.GameResultBean> gameResult = updateGameInfoBean.getGameResult();
        // The out list and position are derived only when there is one result per player.
        // Otherwise they keep whatever the incoming bean already held.
        if (gameResult != null && playerInfo.size() == gameResult.size()) {
            List<Integer> outList = new ArrayList<>();
            for (int i = 0; i < gameResult.size(); i++) {
                outList.add( gameResult.get(i).getIndex());
            }
            updateGameInfoBean.setOutList(outList);
            // Finds the first result with a positive timeGap. Index 0 gives position 0. An index
            // below size minus 2 gives index plus 1 and stores that gap as the delay. Anything
            // later gives -1. Example with 5 results: a hit at index 2 gives position 3, while a
            // hit at index 3 gives -1. With no positive gap, nothing is set.
            for (int i = 0; i < gameResult.size(); i++) {
                long timeGap = gameResult.get(i).getTimeGap();
                if (timeGap > 0) {
                    Log.i(TAG, "setNeedData: i = " + i);
                    if (i == 0) {
                        updateGameInfoBean.setCurrentOutPosition(0);
                    } else if (i < gameResult.size() - 2) {
                        updateGameInfoBean.setCurrentOutPosition( i + 1);
                        updateGameInfoBean.setDelayTime(timeGap);
                    }else {
                        updateGameInfoBean.setCurrentOutPosition(-1);
                    }
                    break;
                }
            }
        }

        // Stored only after the derivation so the next call finds these players, and the same
        // objects whose bitmaps are still loading, as its old state. The starter's user id goes
        // into pendingTag, and the overlay is refreshed last.
        RoomActivityManager.getInstance().setUpdateGameInfoBean(updateGameInfoBean);
        RoomActivityManager.getInstance().pendingTag = updateGameInfoBean.getUserId();
        luckyWheelOverlay.refreshWheel();
    }

    public static void postRoomStartMessage(UpdateGameInfoBean gameInfoBean) {
        // Only a bean with status 1 produces a start message; the numeric room id is sent as a
        // string.
        if (gameInfoBean != null && gameInfoBean.getStatus() == 1) {
            ChatResMessage resMessage = new ChatResMessage(1);
            resMessage.setRoomId(String.valueOf(gameInfoBean.getRoomId()));
            resMessage.setAvater(gameInfoBean.getHeadImg());
            resMessage.setUserName(gameInfoBean.getNickname());
            resMessage.setMsgType(ChatResMessage.MSY_START_WHEEL);
            resMessage.setUserId(gameInfoBean.getUserId());
            EventBus.getDefault().post(resMessage);
        }
    }
    public static void postPrizeMessage(UpdateGameInfoBean.PlayerInfoBean playerInfoBean, String goodsImgUrl,
                                        String resultGoods, long roomId , int goodsNum) {
        // A null player posts nothing. The prize image, result text and count come from the
        // caller, and the player supplies the name, avatar and ids.
        if (playerInfoBean != null) {
            ChatResMessage resMessage = new ChatResMessage(1);
            resMessage.setMsgType(ChatResMessage.MSY_END_WHEEL);
            resMessage.setRoomId(String.valueOf(roomId));
            resMessage.setUserName(playerInfoBean.getNickname());
            resMessage.setAvater(playerInfoBean.getHeadImg());
            resMessage.setGoodsImgUrl(goodsImgUrl);
            resMessage.setUserId(playerInfoBean.getUserId());
            resMessage.setUid(playerInfoBean.getUid());
            resMessage.setGoodsNum(goodsNum);
            resMessage.setResult(resultGoods);
            EventBus.getDefault().post(resMessage);
        }
    }

    public static void postLuckyCoinsMessage(LuckyCoinsInfo coinsInfo) {
        // A null info posts nothing; the red packet amount is carried in the message's goods
        // number field.
        if (coinsInfo != null) {
            ChatResMessage resMessage = new ChatResMessage(1);
            resMessage.setMsgType(ChatResMessage.MSY_START_COINS);
            resMessage.setRoomId(coinsInfo.roomId);
            resMessage.setUserId(coinsInfo.userId);
            resMessage.setAvater(coinsInfo.headImg);
            resMessage.setUserName(coinsInfo.nickname);
            resMessage.setGoodsNum(coinsInfo.redPacketAmount);
            resMessage.setUserId(coinsInfo.userId);
            EventBus.getDefault().post(resMessage);
        }
    }
}
