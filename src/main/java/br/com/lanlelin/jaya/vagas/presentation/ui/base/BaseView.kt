package br.com.lanlelin.jaya.vagas.presentation.ui.base

import alerts.ConfirmationCallback
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages

/**
 * What every screen offers its presenter: alerts, short messages and the two kinds of progress
 * indicators.
 */
interface BaseView {
    /**
     * Shows the alert for message. With a callback, its buttons report to it; with null the alert
     * only informs.
     */
    fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages)

    /**
     * Shows a failed-request alert whose retry button calls listener.onRetry().
     */
    fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages)

    fun showMessage(message: String)

    fun showLoading()

    fun hideLoading()

    /**
     * The overlay progress covers the whole screen and blocks touches while it is shown.
     */
    fun showOverlayProgressView()

    fun hideOverlayProgressView()
}
