/*
 * Shows one web page, picked by a WebTypeViews value from the intent or the saved state, in a
 * WebView under a title and a close button, with a progress bar that swaps places with the page
 * while it loads. onCreate reads the type, attaches the presenter, configures the WebView and then
 * loads the type's URL, adding the presenter's extra headers for CURRICULUM. LinksWebViewClient
 * and handleUri share the loadingFinished and redirect flags. Together these decide when a
 * finished page counts as settled, which is when progress hides and injected JavaScript strips
 * page elements for some types. Back and close end in finishCV for CURRICULUM or finishGeneralLink
 * otherwise. Windows the page opens get a second WebView laid over the content view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.domain.services.OneShotExecutor
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.BAD_SEND_HELP
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.CURRICULUM
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.DIDNT_RECEIVE_EMAIL
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.HELP
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.RECOVERY_PASSWORD
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.ROOT_DETECTOR_HELP
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.TAP_JACKING_HELP
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.TERMS
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews.USB_DEBUGGING_HELP
import br.com.lanlelin.jaya.vagas.presentation.utils.BrowserUtils
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import br.com.lanlelin.jaya.vagas.presentation.utils.NetConnection
import br.com.lanlelin.jaya.vagas.presentation.utils.setInitialBackground
import br.com.lanlelin.jaya.vagas.presentation.utils.setupStatusBarColor
import article.ArticleHelper
import br.com.lanlelin.jaya.vagas.databinding.ActivityLinksBinding
import crypto.Logger
import org.koin.android.ext.android.inject
import security.ScreenSecurity
import urls.DateUtils

/**
 * Implements LinksView so the presenter can toggle progress, add popups, open the gallery and
 * finish the screen; onTakeView in onCreate and detachView in onDestroy bound that link.
 */
class LinksActivity : BaseSessionActivity(), LinksView {

    val presenter: LinksPresenter by inject()
    val netConnection: NetConnection by inject()

    val mediaIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

    private lateinit var binding: ActivityLinksBinding

    /**
     * Set once by getData before super.onCreate; every per-type branch reads it, and while it is
     * null the back callback, loadWebView and the title setup do nothing.
     */
    private var linkType: WebTypeViews? = null
    /**
     * Starts true, so a close before any page starts goes straight to the update path;
     * onPageStarted sets it false and onPageFinished sets it true unless a redirect was flagged.
     */
    private var loadingFinished = true
    /**
     * Set by handleUri when a link is intercepted while a page is still loading; the next
     * onPageFinished then skips its cleanup and progress hiding and clears the flag.
     */
    private var redirect: Boolean = false
    /**
     * The popup WebView from createPopupWebView, or null; the progress methods toggle it along
     * with the main view, and closePopupView or onRenderProcessGone remove and destroy it.
     */
    var mWebviewPop: WebView? = null
    /**
     * Read from formsJobId in getData and written back in onSaveInstanceState so it survives
     * recreation; empty when absent.
     */
    private var jobId: String = ""
    /**
     * Records a CURRICULUM close requested mid-load; onPageFinished consumes it.
     */
    private var waitingRequestToClose = false
    private var wasSentToDidntReceiveEmailArticle = false

    /**
     * Order matters here: getData runs before super.onCreate so linkType is known early, the
     * binding exists before setContentView, onTakeView precedes configWebView because that reads
     * presenter.webChromeClient, and the load comes last, once clients and the back callback are
     * in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        checkIfCacheNeedsToBeCleared()
        binding = ActivityLinksBinding.inflate(layoutInflater)
        setupStatusBarColor()
        setInitialBackground()
        getData(savedInstanceState)
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(binding.root)
        presenter.onTakeView(this)
        configWebView()
        buildWebView()
        loadWebView()
    }

    /**
     * Runs first in onCreate, before any page is requested; the action hands the clearing of
     * cookies to mainPresenter, and the version number and both saved keys are passed to
     * OneShotExecutor.
     */
    private fun checkIfCacheNeedsToBeCleared() {
        OneShotExecutor.executeOneShotForVersion(
            context = this,
            versionKey = 407,
            currentVersionSavedKey = "one_shot_clear_webview_cache",
            executedSavedKey = "one_shot_clear_webview_cache_executed",
            action = { mainPresenter.clearCookies(this) }
        )
    }

