/*
 * Hosts a WebView that opens the URL, title and extra string passed in the intent. afterInject
 * wires the views, reads the extras and calls initJsInterface before the first load, so the
 * clients and the remote CSS/JS list exist before any request. For main-frame GET requests whose
 * URL contains a configured domain, shouldInterceptRequest fetches the page itself through
 * getUrlData, getHtml and inject, and serves the rewritten HTML. Links that are not http or https
 * are handed to other apps. A loading indicator is shown at start and dismissed on page finish,
 * pause or back exit.
 */
package com.telritix.quabevo.room.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用套壳H5 容器
 */

public class CommonWebPage extends BaseActivity {


    public static final String TAG = "CommonWebPage";

    /**
     * Intent extra keys that afterInject reads into strUrl, pageTitle and extra.
     */
    public static final String EXTRA_URL = "webview_url";
    public static final String EXTRA_PARAMS = "webview_extra";
    public static final String EXTRA_TITLE = "webview_title";

    private WebView mWebView;
    private ImageView ivBack;
    private TextView titleView;
    /**
     * Comes from the intent, or from the page's own title when the intent gives none. A missing
     * extra leaves it null, which TextUtils.isEmpty also treats as empty.
     */
    String pageTitle = "";
    String strUrl = "";

    public String getStrUrl() {
        return strUrl;
    }

    private String extra;
    /**
     * Cookie string for the last http or https URL that shouldOverrideUrlLoading loaded in place.
     */
    String cookies;
    /**
     * Each map has the String keys domain, css and js. It is filled once per initJsInterface call
     * and read on every intercepted request.
     */
    private List<HashMap> cssList;

