package br.com.lanlelin.jaya.vagas.domain.services

import alerts.ConfirmationCallback
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages

/**
 * The alerts ApiSubscriber and ServiceObserver show for a failed request. With a retry listener
 * the alert offers to send the request again; without one it only informs.
 */
internal object RequestAlerts {

    fun showConnectionFailure(view: BaseView?, retry: AlertListener?) {
        if (retry != null) {
            view?.showAlert(retryOnConfirm(retry), ErrorMessages.ERROR_CONNECTION_WITH_BUTTON)
        } else {
            view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
        }
    }

    fun showRequestFailure(view: BaseView?, retry: AlertListener?) {
        if (retry != null) {
            view?.showErrorAlert(retry, RequestErrorMessages.ERROR_REQUEST)
        } else {
            view?.showAlert(null, ErrorMessages.ERROR_GENERIC)
        }
    }

    private fun retryOnConfirm(retry: AlertListener) = object : ConfirmationCallback {
        override fun onConfirm() {
            retry.onRetry()
        }

        override fun onCancel() {
        }
    }
}
