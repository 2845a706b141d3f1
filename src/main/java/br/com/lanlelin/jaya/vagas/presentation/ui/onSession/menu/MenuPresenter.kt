package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu

import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter

/**
 * Presenter of the logged-in menu.
 */
class MenuPresenter : SessionPresenter() {

    /**
     * The recommendations badge text: how many recommended jobs the app holds, or "" when there
     * are none or the recommendation notifier may not be shown now.
     */
    fun getRecommendationsBadge(): String {
        val handler = VagasApplication.recommendationNotifyerHandler
        val count = handler.list.size
        return if (count > 0 && handler.verifyIfNotifyerBannerCanBeShown()) count.toString() else ""
    }
}
