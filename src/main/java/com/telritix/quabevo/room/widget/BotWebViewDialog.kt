/*
 * A dialog that shows a web page in a WebView with a script bridge named "mobilejs". afterInject
 * finds the WebView and passes it the url given at construction. initWebView sets the cache mode
 * by network state, enables scripts and storage, and registers the bridge. It keeps links on the
 * page's own host inside the dialog and sends other links to an outside activity. It then loads
 * the page, using the same UrlHelper.buildUrl transform that gave the allowed host.
 */
package com.telritix.quabevo.room.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dordeno.vivashow.library.commonutils.NetworkUtils
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.family.R
import com.telritix.quabevo.room.h5.HayaWebInterface
import utils.UrlHelper

class BotWebViewDialog : BaseDialog {

    constructor(context: Context, strUrl: String) : super(context, true) {
        url = strUrl
    }

    val url: String

    override fun getLayoutId(): Int {
        return R.layout.family_task_layout
    }

    override fun afterInject() {
        // The layout must contain a view with this id, or initWebView gets null.
        val webView = findViewById<WebView>(R.id.webview)
        initWebView(webView, url)
    }

    /**
     * 设置WebView
     * 1、设置缓存模式 2、与h5交互
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(webView: WebView, url: String) {
        // A colour of 0 is fully transparent, so the dialog background shows through.
        webView.setBackgroundColor(0)
        val setting = webView.settings
        setting.run {
            // When the network is online, pages load normally; when it is offline, the cached copy
            // is used even if it is stale.
            cacheMode = if (NetworkUtils.isNetworkAvailable(mContext)) {
                WebSettings.LOAD_DEFAULT // 默认的 cache 模式
            } else {
                WebSettings.LOAD_CACHE_ELSE_NETWORK //优先使用缓存
            }
            //支持缩放
            setSupportZoom(true)
            loadWithOverviewMode = true
            useWideViewPort = true
            defaultTextEncodingName = "utf-8"
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            //开启 DOM storage API 功能,缓存
            domStorageEnabled = true
            databaseEnabled = true
            allowFileAccess = true
            // This is true only from API 22 upward.
            if (Build.VERSION.SDK_INT > 21) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        webView.addJavascriptInterface(HayaWebInterface(mContext), "mobilejs")
        // If the built url has no host, this is null and every link is sent outside the dialog.
        val allowedHost = Uri.parse(UrlHelper.buildUrl(url)).host

        webView.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String,
            ): Boolean {
                // The hosts are compared ignoring case, so "Example.com" matches "example.com".
                if (allowedHost != null && allowedHost.equals(Uri.parse(url).host, ignoreCase = true)) {
                    view.loadUrl(url)
                } else {
                    // Another site opens outside this dialog, away from the script bridge.
                    try {
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not
                        // an Activity.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (e: Exception) {
                        // If no app can handle the link, for example for an unknown scheme, the
                        // exception is printed and the tap does nothing.
                        e.printStackTrace()
                    }
                }
                // 消费点击事件
                return true
            }
        })

        webView.run {
            val newUrl = UrlHelper.buildUrl(url)
            loadUrl(newUrl)
        }
    }
}
