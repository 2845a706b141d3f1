/*
 * Ends user sessions and gates device registration for a session screen. It holds the attached
 * SessionView between onTakeView and detachView, and uses the injected bus along with the
 * sessionManager and context it gets from BasePresenter. Each logout path ends the session,
 * cancels all notifications and clears WebView cookies. The regular logout also clears
 * SessionStorage, broadcasts a LOGOUT event and opens the splash view, but only when
 * sessionManager.logout reports success. Registration runs only after Play Services is confirmed
 * available.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BasePresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import crypto.Logger
import org.koin.java.KoinJavaComponent.inject
import storage.SessionStorage

open class SessionPresenter : BasePresenter(), SessionContract {

    private var viewSession: SessionView? = null
    private val rxBusPresenter by inject<RxBusPresenter>(RxBusPresenter::class.java)
    private val sharedPreferences by inject<SharedPreferences>(SharedPreferences::class.java)


    companion object {
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
    }

    /**
     * Returns true only for SUCCESS. Otherwise it shows a resolvable-error prompt carrying the
     * request code, or a not-supported message with the error string, and returns false.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(context)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                viewSession?.showPlayServicesError(
                    googleAPI,
                    result,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )
            } else {
                viewSession?.showMessage("O dispositivo não é suportado:" + googleAPI.getErrorString(result))
            }
            return false
        }
        return true
    }

    /**
     * Unlike logout, this ignores the result of sessionManager.logout and leaves SessionStorage
     * and the bus untouched.
     */
    fun accountDeletionLogout() {
        sessionManager.logout(context)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
        clearCookies(context)
    }

    @SuppressLint("NewApi")
    fun clearCookies(context: Context) {
        val cookieManager = CookieManager.getInstance()
        // Passing a null callback means removal is not awaited; flush then persists the cookie
        // store.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        Logger.i("Webview Cookies cleared")
    }

    override fun detachView() {
        // Once cleared, later view calls through the safe calls become no-ops until a new view is
        // taken.
        viewSession = null
        super.detachView()
    }

    /**
     * Every cleanup step runs only if sessionManager.logout returns true. On false, the user sees
     * a retry message and no state is cleared.
     */
    override fun logout() {
        val loggedOut = sessionManager.logout(context)
        if (loggedOut) {
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.cancelAll()
            SessionStorage.clear(context)
            viewSession?.openSplashView()
            rxBusPresenter.rxBus.send(BusObserverData(ObserverTypes.LOGOUT, null))
            clearCookies(context)
            VagasApplication.recommendationNotifyerHandler.cleanList()
        } else
            viewSession?.showMessage("Não foi possível deslogar, por favor, tente novamente.")
    }

    /**
     * Runs logout's cleanup unconditionally, but does not open the splash view or clean the
     * recommendation list.
     */
    fun logoutUserForTerms() {
        sessionManager.logout(context)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancelAll()
        SessionStorage.clear(context)
        rxBusPresenter.rxBus.send(BusObserverData(ObserverTypes.LOGOUT, null))
        clearCookies(context)
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws if the attached view is not a SessionView.
        viewSession = view as SessionView
    }

    override fun registerDeviceOnServerIfNeeded() {
        // On failure, checkPlayServices has already shown the error, so registration is simply
        // skipped.
        if (checkPlayServices())
            viewSession?.registerApplicationWithGCMIfNeeded()
    }

}
