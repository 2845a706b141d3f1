package br.com.lanlelin.jaya.vagas.presentation.utils.banner

import android.view.View
import android.view.ViewGroup

/**
 * Holds a banner slot: bannerView (the container) and loadView (its load indicator). This build
 * has no ad network, so a slot is shown only when something was put into bannerView; otherwise
 * the slot stays hidden. It follows the screen's lifecycle through resume, pause and destroy.
 */
open class BannerHolder(protected val bannerView: View, protected val loadView: View) {

    private var bound = false
    private var destroyed = false

    open fun bindBanner() {
        bound = true
        refresh()
    }

    /**
     * Back in the foreground: the slot is checked again for content.
     */
    open fun resume() {
        refresh()
    }

    /**
     * Leaving the foreground: no load indicator keeps running.
     */
    open fun pause() {
        loadView.visibility = View.GONE
    }

    open fun destroy() {
        destroyed = true
        refresh()
    }

    /**
     * Called whenever the slot is shown or hidden, so subclasses can show their decorations
     * with it.
     */
    protected open fun onBannerVisibilityChanged(visible: Boolean) {
    }

    private fun refresh() {
        val hasContent = ((bannerView as? ViewGroup)?.childCount ?: 0) > 0
        val visible = bound && !destroyed && hasContent
        // Nothing is ever loading: there is no ad request to wait for.
        loadView.visibility = View.GONE
        bannerView.visibility = if (visible) View.VISIBLE else View.GONE
        onBannerVisibilityChanged(visible)
    }
}