    /**
     * For the three security help types, disableUSBDebuggingCheck runs on every return to the
     * foreground, before the base class's post-resume work.
     */
    override fun onPostResume() {
        when (linkType) {
            ROOT_DETECTOR_HELP -> disableUSBDebuggingCheck()
            TAP_JACKING_HELP -> disableUSBDebuggingCheck()
            USB_DEBUGGING_HELP -> disableUSBDebuggingCheck()
            else -> {}
        }
        super.onPostResume()
    }

    override fun onResume() {
        // Set after the help-centre article was opened from the curriculum page. Coming back steps
        // the WebView back once, or closes it when there is no history; later resumes don't.
        if (wasSentToDidntReceiveEmailArticle) {
            wasSentToDidntReceiveEmailArticle = false
            backPressedCallback.handleOnBackPressed()
        }
        super.onResume()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Scripts, multiple windows and automatic window opening are on so pages can open popups
     * served by createPopupWebView; LOAD_NO_CACHE together with clearCache(true) makes each load
     * go to the network.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        with(binding.webview) {
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowFileAccess = true
            settings.loadsImagesAutomatically = true
            settings.javaScriptEnabled = true
            settings.setSupportMultipleWindows(true)
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.domStorageEnabled = true
            // Remote debugging of the page contents is turned on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled(
                (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            )
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            clearCache(true)
            scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            // Main and popup views each get their own LinksWebViewClient, but as an inner class
            // each one shares the activity's flags.
            webViewClient = LinksWebViewClient(context)
            webChromeClient = presenter.webChromeClient
            // The callback is created enabled and is never disabled here, so system back always
            // goes through handleOnBackPressed rather than finishing the activity directly.
            onBackPressedDispatcher.addCallback(this@LinksActivity, backPressedCallback)
        }
    }

    /**
     * Builds a script-enabled WebView that fills the content view below a TOP_MARGIN pixel gap at
     * the top, adds it on top of the existing children, remembers it in mWebviewPop and returns
     * it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun createPopupWebView(): WebView {
        with(WebView(this)) {
            mWebviewPop = this
            webViewClient = LinksWebViewClient(context)
            settings.javaScriptEnabled = true
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                topMargin = TOP_MARGIN
                gravity = Gravity.TOP
            }
            binding.linksContentView.addView(this)
            return this
        }
    }

    private fun buildWebView() {
        with(binding) {
            closeImageView.setOnClickListener(closeListener)
            // The title comes from the type's titleId string; with no type it is set to null.
            titleWebView.text = linkType?.let { baseContext.getString(it.titleId) }
        }
    }

    /**
     * Unlike back, the close button ignores WebView history and goes straight to the finishing
     * logic.
     */
    private val closeListener = View.OnClickListener { stopWebView() }

    /**
     * Back walks the WebView history first and ends the screen only at its start, through finishCV
     * for CURRICULUM or finishGeneralLink for every other type. onResume also calls this directly.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            linkType?.let {
                when (it) {
                    CURRICULUM -> {
                        with(binding.webview) {
                            if (canGoBack()) goBack()
                            else finishCV()
                        }
                    }
                    else -> {
                        with(binding.webview) {
                            if (canGoBack()) goBack()
                            else finishGeneralLink()
                        }
                    }
                }
            }
        }
    }

    /**
     * CURRICULUM blocks screenshots through ScreenSecurity and loads with the presenter's extra
     * headers; every other type loads its url() with no extra headers.
     */
    private fun loadWebView() {
        linkType?.let {
            when (it) {
                CURRICULUM -> {
                    ScreenSecurity.protectAgainstScreenshot(this)
                    with(it.url()) link@{
                        Logger.i("Webview Curriculum before load Link: $this")
                        with(presenter.getExtraHeaders()) {
                            Logger.i("Webview Curriculum before load headers: $this")
                            // this@link is the URL from it.url(), while the inner this is the
                            // header map.
                            binding.webview.loadUrl(this@link, this)
                        }
                        firebaseAnalyticsManager.sendCurriculumView()
                    }
                }
                else -> {
                    Logger.i("Webview call URL: %s", it.url())
                    binding.webview.loadUrl(it.url())
                }
            }
        }
    }

