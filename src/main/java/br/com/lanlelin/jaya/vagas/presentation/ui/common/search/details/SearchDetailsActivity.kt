/*
 * onCreate reads the job and the opening type from the extras, wires the apply and share buttons
 * and the similar-jobs list, and gives the job to the presenter before asking for its details. The
 * presenter answers through SearchDetailsView. updateJobDetails fills the screen and sets
 * detailsShown, so a later getJobDetailsIfNeeded does not reload. An application ends in
 * openAppliedJobAlert, openJobApplicationView or one of the overridden alerts. Each of these
 * clears the loading progress first. A logged-out apply stores the details in VagasApplication's
 * unloggedJobCandidatureRequestJob, which onRestart reads when the screen returns.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details

import alerts.ConfirmationCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.view
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.BusObserverData
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import br.com.lanlelin.jaya.vagas.datasource.model.ObserverTypes
import br.com.lanlelin.jaya.vagas.domain.services.DeleteSavedSearchBus
import br.com.lanlelin.jaya.vagas.presentation.ui.base.baseSession.BaseSessionActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base.AlertListener
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.JobsAdapter
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login.LoginActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import errors.RequestErrorMessages
import mappers.JobMapper
import org.koin.android.ext.android.inject
import search.SearchTypeView

/**
 * One job's details (a recommendation's through its own request), the application to it, its
 * similar jobs and sharing it. A logged-out user who applies is sent to the login; the job is kept
 * and applied to when this screen comes back logged in.
 */
class SearchDetailsActivity : BaseSessionActivity(), SearchDetailsView {

    /**
     * Session checks go through mainPresenter, which this class uses but does not declare.
     */
    private val presenter: SearchDetailsPresenter by inject()
    private val bus: DeleteSavedSearchBus by inject()

    /**
     * Set in onCreate from the extras; every later call uses its id.
     */
    private lateinit var job: Job
    /**
     * True only when the screen was opened with HISTORIC, and passed to every getJobDetails call.
     */
    private var closedJob = false
    /**
     * Never reset, so getJobDetailsIfNeeded reloads only until the first details have been shown.
     */
    private var detailsShown = false
    private lateinit var apply: Button
    private lateinit var failed: View
    /**
     * A tapped similar job opens another details screen with SEARCH, so the history flag of this
     * screen is not carried over.
     */
    private val similar = JobsAdapter { startActivity(Companion.intent(this, it, SearchTypeView.SEARCH)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_details_activity)
        // A missing extra, or one that is not a Job, falls back to an empty Job().
        job = intent.extras?.let { ExtrasReader.getCurrentJob(it) } as? Job ?: Job()
        closedJob = ExtrasReader.getSearchDetailsTypeView(intent) == SearchTypeView.HISTORIC
        apply = view(R.id.details_apply)
        failed = view(R.id.details_failed)
        view<RecyclerView>(R.id.details_similar).apply {
            layoutManager = LinearLayoutManager(this@SearchDetailsActivity)
            adapter = similar
        }
        // The view is attached before setJobSourceDetails and getJobDetails, because the presenter
        // answers through it.
        presenter.onTakeView(this)
        presenter.setJobSourceDetails(job)
        apply.setOnClickListener { applyToJob() }
        view<View>(R.id.details_share).setOnClickListener { share() }
        getJobDetailsIfNeeded()
    }

    /** Back from the login with this job pending: loading it again applies to it; left without logging in, it is dropped. */
    override fun onRestart() {
        super.onRestart()
        if (!mainPresenter.sessionManager.isLogged()) {
            VagasApplication.instance.unloggedJobCandidatureRequestJob = null
        } else if (VagasApplication.instance.unloggedJobCandidatureRequestJob?.id == job.id) {
            presenter.getJobDetails(job.id.toInt(), closedJob)
        }
    }

    override fun onDestroy() {
        // detachView runs first and detach second, both before super.onDestroy.
        presenter.detachView()
        presenter.detach()
        super.onDestroy()
    }

    override fun buildSearchDetailsButton(isCandidated: Boolean) {
        // Once applied, the button stays disabled so the same application cannot be sent again.
        apply.setText(if (isCandidated) R.string.details_applied else R.string.details_apply)
        apply.isEnabled = !isCandidated
    }

    override fun getJobDetailsIfNeeded() {
        // The id is passed as an Int together with closedJob.
        if (!detailsShown) presenter.getJobDetails(job.id.toInt(), closedJob)
    }

    override fun goBack() = finish()

