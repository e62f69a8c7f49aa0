/*
 * Shows a popup whose WebView loads AppConfig.pickMeUrl after it passes through
 * WebViewHelper.toHttps, with a JsBridge available to page scripts as mobilejs. Links on the
 * guide's own host stay in the view, and links to any other host go to the system as a VIEW
 * intent. For main-frame GET requests whose URL contains a domain listed in the remote config
 * value RELEASE_WEBVIEW_CSS_JSON, the page is fetched here with HttpURLConnection. The configured
 * CSS is inserted before </head> and the JS before </body>, and that edited HTML replaces the
 * network response. If the fetch fails, the WebView loads the page itself.
 */
package com.telritix.quabevo.room.room;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.JsBridge;
import com.telritix.quabevo.room.h5.WebViewHelper;
import com.selterel.grow.remoteconfig.RemoteConfigImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPickerGuideDialog extends AlphaPopupWindow {

    private WebView mWebView;

    public RoomPickerGuideDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_picker_guide_layout;
    }

    @Override
    public void afterInit(View contentView) {
        contentView.findViewById(R.id.room_pick_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        loadWebView(contentView);
    }

    private void loadWebView(View contentView) {
        mWebView = (WebView) contentView.findViewById(R.id.webview);
        // Online, the normal cache rules apply; offline, cached copies are used even if stale, and
        // the network is tried only when nothing is cached.
        mWebView.getSettings().setCacheMode(NetworkUtils.isNetworkAvailable(mContext) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The check is strictly greater than LOLLIPOP, so mixed-content mode is set only from API
        // 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Clients, JavaScript and the bridge are installed before loadUrl so the first page load
        // already goes through them.
        initJsInterface();
        mWebView.loadUrl(WebViewHelper.toHttps(AppConfig.pickMeUrl));
    }

    private void initJsInterface() {
        // The remote rules are read once here and reused for every later intercepted request.
        cssList = getRemoteCssList();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final CookieManager cookieManager = CookieManager.getInstance();
                String httpsUrl = WebViewHelper.toHttps(url);
                // Host comparison ignores case; a URL with no host, such as a mailto: link, gives
                // null and is treated as another host.
                if (!isSameHostAsGuide(httpsUrl)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl));
                        // NEW_TASK lets the activity start when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // If no app handles the link, the exception is only logged, and returning
                        // true still keeps the WebView from loading it.
                        e.printStackTrace();
                    }
                    return true;
                }
                // Saves the cookie string in the cookies field; the interception path reads
                // cookies from CookieManager itself instead.
                cookies = cookieManager.getCookie(httpsUrl);
                view.loadUrl(httpsUrl);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this off the UI thread, which is what lets the blocking fetch in
                // getUrlData run here.
                if (cssList != null) {
                    for (int i = 0; i < cssList.size(); i++) {
                        HashMap hashMap = cssList.get(i);
                        String domainStr = (String) hashMap.get("domain");
                        String cssStr = (String) hashMap.get("css");
                        String jsStr = (String) hashMap.get("js");

                        // Only the first matching rule in list order is used, and a domain matches
                        // as a plain substring of the whole URL, query string included.
                        if (!TextUtils.isEmpty(domainStr) && request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod())
                                && request.getUrl().toString().contains(domainStr)) {
                            String requestCookies = CookieManager.getInstance().getCookie(request.getUrl().toString());
                            String urlData = getUrlData(request, requestCookies, cssStr, jsStr);
                            if (urlData == null) {
                                // On a failed fetch the loop stops rather than trying later rules,
                                // and the request falls through to normal loading.
                                break;
                            }
                            // getBytes() uses the platform default charset, which on Android is
                            // UTF-8 and so matches the declared encoding.
                            WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(urlData.getBytes()));
                            return webResourceResponse;
                        }
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        WebSettings settings = mWebView.getSettings();
        // Page scripts reach the JsBridge instance through the global mobilejs, which requires
        // JavaScript to be on.
        settings.setJavaScriptEnabled(true);
        JsBridge jsBridge = new JsBridge(mContext);
        mWebView.addJavascriptInterface(jsBridge, "mobilejs");
    }

    String cookies;

    /**
     * Each map holds String values under "domain", "css" and "js", with missing keys stored as ""
     * by optString.
     */
    private List<HashMap> cssList;

    private boolean isSameHostAsGuide(String url) {
        String host = Uri.parse(url).getHost();
        String guideHost = Uri.parse(WebViewHelper.toHttps(AppConfig.pickMeUrl)).getHost();
        return host != null && host.equalsIgnoreCase(guideHost);
    }

    /**
     * Expected shape: {"data":[{"domain":"…","css":"…","js":"…"}]}. A missing or malformed value
     * is logged and gives an empty list, and an error part way through keeps the entries read
     * before it, so the result is never null.
     */
    private List<HashMap> getRemoteCssList() {
        List<HashMap> cssList = new ArrayList<>();
        try {
            String json = RemoteConfigImpl.getInstance().getString("RELEASE_WEBVIEW_CSS_JSON");
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        String domain = object.optString("domain");
                        String css = object.optString("css");
                        HashMap hashMap = new HashMap();
                        hashMap.put("domain", domain);
                        hashMap.put("css", css);
                        hashMap.put("js", object.optString("js"));
                        cssList.add(hashMap);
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
     * An empty css or js gives an empty tag string, so inject still runs; without a </head> it
     * then adds an empty head element.
     */
    public String getUrlData(WebResourceRequest reqest, String cookies, String css, String js) {
        String linkStr = "";
        String scriptStr = "";
        if (!TextUtils.isEmpty(css)) {
            linkStr = "<style>" + css.trim().replace("\n", "") + "</style>";
        }
        if (!TextUtils.isEmpty(js)) {
            scriptStr = "<script type=\"text/javascript\">" + js.trim().replace("\n", "") + "</script>";
        }
        String html = getHtml(reqest, cookies);
        if (html == null) {
            return null;
        }
        html = inject(html, linkStr, scriptStr);
        return html;
    }

    /**
     * Re-issues the request outside the WebView with its headers, the cookie string and the same
     * method. It returns the decoded body, or null on any failure, including HTTP error statuses,
     * for which getInputStream throws.
     */
    private String getHtml(WebResourceRequest reqest, String cookies) {
        InputStream input = null;
        HttpURLConnection urlConnection = null;
        StringBuilder allText1 = new StringBuilder();
        try {
            URL url = new URL(reqest.getUrl().toString());
            Map<String, String> headers = reqest.getRequestHeaders();
            urlConnection = (HttpURLConnection) url.openConnection();
            Iterator it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                System.out.println("Key = " + pair.getKey());
                urlConnection.setRequestProperty((String) pair.getKey(), (String) pair.getValue());
            }
            // A null or empty cookie string leaves the Cookie header unset.
            if (cookies != null && !cookies.isEmpty()) {
                urlConnection.setRequestProperty("Cookie", cookies);
            }
            urlConnection.setRequestMethod(reqest.getMethod());
            urlConnection.connect();
            input = urlConnection.getInputStream();
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                input = new GZIPInputStream(input);
            }
            String encoding = "UTF-8";
            String contentType = urlConnection.getContentType();
            // Example: "text/html; charset=\"ISO-8859-1\"; x=y" leaves "\"ISO-8859-1\"; x=y" after
            // "charset=", the part before ';' is kept and the quotes are stripped, giving
            // ISO-8859-1. With no charset, UTF-8 stays.
            int charsetIndex = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
            if (charsetIndex >= 0) {
                encoding = contentType.substring(charsetIndex + 8).split(";")[0].replace("\"", "").trim();
            }
            BufferedReader buffReader = new BufferedReader(new InputStreamReader(input, encoding));
            String line;
            while ((line = buffReader.readLine()) != null) {
                // readLine drops line terminators, so each line gets '\n' back: CRLF endings
                // become LF, and a non-empty body always ends with a newline.
                allText1.append(line).append('\n');
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both the success and null-return paths, so the stream and the connection are
            // released either way.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        String htmlStr = allText1.toString();

        return htmlStr;
    }

    /**
     * Example: "<html><head></head><body>x</body></html>" with link "<style>s</style>" and script
     * "<script>j</script>" becomes
     * "<html><head><style>s</style></head><body>x<script>j</script></body></html>".
     */
    private String inject(String html, String link, String script) {
        String ret = html;
        // The search is case-sensitive, so only a lowercase tag is found, and a tag at index 0
        // takes the prepend branch.
        int start = html.indexOf("</head>");
        if (start > 0) { // if </HEAD> tag exists, insert the style right before it
            ret = html.substring(0, start) + link +
                    html.substring(start, html.length());
        } else {  // otherwise, prepend a <HEAD> holding the style
            ret = "<head>" + link + "</head>" + html;
        }
        // Searches the already edited string; without a lowercase "</body>" after index 0, the
        // script is not added at all.
        int end = ret.indexOf("</body>");
        if (end > 0) { // if </BODY> tag exists, insert the script into the end of <BODY>
            ret = ret.substring(0, end) + script +
                    ret.substring(end, ret.length());
        }
        return ret;
    }
}