    /**
     * With no page loading, shows the overlay progress and asks the presenter to update the user;
     * this method never calls finishView itself. Mid-load it only sets waitingRequestToClose, and
     * onPageFinished calls stopWebView again once loading ends.
     */
    private fun finishCV() {
        if (loadingFinished) {
            showOverlayProgressView()
            presenter.updateUser()
            firebaseAnalyticsManager.sendTouchCloseInCurriculumView()
            return
        }
        closeWebViewWhenFinished()
    }

    /**
     * BAD_SEND_HELP and TERMS each call their own close method on firebaseAnalyticsManager; every
     * type then finishes the activity.
     */
    private fun finishGeneralLink() {
        when (linkType) {
            BAD_SEND_HELP -> firebaseAnalyticsManager.sendTouchCloseInHelpView()

            TERMS -> firebaseAnalyticsManager.sendTouchCloseInTermsView()

            else -> {}
        }
        finishView()
    }

    private fun closeWebViewWhenFinished() {
        waitingRequestToClose = true
    }

    /**
     * Shared entry for the close button and for the deferred close retried in onPageFinished.
     */
    private fun stopWebView() {
        when (linkType) {
            CURRICULUM -> finishCV()
            else -> finishGeneralLink()
        }
    }

    /**
     * Restored state wins over the intent, so a recreated screen keeps the values saved in
     * onSaveInstanceState. Either source must hold a WebTypeViews under linksViewType, because the
     * closing cast rejects null; a missing formsJobId becomes an empty string.
     */
    private fun getData(savedInstanceState: Bundle?) {
        // The typed getSerializable overloads only exist from API 33 on
        if (savedInstanceState != null) {
            linkType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable("linksViewType", WebTypeViews::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getSerializable("linksViewType") as? WebTypeViews
            }) as WebTypeViews
            jobId = savedInstanceState.getString("formsJobId") ?: ""
        } else {
            linkType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("linksViewType", WebTypeViews::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("linksViewType") as? WebTypeViews
            }) as WebTypeViews
            jobId = intent.getStringExtra("formsJobId") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys match the ones getData reads back.
        outState.putSerializable("linksViewType", linkType)
        outState.putString("formsJobId", jobId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Guarded on the bar being GONE, so repeated page starts don't toggle again; both WebViews
     * hide while the bar shows, and hideProgressBar undoes exactly this.
     */
    override fun showProgressBar() {
        with(binding) {
            if (progressbar.visibility == View.GONE) {
                mWebviewPop?.visibility = View.GONE
                webview.visibility = View.GONE
                progressbar.visibility = View.VISIBLE
            }
        }
    }

    override fun hideProgressBar() {
        with(binding) {
            if (progressbar.visibility == View.VISIBLE) {
                mWebviewPop?.visibility = View.VISIBLE
                webview.visibility = View.VISIBLE
                progressbar.visibility = View.GONE
            }
        }
    }

    override fun finishView() {
        finish()
    }

    /**
     * Registered in a property initializer, so registration happens while the activity is being
     * constructed, before it starts, as the activity result API requires.
     */
    private val openGalleryIntent =
        registerForActivityResult(StartActivityForResult()) { result ->
            // Every result reaches the page, so its file input can be used again: the presenter
            // turns all but RESULT_OK into null, and takes its photo path for a capture without data.
            presenter.updatePhoto(result.resultCode, result.data)
            // Only result codes other than OK and CANCELED show LOAD_FILE_ERROR; a cancel is only
            // logged.
            when (result.resultCode) {
                RESULT_OK -> {}
                RESULT_CANCELED -> Logger.i("Link arquivo: Usuário cancelou a ação")
                else -> showAlert(null, ErrorMessages.LOAD_FILE_ERROR)
            }
        }

    override fun openGallery(chooser: Intent) {
        // The result comes back through the openGalleryIntent callback above.
        openGalleryIntent.launch(chooser)
    }

    /**
     * Inner so it can read and write the activity's flags and views; the main and popup WebViews
     * both use this class, so events from either one change the same loadingFinished and redirect.
     */
    inner class LinksWebViewClient(private val context: Context) : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            Logger.i("WebViewClient onPageStarted: Link: $url")
            // Each page start shows progress and marks loading, which makes a CURRICULUM close
            // request wait for the finish.
            showProgressBar()
            loadingFinished = false
        }