    /**
     * The position is ignored; the adapter finds the card by the job's id.
     */
    override fun updateItemSimilarJob(job: Job, position: Int) = similar.update(job)

    override fun disableJobApplicationButton() {
        apply.isEnabled = false
    }

    override fun enableJobApplicationButton() {
        // After a request finishes, the button comes back only if the loaded details are not
        // already applied to.
        apply.isEnabled = !presenter.jobDetails.candidated
    }

    override fun showFailedMessage() {
        failed.visibility = View.VISIBLE
    }

    override fun updateJobDetails(jobDetails: JobDetails) {
        detailsShown = true
        // Hides the failure message left by an earlier failed load.
        failed.visibility = View.GONE
        text(R.id.details_role, jobDetails.role)
        text(R.id.details_company, jobDetails.company)
        text(R.id.details_local, jobDetails.local)
        text(R.id.details_info, getString(R.string.details_info, jobDetails.hierarchy, jobDetails.hiringType,
            jobDetails.correctExpirationDate, jobDetails.correctTimeRemaining))
        text(R.id.details_description, jobDetails._jobDescription)
        text(R.id.details_company_description, jobDetails._companyDescription)
        similar.replace(jobDetails.similar)
        // With no similar jobs, their heading is hidden along with the empty list.
        view<View>(R.id.details_similar_title).visibility = if (jobDetails.similar.isEmpty()) View.GONE else View.VISIBLE
        buildSearchDetailsButton(jobDetails.candidated)
        // Sent on every details load; the user id is null when no user is logged in.
        presenter.searchDetailsAnalyticsEvents.onJobDetailsView(
            JobMapper.jobToCustomElement(mainPresenter.sessionManager.user?.id, presenter.jobDetails)
        )
    }

    /** The application went through: says so and tells the other screens which job it was. */
    override fun openAppliedJobAlert() {
        hideLoading()
        // The bus carries the id of the applied job to the screens that listen for it.
        bus.send(BusObserverData(ObserverTypes.JOB_APPLICATION_SUCCESS, presenter.jobDetails.id))
        AlertDialog.Builder(this)
            .setTitle(R.string.details_applied_title)
            .setMessage(R.string.details_applied_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * The details payload is encoded for this type by the presenter, next to the message and the
     * reasons list.
     */
    override fun openJobApplicationView(type: JobApplicationType, message: String, incompatibleList: ArrayList<String>) {
        hideLoading()
        startActivity(
            Intent(this, JobApplicationActivity::class.java)
                .putExtra(JobApplicationActivity.TYPE, type)
                .putExtra(JobApplicationActivity.DATA, presenter.getEncodedJobDetails(type))
                .putExtra(JobApplicationActivity.MESSAGE, message)
                .putStringArrayListExtra(JobApplicationActivity.REASONS, incompatibleList)
        )
    }

    /** An answer that ends in an alert leaves no request running, so the progress goes too. */
    override fun showAlert(callback: ConfirmationCallback?, message: ErrorMessages) {
        hideLoading()
        super.showAlert(callback, message)
    }

    override fun showErrorAlert(listener: AlertListener, message: RequestErrorMessages) {
        // Clears the progress as showAlert does, before the retry alert appears.
        hideLoading()
        super.showErrorAlert(listener, message)
    }

    private fun text(id: Int, value: String) {
        view<TextView>(id).text = value
    }

    private fun applyToJob() {
        if (mainPresenter.sessionManager.isLogged()) {
            presenter.applyJobApplication()
        } else {
            // The presenter's loaded details are stored, and onRestart matches their id against
            // this screen's job after the login.
            VagasApplication.instance.unloggedJobCandidatureRequestJob = presenter.jobDetails
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun share() {
        val details = presenter.jobDetails
        // The link is SHARE_LINK, then the details link type, then the job id, placed with the
        // role and company into details_share_text.
        val text = getString(R.string.details_share_text, details.role, details.company,
            SHARE_LINK + AppConstants.EMAIL_LINK_TYPE_DETAILS + details.id)
        // createChooser gets a null title, so the system's default chooser title is shown.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    companion object {
        /**
         * Base of the shared link; the path and the job id are appended in share().
         */
        private const val SHARE_LINK = "https://www.jobboard.example"

        /** The details of job; type says where it was opened from (HISTORIC also loads a closed job). */
        fun intent(context: Context, job: Job, type: SearchTypeView): Intent =
            Intent(context, SearchDetailsActivity::class.java)
                .putExtra("current_job", job)
                .putExtra(AppConstants.BUNDLE_SEARCH_DETAILS_TYPE_VIEW, type as Parcelable)
    }
}
