package app.settings

import android.app.Activity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the settings screen asks of its presenter.
 */
interface SettingsContract : SessionContract {
    /** The version line shown on the screen (prefix + version name). */
    fun getVersionApp(): String

    /** Rebuilds the header whenever the user or the picture changes elsewhere. */
    fun registerUpdateUserObserver()

    /** Offers to rate the app in the store or to write to support. */
    fun openRateDialog(activity: Activity)
}
