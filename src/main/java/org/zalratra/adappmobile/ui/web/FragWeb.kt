/*
 * Shows a web page inside a fragment. Once the view exists it binds the layout, sets the header
 * title and back action, applies the shared addSettings configuration to the WebView, installs the
 * clients and then loads the configured web-tab URL. The progress bar stays visible until the
 * WebViewClient reports that the page has finished.
 */
package org.zalratra.adappmobile.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.ServerConfig
import org.zalratra.adappmobile.databinding.FragmentWebBinding
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.utils.AppLog

class FragWeb : BaseFragment(R.layout.fragment_web) {
    /**
     * Assigned in onViewCreated, so any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _binding: FragmentWebBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentWebBinding.bind(view)
        initViews()
    }

    private fun initViews() {
        _binding.header.tvHeader.setText(R.string.web)

        _binding.header.ivLeft.setOnClickListener {
            // Turning clickability off after the first tap stops repeated taps from calling
            // moveToHomeTab again; the host activity must be a HomeScreen or the cast throws
            // ClassCastException.
            it.isClickable = false
            (requireActivity() as HomeScreen).moveToHomeTab()
        }

        // Settings are applied before loadUrl so that the first load already uses them.
        addSettings(_binding.mWebView.settings)

        _binding.mWebView.webChromeClient = WebChromeClient()
        _binding.mWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                AppLog.print("onPageFinished" + url)
                super.onPageFinished(view, url)
                // The spinner is hidden only from this callback, so it stays visible while a page
                // is loading.
                _binding.mProgressBar.visibility = View.GONE
            }
        }

        _binding.mWebView.loadUrl(ServerConfig.INSTANCE.web_tab_url)
    }

    companion object {
        /**
         * Lives on the companion so that it can be called without a fragment instance, with any
         * WebView's settings.
         */
        fun addSettings(settings: WebSettings) {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setSupportMultipleWindows(true)
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            // Serves a cached copy even when it is stale and goes to the network only when nothing
            // is cached.
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            settings.domStorageEnabled = true
            // Blocks loading of HTTP subresources into HTTPS pages.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
    }
}
