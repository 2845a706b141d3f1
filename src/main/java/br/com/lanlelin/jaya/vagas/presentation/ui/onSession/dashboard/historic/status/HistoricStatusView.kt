package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status

import alerts.ConfirmationCallback
import api.HistoricStatusResponse
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages

interface HistoricStatusView : SessionView {
    /** job, shown at position in the similar-jobs list, was just applied to. */
    fun updateSimilarJobs(job: Job, position: Int)

    fun showEmptyView()

    fun hideEmptyView()

    /** Shows the status timeline, the job and its similar jobs. */
    fun updateView(response: HistoricStatusResponse)

    /**
     * Shows the alert for message with a retry: confirming it calls listener.onRetry(), cancelling
     * it does nothing.
     */
    fun showAlert(listener: AlertListener, message: ErrorMessages) {
        showAlert(object : ConfirmationCallback {
            override fun onConfirm() {
                listener.onRetry()
            }

            override fun onCancel() {
            }
        }, message)
    }
}
