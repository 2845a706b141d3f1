package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication

import androidx.lifecycle.ViewModel
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationErrorItem

/**
 * Data of a refused job application, for the job application screen: the kind of refusal and,
 * when requirements are incompatible, which ones.
 */
class JobApplicationViewModel : ViewModel() {

    var messageType: JobApplicationType = JobApplicationType.GENERIC

    /**
     * The requirements the profile misses, as the API words them.
     */
    val incompatibleList: ArrayList<String> = ArrayList()

    /**
     * Keeps what the screen needs from errors for messageType (set it first). Only an
     * incompatible-requirements refusal has a list; any other type leaves it empty.
     */
    fun collectData(errors: List<JobApplicationErrorItem>) {
        incompatibleList.clear()
        if (messageType == JobApplicationType.INCOMPATIBLE_REQUIREMENTS) {
            errors.filter { it.code == messageType.errorCode }
                .mapNotNull { it.message?.trim()?.takeIf { message -> message.isNotEmpty() } }
                .distinct()
                .forEach { incompatibleList.add(it) }
        }
    }
}