        /**
         * Example: a link tapped mid-load sets redirect, so this finish leaves loadingFinished
         * false, skips cleanup and clears redirect; the next finish, with redirect false, sets
         * loadingFinished true, runs the type's cleanup and hides the progress bar.
         */
        override fun onPageFinished(view: WebView, url: String?) {
            if (!redirect) {
                loadingFinished = true
            }
            if (loadingFinished && !redirect) {
                linkType?.let {
                    url?.apply {
                        when (it) {
                            CURRICULUM -> {
                                Logger.i("WebViewClient Curriculum onPageFinished: Link: $url")
                                redirectSocialMediaIfNeeded(url)
                            }
                            HELP -> {
                                Logger.i("WebViewClient Help onPageFinished: Link: %s", url)
                                removeHelpElements()
                            }
                            ROOT_DETECTOR_HELP -> {
                                Logger.i("WebViewClient Security Help onPageFinished: Link: %s", url)
                                removeSecurityHelpElements()
                            }
                            USB_DEBUGGING_HELP -> {
                                Logger.i("WebViewClient Security Help onPageFinished: Link: %s", url)
                                removeSecurityHelpElements()
                            }
                            RECOVERY_PASSWORD -> {
                                Logger.i(
                                    "WebViewClient Recovery Password onPageFinished: Link: %s",
                                    url
                                )
                                removeRecoveryPasswordElements()
                            }
                            TAP_JACKING_HELP -> {
                                Logger.i("WebViewClient Security Help onPageFinished: Link: %s", url)
                                removeSecurityHelpElements()
                            }
                            TERMS -> {
                                Logger.i("WebViewClient Terms onPageFinished: Link: %s", url)
                                // Elements are stripped only while the current URL still equals
                                // the page's original URL, that is, when the load was not
                                // redirected.
                                if (binding.webview.url == binding.webview.originalUrl) {
                                    removeTermsElements()
                                }
                            }
                            else -> {}
                        }
                    }
                }
                hideProgressBar()
            } else {
                redirect = false
            }
            // A close requested mid-load is retried here, once. stopWebView re-enters finishCV,
            // which now sees loadingFinished and takes the update path.
            if (waitingRequestToClose) {
                waitingRequestToClose = false
                stopWebView()
            }
        }

        /**
         * Runs a javascript: URL in the page that removes the first element of each listed class;
         * each removal is guarded, so a missing element doesn't stop the others.
         */
        private fun removeHelpElements() {
            binding.webview.loadUrl(
                "javascript:(function() { " +
                        "if (document.getElementsByClassName(\"Header__header Header__defaultContent\").length > 0) { " +
                        "  document.getElementsByClassName(\"Header__header Header__defaultContent\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"link_termo\").length > 0) { " +
                        "  document.getElementsByClassName(\"link_termo\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"related-articles\").length > 0) { " +
                        "  document.getElementsByClassName(\"related-articles\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"layout__footer\").length > 0) { " +
                        "  document.getElementsByClassName(\"layout__footer\")[0].remove();" +
                        "}" +
                        "})()"
            )
        }

