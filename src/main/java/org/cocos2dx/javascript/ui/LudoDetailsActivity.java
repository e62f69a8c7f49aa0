/*
 * Runs an online Ludo game in a WebView, or hands off to the native game screen, depending on
 * server config. createActivity chooses the route and builds the page URL from the user's ids,
 * token and language. The activity loads that URL, exposes a bridge object to the page as gameJs
 * and keeps links on the game host inside the WebView. The presenter receives the intent and
 * handles quitting, and voice volume events are pushed into the page as JSON. Back and close both
 * open an exit confirmation dialog.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.elnotro.adlib.AdManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.GameLudoActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.LudoGameBean;
import org.cocos2dx.javascript.present.LudoDetailsPresent;
import org.json.JSONObject;

@ImmersiveMode(type = Type.LUDO_DETAIL)
public class LudoDetailsActivity extends BaseMVPActivity<LudoDetailsPresent> {

    public static final String TAG = LudoDetailsActivity.class.getSimpleName();
    private WebView mWebView;
    private LudoDetailsPresent ludoDetailsPresent;
    private LudoWebInterface ludoWebInterface;

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Refuses to start while the user is in a secret-room call, and does nothing for a null bean.
     * If ludoGameType is "1", it opens this activity on the configured game URL and does nothing
     * when that URL is empty. Otherwise it starts the native game, going through an interstitial
     * ad first when the context is an Activity and fromType is not 0.
     */
    public static void createActivity(Context context, LudoGameBean ludoGameBean) {
        ServiceLocator.getService(RoomService.class).checkCallState(context);
        if (ServiceLocator.getService(RoomService.class).isInSecretRoom(context)) {
            ToastUtils.show(R.string.str_sorry_you_are_on_a_call_please_end_the_call_first);
            return;
        }
        if (ludoGameBean == null) return;
        if (TextUtils.equals((String)ServiceLocator.getService(RoomService.class).resolveConfig("ludoGameType"), "1")) {
            String uri = (String) ServiceLocator.getService(RoomService.class).resolveConfig("uri_game_ludo");
            if (!TextUtils.isEmpty(uri)) {
                Intent intent = new Intent(context, LudoDetailsActivity.class);
                intent.putExtra("roomId", ludoGameBean.roomId);
                intent.putExtra("token", ludoGameBean.agoraToken);
                intent.putExtra("exitGame_ip", ludoGameBean.ip);
                // The configured uri is used as a bare base, and getLudoParams supplies the
                // leading question mark.
                intent.putExtra("ludo_url", uri + getLudoParams(ludoGameBean.roomId));
                context.startActivity(intent);
            }
        } else {
            if (context instanceof Activity && ludoGameBean.fromType != 0) {
                AdManager.Companion.getInstance().showInsertAd((Activity) context, new LudoDetailsAdCallback(ludoGameBean, context));
            } else {
                GameLudoActivity.startActivity(context, ludoGameBean);
            }
        }
    }

    /**
     * Builds the query string from the app id, both user ids, the room id, the session token and
     * the language of the primary locale. For example, a device set to French, joining room 42,
     * gets a string ending in roomId=42&token=...&version=10010&lang=fr.
     */
    public static String getLudoParams(String roomId) {
        Locale locale;
        // Android N and later report a list of locales, and its first entry is the primary one.
        // Older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = AppContextHolder.getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = AppContextHolder.getContext().getResources().getConfiguration().locale;
        }
        return "?appId=" + AppConfig.getAppId() + "&uid=" + UserSession.getUId() + "&userId=" + UserSession.getUserId() + "&roomId=" + roomId + "&token=" + UserSession.loadRegisterBean(AppContextHolder.getContext()).token + "&version=10010&lang=" + locale.getLanguage();
    }

    @Override
    public BasePresenter initPresenter() {
        ludoDetailsPresent = new LudoDetailsPresent();
        // The presenter is given the launch intent and its extras.
        ludoDetailsPresent.setArguments(getIntent());
        return ludoDetailsPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ludo_details;
    }

    /**
     * Without a ludo_url extra there is nothing to load, so the activity closes. The loading
     * indicator shown here is hidden in onPageFinished.
     */
    public void initView() {
        mWebView = findViewById(R.id.ludo_details_webview);
        initWebView();
        Intent intent = getIntent();
        if (intent.hasExtra("ludo_url")) {
            showWaitLoading();
            mWebView.loadUrl(intent.getStringExtra("ludo_url"));
        } else {
            finish();
        }
        findViewById(R.id.ludo_details_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selfFinish();
            }
        });
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setLoadsImagesAutomatically(true);
        // The page runs as a web app, so script, DOM storage and database support are turned on.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setSupportMultipleWindows(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Built once with the context, presenter and WebView, and reused if initWebView runs
        // again.
        if (ludoWebInterface == null) {
            ludoWebInterface = new LudoWebInterface(mContext, ludoDetailsPresent, mWebView);
        }
        mWebView.addJavascriptInterface(ludoWebInterface, "gameJs");
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
    }

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // Uses the current WebView as the target of any new window the page requests, so a pop-up
        // loads in place rather than in a separate view.
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isLudoHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            disMissWaitLoading();
        }
    };

    /**
     * Compares the host with the launch URL's host, ignoring case, so another path on the same
     * host matches. A null URL, or a launch URL with no host, never matches.
     */
    private boolean isLudoHost(String url) {
        String base = getIntent().getStringExtra("ludo_url");
        if (base == null || url == null) {
            return false;
        }
        String host = Uri.parse(base).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    @Override
    public void onBackPressed() {
        selfFinish();
    }

    /**
     * Exit is placed in the dialog's cancel slot and Cancel in its confirm slot. The cancel
     * callback is therefore the one that quits through the presenter, and Cancel only closes the
     * dialog.
     */
    private void selfFinish() {
        new NewTipsDialog.NewTipsDialogBuilder(this)
                .setTitle(getString(R.string.str_exit_game))
                .setContent(getString(R.string.str_exit_game_tips))
                .setCancel(getString(R.string.str_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ludoDetailsPresent.quitGame(0, null);
                    }
                })
                .setConfirm(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter and the web bridge are both released after the base teardown.
        ludoDetailsPresent.onDestroy();
        ludoWebInterface.onDestroy();
    }

    /**
     * Turns a uid-to-volume map into a JSON array and passes it to the page as event 10006. Key 0
     * stands for the local user and is replaced with the real uid. Example: keys 0 to 5 and 123 to
     * 8, with own uid 77, give [{"uid":77,"volnum":5}, {"uid":123,"volnum":8}]. List.toString
     * produces this bracketed, comma-separated form, which is a valid JavaScript array literal.
     */
    public synchronized void onReceivedStreamEvent(SparseIntArray sparseIntArray) {
        if (sparseIntArray != null) {
            try {
                List<String> lists = new ArrayList<>();
                for (int i = 0; i < sparseIntArray.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    int uid = sparseIntArray.keyAt(i);
                    int volnum = sparseIntArray.valueAt(i);
                    if (uid == 0) {
                        uid = UserSession.getUId();
                    }
                    jsonObject.put("uid", uid);
                    jsonObject.put("volnum", volnum);
                    lists.add(jsonObject.toString());
                }
                // evaluateJavascript must run on the WebView's thread, so the call is posted
                // instead of being made on the caller's thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.evaluateJavascript("javascript:window.handleGameJsData(10006," + lists.toString() + ")", null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
