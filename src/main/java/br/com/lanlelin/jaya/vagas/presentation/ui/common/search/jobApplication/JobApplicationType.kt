package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication

import java.io.Serializable

/**
 * Why a job application was refused (HTTP 422), one per error code the API sends. Travels to the
 * job application screen in a Bundle ("jobApplicationType"), hence Serializable. Declared in order
 * of precedence: when the API sends several codes, the first type here that matches wins.
 *
 * GENERIC stands for any code not listed.
 */
enum class JobApplicationType(val errorCode: String?) : Serializable {
    JOB_CLOSED("vaga_encerrada"),
    ALREADY_APPLIED("candidatura_existente"),
    INCOMPLETE_CURRICULUM("curriculo_incompleto"),
    INCOMPATIBLE_REQUIREMENTS("requisito_incompativel"),
    GENERIC(null);

    companion object {
        /**
         * True when nothing can be done about this job (it is closed, already applied to or asks
         * for what the profile lacks), so the result screen offers a way back to the search.
         */
        @JvmStatic
        fun applicationMessageResultDemandsBackButtonToSearchView(type: JobApplicationType): Boolean =
            when (type) {
                JOB_CLOSED, ALREADY_APPLIED, INCOMPATIBLE_REQUIREMENTS -> true
                INCOMPLETE_CURRICULUM, GENERIC -> false
            }
    }
}
