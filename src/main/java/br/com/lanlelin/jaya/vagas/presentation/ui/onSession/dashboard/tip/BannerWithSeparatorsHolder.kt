package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.tip

import android.view.View
import br.com.lanlelin.jaya.vagas.presentation.utils.banner.BannerHolder

/**
 * A banner slot framed by a line above and a line below, shown only together with the banner.
 */
class BannerWithSeparatorsHolder(
    banner: View,
    loadView: View,
    private val topSeparator: View,
    private val bottomSeparator: View
) : BannerHolder(banner, loadView) {

    override fun onBannerVisibilityChanged(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        topSeparator.visibility = visibility
        bottomSeparator.visibility = visibility
    }
}
