package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import com.google.android.gms.common.GoogleApiAvailability

/**
 * A screen of the logged-in part of the app. Every view attached to a SessionPresenter must be one.
 */
interface SessionView : BaseView {
    /**
     * Play Services is missing or outdated but the user can fix it: show Google's dialog for
     * resultCode, answering to requestCode.
     */
    fun showPlayServicesError(api: GoogleApiAvailability, resultCode: Int, requestCode: Int)

    /**
     * The session ended: go back to the splash screen, leaving no logged screen behind.
     */
    fun openSplashView()

    /**
     * Play Services is available: register this device for push notifications if it is not yet.
     */
    fun registerApplicationWithGCMIfNeeded()
}
