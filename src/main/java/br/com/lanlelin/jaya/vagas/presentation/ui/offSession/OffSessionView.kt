package br.com.lanlelin.jaya.vagas.presentation.ui.offSession

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

/**
 * A screen shown before login. Every view attached to an OffSessionPresenter must be one.
 */
interface OffSessionView : BaseView {
    /**
     * The off-session token could not be had: leave this screen for the tutorial, where the user
     * starts again.
     */
    fun backToTutorial()
}
