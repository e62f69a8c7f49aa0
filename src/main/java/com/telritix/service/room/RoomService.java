/*
 * Declares the room module's operations as one interface, so callers depend on it alone. It mixes
 * navigation into rooms and pages, matching, friend and stranger lookups, coin and purchase
 * handling, gift display, and room or call state queries. Several handlers take raw JSON strings
 * and leave parsing to the implementation.
 */
package com.telritix.service.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * ARouter provider for the room features (rooms, matching, recharge, gifts, friends) that other
 * modules use. Implemented by RoomServiceImpl; get it through ServiceLocator.getService.
 */
public interface RoomService extends IProvider {

    long getRoomTimeout();
    /**
     * Rooms can be entered through several methods here, naming the room by friend id, String or
     * Long room id, mode, or target user; pick the one that matches the identifiers at hand.
     */
    void openRoom(Activity activity, String openFriendId, int roomMode, boolean isFriendFollowed, String clickSource);
    void openRoomWithId(Activity activity, String roomId, String userId, int roomMode, boolean isFriendFollowed, String clickSource);
    void openSecretRoom(Activity activity, String targetId);
    void matchRoom(Activity activity, int roomMode, Dialog loading, String clickChannel);
    void sendSecretChatApply(String userId, String appId, int uId, int age, int gender, String nickName, String headImg, String cname, int robot);
    int getVersionCode();
    String getAppChannel();
    void startVoiceRecord(Context context);
    int getRoomMessageState();
    /**
     * The onCanceled Runnable is the caller's hook for a cancelled purchase.
     */
    void showPurchase(Context context, View hostView, LiveProductItem item, Runnable onCanceled);
    void showToast(String content);
    String getDeviceId();
    String getCountryCode();
    /**
     * Upload results come back through UploadCallback, which names the local path on both success
     * and failure, so one callback can serve several files.
     */
    void registerRoomListener(String flePath, UploadCallback callback);
    void quickMatch(Activity context, int roomMode, int isFirstTime, String roomId);
    void matchRoomWithDialog(Activity context, int mode, String clickRoomId, Dialog dialog, String clickChannel);
    void openRecharge(Activity context);
    void openPayPage(Activity context, int mode);
    void openRoomByMode(Activity context, int mode, int isFriendFollowed);
    void openHome(Activity activity);
    void openMain(Activity activity);
    boolean isFriend(String userId);
    String getFriendJson(String userId);
    String getStrangerJson(String userId);
    void addStranger(String uId, String headImg, String nickName);
    List<String> getFriendIdList();
    /**
     * Like handlePurchaseJson, onRechargeSuccess and handlePayTmResult, this takes the payload as
     * a JSON string; parsing it is up to the implementation.
     */
    void handleFriendNotify(String message);
    int getFriendCount();
    void handlePurchaseJson(String purchaseJson);
    void onRechargeSuccess(String rechargeJson);
    void showVipDialog(String vipText);
    /**
     * Returns Object, so callers must cast to the type they expect for the key.
     */
    Object resolveConfig(String key);
    void openUrl(Context context, String url, String title);
    void showCoinsNotEnough(Context context);
    void showPurchasePopup(Context context);
    void showPurchasePopupWithAmount(Context context, int amount);
    void handlePayTmResult(String payResultJsonStr);
    void showGiftDialog(Context context, String targetUId, int gameMode);
    void bindGift(View view, GiftModel giftBean);
    /**
     * Hands the shown DialogFragment back to the caller.
     */
    DialogFragment showImageScreen(String url, FragmentManager fm);
    void showGiftAnimation(FragmentActivity activity, ViewGroup parent, View targetView, GiftModel giftBean, int type);
    void showGift(FragmentActivity activity, ViewGroup parent, GiftModel giftBean);
    void releaseGiftHelper();
    void handleSuitorInvite(Context context, String json);
    void handleDivorce(Context context, String json);
    int getRoomIcon(int level);
    void setRoomIcon(ImageView view, int level);
    void clearStartState();
    void enterRoom(Context context);
    void enterSecretRoom(Context context);
    /**
     * A raw List<Class>: the compiler does not check the element type.
     */
    List<Class> getRoomClasses(int type);
    int getBuildType();
    void onRoomClosed();
    void onRoomPaused(Activity activity);
    void findFriendRoom(Context context);
    void startVoiceCall(Context context,  String from);
    void joinVoiceRoom(Activity context, String targetAppId, String targetUserId, String targetUid, int masterType);
    boolean isInSecretRoom(Context ctx);
    boolean isInRoom(Context ctx);
    /**
     * roomId is a boxed Long, so a null can be passed and is left to the implementation.
     */
    void openRoomById(Context context, Long roomId);
    void showNewAnchorPopup(String message);
    void openLudoHome(Activity activity);
    void joinRoom(Activity activity, String roomId, int streamType, boolean needPassword, String from);
    int getChatPrice();
    long getCoins();
    int getMatchCoinCost();
    void checkCallState(Context context);
    void closeVoiceRoom();
    void onConversationClosed();
    void openAuditRecord(Activity activity);
    void openUserProfile(Activity activity, String userIdOrUid);
    void startPk(Activity activity);
}
