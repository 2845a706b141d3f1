package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import android.content.Intent
import android.webkit.WebView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

/**
 * The in-app browser. Messages, alerts and the progress overlay come from BaseView.
 */
interface LinksView : BaseView {
    /** A new WebView, already on screen, for a page that opens a window (social logins). */
    fun createPopupWebView(): WebView

    /** Shown while a page loads, in place of the WebViews. */
    fun showProgressBar()

    fun hideProgressBar()

    fun finishView()

    /** Lets the user pick a file for the page's file input through chooser. */
    fun openGallery(chooser: Intent)
}
