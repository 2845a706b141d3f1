package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session

import alerts.ConfirmationCallback
import app.session.FirebaseAnalyticsManager
import androidx.fragment.app.Fragment
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.SessionViewHelper
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import com.google.android.gms.common.GoogleApiAvailability
import errors.RequestErrorMessages
import org.koin.android.ext.android.inject

/**
 * Base of the logged-in fragments. When the host activity is a SessionView (every logged-in
 * activity is), the view calls go to it, so a fragment and its activity share one alert and one
 * progress overlay; otherwise the fragment shows them on its activity itself. Calls made while the
 * fragment is not attached are dropped.
 */
open class SessionFragment : Fragment(), SessionView {

    val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()

    private var ownHelper: SessionViewHelper? = null

    /**
     * Where the view calls go: the host activity's SessionView, or this fragment's own helper.
     */
    private fun host(): SessionView? = activity as? SessionView

    private fun helper(): SessionViewHelper? {
        val activity = activity ?: return null
        return ownHelper ?: SessionViewHelper(activity).also { ownHelper = it }
    }

    override fun onDetach() {
        ownHelper?.release()
        ownHelper = null
        super.onDetach()
    }

    override fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages) {
        host()?.showAlert(callback, message) ?: helper()?.showAlert(callback, message)
    }

    override fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages) {
        host()?.showErrorAlert(listener, message) ?: helper()?.showErrorAlert(listener, message)
    }

    override fun showMessage(message: String) {
        host()?.showMessage(message) ?: helper()?.showMessage(message)
    }

    override fun showLoading() {
        host()?.showLoading() ?: helper()?.setLoading(true)
    }

    override fun hideLoading() {
        host()?.hideLoading() ?: helper()?.setLoading(false)
    }

    override fun showOverlayProgressView() {
        host()?.showOverlayProgressView() ?: helper()?.setOverlayProgress(true)
    }

    override fun hideOverlayProgressView() {
        host()?.hideOverlayProgressView() ?: helper()?.setOverlayProgress(false)
    }

    override fun showPlayServicesError(api: GoogleApiAvailability, resultCode: Int, requestCode: Int) {
        host()?.showPlayServicesError(api, resultCode, requestCode)
            ?: helper()?.showPlayServicesError(api, resultCode, requestCode)
    }

    override fun openSplashView() {
        host()?.openSplashView() ?: helper()?.openSplashView()
    }

    override fun registerApplicationWithGCMIfNeeded() {
        host()?.registerApplicationWithGCMIfNeeded() ?: helper()?.registerApplicationWithGCMIfNeeded()
    }
}
