package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication

/**
 * The job a result or share refers to, serialised to JSON by SearchDetailsPresenter. backToSearch
 * tells the next screen to offer the way back to the search instead of back to the job.
 */
data class JopApplicationShareDetails(
    val id: String,
    val role: String?,
    val city: String,
    val source: Int?,
    val backToSearch: Boolean
)
