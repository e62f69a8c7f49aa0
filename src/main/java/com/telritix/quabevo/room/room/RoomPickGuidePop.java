package com.telritix.quabevo.room.room;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.telritix.quabevo.common.AppConfig;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.h5.HayaWebInterface;

import annotation.NullableReturn;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import config.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import web.UrlHelper;

/**
 * Popup that shows the pick guide page in a WebView. Pages on domains from remote config are
 * refetched and served with CSS injected.
 */
public class RoomPickGuidePop extends BasePopup {
    public WebView webView;
    public String cookie;
    public List<HashMap> cssRules;

    public RoomPickGuidePop(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_picker_guide_layout;
    }

    @Override
    public void afterInit(View view) {
        view.findViewById(R.id.room_pick_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initWebView(view);
    }


    /**
     * Replays the WebView request's method and headers, adding the cookie captured on navigation.
     * Each line read keeps its line break. On any exception, including
     * an error status, it returns null.
     */
    public final String fetchPageContent(WebResourceRequest request, String cookie) {
        StringBuilder page = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL targetUrl = new URL(request.getUrl().toString());
            Map<String, String> headers = request.getRequestHeaders();

            conn = (HttpURLConnection) targetUrl.openConnection();

            for(Map.Entry<String, String> entry: headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            if(cookie!=null && !cookie.isEmpty()) {
                conn.setRequestProperty("Cookie", cookie);
            }

            conn.setRequestMethod(request.getMethod());

            conn.connect();

            InputStream inputStream = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }

            String encoding = conn.getContentType();

            // Falls back to UTF-8 when the Content-Type header names no charset.
            String charset = "UTF-8";
            if (encoding != null && encoding.toLowerCase(Locale.ROOT).contains("charset=")) {
                charset = encoding.substring(encoding.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
            }

            InputStreamReader inputStreamReader;

            inputStreamReader = new InputStreamReader(inputStream, charset);

            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String s;
            while((s = bufferedReader.readLine())!=null) {
                page.append(s).append('\n');
            }

            inputStream.close();
            conn.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return page.toString();
    }
    /**
     * Expects {"data":[{"domain":...,"css":...,"js":...}]} from remote config. Bad JSON yields an
     * empty list. Each rule stores domain, css and js.
     */
    public final List<HashMap> loadCssRules() {
        List<HashMap> list = new ArrayList<>();

        try {
            String jsonString = RemoteConfig.getInstance().getString("RELEASE_WEBVIEW_CSS_JSON");
            try {
                JSONObject cssRoot =  new JSONObject(jsonString);
                JSONArray cssArray = cssRoot.optJSONArray("data");
                if(cssArray!=null) {
                    for (int i =0; i < cssArray.length(); i++) {
                        JSONObject cssJsonObject = cssArray.optJSONObject(i);
                        String domain = cssJsonObject.optString("domain");
                        String css = cssJsonObject.optString("css");
                        HashMap cssMap = new HashMap<>();
                        cssMap.put("domain", domain);
                        cssMap.put("css", css);
                        cssMap.put("js", cssJsonObject.optString("js"));
                        list.add(cssMap);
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

    public String buildInjectedPage(WebResourceRequest webResourceRequest, String cookie, String css, String js){
        String pageContent = fetchPageContent(webResourceRequest, cookie);
        if (pageContent == null) {
            return null;
        }
        if(!TextUtils.isEmpty(css)) {
            // line breaks are stripped before wrapping
            css = "<style>"+css.trim().replace("\n", "")+"</style>";
        }
        if(!TextUtils.isEmpty(js)){
            js = "<script type=\"text/javascript\">"+js.trim().replace("\n", "")+"</script>";
        }
        String pageContentInjected = injectIntoHtml(pageContent, css, js);

        return pageContentInjected;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public final void setupWebView(){
        cssRules = loadCssRules();
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // shouldInterceptRequest runs off the UI thread, which is why the blocking fetch inside it
        // can run there.
        webView.setWebViewClient(new WebViewClient(){

            @NullableReturn
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                if(cssRules!=null ) {
                    for (int i = 0; i < cssRules.size(); i++) {
                        HashMap map = cssRules.get(i);
                        String domain = (String) map.get("domain");
                        String css = (String) map.get("css");
                        String js = (String) map.get("js");
                        // The first rule whose domain appears anywhere in the URL wins. A missing
                        // domain is read as "", which matches every request. Only matching
                        // main-frame GET requests are refetched and answered as text/html.
                        if (request.isForMainFrame() && "GET".equalsIgnoreCase(request.getMethod())
                                && request.getUrl().toString().contains(domain)){
                            String pageInject = buildInjectedPage(request, cookie, css, js);
                            if (pageInject == null) {
                                return super.shouldInterceptRequest(view, request);
                            }
                            return new WebResourceResponse("text/html", "utf-8", new ByteArrayInputStream(pageInject.getBytes()));
                        }
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Saves this URL's cookies for later intercepted fetches. It also sets the JS bridge
            // before loading, because the bridge change applies from the next page load. Returning
            // true stops the WebView from loading the URL a second time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();

                cookie = cookieManager.getCookie(url);
                updateJavascriptInterface(url);
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The bridge is added without any check here, so the first guide page always has it. Later
        // navigations go through updateJavascriptInterface.
        webView.addJavascriptInterface(new HayaWebInterface(mContext), "mobilejs");
    }

    @SuppressLint("JavascriptInterface")
    private void updateJavascriptInterface(String url) {
        Uri guideUri = Uri.parse(UrlHelper.buildUrl(AppConfig.getPickGuideUrl()));
        Uri target = Uri.parse(url);
        if (guideUri.getHost() != null
                && guideUri.getHost().equalsIgnoreCase(target.getHost())
                && guideUri.getScheme() != null
                && guideUri.getScheme().equalsIgnoreCase(target.getScheme())) {
            webView.addJavascriptInterface(new HayaWebInterface(mContext), "mobilejs");
        } else {
            webView.removeJavascriptInterface("mobilejs");
        }
    }

    public final void initWebView(View view){
        webView = view.findViewById(R.id.webview);

        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // network available: default cache mode
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            // offline: prefer cache, fall back to network
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        // API level 21 itself is excluded by the strict comparison.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Must run before loadUrl so the client, rules and bridge apply to the first request.
        setupWebView();

        cookie = CookieManager.getInstance().getCookie(UrlHelper.buildUrl(AppConfig.getPickGuideUrl()));
        webView.loadUrl(UrlHelper.buildUrl(AppConfig.getPickGuideUrl()));
    }

    /**
     * @param page page content
     * @param cssStyle css style node string
     * @param js script to inject
     * @return page content with css and js injected
     */
    public final String injectIntoHtml(String page, String cssStyle, String js){
        if (cssStyle == null) {
            cssStyle = "";
        }
        if (js == null) {
            js = "";
        }
        int idx = page.indexOf("</head>");
        // A "</head>" at index 0 is treated as absent, so a new head is prepended.
        if(idx>0) {
            String style = page.substring(0, idx) + cssStyle + page.substring(idx, page.length());
            page = style;
        } else {
            cssStyle = "<head>"+cssStyle+"</head>";
            page = cssStyle+page;
        }

        int idx1 = page.indexOf("</body>");
        if(idx1>0) {
            String scriptHtml = page.substring(0, idx1) + js + page.substring(idx1, page.length());
            return scriptHtml;
        } else {
            return page;
        }
    }
}
