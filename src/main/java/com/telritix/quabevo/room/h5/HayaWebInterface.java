/*
 * Bridges calls from a web page into the app: each @JavascriptInterface method is a command the
 * page can call, and the others are helpers those commands use. Most commands take a JSON string,
 * read a few fields with optString or getString, and then navigate using the held context, post an
 * event on EventBus2, or call a server through a RetrofitCallback and act in its callback. Several
 * commands wrap their work in ThreadUtils.runOnUiThread, because WebView calls these methods off
 * the main thread. The only state shared between calls is the context field, which most commands
 * cast to an Activity.
 */
package com.telritix.quabevo.room.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.EventBus2;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.share.ShareKt;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.family.activity.BaseTakePhotoActivity;
import com.telritix.quabevo.room.ActivityMgr;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.purchase.PurchasePopView;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.game.LudoEvent;
import com.telritix.quabevo.room.widget.photohelper.TakePhotoHelper;
import com.telritix.service.PageSource;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.dynamicload.framework.context.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class HayaWebInterface {
    public static final String JS_OBJECT_NAME = "mobilejs";
    public static final String TAG = "HayaWebInterface";
    /**
     * Host screen for every command. Commands cast it to Activity, AppCompatActivity or
     * BaseTakePhotoActivity, so it has to be an activity of the matching type. Most commands check
     * it for null first; close, exitPage and handlePaidPage do not need a non-empty payload.
     */
    public Context context;

    public HayaWebInterface(Context context) {
        this.context = context;
    }

    /**
     * Does nothing unless the host is a BaseTakePhotoActivity. In that case it starts capture with
     * crop using the activity's own TakePhoto object, so the activity receives the result.
     */
    private void callTakePhoto() {
        if (context instanceof BaseTakePhotoActivity) {
            TakePhotoHelper.create().takePhotoWithCrop(((BaseTakePhotoActivity) context).obtainTakePhoto());
        }
    }

    /**
     * Same behaviour as exitPage: finishes the host unless it is already finishing, so a repeated
     * call does not call finish() twice.
     */
    @JavascriptInterface
    public void close() {
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Not exposed to the page; it is reached only through lunchHayaWebAction with functionName
     * "addGroup", whose catch also handles the JSONException that getString throws when url or
     * pkgName is missing. It tries three routes in order: the url when the package is installed,
     * then the store app, then the store web page in a browser, and shows a toast if none of these
     * resolves.
     */
    public final void openAppOrStore(JSONObject jsonObject) throws Exception {
        String url = jsonObject.getString("url");
        String pkg = jsonObject.getString("pkgName");
        boolean installed = ShareKt.isAppInstalled(context, pkg);
        if (installed) {
            // Used only when pkgName is installed. The url is opened with ACTION_VIEW, so
            // whichever activity handles that link receives it.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(webIntent);
        } else {
            Intent web2StoreIntent = new Intent(Intent.ACTION_VIEW);
            web2StoreIntent.setData(Uri.parse("market://details?id=" + pkg));
            // Restricting the intent to the store package makes resolveActivity return null when
            // that app is absent, which sends control to the browser branch.
            web2StoreIntent.setPackage("com.android.vending");
            if (web2StoreIntent.resolveActivity(context.getPackageManager()) != null) { // 有应用市场app
                context.startActivity(web2StoreIntent);
            } else { // 没有应用市场，我们通过浏览器跳转到Google Play
                Intent jumpAppStoreIntent = new Intent(Intent.ACTION_VIEW);
                jumpAppStoreIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
                //这里存在一个极端情况就是有些用户浏览器也没有，再判断一次
                if (jumpAppStoreIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(jumpAppStoreIntent);
                } else {
                    Toast.makeText(context, "can't open!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @JavascriptInterface
    public void exitPage() {
        if (context != null) {
            if (!((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Expects an outer object {cmd, data}, where data holds a nested JSON object or a JSON string.
     * optString returns the nested object's text, and that text is parsed again. A missing data
     * field gives "", and new JSONObject("") throws, so the command is dropped even for 50004. An
     * unknown cmd posts nothing. Example: {"cmd":50001,"data":{"type":4}} posts a LudoEvent with
     * type 2 and category 4.
     */
    public final void dispatchLudoCommand(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int cmd = jsonObject.optInt("cmd");
            String params = jsonObject.optString("data");
            JSONObject object = new JSONObject(params);
            final LudoEvent ludoEvent = new LudoEvent();
            switch (cmd) {
                case 50001:
                    ludoEvent.setType(2);
                    ludoEvent.setCategory(object.optInt("type"));
                    EventBus2.getDefault().post(ludoEvent);
                    break;
                case 50003:
                    ludoEvent.setType(3);
                    ludoEvent.setCategory(object.optInt("type"));
                    EventBus2.getDefault().post(ludoEvent);
                    break;
                case 50004:
                    ludoEvent.setType(7);
                    EventBus2.getDefault().post(ludoEvent);
                    break;
                case 10005:
                    // getInt throws when uid is absent, and the outer catch logs it. A uid of 0
                    // returns without posting anything.
                    int memberUid = object.getInt("uid");
                    if (memberUid == 0) return;
                    ludoEvent.setType(1);
                    UserEditAo userEditAo = new UserEditAo();
                    userEditAo.vsId = String.valueOf(memberUid);
                    // The event for 10005 is posted only later, from onSuccess, once the member
                    // fields are filled in. On error a toast shows the message and no event is
                    // posted.
                    UserApi.queryUserByVsid(userEditAo, new RetrofitCallback<UserInfoBean>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            ToastUtils.show(AppContextHolder.getContext(), msg, 0);
                        }

                        @Override
                        public void onSuccess(UserInfoBean data) {
                            if (data != null) {
                                MemberBean memberBean = new MemberBean();
                                memberBean.userId = data.userId;
                                memberBean.avatarUrl = data.headImg;
                                memberBean.userName = data.nickname;
                                ludoEvent.setMember(memberBean);
                                EventBus2.getDefault().post(ludoEvent);
                            }
                        }
                    });
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void handleExitGame() {
        // Posts a plain String, so only subscribers that take a String see it.
        EventBus2.getDefault().post("handleExitGame");
    }

    @JavascriptInterface
    public void handleInviteFirend() {
        // Opens the friend list with the source tag "h5". This runs on the calling thread, not
        // through runOnUiThread.
        RoomNavigator.openFriendList((Activity) context, "h5");
    }

    /**
     * Looks up the room by data.roomId and enters it in the callback. The password check is
     * requested when needPassword equals 1, and the source is "h5jump". A missing or empty roomId
     * returns before any request, and a lookup error shows its message as a toast.
     */
    @JavascriptInterface
    public void handleJumpRoom(String data) {
        if (!TextUtils.isEmpty(data) && context != null) {
            try {
                String roomId = new JSONObject(data).optString("roomId");
                if (TextUtils.isEmpty(roomId)) {
                    return;
                }
                RoomAo ao = new RoomAo();
                ao.roomId = roomId;
                RoomRepository.getInstance().getRoomInfo(ao, new RetrofitCallback<RoomBean>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(RoomBean data) {
                        if (data != null) {
                            RoomManager.getInstance().enterRoomWithSecretCheck((Activity) context, "", data.roomId, data.streamType, data.needPassword == 1, "h5jump");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void handleLoginOut() {
        ActivityMgr.logout(context);
    }

    @JavascriptInterface
    public void handleLudoData(final String data) {
        if (!TextUtils.isEmpty(data) && context != null) {
            // Hands off to the main thread, so dispatchLudoCommand and its EventBus2 posts start
            // there.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchLudoCommand(data);
                }
            });
        }
    }

    @JavascriptInterface
    public void handlePaidPage() {
        // The dialog work runs on the main thread, and the host must be alive there. The global
        // PageSource.payFrom is set before the dialog opens.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                AppCompatActivity activity = (AppCompatActivity) context;
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                PageSource.payFrom = "FROM_GREEY_PAGE";
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                PurchasePopView createPurchasePopDialog = new PurchasePopView(context.getString(R.string.str_buy_coins));
                try {
                    // show() can throw IllegalStateException after the activity has saved its
                    // state; the exception is dropped and no dialog appears.
                    createPurchasePopDialog.show(fragmentManager, "purchasePopView");
                } catch (Exception e) {

                }
            }
        });
    }

    @JavascriptInterface
    public void handleSendMessage(final String data) throws IllegalArgumentException, IllegalStateException {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(data) && context != null) {
                    try {
                        // uid, nickname and headImg are all required. If any is missing, getString
                        // throws, the exception is logged, and no conversation opens.
                        JSONObject jsonObject = new JSONObject(data);
                        String userId = jsonObject.getString("uid");
                        String name = jsonObject.getString("nickname");
                        String headImg = jsonObject.getString("headImg");
                        // The IM service's copy of the user's name and avatar is refreshed before
                        // the conversation opens, so the conversation starts with the values from
                        // the page.
                        ServiceLocator.get(IRongIMService.class).refreshUserInfo(userId, name, headImg);
                        ServiceLocator.get(IRongIMService.class).startConversation((Activity) context, userId, name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @JavascriptInterface
    public void handleUserDetail(String data) {
        if (!TextUtils.isEmpty(data) && context != null) {
            try {
                // A missing uid becomes "", and that value is passed on to openUserById.
                String vsId = new JSONObject(data).optString("uid");
                ActivityMgr.openUserById(context, vsId);
            } catch (Exception e) {

            }
        }
    }

    @JavascriptInterface
    public void handlerJumpH5(String data) {
        if (!TextUtils.isEmpty(data) && context != null) {
            try {
                JSONObject obj = new JSONObject(data);
                // Missing jumpH5 or title fields become "" before openWebPage is called.
                String url = obj.optString("jumpH5");
                String title = obj.optString("title");
                RoomNavigator.openWebPage(context, url, title);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on functionName. Only "addGroup" is handled; any other name is ignored. A missing
     * functionName, or an exception from openAppOrStore, ends in the catch below.
     */
    @JavascriptInterface
    public void lunchHayaWebAction(String json) {
        if (!TextUtils.isEmpty(json) && context != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String functionName = jsonObject.getString("functionName");
                if (TextUtils.isEmpty(functionName) || context == null) {
                    return;
                }
                switch (functionName) {
                    case "addGroup":
                        openAppOrStore(jsonObject);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @JavascriptInterface
    public void openInviteShare(String str) {
        // Uses the top tracked activity rather than context, so sharing works from whichever
        // screen is in front. Nothing happens if that activity is no longer alive.
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        if (!com.blankj.utilcode.util.ActivityUtils.isActivityAlive(topActivity)) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> shareInvite(topActivity, str));
    }

    /**
     * Two routes. If a room is already held and RoomManager.hasActiveRoom is true, it rejoins that
     * room and ignores data.roomId, posting OpenGiftPopEvent(1). Otherwise it fetches the room by
     * roomId and enters it, posting OpenGiftPopEvent(2) only after a successful lookup. Both
     * events are posted sticky, right after the navigation call.
     */
    @JavascriptInterface
    public void openRoomGift(String data) {
        if (!TextUtils.isEmpty(data) && context != null) {
            RoomStateManager roomData = RoomManager.getInstance().getRoomData();
            if (roomData != null && roomData.getRoomBean() != null && RoomManager.hasActiveRoom(context)) {
                RoomManager.getInstance().joinRoomFromBeanWithSource((Activity) context, roomData.getRoomBean(), "h5Jump");
                EventBus2.getDefault().postSticky(new OpenGiftPopEvent(1));
            } else {
                try {
                    String roomId = new JSONObject(data).optString("roomId");
                    if (TextUtils.isEmpty(roomId)) {
                        return;
                    }
                    RoomAo ao = new RoomAo();
                    ao.roomId = roomId;
                    RoomRepository.getInstance().getRoomInfo(ao, new RetrofitCallback<RoomBean>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(RoomBean data) {
                            if (data != null) {
                                RoomManager.getInstance().enterRoomWithSecretCheck((Activity) context, "", data.roomId, data.streamType, data.needPassword == 1, "h5jump");
                                EventBus2.getDefault().postSticky(new OpenGiftPopEvent(2));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The page's argument is passed straight through as the language code for the invite share.
     */
    private static void shareInvite(Activity activity, String languageCode) {
        ShareKt.openInviteShare(activity, languageCode);
    }

    @JavascriptInterface
    public void uploadPhotoHandle() throws IllegalArgumentException, IllegalStateException {
        // The page's call moves to the main thread before callTakePhoto runs.
        ThreadUtils.runOnUiThread(() -> callTakePhoto());
    }
}
