/*
 * Presenter for a job details screen: it loads one job's details, either as a plain job or as a
 * recommendation, applies the logged-in user to that job and keeps the screen in step with
 * applications made elsewhere. All results are merged into the single mutable jobDetails object,
 * which getEncodedJobDetails, the similar-card updates and the apply request read afterwards. A
 * typical order is onTakeView (which also starts the bus listener), setJobSourceDetails to seed
 * id, source and the recommendation flag, then getJobDetails, then applyJobApplication. Each
 * request has its own inner subscriber, reused until disposed. detachView disposes the request
 * subscribers, while detach stops the bus listener and drops the view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details

import android.graphics.drawable.Drawable
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationBody
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.ApiSubscriber
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobApplicationErrorResponse
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobApplyUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.JobDetailsUseCase
import br.com.lanlelin.jaya.vagas.domain.usingcases.RecommendationDetailsUseCase
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.base.RxBusPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationViewModel
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JopApplicationShareDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import com.google.gson.Gson
import crypto.Logger
import api.ErrorResponse
import api.JobApplicationResponse
import api.JobDetailsResponse
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import analytics.JobApplicationAnalyticsEvents
import analytics.SearchDetailsAnalyticsEvents
import mappers.CustomElementMapper
import mappers.JobMapper
import alerts.ConfirmationCallback
import errors.RequestErrorMessages
import org.koin.java.KoinJavaComponent.inject
import recommendations.RecommendationResponse
import request.JobApplicationRequest
import request.JobDetailsRequest
import request.RecommendationDetailsRequest

public class SearchDetailsPresenter(
    private val jobDetailsUseCase: JobDetailsUseCase,
    private val recommendationDetailsUseCase: RecommendationDetailsUseCase,
    private val jobApplicationUseCase: JobApplyUseCase,
    public var jobApplicationViewModel: JobApplicationViewModel
) : SessionPresenter(), SearchDetailsContract {

    /**
     * Set by onTakeView and cleared by detach; every UI call except the retry listener goes
     * through a null-safe call, so results that arrive after detach do nothing.
     */
    private var view: SearchDetailsView? = null
    /**
     * Resolved lazily through Koin on first use, which happens in createObservableJobApplication
     * during onTakeView.
     */
    private val rxBusPresenter by inject<RxBusPresenter>(RxBusPresenter::class.java)
    /**
     * Each subscriber field is rebuilt only when null or already disposed, so repeated requests of
     * one kind share one instance.
     */
    private var recommendationDetailsSubscriber: RecommendationDetailsSubscriber? = null
    private var jobDetailsSubscriber: JobDetailsSubscriber? = null
    private var jobApplicationSubscriber: JobApplicationSubscriber? = null
    private var jobApplicationObserver: Disposable? = null
    /**
     * Only written by JobApplicationSubscriber when the apply call returns a
     * JobApplicationErrorResponse; it stays null until then.
     */
    public var jobAplicationType: JobApplicationType? = null
    public val searchDetailsAnalyticsEvents: SearchDetailsAnalyticsEvents by inject(
        SearchDetailsAnalyticsEvents::class.java
    )

    private val jobApplicationAnalyticsEvents: JobApplicationAnalyticsEvents by inject(
        JobApplicationAnalyticsEvents::class.java
    )

    /**
     * Updated field by field and never replaced, so the list passed to the view as similar and the
     * id read by the bus handler always come from this one object.
     */
    public var jobDetails: JobDetails = JobDetails()
    private var companyLogo: Drawable? = null

    private fun createObservableJobApplication() {
        // The guard keeps a second onTakeView from adding a second bus subscription while the
        // first is still live.
        if (jobApplicationObserver == null || jobApplicationObserver?.isDisposed == true) {
            jobApplicationObserver = rxBusPresenter.executeRxBusObserver {

                // The event may be null; null and every type other than JOB_APPLICATION_SUCCESS
                // are ignored.
                when (it?.type) {
                    ObserverTypes.JOB_APPLICATION_SUCCESS -> {
                        updateSimilarCard(it.data)

                        // An application to one of the similar jobs leaves this job as it is.
                        if (it.data?.toString() == jobDetails.id) {
                        // Marks the shown job as applied when the bus reports an application to
                        // this same id, for example id "42" matching data 42 through toString, and
                        // then refreshes the apply button.
                        jobDetails.candidated = true
                        view?.buildSearchDetailsButton(true)
                        }

                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Passed to JobApplicationSubscriber and to the empty-token alert; a retry sends the same
     * application again from the current jobDetails.
     */
    private val applyJobRequestListener = object : AlertListener {

        override fun onRetry() {
            applyJobApplication()
        }

    }

    /**
     * Shared by both details subscribers. Because of the !!, a retry requires the view to still be
     * attached.
     */
    private val jobDetailsRequestListener = object : AlertListener {
        override fun onRetry() {

            view!!.getJobDetailsIfNeeded()
        }
    }

    /**
     * Built per call so that confirming retries the same jobId and isJobClosed pair, while
     * cancelling leaves the screen.
     */
    private fun tokenFailCallback(jobId: Int, isJobClosed: Boolean): ConfirmationCallback {
        return object : ConfirmationCallback {
            override fun onConfirm() {
                getJobDetails(jobId, isJobClosed)
            }

            override fun onCancel() {
                view?.goBack()
            }
        }
    }

    //updateSimilarCard need to be called before change jobDetails content
    private fun updateSimilarCard(jobId: Any?) {
        // A null id changes nothing. Otherwise each similar job whose id string equals
        // jobId.toString() is marked as applied and redrawn at its list position.
        if (jobId != null) {
            jobDetails.similar.forEach {

                if (it.id == jobId.toString()) {
                    it.candidated = true
                    view?.updateItemSimilarJob(it, jobDetails.similar.indexOf(it))
                }

            }
        }

    }

    /**
     * Checks the connection first, then the session token; only when both pass does it show
     * loading, disable the button and send the request.
     */
    override fun applyJobApplication() {

        if (netConnection.isThereInternetConnection()) {
            val token = sessionManager.token
            if (token.isNotEmpty()) {
                view?.showLoading()
                view?.disableJobApplicationButton()

                Logger.d("SearchDetailsPresenter applying job: vagaid = ${jobDetails.id} font = ${jobDetails.source}")

                // The user id falls back to 0 when there is no user. jobDetails.id must parse as
                // an Int, so an empty or non-numeric id throws here before any request is made.
                val applicationRequest = JobApplicationRequest(
                    token,
                    JobApplicationBody(
                        sessionManager.user?.id ?: 0,
                        jobDetails.id.toInt(),
                        jobDetails.source
                    )
                )
                if (jobApplicationSubscriber == null || jobApplicationSubscriber!!.isDisposed) {
                    jobApplicationSubscriber = JobApplicationSubscriber()
                }
                addNewSingleDisposable(
                    jobApplicationUseCase.applyForJob(applicationRequest),
                    { jobApplicationSubscriber!! }
                )

            } else {
                // Alerts are posted on the main dispatcher. Both failure paths enable the button
                // again, since it was never disabled on these paths.
                GlobalScope.launch(Dispatchers.Main) {
                    view?.showErrorAlert(applyJobRequestListener, RequestErrorMessages.ERROR_REQUEST)
                    view?.enableJobApplicationButton()
                }
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
                view?.enableJobApplicationButton()
            }


        }
    }

    override fun getCompanyLogo(): Drawable? {

        return companyLogo
    }

    override fun setCompanyLogo(logo: Drawable) {
        this.companyLogo = logo
    }

    /**
     * Serialises the current job for the application result screen. city must be non-null at this
     * point. The last flag is true only when the job is a recommendation and the given type
     * demands the back button to search; a plain job always gives false.
     */
    override fun getEncodedJobDetails(type: JobApplicationType): String {
        return Gson().toJson(
            JopApplicationShareDetails(
                jobDetails.id,
                jobDetails.role,
                jobDetails.city!!,
                jobDetails.source,
                if (jobDetails.isARecommendation && JobApplicationType.applicationMessageResultDemandsBackButtonToSearchView(
                        type
                    )
                ) true
                else false
            )
        )
    }

    /**
     * True while no id has been set, either by setJobSourceDetails or by a successful details
     * load.
     */
    override fun isJobDetailsEmpty(): Boolean {
        return jobDetails.id.isEmpty()
    }


    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws if any other BaseView is attached. Taking the view also starts the bus
        // listener, so no application events are received before the first onTakeView.
        this.view = view as SearchDetailsView
        createObservableJobApplication()

    }

    /**
     * Requires a non-null details with a non-null candidated, otherwise the !! throws. source is
     * only filled in when still null, so a source seeded by setJobSourceDetails wins: seeded 3 and
     * loaded 5 keeps 3. Expiration and remaining time take the corrected values, not the raw ones.
     */
    override fun updateJobDetails(details: JobDetails?) {

        with(jobDetails) {
            candidated = details?.candidated!!
            role = details.role
            if (source == null) source = details.source
            local = details.local
            dtExpiration = details.correctExpirationDate
            timeRemaining = details.correctTimeRemaining
            id = details.id
            similar = details.similar
            city = details.city
            code = details.code
            company = details.company
            _companyDescription = details._companyDescription
            hierarchy = details.hierarchy
            hiringType = details.hiringType
            dtCreated = details.dtCreated
            _jobDescription = details._jobDescription
            mobile = details.mobile
            confidential = details.confidential
            smartVacancy = details.smartVacancy
            isARecommendation = details.isARecommendation
        }
    }

    /**
     * Seeds the fields that getJobDetails and applyJobApplication need before any load. A null
     * smartVacancy or recommendation becomes false.
     */
    override fun setJobSourceDetails(job: Job) {
        jobDetails.id = job.id
        jobDetails.smartVacancy = job.smartVacancy ?: false
        jobDetails.isARecommendation = job.recommendation ?: false
        jobDetails.source = job.source
    }

    /**
     * Cancels in-flight requests and hides loading, but keeps the view and the bus listener, so
     * onTakeView can resume without creating a second bus subscription.
     */
    override fun detachView() {
        view?.hideLoading()
        jobDetailsSubscriber?.dispose()
        recommendationDetailsSubscriber?.dispose()
        jobApplicationSubscriber?.dispose()

    }

    override fun detach() {
        // The bus listener is disposed here rather than in detachView. super.detachView is the
        // base implementation, so the request subscribers are not disposed by this call.
        jobApplicationObserver?.dispose()
        view = null
        super.detachView()
    }

    override fun getJobDetails(jobId: Int, isJobClosed: Boolean) {
        if (netConnection.isThereInternetConnection()) {
            val token = sessionManager.token
            if (token.isNotEmpty()) {
                view?.showLoading()
                // The branch is chosen by the flag, not by the id. The recommendation request
                // carries no isJobClosed value.
                if (jobDetails.isARecommendation) {

                    if (recommendationDetailsSubscriber == null || recommendationDetailsSubscriber?.isDisposed == true) {
                        recommendationDetailsSubscriber = RecommendationDetailsSubscriber()
                    }
                    addNewSingleDisposable(
                        recommendationDetailsUseCase.getRecommendationDetails(
                            RecommendationDetailsRequest(
                                token,
                                jobId
                            )
                        ), { recommendationDetailsSubscriber!! }
                    )

                } else {
                    if (jobDetailsSubscriber == null || jobDetailsSubscriber?.isDisposed == true) {
                        jobDetailsSubscriber = JobDetailsSubscriber()
                    }

                    addNewSingleDisposable(
                        jobDetailsUseCase.getJobDetails(
                            JobDetailsRequest(
                                token,
                                jobId,
                                isJobClosed
                            )
                        ), { jobDetailsSubscriber!! }
                    )
                }

            } else {
                // With a connection but no token, the alert offers a retry through
                // tokenFailCallback, unlike the connection alert below, which has no callback.
                GlobalScope.launch(Dispatchers.Main) {
                    view?.showAlert(
                        tokenFailCallback(jobId, isJobClosed),
                        ErrorMessages.ERROR_REQUEST_WITH_BUTTON
                    )

                }
            }
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                view?.showAlert(null, ErrorMessages.ERROR_CONNECTION)
            }
        }
    }

    /**
     * Receives the view attached at the time the subscriber is created, together with the details
     * retry listener.
     */
    inner class RecommendationDetailsSubscriber :
        ApiSubscriber(view, this@SearchDetailsPresenter, jobDetailsRequestListener) {


        public override fun onError(e: Throwable) {
            // Keeps the flag set so that a retry through getJobDetails again takes the
            // recommendation branch.
            jobDetails.isARecommendation = true
            view?.showFailedMessage()
            Logger.e("RecommendationDetailsSubscriber - Erro: Causa do erro: ${e.cause} /n Mensagem: ${e.message}")
            view?.hideLoading()
        }

        override fun onSuccess(response: Any) {
            when (response) {
                is RecommendationResponse -> {
                    // The mapper receives the pcd value and the source already held, with a null
                    // source passed as 0, because these come from the list entry rather than from
                    // the response.
                    val jobResponse = JobMapper.recommendationToJobDetails(
                        recommendationResponse = response,
                        isPcd = jobDetails.pcd,
                        source = jobDetails.source ?: 0
                    )
                    // An empty mapped result is treated as a failure and leaves jobDetails
                    // untouched.
                    if ((jobResponse.jobDetails).isEmptyDetails()) {
                        view?.showFailedMessage()
                    } else {
                        updateJobDetails(jobResponse.jobDetails)
                        view?.updateJobDetails(jobResponse.jobDetails)
                    }
                }
                is ErrorResponse -> {
                    jobDetails.isARecommendation = true
                    view?.showFailedMessage()

                }
            }
            // Runs for every response type, including ones matched by neither branch.
            view?.hideLoading()
            view?.enableJobApplicationButton()

        }


    }

    inner class JobDetailsSubscriber :
        ApiSubscriber(view, this@SearchDetailsPresenter, jobDetailsRequestListener) {

        /**
         * Runs after each successful details load. When logged in and a job was stored before
         * login, the stored job is cleared first so this fires once; the application itself uses
         * the freshly loaded jobDetails, not the stored job.
         */
        private fun checkIfHasUnloggedJobToApply() {

            if (sessionManager.isLogged()) {
                val job = VagasApplication.instance.unloggedJobCandidatureRequestJob
                if (job != null) {
                    VagasApplication.instance.unloggedJobCandidatureRequestJob = null
                    applyJobApplication()
                }
            }
        }

        /**
         * Merges into jobDetails before updating the view and before any pending apply, so the
         * apply request reads the loaded id and source.
         */
        private fun handleSuccessResponse(response: JobDetailsResponse) {
            updateJobDetails(response.jobDetails)
            view?.updateJobDetails(response.jobDetails)
            checkIfHasUnloggedJobToApply()
        }

        private fun handleFailedToShowJobDetails() {
            view?.showFailedMessage()
        }

        override fun onError(e: Throwable) {
            handleFailedToShowJobDetails()
            Logger.e("JobDetailsSubscriber - Erro: Causa do erro: ${e.cause} /n Mensagem: ${e.message}")
            view?.hideLoading()

        }

        override fun onSuccess(response: Any) {
            super.onSuccess(response)

            when (response) {
                is JobDetailsResponse -> {
                    // An empty details payload is shown as a failure, just like an ErrorResponse.
                    if (response.jobDetails.isEmptyDetails()) {
                        handleFailedToShowJobDetails()
                    } else {
                        handleSuccessResponse(response)
                    }
                }

                is ErrorResponse -> {
                    handleFailedToShowJobDetails()

                }
            }
            // Runs whatever the response type, so loading always ends and the apply button becomes
            // usable.
            view?.hideLoading()
            view?.enableJobApplicationButton()

        }

    }

    inner class JobApplicationSubscriber :
        ApiSubscriber(view, this@SearchDetailsPresenter, applyJobRequestListener) {

        /**
         * Sends the success analytics, removes the recommendation notification for this job id
         * using the presenter's context, then opens the applied alert.
         */
        private fun handleSuccessResponse() {
            jobApplicationAnalyticsEvents.onJobApplicationSuccessResponse(
                JobMapper.jobToCustomElement(
                    sessionManager.user?.id,
                    jobDetails
                )
            )
            VagasApplication.recommendationNotifyerHandler.removeRecommendationJobApplied(
                jobId = jobDetails.id, context = context
            )
            view?.openAppliedJobAlert()

        }

        private fun handleErrorResponse(errorResponse: ErrorResponse) {
            jobApplicationAnalyticsEvents.onJobApplicationFailedResponse(
                JobMapper.jobToCustomElement(
                    sessionManager.user?.id,
                    jobDetails
                ),
                CustomElementMapper.errorToCustomElement(
                    errorResponse.statusCode,
                    errorResponse.errorDescription
                )
            )

            handleFailedResponse(errorResponse)
        }

        /**
         * A new view model replaces the public one on each coded failure. The type comes from the
         * error through JobApplicationMessages, and the message from that type plus the error
         * list.
         */
        private fun handleCodesErrorResponse(failure: JobApplicationErrorResponse) {
            val error = failure.jobApplicationError
            jobAplicationType = JobApplicationMessages.getJobApplicationViewType(error)
            jobApplicationViewModel = JobApplicationViewModel()
            jobApplicationViewModel.messageType = jobAplicationType!!
            if (jobAplicationType != null) {
                jobApplicationViewModel.collectData(error.errors)
            }

            var message = JobApplicationMessages.checkSimpleMessage(jobAplicationType!!, error.errors)
            jobApplicationAnalyticsEvents.onJobApplicationFailedResponse(
                JobMapper.jobToCustomElement(sessionManager.user?.id, jobDetails),
                CustomElementMapper.jobResponseToCustomElement(error.errors)
            )
            // Failure analytics are sent in every case, but the application result view opens only
            // when the response lists at least one error.
            if (!error.errors.isEmpty()) {
                view?.openJobApplicationView(
                    jobAplicationType!!,
                    message,
                    jobApplicationViewModel.incompatibleList
                )
            }

        }

        override fun onError(e: Throwable) {
            super.onError(e)
            jobApplicationAnalyticsEvents.onJobApplicationFailedResponse(
                JobMapper.jobToCustomElement(sessionManager.user?.id, jobDetails),
                CustomElementMapper.errorToCustomElement(e.hashCode(), e.message ?: "")
            )
            // Together with the event sent just above, an ErrorResponse produces two failure
            // analytics events: one keyed by e.hashCode() and one from the ErrorResponse fields.
            // Any other failure gets the base alert.
            if (e is ErrorResponse) handleErrorResponse(e) else super.handleErrorResponse(e)
            // Both error paths end here, so the button comes back whatever kind of failure
            // occurred.
            view?.hideLoading()
            view?.enableJobApplicationButton()

        }

        override fun onSuccess(response: Any) {
            super.onSuccess(response)

            // A JobApplicationErrorResponse arrives as a success value, not as an error, and is
            // routed to the coded error handler. Responses of any other type only re-enable the
            // button.
            when (response) {
                is JobApplicationResponse -> {
                    handleSuccessResponse()
                }
                is JobApplicationErrorResponse -> {
                    handleCodesErrorResponse(response)
                }
                is ErrorResponse -> {
                    handleErrorResponse(response)
                }
            }
            view?.enableJobApplicationButton()

        }
    }


    companion object {
        // Called by DetailsSupplier: the subscriber each request of this presenter hands to
        // addNewSingleDisposable (apply, recommendation details, job details).
        @JvmStatic
        fun jobApplicationSubscriberOf(presenter: SearchDetailsPresenter): Any = presenter.jobApplicationSubscriber!!

        /**
         * Each of these accessors throws if the matching request has not created its subscriber
         * yet.
         */
        @JvmStatic
        fun recommendationDetailsSubscriberOf(presenter: SearchDetailsPresenter): Any = presenter.recommendationDetailsSubscriber!!

        @JvmStatic
        fun jobDetailsSubscriberOf(presenter: SearchDetailsPresenter): Any = presenter.jobDetailsSubscriber!!
    }
}
