package com.brararix.diaryprivate.printing

import android.annotation.SuppressLint
import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import com.brararix.diaryprivate.R

object PrintTools {
    /**
     * Keeps the WebView alive until its page has loaded and gone to the print service.
     */
    @SuppressLint("StaticFieldLeak")
    private var mWebView: WebView? = null

    /**
     * Loads the page in a WebView that may read files (file:///android_res/ and the notes' image
     * files) and, once loaded, hands its print adapter to the system print service. The context
     * must be an activity.
     */
    fun doWebViewPrintFileAccess(html: String, context: Context) {
        val webView = WebView(context)
        webView.settings.allowFileAccess = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                // The print adapter is made only after loading, because it prints the page as it
                // stands at that moment.
                createWebPrintJob(view, context)
                mWebView = null
            }
        }
        webView.loadDataWithBaseURL("file:///android_res/", html, "text/html", "UTF-8", null)
        // The static reference keeps the WebView from being collected before onPageFinished runs.
        // It is cleared there, so a second call before the first page finishes replaces it.
        mWebView = webView
    }

    private fun createWebPrintJob(webView: WebView, context: Context) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
        val jobName = context.getString(R.string.app_name) + " Document"
        printManager.print(jobName, webView.createPrintDocumentAdapter(jobName),
                PrintAttributes.Builder().build())
    }
}
