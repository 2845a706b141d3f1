package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details

import android.graphics.drawable.Drawable
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.datasource.model.JobDetails
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionContract

/**
 * What the job details screen asks of its presenter: load the details (or the recommendation's
 * details), apply to the job and keep the company logo and share payload.
 */
interface SearchDetailsContract : SessionContract {

    fun applyJobApplication()

    fun getCompanyLogo(): Drawable?

    fun setCompanyLogo(logo: Drawable)

    /**
     * JSON of the job shown, for sharing and for the job application screen.
     */
    fun getEncodedJobDetails(type: JobApplicationType): String

    fun isJobDetailsEmpty(): Boolean

    fun updateJobDetails(details: JobDetails?)

    fun setJobSourceDetails(job: Job)

    /**
     * Releases the bus observer and the view for good (detachView only cancels the requests).
     */
    fun detach()

    fun getJobDetails(jobId: Int, isJobClosed: Boolean)
}
