/*
 * Shows a web game in a dialog anchored to the bottom of the screen and as wide as the screen,
 * with the WebView height taken from a width/height ratio in the size config. onCreateView
 * inflates the layout and calls afterInject, which sets up the WebView, attaches the clients and a
 * JsBridge, then loads the start URL after upgrading it to HTTPS. Main-frame GET requests whose
 * URL contains a domain from the remote config list are fetched here by hand. The page comes back
 * with that entry's CSS added to the head and its JS to the end of the body; other requests load
 * normally. Back keys step through the WebView history, and onDestroy tears the WebView down.
 */
package com.telritix.quabevo.room.h5;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.room.R;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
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
 *
 * @Des H5游戏H5展示
 *
 */
@SuppressLint("ValidFragment")
public class GameWebPage extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Start URL from the constructor; afterInject passes it through WebViewHelper.toHttps before
     * loading. The no-argument constructor leaves it empty and mSizeConfig null.
     */
    String strUrl = "";
    private WebView mWebView;
    private View view;
    private Context mContext;
    /**
     * Domain/css/js maps read from remote config in initJsInterface before the first load, then
     * read by shouldInterceptRequest for every request.
     */
    private List<HashMap> cssList;
    /**
     * Cookie string from the last navigation seen in shouldOverrideUrlLoading; the intercept path
     * reads cookies from CookieManager directly instead of from here.
     */
    String cookies;
    /**
     * JSON text with width and height; getHeightBySizeConfig uses only their ratio.
     */
    private String mSizeConfig;

    public GameWebPage(String targetUrl, String sizeConfig) {
        strUrl = targetUrl;
        mSizeConfig = sizeConfig;
    }
    public GameWebPage() {

    }

    /**
     * Inflates the layout with the dialog theme. view must be set before afterInject, which looks
     * the WebView up in it. Any failure dismisses the dialog and returns whatever view holds,
     * which may be null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View redirectView;
        try {
            mContext = getActivity();
            LayoutInflater mLayoutInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.haya_web_game_dialog));
            redirectView = mLayoutInflater.inflate(R.layout.activity_webview_layout_game, container);

            view = redirectView;
            afterInject();
            Dialog dialog = getDialog();
            if (dialog != null) {
                // Touches outside the dialog never close it, and key events go to onKey first.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissAllowingStateLoss();
        }
        return view;
    }

    /**
     * Must run before the first loadUrl so the clients, JavaScript setting and bridge already
     * apply to the start page. mContext is the hosting activity, which JsBridge casts to Activity.
     */
    private void initJsInterface() {
        cssList = getRemoteCssList();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this WebView. The cookies are saved, the URL is
                // loaded here, and returning true stops the WebView from handling it elsewhere.
                CookieManager cookieManager = CookieManager.getInstance();
                cookies = cookieManager.getCookie(url);
                view.loadUrl(url);

                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // The WebView calls this off the UI thread, so the blocking fetch in getUrlData
                // runs there. Entries are tried in order. The first one whose domain text occurs
                // anywhere in a main-frame GET URL, and whose fetch succeeds, supplies the page. A
                // failed fetch gives null and the loop moves on to later entries.
                if (cssList != null) {
                    for (int i = 0; i < cssList.size(); i++) {
                        HashMap hashMap = cssList.get(i);
                        String domain = (String) hashMap.get("domain");
                        String css = (String) hashMap.get("css");
                        String js = (String) hashMap.get("js");
                        if (request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod()) && !TextUtils.isEmpty(domain)
                                && request.getUrl().toString().contains(domain)) {
                            String data_html = getUrlData(request,
                                    CookieManager.getInstance().getCookie(request.getUrl().toString()), css, js);
                            if (data_html != null) {
                                return new WebResourceResponse("text/html", "utf-8",
                                        new ByteArrayInputStream(data_html.getBytes()));
                            }
                        }
                    }
                }

                // Reached with an empty list, no matching domain, or only failed fetches; the
                // WebView then loads the request itself.
                return super.shouldInterceptRequest(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Hides the host activity's loading indicator after any page finishes.
                disMissWaitLoading();
            }

        });

        // 是否开启JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Applied only above API 21; on those versions HTTP subresources inside HTTPS pages are
        // blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // JS对应JS注册，这里设置与JS交互的别名 以后JS调用客户端的时候，
        // 别名必须与别名一致
        mWebView.addJavascriptInterface(new JsBridge(mContext), JsBridge.HAYA_WEB_INTERFACE);
    }

    /**
     * Casts the activity to BaseActivity, so the host must be one. Does nothing once the fragment
     * is detached.
     */
    private void disMissWaitLoading() {
        if (getActivity() != null) {
            ((BaseActivity)getActivity()).disMissWaitLoading();
        }
    }

    /**
     * Expects {"data":[{"domain":...,"css":...,"js":...}]} under the remote key
     * RELEASE_WEBVIEW_CSS_JSON, and optString turns missing keys into empty strings. Any error
     * stops parsing and returns the entries read so far. A non-object element gives a null item,
     * and its NPE ends the loop through the outer catch. The result is never null, only possibly
     * empty.
     */
    private List<HashMap> getRemoteCssList() {
        List<HashMap> cssList = new ArrayList<>();
        try {
            String string = RemoteConfigImpl.getInstance().getString("RELEASE_WEBVIEW_CSS_JSON");
            try {
                JSONObject jo = new JSONObject(string);
                JSONArray array = jo.optJSONArray("data");
                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        String domain = item.optString("domain");
                        String css = item.optString("css");
                        HashMap<String, Object> cssMap = new HashMap<>();
                        cssMap.put("domain", domain);
                        cssMap.put("css", css);
                        cssMap.put("js", item.optString("js"));

                        cssList.add(cssMap);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return cssList;
    }

    /**
     * Inserts headCode just before the first "</head>" and bodyCode just before the first
     * "</body>"; matching is case-sensitive. With no "</head>", or one at index 0, a new head is
     * put in front. With no "</body>" the body code is dropped. Example:
     * "<head></head><body></body>" with "<style>a</style>" and "<script>b</script>" becomes
     * "<head><style>a</style></head><body><script>b</script></body>".
     */
    private String inject(String html, String headCode, String bodyCode) {
        String newHtml = "";

        // 注入css 到head字符串末尾
        int layer = html.indexOf("</head>");

        if (layer > 0) {
            //有head代码，往head加内容
            newHtml = html.substring(0, layer) + headCode + html.substring(layer, html.length());
        } else {
            // 无head, 在最前面加head
            newHtml = "<head>" + headCode + "</head>" + html;
        }

        // 注入js 到body字符串结尾
        layer = newHtml.indexOf("</body>");
        //有body代码，往body加内容
        if (layer > 0) {
            newHtml = newHtml.substring(0, layer) + bodyCode + newHtml.substring(layer, newHtml.length());
        }

        return newHtml;
    }

    /**
     * Sends the intercepted request again with its own headers and method plus the given cookie
     * string. Returns the body as text, or null on any failure. Lines are joined with '\n', so
     * every line, the last included, ends with a newline, and CRLF endings become LF.
     */
    private String getHtml(WebResourceRequest request, String cookies) {
        StringBuilder builder = new StringBuilder();
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(request.getUrl().toString());
            Map<String, String> requestHeaders = request.getRequestHeaders();
            connection  = (HttpURLConnection) url.openConnection();

            for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }

            if (cookies != null && !cookies.isEmpty()) {
                connection.setRequestProperty("Cookie", cookies);
            }
            connection.setRequestMethod(request.getMethod());
            connection.connect();
            inputStream = connection.getInputStream();
            // A gzip Content-Encoding is unwrapped here before the bytes are decoded as text.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }
            // Charset comes from the Content-Type parameter; without one, UTF-8 is assumed.
            String encoding = getCharset(connection.getContentType());
            if (encoding == null) {
                encoding = "UTF-8";
            }

            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, encoding));
            String line = null;
            while ((line = br.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The cleanup also runs after the early null return. Closing the outer stream closes
            // the connection stream it wraps.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return builder.toString();
    }

    /**
     * Returns the charset parameter of a Content-Type value, or null. Example: text/html;
     * charset="UTF-8" splits on ';' and the second part trims to charset="UTF-8". substring(8)
     * then gives "UTF-8" with its quotes, which are stripped to UTF-8. The prefix test ignores
     * case, but the value keeps its own.
     */
    private static String getCharset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return null;
    }

    /**
     * Wraps non-empty CSS in a style tag and non-empty JS in a script tag, each trimmed and with
     * newlines removed, then injects them; an empty value adds nothing at that spot. Returns null
     * when the fetch fails so the caller falls back to normal loading.
     */
    public String getUrlData(WebResourceRequest request, String cookies, String css, String js) {
        String html = getHtml(request, cookies);
        if (html == null) {
            return null;
        }
        css = !TextUtils.isEmpty(css) ? "<style>" + css.trim().replace("\n", "") + "</style>" : "";
        js = !TextUtils.isEmpty(js) ? "<script type=\"text/javascript\">" + js.trim().replace("\n", "") + "</script>" : "";
        html = inject(html, css, js);

        return html;
    }

    /**
     * Steps back in the WebView history when it can. Otherwise it only hides the loading indicator
     * and leaves the dialog open.
     */
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            disMissWaitLoading();
        }
    }

    /**
     * The window is set up here because the dialog window exists by onStart. It gets a transparent
     * background, full screen width, no dim behind it, and sits at the bottom. The WebView's own
     * height is set in afterInject.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DisplayUtils.getScreenWidth(mContext);
            lp.dimAmount = 0f;// 去背景遮盖

            // 底部显示
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }
    }

    /**
     * Called from onCreateView once view is set. Loading falls back to cache first when no network
     * is available. The WebView's parent must give it LinearLayout params, since they are cast to
     * that type here.
     */
    protected void afterInject() {
        mWebView = view.findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getBackground().setAlpha(0);
        mWebView.getSettings().setCacheMode(NetworkUtils.isNetworkAvailable(mContext) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAppCacheEnabled(true);

        initJsInterface();

        String url = WebViewHelper.toHttps(strUrl);
        mWebView.loadUrl(url);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        lp.height = getHeightBySizeConfig();
        lp.width = DisplayUtils.getScreenWidth(mContext);
        mWebView.setLayoutParams(lp);

    }

    /**
     * Returns a height in pixels that scales the config ratio to the screen width and is never
     * below screen width plus 10. Example: a 1080 px screen with width 421 and height 490 gives
     * 1080*490/421 ≈ 1257.0, and max(1257, 1090) returns 1257. A config that fails to parse keeps
     * the 500dp default, which faces the same floor.
     */
    private int getHeightBySizeConfig() {
        float newHeight = DisplayUtils.dpToPx(500);
        try {
            //'{"width":421,"height":490}',
            JSONObject jo = new JSONObject(mSizeConfig);
            int defWidth = jo.optInt("width");
            int defHeight = jo.optInt("height");
            // The int product is turned into a float by *1f before dividing, so the ratio keeps
            // its fraction.
            newHeight = DisplayUtils.getScreenWidth(mContext) * defHeight * 1f / defWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) Math.max(newHeight, DisplayUtils.getScreenWidth(mContext) + 10);
    }

    /**
     * Hides, empties and destroys the WebView before the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
        System.gc();
    }

    /**
     * Handles only BACK. With no history it returns false so the dialog handles the key itself.
     * Otherwise both the down and up events are consumed, but only the up event steps back, so one
     * press goes back one page.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView == null || !mWebView.canGoBack()) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackPressed();
                }
                return true;
        }

        return false;
    }
}
