/*
 * Shows the events tab as a web page. Once the view exists, the header gets its title and a left
 * button that returns to the home tab, and the WebView gets FragWeb's shared settings. The WebView
 * then loads the event URL from ServerConfig, and the progress bar is hidden when a page finishes
 * loading. The binding is assigned in onViewCreated before initViews runs, since every view access
 * goes through it.
 */
package org.zalratra.adappmobile.ui.events

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import org.zalratra.adappmobile.R
import org.zalratra.adappmobile.ServerConfig
import org.zalratra.adappmobile.databinding.FragmentEventsBinding
import org.zalratra.adappmobile.ui.BaseFragment
import org.zalratra.adappmobile.ui.HomeScreen
import org.zalratra.adappmobile.ui.web.FragWeb

class FragEvents : BaseFragment(R.layout.fragment_events) {
    private lateinit var _binding: FragmentEventsBinding

    private fun initViews() {
        _binding.header.tvHeader.setText(R.string.events)
        _binding.header.ivLeft.setOnClickListener {
            // Turning off clicks on the first tap stops further taps on this button from reaching
            // the activity.
            it.isClickable = false
            ( requireActivity() as HomeScreen).moveToHomeTab()
        }

        FragWeb.addSettings(_binding.mWebView.settings)
        _binding.mWebView.webChromeClient = WebChromeClient()
        _binding.mWebView.webViewClient = object : WebViewClient() {
            // This runs after each page load, so the bar is hidden after the first load and
            // nothing shown here makes it visible again.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                _binding.mProgressBar.visibility = View.GONE
            }
        }

        _binding.mWebView.loadUrl(ServerConfig.INSTANCE.event_tab_url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEventsBinding.bind(view)
        initViews()
    }
}
