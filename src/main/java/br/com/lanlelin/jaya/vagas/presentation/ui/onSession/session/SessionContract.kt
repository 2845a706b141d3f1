package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the logged-in screens ask of their presenter.
 */
interface SessionContract : Presenter {
    override fun onTakeView(view: BaseView)

    override fun detachView()

    /**
     * Ends the session and, when that works, sends the user back to the splash screen.
     */
    fun logout()

    /**
     * Checks Play Services and, when available, asks the view to register the device for push.
     */
    fun registerDeviceOnServerIfNeeded()
}
