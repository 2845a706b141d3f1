package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionView

/**
 * The splash screen. It is attached to an OffSessionPresenter, so it must be an [OffSessionView].
 * The progress overlay and the alerts come from BaseView.
 */
interface SplashView : OffSessionView {
    fun finishActivity()

    /** First screen of a logged user. */
    fun openSearchActivity()

    /** First screen of a user who is not logged in. */
    fun openTutorialActivity()

    /** This app version is below [minVersion]: the user has to update before going on. */
    fun openAlertMinVersion(minVersion: String)
}
