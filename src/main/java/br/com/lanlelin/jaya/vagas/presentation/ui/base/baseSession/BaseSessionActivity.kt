package br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession

import alerts.ConfirmationCallback
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.session.FirebaseAnalyticsManager
import article.ArticleHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import com.google.android.gms.common.GoogleApiAvailability
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject

/**
 * Base of the logged-in activities: the default SessionView behaviour (alerts, messages, progress
 * overlay, going back to the splash screen on logout), the session presenter, analytics, and the
 * USB-debugging security check run each time the screen comes to the front.
 */
abstract class BaseSessionActivity : AppCompatActivity(), SessionView {

    val mainPresenter: SessionPresenter by inject()
    val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()

    private val viewHelper by lazy { SessionViewHelper(this) }
    private var usbDebuggingCheckEnabled = true
    private var usbDebuggingAlertShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainPresenter.onTakeView(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        checkUsbDebugging()
    }

    override fun onDestroy() {
        viewHelper.release()
        mainPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Turns the USB-debugging check off for this screen (the security help pages themselves).
     * Call it before super.onPostResume.
     */
    fun disableUSBDebuggingCheck() {
        usbDebuggingCheckEnabled = false
    }

    /**
     * The web session ended (the site asked for a new login): tells the user, then logs out.
     */
    fun showSessionAlert() {
        viewHelper.showAlert(SESSION_TITLE, SESSION_MESSAGE, SessionViewHelper.OK, { mainPresenter.logout() }, null)
    }

    override fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages) {
        viewHelper.showAlert(callback, message)
    }

    override fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages) {
        viewHelper.showErrorAlert(listener, message)
    }

    override fun showMessage(message: String) {
        viewHelper.showMessage(message)
    }

    override fun showLoading() {
        viewHelper.setLoading(true)
    }

    override fun hideLoading() {
        viewHelper.setLoading(false)
    }

    override fun showOverlayProgressView() {
        viewHelper.setOverlayProgress(true)
    }

    override fun hideOverlayProgressView() {
        viewHelper.setOverlayProgress(false)
    }

    override fun showPlayServicesError(api: GoogleApiAvailability, resultCode: Int, requestCode: Int) {
        viewHelper.showPlayServicesError(api, resultCode, requestCode)
    }

    override fun openSplashView() {
        viewHelper.openSplashView()
    }

    override fun registerApplicationWithGCMIfNeeded() {
        viewHelper.registerApplicationWithGCMIfNeeded()
    }

    /**
     * With USB debugging on, anyone with a cable can read the app's screens and data: the user is
     * warned once per screen and offered the help article about it.
     */
    private fun checkUsbDebugging() {
        if (!usbDebuggingCheckEnabled || usbDebuggingAlertShown) {
            return
        }
        val adbEnabled = Settings.Global.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        if (adbEnabled) {
            usbDebuggingAlertShown = true
            viewHelper.showAlert(USB_TITLE, USB_MESSAGE, USB_HELP, {
                ArticleHelper.getInstance().showArticle(this, WebTypeViews.USB_DEBUGGING_HELP)
            }, SessionViewHelper.OK)
        }
    }

    private companion object {
        const val SESSION_TITLE = "Sessão expirada"
        const val SESSION_MESSAGE = "Sua sessão expirou. Por favor, entre novamente."
        const val USB_TITLE = "Depuração USB ativada"
        const val USB_MESSAGE = "A depuração USB está ativada neste aparelho. Para proteger seus dados, " +
            "desative-a nas opções do desenvolvedor."
        const val USB_HELP = "Saiba mais"
    }
}