    /**
     * mWebView must already be assigned. cssList is loaded first so the interception below sees it
     * from the first request on.
     */
    private void initJsInterface() {
        cssList = getRemoteCssList();
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only the first non-empty page title is used, and only when no title came from
                // the intent.
                if (TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    if (titleView != null) {
                        titleView.setText(title);
                    }
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this WebView. Their cookies are captured before loading.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookies = cookieManager.getCookie(url);
                    view.loadUrl(url);
                    return true;
                }
                // On Android 11 and up, the link is first offered only to non-browser apps. If
                // none can handle it, startActivity throws, a toast is shown, and the code falls
                // through to a plain ACTION_VIEW that any app may take.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtils.show("Can’t find UPI apps, please try other payment methonds.");
                    }

                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning true in every path means the WebView never loads a non-web scheme
                // itself.
                return true;

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Entries are tried in list order, and the first one whose fetch succeeds wins.
                // Domain matching is a plain substring test on the full URL. Subframe requests,
                // non-GET requests and failed fetches fall through to the default loading.
                if (cssList != null) {
                    for (int i=0; i<cssList.size(); i++) {
                        HashMap map = cssList.get(i);
                        String domain = (String) map.get("domain");
                        String css = (String) map.get("css");
                        String js = (String) map.get("js");
                        if (request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod())
                                && !TextUtils.isEmpty(domain) && request.getUrl().toString().contains(domain)) {
                            String data = getUrlData(request,
                                    CookieManager.getInstance().getCookie(request.getUrl().toString()), css, js);
                            if (data != null) {
                                WebResourceResponse response = new WebResourceResponse("text/html",
                                        "utf-8", new ByteArrayInputStream(data.getBytes()));
                                return response;
                            }
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                disMissWaitLoading();
            }

        });
        // 设置是否允许使用JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Exposes JsBridge to page scripts under the name mobilejs.
        mWebView.addJavascriptInterface(new JsBridge(this), "mobilejs");
    }

    /**
     * Reads the remote-config JSON, expected as an object whose data array holds objects with
     * domain, css and js. Missing fields become empty strings. On a parse error, or a non-object
     * element, it returns the entries gathered so far, so the result is never null.
     */
    private List<HashMap> getRemoteCssList() {
        List<HashMap> list = new ArrayList<>();
        try {
            String videoUrlJson = RemoteConfigImpl.getInstance().getString("RELEASE_WEBVIEW_CSS_JSON");
            try {
                JSONObject jsonObj = new JSONObject(videoUrlJson);
                JSONArray array = jsonObj.optJSONArray("data");
                if (array != null) {
                    for (int i=0; i<array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        String domain = obj.optString("domain");
                        String css = obj.optString("css");
                        HashMap map = new HashMap();
                        map.put("domain", domain);
                        map.put("css", css);
                        map.put("js", obj.optString("js"));
                        list.add(map);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Markers are found by their first, case-sensitive occurrence. For example, in
     * "<head></head><body></body>" the CSS goes at index 6. Without a closing body tag, the JS is
     * dropped.
     */
    private String inject(String html, String css, String js) {
        // css goes before </head>, or into a new head when there is none
        int pos = html.indexOf("</head>");
        // A match at index 0 counts as absent, so a new head is prepended there as well.
        if (pos > 0) {
            html = html.substring(0, pos) + css + html.substring(pos, html.length());
        } else {
            String htmlTag = "<head>" + css + "</head>";
            html = htmlTag + html;
        }
        // js goes before </body>
        int pos2 = html.indexOf("</body>");
        if (pos2 > 0) {
            html = html.substring(0, pos2) + js + html.substring(pos2, html.length());
        }
        return html;
    }

    /**
     * Replays the WebView's request with its headers, method and the given cookie, then decodes
     * the body in the charset from Content-Type. Any exception, including an error status raised
     * by getInputStream, yields null. Lines are rejoined with a newline after each one.
     */
    private String getHtml(WebResourceRequest request, String cookie) {
        StringBuilder webContent = new StringBuilder();
        HttpURLConnection connection = null;
        InputStream inRes = null;
        try {
            URL url = new URL(request.getUrl().toString());
            Map<String, String> headers = request.getRequestHeaders();
            connection = (HttpURLConnection) url.openConnection();

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", cookie);
            }
            connection.setRequestMethod(request.getMethod());
            connection.connect();
            inRes = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                inRes = new GZIPInputStream(inRes);
            }
            String charset = null;
            String contentType = connection.getContentType();
            if (contentType != null) {
                int idx = contentType.toLowerCase().indexOf("charset=");
                if (idx >= 0) {
                    // For "text/html; charset=\"ISO-8859-1\"; x", the text after charset= is split
                    // at the first semicolon, and the quotes are removed, giving ISO-8859-1.
                    charset = contentType.substring(idx + 8).split(";")[0].replace("\"", "").trim();
                }
            }
            if (TextUtils.isEmpty(charset)) {
                charset = "UTF-8";
            }
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(inRes, charset));
            String line;
            while ((line = buffReader.readLine()) != null) {
                webContent.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inRes != null) {
                try {
                    inRes.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return webContent.toString();
    }


    /**
     * Returns null when the fetch fails, which makes the caller fall back to normal loading.
     * Otherwise it wraps non-empty css in a style tag and non-empty js in a script tag, with
     * newlines removed, and injects both.
     */
    public String getUrlData(WebResourceRequest request, String cookie, String css, String js) {
        String html = getHtml(request, cookie);
        if (html == null) {
            return null;
        }
        if (!TextUtils.isEmpty(css)) {
            // For example, "body{margin:0}\n" becomes "<style>body{margin:0}</style>". Empty css
            // stays empty and adds nothing.
            css = "<style>" + css.trim().replace("\n", "") + "</style>";
        }
        if (!TextUtils.isEmpty(js)) {
            js = "<script type=\"text/javascript\">" + js.trim().replace("\n", "") + "</script>";
        } else {
            js = "";
        }
        String data = inject(html, css, js);
        return data;
    }
    @Override
    public void onBackPressed() {
        // Web history is walked back first. The activity closes only when there is no page to
        // return to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            disMissWaitLoading();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        disMissWaitLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        ivBack = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        mWebView = findViewById(R.id.webview);
        // The indicator stays up until onPageFinished, onPause or a back exit dismisses it.
        showWaitLoading();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strUrl = bundle.getString(EXTRA_URL);
            pageTitle = bundle.getString(EXTRA_TITLE);
            extra = bundle.getString(EXTRA_PARAMS);
        }

        titleView.setText(pageTitle == null ? "" : pageTitle);
        // With no network, cached pages are used when present, before the network is tried.
        mWebView.getSettings().setCacheMode(NetworkUtils.isNetworkAvailable(mContext) ? WebSettings.LOAD_DEFAULT: WebSettings.LOAD_CACHE_ELSE_NETWORK);

        initJsInterface();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The help button appears only when the title matches the help string. It opens a chat
        // with AppConfig.specialIdA and inserts a prefilled text message.
        if (TextUtils.equals(pageTitle,getString(R.string.str_help_feedback))) {
            findViewById(R.id.iv_help).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ServiceLocator.getService(IRongIMService.class).startConversation((Activity) mContext,AppConfig.specialIdA, AppConfig.teamName);
                    ServiceLocator.getService(IRongIMService.class).insertTextMessage(false, AppConfig.specialIdA, "If you have any question, you can check our FAQ first, if still have doubts, you can send message to us, we will reply with 48 hours");

                }
            });
        }

        // The offline recharge link appears only for an agency sales URL whose extra is exactly
        // offlineRecharge=true.
        if (strUrl != null && strUrl.contains(com.telritix.quabevo.common.user.AppConfig.getAgencySalesUrl()) && TextUtils.equals(extra, "offlineRecharge=true")) {
            TextView rightText = findViewById(R.id.common_web_right_text);
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomNavigator.openWebPage(mContext, com.telritix.quabevo.common.user.AppConfig.getOfflineRechargeUrl(), "Offline Recharge");
                }
            });
        }
        // The URL is passed through WebViewHelper.toHttps before loading.
        mWebView.loadUrl(WebViewHelper.toHttps(strUrl));
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, emptied and destroyed before super.onDestroy runs.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
        System.gc();
    }

}
