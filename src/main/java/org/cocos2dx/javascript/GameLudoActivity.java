/*
 * Hosts the Ludo game screen and connects the Cocos JavaScript game to the host app. Static
 * startActivity launches it with a LudoGameBean, and onCreate checks the bean and keeps the
 * session fields. While the screen is visible it binds to the app's AIDL service, so kicks and
 * replay choices can be reported back. Game commands arrive through handleLudoData, move to the UI
 * thread and are dispatched by cmd in handlerJsData to the presenter, dialogs or the service.
 * runJS sends commands back to the game on the GL thread, and the static instance keeps one screen
 * at a time and gives the static entry points their target.
 */
package org.cocos2dx.javascript;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.telritix.quabevo.common.StatusBarUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.message.pojo.LudoKickOutMsg;
import com.telritix.quabevo.room.CocosAidlInterface;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.bean.QueryUserPayDetailBean;
import org.cocos2dx.javascript.dialog.LudoMemberPop;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.present.GameLudoPresent;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameLudoActivity extends CocosBaseActivity<GameLudoPresent> {

    /**
     * Set when the binding connects and read by kick and replay handling; being static, it
     * outlives this screen and is null before the first connection.
     */
    public static CocosAidlInterface iCocosAidlInterface;
    public static final String LUDO_GAME_PARAMS = "ludo_game_params";

    public static final String TAG = "GameLudoActivity";
    private View splashView;
    private LudoMemberPop ludoMemberPop;
    private int identity;

    public static void startActivity(Context context, LudoGameBean gameParams) {
        if (context == null) {
            return;
        }
        // Refuses to open a second game screen while one exists; instance is set in onCreate and
        // cleared in onDestroy.
        if (instance != null) {
            return;
        }
        try {
            Intent intent = new Intent(context, GameLudoActivity.class);
            intent.putExtra(LUDO_GAME_PARAMS, gameParams);
            context.startActivity(intent);
        } catch (Throwable t) {
            Log.e("cocos", "startActivty failed");
            t.printStackTrace();
        }
    }

    /**
     * Current screen, used by the static handleLudoData and by command 99999 to read the session
     * fields.
     */
    public static GameLudoActivity instance;
    private String appId;
    private String userId;
    private int uid;
    private String lang;
    private String token;
    private String roomId;
    private GameLudoPresent gameLudoPresent;

    @Override
    public GameLudoPresent initPresenter() {
        // Kept in a field so the dialogs and command handlers can call the presenter directly.
        gameLudoPresent = new GameLudoPresent();
        gameLudoPresent.setArguments(getIntent());
        return gameLudoPresent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersive(this, false, true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // On notched devices with Android P or later, content is allowed into the short-edge
        // cutout.
        if (DisplayUtils.hasNotch(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(attributes);
        }

        Intent intent = getIntent();
        if (intent == null) {
            // super.onCreate is still called before finish, because Android requires it from every
            // onCreate.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        LudoGameBean gameParams = (LudoGameBean) intent.getSerializableExtra(GameLudoActivity.LUDO_GAME_PARAMS);
        // Both a room id and a voice token are required; without them the screen closes before any
        // session field is set.
        if (gameParams == null || gameParams.roomId == null || gameParams.agoraToken == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        appId = AppConfig.getAppId();
        userId = UserSession.getUserId();
        uid = UserSession.getUId();
        lang = DisplayUtils.getLanguage();
        token = gameParams.agoraToken;
        roomId = gameParams.roomId;
        identity = gameParams.identity;

        super.onCreate(savedInstanceState);
        instance = GameLudoActivity.this;
        // Splash overlay that covers the game until command 99999 hides it; it is only attached
        // when the base class provides mFrameLayout.
        splashView = LayoutInflater.from(this).inflate(R.layout.activity_ludo_game_close, null);
        if (mFrameLayout != null) {
            mFrameLayout.addView(splashView);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binds on each start and unbinds on each stop, so the service is bound only while the
        // screen is visible.
        if (!mBound) {
            attemptToBindService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBound) {
            unbindService(mServiceConnection);
            mBound = false;
        }
    }

    private boolean mBound = false;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the binder for calls such as onKicked and onJoinResult.
            iCocosAidlInterface = CocosAidlInterface.Stub.asInterface(iBinder);
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binding stays registered until unbindService; the system reconnects when the
            // service restarts.
        }
    };

    private void attemptToBindService() {
        Intent intent = new Intent();
        intent.setAction("com.cocosservice.aidl");
        intent.setPackage("com.telritix.quabevo");
        // The service is started as well as bound, so it keeps running after this screen unbinds
        // until stopService runs in the quit paths or onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        // mBound becomes true as soon as bindService succeeds, so onStop always unbinds it.
        mBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        selfFinish();
    }


    private void selfFinish() {
        // Exit confirmation: the setCancel slot carries the exit action, while setConfirm only
        // closes the dialog.
        NewTipsDialog newTipsDialog = new NewTipsDialog.NewTipsDialogBuilder(this)
                .setTitle(getString(R.string.str_exit_game))
                .setContent(getString(R.string.str_exit_game_tips))
                .setCancel(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Mode 3 with a known room first asks the server about payment so the
                        // warning can say what is lost; every other case quits at once.
                        if (gameLudoPresent.getGameMode() == 3 && !TextUtils.isEmpty(roomId)) {
                            queryRole();
                        } else {
                            stopService();
                            // Quit order: stop the host service, tell the presenter to quit, then
                            // send 17777 to the game.
                            gameLudoPresent.quitGame(0, null);
                            runJS("window.handleGameJsData(17777)");
                        }
                    }
                })
                .setConfirm(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        newTipsDialog.show();

    }

    private void queryRole() {
        final GameAo ao = new GameAo();
        // Falls back to the session user id when onCreate did not set one.
        ao.userId = TextUtils.isEmpty(userId) ? UserSession.getUserId() : userId;
        ao.roomId = roomId;

        GameHttpHelper.queryUserPayDetail(ao, new RetrofitCallback<QueryUserPayDetailBean>() {
            @Override
            public void onSuccess(QueryUserPayDetailBean response) {
                // payFlag true gives the no-refund warning; false or a null response gives the
                // gift-reward warning.
                NewTipsDialog newTipsDialog = new NewTipsDialog.NewTipsDialogBuilder(GameLudoActivity.this)
                        .setTitle("Are you sure you want to end the game?")
                        .setContent(response != null && response.payFlag ? "If you quit the game in between, there will be no refund." : "If you quit the game in between, you will not get the gift reward this time.")
                        .setCancel("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setConfirm("Confirm", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm repeats the immediate quit path of selfFinish.
                                dialog.dismiss();
                                stopService();
                                gameLudoPresent.quitGame(0, null);
                                runJS("window.handleGameJsData(17777)");
                            }
                        })
                        .create();
                newTipsDialog.show();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On failure only the message is shown and no exit dialog appears, so the user
                // stays in the game.
                Toast.makeText(GameLudoActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i(TAG, "onWindowFocusChanged: hasFocus = ");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the host service on every destroy, including after a kick or a replay finish.
        stopService();
        // The next game may open once this screen is gone.
        if (instance == this) {
            instance = null;
        }
    }

    private void stopService() {
        Intent intent = new Intent();
        intent.setAction("com.cocosservice.aidl");
        intent.setPackage("com.telritix.quabevo");
        stopService(intent);
    }


    /**
     * 踢人推送
     */
    public void kickOutMsg(LudoKickOutMsg message) {
        if (message == null) {
            return;
        }
        // Three cases by user id: this user kicked someone, this user was kicked, or neither, in
        // which case the message is ignored.
        if (TextUtils.equals(message.getKickerUserId(), UserSession.getUserId())) {

            //自己是踢人方

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The gold refresh is posted to the UI thread.
                    gameLudoPresent.refreshUserGold();
                }
            });

            Toast.makeText(this, message.getContent(), Toast.LENGTH_SHORT).show();
            if (ludoMemberPop != null && ludoMemberPop.isShowing()) {
                // Animates the member popup only if it is open, passing whether the kick succeeded
                // (result 1) and who was targeted.
                ludoMemberPop.kickOutAnim(message.getKickOutResult() == 1, message.getBeKickerUserId());
            }

        } else if (TextUtils.equals(message.getBeKickerUserId(), UserSession.getUserId())) {

            //自己是被踢方

            if (message.getKickOutResult() == 1) {
                //被踢成功的才会被踢出
                finish();
                // The host hears of the kick after finish has been requested; without a binding
                // the notice is skipped.
                try {
                    if (iCocosAidlInterface != null) {
                        iCocosAidlInterface.onKicked(message.getContent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                //被踢未成功，不退出，只提示
                Toast.makeText(this, message.getContent(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the start-up payload sent with command 9999. gameRole maps identity 0 to 1 and any
     * other identity to 2, so identity 3 gives gameRole 2. On a JSONException it returns an empty
     * string.
     */
    public static String toJson(String appId, String userId, int uid, String token, String lang, String roomId, int identity) {
        JSONObject jsonObject = new JSONObject();
        String value = "";
        try {
            jsonObject.put("appId", appId);
            jsonObject.put("userId", userId);
            jsonObject.put("uid", uid);
            jsonObject.put("token", token);
            jsonObject.put("lang", lang);
            jsonObject.put("roomId", roomId);
            jsonObject.put("gameRole", identity == 0 ? 1 : 2);
            value = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Entry point for game data from any thread: the work moves to the UI thread, and the data is
     * dropped if no screen exists.
     */
    public static void handleLudoData(final String data){
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (instance != null) {
                    instance.handlerJsData(data);
                }
            }
        });
    }

    private void handlerJsData(String value) {
        try {
            // Expects {"cmd": number, "data": string}, where data is itself JSON text parsed a
            // second time; a missing or non-JSON data field throws, and the command is dropped by
            // the catch below.
            JSONObject object = new JSONObject(value);
            int cmd = object.optInt("cmd");
            String daStr = object.optString("data");
            JSONObject da = new JSONObject(daStr);
            // Unknown cmd values are ignored.
            switch (cmd) {


                // getInt throws when its key is missing, which also lands in the catch and skips
                // the rest of the case.
                case 10001:
                    //是否静音
                    int state = da.getInt("state");
                    gameLudoPresent.muteSelf(state);

                    // Behavior type 5 is reported only when the user is not in the voice channel
                    // and state is 1; the reply is ignored.
                    if (!gameLudoPresent.isJoinAgora() && state == 1) {

                        GameAo ao = new GameAo();
                        ao.gameBehaviorType = 5;
                        ao.roomId = roomId;
                        ao.userId = UserSession.getUserId();
                        GameHttpHelper.collectUserGameBehavior(ao, new RetrofitCallback<Object>() {
                            @Override
                            public void onSuccess(Object response) {

                            }
                        });
                    }
                    break;

                case 10012:

                    //是否静音
                    int state2 = da.getInt("state");
                    gameLudoPresent.muteGameVoice(state2);
                    break;

                case 10007:

                    //房主是否禁麦
                    int open = da.getInt("open");
                    gameLudoPresent.muteAllOpen(open);
                    break;
                case 10003:

                    ServiceLocator.getService(RoomService.class).startPk(this);
                    break;
                case 10004:

                    //是否再来一局
                    int replay = da.getInt("replay");
                    // finish only schedules destruction, so the presenter calls on the next lines
                    // still run.
                    if (instance != null){
                        instance.finish();
                    }
                    if (iCocosAidlInterface != null){
                        // Reports replay == 1 together with the presenter's game mode and room id.
                        iCocosAidlInterface.onJoinResult(replay == 1, gameLudoPresent.getGameMode(), gameLudoPresent.getRoomId());
                    }
                    break;

                case 10009:

                    //打开游戏规则页

                    LudoObject.Companion.openLudoRule(GameLudoActivity.instance);
                    break;

                case 10005:

                    Log.i(TAG, "handlerJsData: da = " + da.toString());
                    //获取uid 然后展示弹窗
                    final int uid = da.getInt("uid");

                    // The popup is created once and reused for later taps, getting the new uid and
                    // data each time.
                    if (ludoMemberPop == null) {
                        ludoMemberPop = new LudoMemberPop(this);
                    }
                    ludoMemberPop.setUid(uid, instance.identity);
                    ludoMemberPop.setDataJson(da);
                    ludoMemberPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    ThreadUtils.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000L);

                    break;

                case 99999:
                    //游戏加载完成
                    int code = da.getInt("code");
                    // Only code 200 sends the 9999 start-up command and sets up voice; the splash
                    // is hidden for any code.
                    if (code == 200){
                        GameLudoActivity instance =  GameLudoActivity.instance;
                        String json = toJson(
                                instance.appId, instance.userId, instance.uid, instance.token, instance.lang, instance.roomId, instance.identity);
                        // The JSON object is appended unquoted, so the game gets it as a second
                        // argument object, e.g. window.handleGameJsData(9999,{"appId":...}).
                        runJS("window.handleGameJsData(9999," + json + ")");
                        if (gameLudoPresent != null){
                            gameLudoPresent.initVoice();
                        }

                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (splashView != null){
                                splashView.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;

                // The game's back command shows the same exit dialog as the hardware back key.
                case 14444:
                    //返回键
                    selfFinish();
                    break;

                case 40005:
                    Analytics.getInstance().logEvent("Ludo_addfriend_ingame");
                    Analytics.getInstance().logEventOnce("New_ludoaddfriend");
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "handlerJsData:Exception =  " + e.getMessage());
        }

    }


    /**
     * Posts the evaluation to the Cocos GL thread; the anonymous runnable stores the command
     * through withCommand before it is queued.
     */
    public static void runJS(String command) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            String command;

            Runnable withCommand(String command) {
                this.command = command;
                return this;
            }

            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(command);
            }
        }.withCommand(command));
}
}