        /**
         * Same approach by element id, removing headerHolder and rodape when they are present.
         */
        private fun removeRecoveryPasswordElements() {
            binding.webview.loadUrl(
                "javascript:(function() { " +
                        "if (document.getElementById(\"headerHolder\")) { " +
                        "  document.getElementById(\"headerHolder\").remove();" +
                        "}" +
                        "if (document.getElementById(\"rodape\")) { " +
                        "  document.getElementById(\"rodape\").remove();" +
                        "}" +
                        "})()"
            )
        }

        /**
         * Like removeHelpElements with two more class selectors; the three security help types all
         * use it.
         */
        private fun removeSecurityHelpElements() {
            binding.webview.loadUrl(
                "javascript:(function() { " +
                        "if (document.getElementsByClassName(\"Header__header Header__defaultContent\").length > 0) { " +
                        "  document.getElementsByClassName(\"Header__header Header__defaultContent\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"link_termo\").length > 0) { " +
                        "  document.getElementsByClassName(\"link_termo\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"AppContainer__breadCrumbs commonStyle__zt3breadCrumbBg\").length > 0) { " +
                        "  document.getElementsByClassName(\"AppContainer__breadCrumbs commonStyle__zt3breadCrumbBg\")[0].remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"WidgetContainer__list commonStyle__margin0 commonStyle__padding0 commonStyle__listStyleNone\").length > 0) { " +
                        "  document.getElementsByClassName(\"WidgetContainer__list commonStyle__margin0 commonStyle__padding0 commonStyle__listStyleNone\")[0].remove();" +
                        "}" +
                        "})()"
            )
        }

        /**
         * Besides the guarded removals, this sets a 6% margin on the page body.
         */
        private fun removeTermsElements() {
            binding.webview.loadUrl(
                "javascript:(function() { " +
                        "if (document.getElementById(\"headerHolder\")) { " +
                        "  document.getElementById(\"headerHolder\").remove();" +
                        "}" +
                        "if (document.getElementById(\"rodape\")) { " +
                        "  document.getElementById(\"rodape\").remove();" +
                        "}" +
                        "if (document.getElementsByClassName(\"breadcrumb-container\").length > 0) { " +
                        "  document.getElementsByClassName(\"breadcrumb-container\")[0].remove();" +
                        "}" +
                        "document.body.style.margin = \"6%\"; void 0" +
                        "})()"
            )
        }

        /**
         * Acts only while a popup exists: a finished CURRICULUM URL containing
         * user_cancelled_login or auth/close closes the popup.
         */
        @Suppress("ReturnCount")
        private fun redirectSocialMediaIfNeeded(url: String) {
            if (mWebviewPop == null) return
            if (url.contains("user_cancelled_login") || url.contains("auth/close")) {
                closePopupView()
                return
            }
            return
        }

        /**
         * Needs mWebviewPop to be non-null, which the only caller checks first; hides, detaches
         * and destroys it, clears the field and hides the full progress view.
         */
        private fun closePopupView() {
            mWebviewPop!!.apply {
                visibility = View.GONE
                binding.linksContentView.removeView(mWebviewPop)
                destroy()
                mWebviewPop = null
                binding.linksFullProgressView.visibility = View.GONE
            }
        }

