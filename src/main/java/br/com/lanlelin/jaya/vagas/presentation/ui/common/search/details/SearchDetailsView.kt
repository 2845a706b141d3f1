package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details

import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

/**
 * The job details screen as SearchDetailsPresenter sees it.
 */
interface SearchDetailsView : SessionView {

    /**
     * Shows the apply button, or the "already applied" state when isCandidated is true.
     */
    fun buildSearchDetailsButton(isCandidated: Boolean)

    /**
     * Loads the details again if the screen has none yet (retry after a failed request).
     */
    fun getJobDetailsIfNeeded()

    fun goBack()

    fun updateItemSimilarJob(job: Job, position: Int)

    fun disableJobApplicationButton()

    fun enableJobApplicationButton()

    fun showFailedMessage()

    fun updateJobDetails(jobDetails: JobDetails)

    fun openAppliedJobAlert()

    /**
     * Opens the job application result screen for a refused application: its type, the message
     * to show and, for incompatible requirements, the requirements the profile misses.
     */
    fun openJobApplicationView(type: JobApplicationType, message: String, incompatibleList: ArrayList<String>)
}
