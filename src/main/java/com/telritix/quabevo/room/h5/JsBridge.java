/*
 * Exposes methods to the page that GameWebPage loads, under the name in HAYA_WEB_INTERFACE. They
 * turn JSON strings from JavaScript into app actions: closing the activity, opening another app or
 * its store page, posting game events, joining rooms, and opening native screens. The WebView
 * calls these methods on a background thread, so the ones that show a fragment or post LudoEvents
 * first move to the UI thread through ThreadUtils. mContext is cast to Activity or
 * AppCompatActivity without checks, so it must be an activity. Bad or missing JSON fields end in a
 * catch block, and the call then does nothing.
 */
package com.telritix.quabevo.room.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.util.AppProcessUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.game.LudoEvent;
import com.telritix.service.PageSource;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Des JS和安卓native WebView通信
 *
 */

public class JsBridge {
    public static final String TAG = "b";

    // 安卓与网页交互时的JS对应的方法名,以后JS调用客户端的时候，
    // 别名必须与别名一致
    public static final String HAYA_WEB_INTERFACE = "mobilejs";

    /**
     * The hosting activity passed in by GameWebPage.
     */
    private Context mContext;
    public JsBridge(Context context) {
        mContext = context;
    }
    /**
     * Finishes the whole host activity, not only the dialog, unless it is already finishing.
     */
    @JavascriptInterface
    public void exitPage() {
        if (mContext != null) {
            if (! ((Activity)mContext).isFinishing()) {
                ((Activity)mContext).finish();
            }

        }

    }

    /**
     * addGroup(url, pkgName)               <-> 打开url，未安装应用时跳转应用市场
     *
     * @param actionJson
     */
    @JavascriptInterface
    public void lunchHayaWebAction(String actionJson) {
        // Expects {"functionName":"addGroup","url":...,"pkgName":...}. A missing functionName
        // makes getString throw, and the catch drops the call; any other name is ignored.
        if (TextUtils.isEmpty(actionJson) || mContext == null) {
            return;
        }

        try {
            JSONObject jo = new JSONObject(actionJson);
            String functionName = jo.getString("functionName");

            if (TextUtils.isEmpty(functionName) || mContext == null) {
                return;
            }

            switch (functionName) {
                case "addGroup":
                    openUrlOrStore(jo);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks the input here and hands the raw JSON to the UI thread, where switchMainThread
     * parses it and posts events.
     */
    @JavascriptInterface
    public void handleLudoData(String json) {
        if (TextUtils.isEmpty(json) || mContext == null) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchMainThread(json);
            }
        });
    }

