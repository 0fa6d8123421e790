/*
 * Relays WebView page-loading events to an optional bridge: page start shows progress, page finish
 * hides it, and a load error passes its description on. Until setWebViewBridge supplies a bridge,
 * or after it is given null, the events are only logged.
 */
package com.fenvevo.base.common.webview

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fenvevo.android.logging.Log
import javax.inject.Inject

class BaseChromeClient @Inject constructor() : WebViewClient() {

    private var baseWebViewBridge: BaseWebViewBridge? = null

    override fun onPageFinished(view: WebView?, url: String) {
        Log.v("onPageFinished()$url")
        super.onPageFinished(view, url)
        baseWebViewBridge?.hideProgress()
    }

    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        Log.v("onPageStarted()$url")
        super.onPageStarted(view, url, favicon)
        baseWebViewBridge?.showProgress()
    }

    /**
     * Neither errorCode nor failingUrl reaches the bridge or the log; only the description does.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String?) {
        Log.d("Error while loading WebView: $description")
        baseWebViewBridge?.onReceiveError(description)
    }

    fun setWebViewBridge(webViewBridge: BaseWebViewBridge?) {
        this.baseWebViewBridge = webViewBridge
    }
}
