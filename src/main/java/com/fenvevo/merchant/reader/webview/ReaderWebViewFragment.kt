/*
 * Shows a web page inside the fragment's WebView, with a toolbar that serves as the action bar, a
 * swipe-to-refresh gesture and an options menu for refresh, back and forward. The page address is
 * stored as a string in the arguments bundle by newInstance and is loaded once the view exists.
 * The swipe refresh indicator shows the loading state: each load or reload turns it on, and the
 * WebViewClient turns it off when a page finishes or fails. The view binding exists only from
 * onCreateView until onDestroyView, so every helper that touches views must run inside that span.
 */
package com.fenvevo.merchant.reader.webview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderWebViewBinding
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Hilt injects observabilityAdapter when the fragment attaches, which is before any of the view
 * callbacks below run.
 */
@AndroidEntryPoint
class ReaderWebViewFragment : Hilt_ReaderWebViewFragment() {

    companion object {

        /**
         * newInstance stores the uri under this key as a string, and onViewCreated reads it back
         * with a String cast, so the stored value must be a string.
         */
        const val KEY_WEB_VIEW_URI = "key_web_view_uri"

        /**
         * Creates a new instance that loads the given uri.
         */
        @JvmStatic
        fun newInstance(uri: Uri) = ReaderWebViewFragment().apply {
            arguments = bundleOf(KEY_WEB_VIEW_URI to uri.toString())
        }
    }

    @Inject
    lateinit var observabilityAdapter: ReaderObservabilityAdapterApi

    private var _binding: SumupFragmentReaderWebViewBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
     * _binding is null outside that span.
     */
    private val binding get() = checkNotNull(_binding)

    private fun initAppBar() {
        // requireActivity throws IllegalStateException when the fragment is detached, and the
        // catch logs that case instead of crashing. setHasOptionsMenu(true) is what makes
        // onCreateOptionsMenu and onPrepareOptionsMenu get called at all.
        try {
            (requireActivity() as AppCompatActivity).apply {
                setSupportActionBar(binding.toolbar)
                supportActionBar?.apply {
                    // show home as up icon
                    setDisplayHomeAsUpEnabled(true)
                    setDisplayShowHomeEnabled(true)
                    setHomeAsUpIndicator(com.fenvevo.designlib.circuitui.R.drawable.sumup_ic_close_16)
                }
            }
            // ask for options menu
            setHasOptionsMenu(true)
        } catch (exception: IllegalStateException) {
            observabilityAdapter.logException("initAppBar() called: Fragment $this not attached to an activity!")
        }
    }

    private fun initListeners() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadWebView()
        }
    }

    private fun initUI() {
        // All three steps read binding, so this must run after onCreateView. onViewCreated calls
        // it before the first load so that the settings and client are in place for that page.
        initAppBar()
        initWebView()
        initListeners()
    }

    private fun initWebView() {
        with(binding) {
            with(webViewCustom) {
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowFileAccess = true
                    cacheMode = WebSettings.LOAD_DEFAULT
                    // Replaces the whole default user agent, so pages see only this fixed string.
                    userAgentString = "AndroidWebView"
                }

                webViewClient = object : WebViewClient() {

                    // Runs when a page load ends. The toolbar takes the page's title, the menu is
                    // refreshed so the arrows match the new history, and then the loading
                    // indicator is cleared.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        view?.let {
                            // change title with the loaded title
                            binding.toolbar.title = it.title
                            updateBackForwardNavigation(it)
                        }
                        showProgress(false)
                        super.onPageFinished(view, url)
                    }

                    // On a load failure this shows a dialog whose Retry button reloads the page,
                    // and it also clears the indicator.
                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        // show error message
                        showErrorMessageDialog(R.string.sumup_error_io)
                        showProgress(false)
                    }
                }
            }
        }
    }

    /**
     * Turns the indicator on before loading; the WebViewClient callbacks above turn it off again.
     */
    private fun loadWebPage(uri: String) {
        showProgress(true)
        binding.webViewCustom.loadUrl(uri)
    }

    private fun reloadWebView() {
        showProgress(true)
        binding.webViewCustom.reload()
    }

    /**
     * message is a string resource id. Because the dialog is cancelable, the back key dismisses it
     * without reloading; only Retry calls reloadWebView.
     */
    private fun showErrorMessageDialog(message: Int) {
        AlertDialog.Builder(requireContext()).apply {
            setPositiveButton(R.string.sumup_btn_retry) { _, _ -> reloadWebView() }
            setTitle(R.string.sumup_error)
            setMessage(message)
            setCancelable(true)
        }.show()
    }

    private fun showProgress(isLoading: Boolean) {
        // show swipe refresh layout consequently the refresh
        // indicator to inform the user that the page is loading
        binding.swipeRefreshLayout.isRefreshing = isLoading
    }

    /**
     * Rebuilds the options menu only when the page has history in either direction, so that
     * onPrepareOptionsMenu can recompute which arrows are visible. With no history the menu is
     * left as it was, and a detached fragment is logged instead of crashing.
     */
    private fun updateBackForwardNavigation(webView: WebView) {
        if (webView.canGoForward() || webView.canGoBack()) {
            try {
                requireActivity().invalidateOptionsMenu()
            } catch (exception: IllegalStateException) {
                observabilityAdapter.logException("updateBackForwardNavigation: Fragment $this not attached to an activity!")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_webview_options, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        _binding = SumupFragmentReaderWebViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The WebView is destroyed while binding still resolves; once _binding is cleared, any binding
     * access throws.
     */
    override fun onDestroyView() {
        binding.webViewCustom.destroy()
        _binding = null
        super.onDestroyView()
    }

    /**
     * Back and forward act only when the history allows it. Every branch still returns the
     * superclass result, so the return value does not report whether this code handled the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_refresh -> {
                reloadWebView()
            }

            R.id.menu_back_nav -> {
                if (binding.webViewCustom.canGoBack()) {
                    binding.webViewCustom.goBack()
                }
            }

            R.id.menu_forward_nav -> {
                if (binding.webViewCustom.canGoForward()) {
                    binding.webViewCustom.goForward()
                }
            }

            else -> {
                // no-op
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hides each arrow when the WebView has no page in that direction; for example, on the first
     * page loaded both back and forward are hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val backNav = menu.findItem(R.id.menu_back_nav)
        val forwardNav = menu.findItem(R.id.menu_forward_nav)
        backNav.isVisible = binding.webViewCustom.canGoBack()
        forwardNav.isVisible = binding.webViewCustom.canGoForward()
    }

    /**
     * The URI comes from the arguments written by newInstance and is loaded only after initUI has
     * configured the WebView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init all UI components
        initUI()
        // loading the default uri
        loadWebPage(
            uri = arguments?.get(KEY_WEB_VIEW_URI) as String
        )
    }
}
