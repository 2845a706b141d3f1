package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import android.content.Intent
import android.webkit.WebChromeClient

/**
 * What the in-app browser asks of its presenter.
 */
interface WebViewPresenter {
    /** Opens popups and file choosers for the page. */
    val webChromeClient: WebChromeClient

    /** Headers to send with pages of the app's own domain. */
    fun getExtraHeaders(): Map<String, String>

    /** Reloads the user after the curriculum was edited. */
    fun updateUser()

    /** Hands the page the file the user picked, or nothing when [resultCode] is not RESULT_OK. */
    fun updatePhoto(resultCode: Int, intent: Intent?)
}
