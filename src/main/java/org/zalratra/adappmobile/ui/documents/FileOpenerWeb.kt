/*
 * Shows one remote document in a full-screen WebView. onCreate reads the URL from the data extra
 * before calling initViews, which depends on it. Image URLs are shown inline in a small HTML page,
 * and anything else is passed to the Google Docs viewer. The progress bar is hidden once the
 * WebView reports that a page has finished.
 */
package org.zalratra.adappmobile.ui.documents

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import org.zalratra.adappmobile.databinding.FragmentWebBinding
import org.zalratra.adappmobile.ui.BaseActivity
import org.zalratra.adappmobile.utils.FileUtils

class FileOpenerWeb : BaseActivity() {

    private lateinit var _binding: FragmentWebBinding
    private var urlToLoad: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    private fun initViews() {
        val file = intent.getStringExtra("name")
        if (file != null) {
            _binding.header.tvHeader.text = file
        }
        _binding.header.ivLeft.setOnClickListener { v ->
            v.isClickable = false
            onBackPressed()
        }
        _binding.mWebView.settings.javaScriptEnabled = true
        _binding.mWebView.settings.setSupportZoom(true)
        _binding.mWebView.settings.builtInZoomControls = true
        _binding.mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        _binding.mWebView.settings.setSupportMultipleWindows(true)
        _binding.mWebView.settings.allowContentAccess = true
        _binding.mWebView.settings.allowFileAccess = true
        // Uses cached resources whenever they exist, even if stale, and goes to the network only
        // when nothing is cached.
        _binding.mWebView.settings.cacheMode = (WebSettings.LOAD_CACHE_ELSE_NETWORK)

        _binding.mWebView.webChromeClient = WebChromeClient()

        _binding.mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                _binding.mProgressBar.visibility = View.GONE
            }
        }

        if (FileUtils.hasImageExtension(FileUtils.getExtension(urlToLoad))) {
            // The URL is escaped so it cannot break out of the src attribute
            val summary =
                "<html><head></head><body><table style=\"width:100%; height:100%;\">" +
                        "<tr><td style=\"vertical-align:middle;\"><img src=\"${TextUtils.htmlEncode(urlToLoad)}\"></td>" +
                        "</tr></table></body></html>"

            // The table cell with vertical-align middle centres the image vertically, and because
            // the base URL is null the img src only resolves when urlToLoad is an absolute URL.
            _binding.mWebView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null)

        } else {
            // Uri.encode escapes the whole document URL, so its own query characters stay inside
            // the viewer's url parameter instead of being read as separate parameters.
            _binding.mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url=${Uri.encode(urlToLoad)}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = FragmentWebBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        val url = intent.getStringExtra("data")
        if (url != null) {
            urlToLoad = url
        }
        Log.e("url====", urlToLoad)

        initViews()
    }
}