    // 将网页发来的游戏命令转为LudoEvent并发送
    private void switchMainThread(String json) {
        // Maps cmd to a LudoEvent type: 50001 to 2 and 50003 to 3, both with data.type as
        // category; 50004 to 7; 10005 to 1 with a member looked up by uid. Example:
        // {"cmd":50001,"data":{"type":4}} posts type 2, category 4. A missing data field makes new
        // JSONObject("") throw, so no event is sent, even for 50004. Unknown cmd values send
        // nothing.
        try {
            Log.i(TAG, "switchMainThread: params = " + json);
            JSONObject jo = new JSONObject(json);
            int cmd = jo.optInt("cmd");
            // optString also returns the text of a nested object, so data may arrive either as a
            // JSON string or as an object.
            String dataStr = jo.optString("data");
            JSONObject data = new JSONObject(dataStr);
            LudoEvent event = new LudoEvent();
            switch (cmd) {
                case 50001:
                    event.setType(2);
                    event.setCategory(data.optInt("type"));
                    EventBus.getDefault().post(event);
                    break;
                case 50003:
                    event.setType(3);
                    event.setCategory(data.optInt("type"));
                    EventBus.getDefault().post(event);
                    break;
                case 50004:
                    event.setType(7);
                    EventBus.getDefault().post(event);
                    break;
                case 10005:
                    int uid = data.getInt("uid");
                    // A uid of 0 means no user to look up, so nothing is posted.
                    if (uid == 0) {
                        return;
                    }
                    event.setType(1);
                    UserEditAo param = new UserEditAo();
                    param.vsId = String.valueOf(uid);
                    // The event is posted only from the async success callback and only for a
                    // non-null user. Type 1 events therefore arrive later than the others and
                    // never when the lookup fails.
                    UserApi.queryUserByVsid(param, new RetrofitCallback<UserInfoBean>() {
                        @Override
                        public void onSuccess(UserInfoBean userInfoBean) {
                            if (userInfoBean != null) {
                                MemberBean memberBean = new MemberBean();
                                memberBean.userId = userInfoBean.userId;
                                memberBean.avatarUrl=userInfoBean.headImg;
                                memberBean.userName=userInfoBean.nickname;
                                event.setMember(memberBean);
                                EventBus.getDefault().post(event);
                            }
                        }

                        @Override
                        public void onError(int code, String gradleDownUrl) {
                            super.onError(code, gradleDownUrl);
                            // The second argument of onError is shown as the toast text.
                            ToastUtils.showToast(AppContextHolder.getContext(), gradleDownUrl, Toast.LENGTH_SHORT);

                        }
                    });
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * If pkgName is installed, the url is opened with ACTION_VIEW. Otherwise it tries the store
     * app through a market URI limited to the Play Store package, then the store web page in any
     * handler, and shows a toast when neither resolves. A missing url or pkgName throws to the
     * catch in lunchHayaWebAction.
     */
    private void openUrlOrStore(JSONObject jo) throws Exception {
        String url = jo.getString("url");
        String pkgName = jo.getString("pkgName");
        if (AppProcessUtils.hasApplicationInfo(mContext, pkgName)) {
            //present
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(openIntent);
        } else {
            //https://play.google.com/store/apps/details?id=com.google.android.music
            //market://details?id=com.google.android.music
            Intent intent;
            String marketWebUrl = "https://play.google.com/store/apps/details?id=";
            String googleStoreUrl = "market://details?id=";
            String googlePkgName = "com.android.vending";

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(googleStoreUrl + pkgName));
            intent.setPackage(googlePkgName);
            // resolveActivity returns null when no installed app accepts the intent, so the next
            // fallback is used instead of startActivity throwing.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(marketWebUrl + pkgName));
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {//有浏览器
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "can't open!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @JavascriptInterface
    public void handleLoginOut() {
        RoomNavigator.openLogin(mContext);
    }

    @JavascriptInterface
    public void handleExitGame() {
        // Posts a plain String, so only EventBus subscribers whose event parameter accepts a
        // String receive it.
        EventBus.getDefault().post("handleExitGame");
    }

    @JavascriptInterface
    public void handlePaidPage() {
        // Runs on the UI thread because it shows a dialog fragment. It sets the shared
        // PageSource.payFrom value before showing the purchase dialog. Any exception from show is
        // swallowed.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mContext == null) return;
                AppCompatActivity activity = (AppCompatActivity)mContext;
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    PageSource.payFrom = "FROM_GREEY_PAGE";

                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    PurchasePopView popView = new PurchasePopView(mContext.getString(R.string.str_buy_coins));
                    try {
                        popView.show(fragmentManager, "purchasePopView");
                    } catch (Exception e) {}

                }
            }
        });
    }

    @JavascriptInterface
    public void openRoomGift(String json) {
        // With a cached room and the voice service running, the roomId in the JSON is ignored, the
        // cached room is rejoined, and OpenGiftPopEvent(1) is posted. Otherwise the room is
        // fetched by roomId and joined, and OpenGiftPopEvent(2) is posted only on success.
        // postSticky keeps the latest event of that type, so a subscriber that registers after the
        // room screen opens still gets it.
        Log.i(TAG, "handleJumpRoom: params = " + json);
        if (TextUtils.isEmpty(json) || mContext == null) {
            return;
        }
        RoomStateManager roomData = RoomManager.getInstance().getRoomData();
        if (roomData != null && roomData.getRoomBean() != null && RoomManager.isVoiceServiceRunning(mContext)) {
            // 有缓存且在房间中，直接跳转
            RoomManager.getInstance().requestJoinRoom((Activity) mContext, roomData.getRoomBean(), "h5Jump");
            EventBus.getDefault().postSticky(new OpenGiftPopEvent(1));
        } else {
            // 没缓存，需要调用接口
            try {
                JSONObject jo = new JSONObject(json);
                String roomId = jo.optString("roomId");
                if (TextUtils.isEmpty(roomId)) {
                    return;
                }
                RoomAo param = new RoomAo();
                param.roomId = roomId;
                RoomRepository.getInstance().getRoomInfo(param, new RetrofitCallback<RoomBean>() {
                    @Override
                    public void onSuccess(RoomBean roomBean) {
                        if (roomBean != null) {
                            // needPassword of 1 maps to true; any other value maps to false.
                            RoomManager.getInstance().confirmAndJoinRoom((Activity) mContext, "", roomBean.roomId,
                                    roomBean.streamType, roomBean.needPassword == 1, "h5jump");
                            EventBus.getDefault().postSticky(new OpenGiftPopEvent(2));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void handleJumpRoom(String json) {
        // Same fetch-and-join path as the fallback in openRoomGift, but with no cached-room check
        // and no gift event.
        Log.i(TAG, "handleJumpRoom: params = " + json);
        if (TextUtils.isEmpty(json) || mContext == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            String roomId = jo.optString("roomId");
            if (TextUtils.isEmpty(roomId)) {
                return;
            }
            RoomAo param = new RoomAo();
            param.roomId = roomId;
            RoomRepository.getInstance().getRoomInfo(param, new RetrofitCallback<RoomBean>() {
                @Override
                public void onSuccess(RoomBean roomBean) {
                    if (roomBean != null) {
                        RoomManager.getInstance().confirmAndJoinRoom((Activity) mContext, "", roomBean.roomId,
                                roomBean.streamType, roomBean.needPassword == 1, "h5jump");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void handleUserDetail(String json) {
        if (TextUtils.isEmpty(json) || mContext == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // A missing uid becomes an empty string that is still passed on; parse errors are
            // dropped without logging.
            String uid = jo.optString("uid");
            RoomNavigator.openUserProfile(mContext, uid);
        } catch (Exception e) {
        }
    }
    @JavascriptInterface
    public void handleInviteFirend() {
        // Casts the context to Activity with no null check, unlike the methods that take JSON.
        RoomNavigator.openFriendList((Activity) mContext, "h5");
    }
    @JavascriptInterface
    public void handlerJumpH5(String json) {
        if (TextUtils.isEmpty(json) || mContext == null) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(json);
            // A missing jumpH5 or title becomes an empty string and is passed on as is.
            String jumpH5 = jo.optString("jumpH5");
            String title = jo.optString("title");
            RoomNavigator.openWebPage(mContext, jumpH5, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
