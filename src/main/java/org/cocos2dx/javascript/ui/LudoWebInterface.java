/*
 * Bridge between the game web page and the native Ludo screen. It parses JSON commands sent from
 * the page and forwards them to LudoDetailsPresent, dialogs or EventBus. It also listens on
 * EventBus for kick-out messages and purchase results and refreshes the presenter in response. The
 * constructor registers with EventBus, so the owner must call onDestroy to unregister.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.LudoKickOutMsg;
import com.telritix.service.room.RoomService;
import com.telritix.service.locator.ServiceLocator;

import org.cocos2dx.javascript.dialog.LudoMemberPop;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.present.LudoDetailsPresent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LudoWebInterface {
    public static final String TAG = LudoWebInterface.class.getSimpleName();
    /**
     * Name of the JavaScript interface object exposed to the page.
     */
    public final static String HAYA_WEB_INTERFACE = "gameJs";

    private Context mContext;
    private LudoDetailsPresent ludoDetailsPresent;

    public LudoWebInterface(Context context,LudoDetailsPresent present, WebView mWebView) {
        this.mContext = context;
        this.ludoDetailsPresent = present;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Receives a command from the game page and handles it on the UI thread.
     *
     * @param params JSON with "cmd" and "data"
     */
    @JavascriptInterface
    public void handleLudoData(String params) {
        Log.i(TAG, "handleLudoData:params =  " + params);
        // Empty input, or a missing context, drops the command. Otherwise handling moves to the UI
        // thread, because JavascriptInterface methods are not called on the main thread.
        if (!TextUtils.isEmpty(params) && mContext != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switchMainThread(params);
                }
            });
        }
    }

    /**
     * Created on the first member-info command and reused after that; the kick-out handler also
     * reads it.
     */
    private LudoMemberPop ludoMemberPop;

    private void switchMainThread(String params) {
        try {
            JSONObject jsonObj = new JSONObject(params);
            int cmd = jsonObj.optInt("cmd");
            String data = jsonObj.optString("data");
            // The "data" field holds JSON text that is parsed a second time. A parse failure, or a
            // key missing for the command, throws JSONException, which is caught below so the
            // command is dropped. Commands not listed below are ignored.
            JSONObject dataObj = new JSONObject(data);
            switch (cmd) {
                case 10001://静音 开启/静音
                    int state = dataObj.getInt("state");
                    ludoDetailsPresent.muteSelf(state);
                    break;

                case 10003:
                    ServiceLocator.getService(RoomService.class).showPurchasePopup((Activity) mContext);
                    break;
                case 10004:
                    // When replay is 1, the posted string makes LudoModeBaseFragment start a new
                    // match; any other value posts "back_on_home". The activity is finished before
                    // either post.
                    int replay = dataObj.getInt("replay");
                    ((Activity) mContext).finish();
                    if (replay == 1) {
                        EventBus.getDefault().post("startLudoGameAgain");
                    } else {
                        EventBus.getDefault().post("back_on_home");
                    }
                    break;

                case 10005: //成员信息
                    int uid = dataObj.getInt("uid");
                    if (ludoMemberPop == null) {
                        ludoMemberPop = new LudoMemberPop(mContext);
                    }
                    // Sets the uid and raw data on the popup; the popup is then shown 50 ms later
                    // at the bottom of the activity's decor view.
                    ludoMemberPop.setUid(uid, 0);
                    ludoMemberPop.setDataJson(dataObj);
                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ludoMemberPop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }, 50L);
                    break;

                case 10007://all mute
                    int open = dataObj.getInt("open");
                    ludoDetailsPresent.muteAllOpen(open);
                    break;

                case 10009://显示Ludo规则
                    LudoObject.Companion.openLudoRule(mContext);
                    break;

                case 10012://声音 开启/静音
                    int mute = dataObj.getInt("state");
                    ludoDetailsPresent.muteGameVoice(mute);
                    break;

                case 99999:
                    int code = dataObj.getInt("code");
                    // Voice is set up only when code is 200; any other code does nothing.
                    if (code == 200) {
                        ludoDetailsPresent.initVoice();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(final LudoKickOutMsg msg) {
        if (msg == null) return;
        // The kicking user refreshes gold, sees the message, and, if the member popup is open,
        // sees the kick animation, with success meaning result 1. The kicked user leaves the game
        // on result 1 and only sees a toast otherwise. Anyone else ignores the message.
        if (TextUtils.equals(msg.getKickerUserId(), UserSession.getUserId())) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ludoDetailsPresent.refreshUserGold();
                }
            });
            Toast.makeText(mContext, msg.getContent(), Toast.LENGTH_SHORT).show();
            if (ludoMemberPop != null && ludoMemberPop.isShowing()) {
                ludoMemberPop.kickOutAnim(msg.getKickOutResult() == 1, msg.getBeKickerUserId());
            }
        } else if (TextUtils.equals(msg.getBeKickerUserId(), UserSession.getUserId())) {
            //被踢了
            if (msg.getKickOutResult() == 1) {
                ludoDetailsPresent.quitGame(1, msg.getContent());
            } else {
                Toast.makeText(mContext, msg.getContent(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String event) {
        if (event == null) return;
        switch (event) {
            // After a purchase the user's gold is refreshed; other strings are ignored.
            case "purchaseSuccess":
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ludoDetailsPresent.refreshUserGold();
                    }
                });
                break;
        }
    }

    /**
     * Pairs with the registration in the constructor; without this call, EventBus keeps delivering
     * to this object and holds its context.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
