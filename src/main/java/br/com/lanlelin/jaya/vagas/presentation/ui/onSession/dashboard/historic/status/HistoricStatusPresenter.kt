/*
 * Fetches one job's status history for the screen, stores the job, its similar jobs and its status
 * events, and marks similar-job cards as applied when a job-application success arrives on the
 * bus. onTakeView must run first: it keeps the view and builds the subscriber that gets the
 * response. getHistoricStatus checks the id, the hasHistoricStatus flag and the connection, then
 * hands the use-case call to addNewSingleDisposable with the current subscriber. The subscriber's
 * onSuccess and onError store the data, set the flag and drive the empty and loading states.
 * detachView disposes both the subscriber and the bus subscription.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.onSession.dashboard.historic.status

import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.HistoricStatusUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages

import api.ErrorResponse
import api.EventStatus
import api.HistoricStatusResponse
import request.HistoricStatusRequest

import io.reactivex.rxjava3.disposables.Disposable

import org.koin.java.KoinJavaComponent

class HistoricStatusPresenter(private val historicStatusUseCase: HistoricStatusUseCase) : SessionPresenter(), HistoricStatusContract {

    private var historicStatusView: HistoricStatusView? = null
    var currentJob: Job? = null
    var hasHistoricStatus: Boolean = false

    private val rxBusPresenter: RxBusPresenter by KoinJavaComponent.inject(RxBusPresenter::class.java)
    private val alertFailedConnectionCallback: AlertListener = object : AlertListener {
        override fun onRetry() {
        }
    }

    /**
     * Retry from a server-error alert repeats the request for the last asked id; it goes through
     * because the error paths clear hasHistoricStatus.
     */
    private val statusHistoricAlertListener = object : AlertListener {
        override fun onRetry() {
            getHistoricStatus(requestedId)
        }
    }

    /** The id the last getHistoricStatus asked for, so a retry asks again. */
    private var requestedId: Int? = null

    var updateStatusBus: Disposable? = null

    var similarJobs: List<Job> = mutableListOf()
    var statusList: List<EventStatus> = mutableListOf()

    private var historicStatusSubscriber: HistoricStatusSubscriber? = null
    private fun getCurrentSubscriber(): HistoricStatusSubscriber {
        // Reuses the subscriber unless it was disposed, e.g. by detachView; then a fresh one is
        // built and stored.
        return historicStatusSubscriber?.takeIf { !it.isDisposed } ?: getNewSubscriber()
    }

    private fun getNewSubscriber(): HistoricStatusSubscriber {
        val newHistoricStatusSubscriber =
            HistoricStatusSubscriber(historicStatusView, this)
        historicStatusSubscriber = newHistoricStatusSubscriber
        return newHistoricStatusSubscriber
    }


    private fun saveCurrentJob(currentJob: Job?) {
        this.currentJob = currentJob
    }

    private fun saveSimilarJobs(similarJobs: List<Job>) {
        this.similarJobs = similarJobs
    }

    private fun saveStatusList(statusList: List<EventStatus>) {
        this.statusList = statusList
    }

    private fun updateSimilarCard(data: Any?) {
        if (data != null) {
            // The bus data is the applied job's id; only the first similar job with that id is
            // marked.
            val job = similarJobs.firstOrNull { it.id == data }
            job?.let {
                val jobPosition = similarJobs.indexOf(it)
                // Flags the Job object inside similarJobs itself, so the list and the card shown
                // at jobPosition agree.
                it.candidated = true
                historicStatusView?.updateSimilarJobs(it, jobPosition)
            }
        }
    }

    fun createUpdateSimilarJobObserver() {
        updateStatusBus = rxBusPresenter.executeRxBusObserver { busObserverData ->
            if(busObserverData.type.equals(ObserverTypes.JOB_APPLICATION_SUCCESS)) {
                updateSimilarCard(busObserverData.data)
            }
        }
    }

    /**
     * Only drops the view; subscriptions stay alive until detachView.
     */
    override fun detach() {
        historicStatusView = null
    }

    override fun detachView() {
        historicStatusSubscriber?.dispose()
        updateStatusBus?.dispose()
        super.detachView()
    }

    override fun getHistoricStatus(id: Int?) {
        // A null id is ignored, and once a history has loaded, further calls do nothing until an
        // error clears the flag.
        if(id != null && !hasHistoricStatus ) {
            // Stored before the connection check so the error alert's retry can reuse it.
            requestedId = id
            if (netConnection.isThereInternetConnection()) {
                historicStatusView?.showLoading()
                val request = HistoricStatusRequest(sessionManager.tokenAuthorization, id)
                addNewSingleDisposable(historicStatusUseCase.getHistoricStatus(request)) {
                    getCurrentSubscriber()
                }
            } else {
                historicStatusView?.showAlert(
                    alertFailedConnectionCallback,
                    ErrorMessages.ERROR_CONNECTION
                )
            }
        }
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        historicStatusView = view as HistoricStatusView
        // Rebuilt on every attach so the subscriber is created after historicStatusView holds the
        // new view.
        historicStatusSubscriber = getNewSubscriber()
    }

    inner class HistoricStatusSubscriber(
        historicStatusView: HistoricStatusView?,
        private val historicStatusPresenter: HistoricStatusPresenter
    ) : ApiSubscriber(
        historicStatusView,
        historicStatusPresenter,
        statusHistoricAlertListener
    ) {
        override fun onError(e: Throwable) {
            super.onError(e)
            handleErrorResponse(e)
            // Clearing the flag lets a retry or a later call fetch again.
            historicStatusPresenter.hasHistoricStatus = false
            historicStatusView?.showEmptyView()
            historicStatusView?.hideLoading()
        }

        override fun onSuccess(response: Any) {
            super.onSuccess(response)
            // Any other response type only hides the loading indicator below.
            when (response) {
                is HistoricStatusResponse -> {
                    handleSuccessResponse(response)
                }
                is ErrorResponse -> {
                    historicStatusPresenter.hasHistoricStatus = false
                    historicStatusView?.showEmptyView()
                    handleFailedResponse(response)
                }
            }
            historicStatusView?.hideLoading()
        }

        private fun handleSuccessResponse(historicStatusResponse: HistoricStatusResponse) {
            historicStatusPresenter.saveSimilarJobs(historicStatusResponse.similarJobs)
            historicStatusPresenter.saveStatusList(historicStatusResponse.eventsStatus)
            historicStatusPresenter.saveCurrentJob(historicStatusResponse.job)
            // Set after the data is saved; from here getHistoricStatus skips new requests.
            historicStatusPresenter.hasHistoricStatus = true
            historicStatusView?.hideEmptyView()
            historicStatusView?.updateView(historicStatusResponse)
        }
    }
}
