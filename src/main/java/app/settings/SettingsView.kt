package app.settings

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

interface SettingsView : SessionView {
    /** False once a rate option was used, until the screen enables it again. */
    val rateOptionIsEnabled: Boolean

    fun disableRateOptionAction()

    /** Shows the user's name and photo at the top of the screen. */
    fun buildHeader()
}