        // Drops the popup WebView once its render process has died
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            // Returning true reports the crash as handled so the WebView doesn't end the app; only
            // the popup is removed. With a null detail it returns false, which leaves the default
            // handling.
            if (detail != null) {
                mWebviewPop?.let {
                    binding.linksContentView.removeView(it)
                    it.destroy()
                    mWebviewPop = null
                }
                return true
            }
            return false
        }

        @SuppressLint("UseSdkSuppress")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            Logger.i("WebViewClient shouldOverrideUrlLoading: Link: ${request?.url}")
            // A null request becomes the string "null" here, because toString on a null Uri gives
            // that text.
            return handleUri(view, request?.url.toString())
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            Logger.i("WebViewClient [Deprecated] shouldOverrideUrlLoading: Link: $url")
            // A null url is never overridden.
            url?.let { return handleUri(view, it) } ?: return false
        }

        /**
         * Returns true when the URL is handled outside the WebView (mail app, session alert,
         * external browser), and false otherwise, including when offline after the connection
         * alert.
         */
        private fun handleUri(view: WebView?, url: String): Boolean {
            // A link hit while a page is still loading marks the next onPageFinished as a
            // redirect.
            if (!loadingFinished) {
                redirect = true
            }
            return if (netConnection.isThereInternetConnection()) {
                when {
                    // Patterns are substring checks taken in order: mailto first, then the login
                    // redirect, then the per-type rules.
                    url.contains(UrlPattern.MAIL_TO.value) -> {
                        Logger.i("WebViewClient redirect Link mailto: $url")
                        with(Intent(Intent.ACTION_VIEW, Uri.parse(url))) {
                            // context is the one handed to LinksWebViewClient, which here is the
                            // WebView's context.
                            context.startActivity(this)
                        }
                        true
                    }
                    url.contains(UrlPattern.LOGIN_REDIRECT.value) -> {
                        Logger.i("WebViewClient redirect clean session: $url")
                        showSessionAlert()
                        true
                    }
                    else -> {
                        when (linkType) {
                            CURRICULUM -> {
                                when {
                                    // Check if is a help invitation link and force a call to Help Center article.
                                    url.contains(UrlPattern.HELP_PAGE.value) -> {
                                        ArticleHelper.getInstance().showArticle(
                                            context,
                                            DIDNT_RECEIVE_EMAIL,
                                        )
                                        wasSentToDidntReceiveEmailArticle = true
                                        false
                                    }
                                    // E.g - Linkedin
                                    url.contains(UrlPattern.LINKED_IN.value) -> {
                                        false
                                    }
                                    else -> {
                                        // URLs accepted by DateUtils.isAVagasDomain are loaded
                                        // with the presenter's extra headers; any other URL is
                                        // only logged before returning false.
                                        if (DateUtils.isAVagasDomain(url)) {
                                            with(presenter.getExtraHeaders()) {
                                                Logger.i("WebViewClient Curriculum redirect url: $url")
                                                Logger.i("WebViewClient Curriculum redirect headers: $this")
                                                binding.webview.loadUrl(url, this)
                                            }
                                        } else {
                                            Logger.i("WebViewClient Curriculum redirect url: $url")
                                        }
                                        false
                                    }
                                }
                            }
                            // HELP and ROOT_DETECTOR_HELP keep in-domain pages in the WebView and
                            // open any other URL in an external browser, returning true for those.
                            HELP, ROOT_DETECTOR_HELP -> {
                                return if (DateUtils.isAVagasDomain(url)) {
                                    Logger.i("WebViewClient root detector url: $url")
                                    binding.webview.loadUrl(url)
                                    false
                                } else {
                                    Logger.i("WebViewClient external browser redirect: $url")
                                    BrowserUtils.openInExternalBrowser(url, context)
                                    true
                                }
                            }
                            else -> {
                                // Every remaining type, TERMS and the other security help types
                                // included, loads the URL in the same WebView.
                                Logger.i("WebViewClient simply redirect: $url")
                                binding.webview.loadUrl(url)
                                false
                            }
                        }
                    }
                }
            } else {
                // Offline, every URL gets the connection alert whatever its type, and false is
                // returned.
                showAlert(null, ErrorMessages.ERROR_CONNECTION)
                false
            }
        }
    }

    companion object {
        /**
         * Top offset in pixels for popup WebViews, so a thin strip of the content view stays
         * visible above each popup.
         */
        private const val TOP_MARGIN = 10
    }
}
