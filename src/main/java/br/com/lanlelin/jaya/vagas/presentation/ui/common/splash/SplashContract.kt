package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the splash screen asks of its presenter. The activity must be handed over with
 * [onTakeActivity] before [loadApp], because the presenter posts its view updates to the activity's
 * UI thread.
 */
interface SplashContract : Presenter {
    /** Checks connectivity, the off-session token and the minimum app version, then opens the first screen. */
    fun loadApp()

    /** Logs out a logged user, closes every activity of the task and ends the process. */
    fun closeApp()

    fun onTakeActivity(activity: SplashActivity)
}
