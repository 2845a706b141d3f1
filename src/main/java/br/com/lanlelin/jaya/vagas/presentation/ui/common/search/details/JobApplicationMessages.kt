package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationError
import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationErrorItem
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.jobApplication.JobApplicationType

/**
 * Turns the errors of a refused job application (HTTP 422) into the screen type and the text the
 * user reads.
 */
object JobApplicationMessages {

    private const val JOB_CLOSED_MESSAGE = "Esta vaga não está mais recebendo candidaturas."
    private const val ALREADY_APPLIED_MESSAGE = "Você já se candidatou a esta vaga."
    private const val INCOMPLETE_CURRICULUM_MESSAGE =
        "Seu currículo está incompleto. Complete-o para se candidatar a esta vaga."
    private const val INCOMPATIBLE_REQUIREMENTS_MESSAGE =
        "Seu perfil não atende a alguns requisitos desta vaga:"
    private const val GENERIC_MESSAGE =
        "Não foi possível concluir sua candidatura. Por favor, tente novamente mais tarde."

    /**
     * The first type, in JobApplicationType's order, whose code is among the errors; GENERIC when
     * none is.
     */
    fun getJobApplicationViewType(error: JobApplicationError): JobApplicationType {
        val codes = error.errors.mapNotNull { it.code }.toSet()
        return JobApplicationType.values().firstOrNull { it.errorCode != null && it.errorCode in codes }
            ?: JobApplicationType.GENERIC
    }

    /**
     * The text for type: the API's own message for that code when it sent one, else a fixed text.
     * Incompatible requirements always get the fixed heading, since their messages are the list
     * shown below it; GENERIC takes the first message the API sent.
     */
    fun checkSimpleMessage(type: JobApplicationType, errors: List<JobApplicationErrorItem>): String {
        val apiMessage = errors
            .filter { type == JobApplicationType.GENERIC || it.code == type.errorCode }
            .firstNotNullOfOrNull { it.message?.trim()?.takeIf { message -> message.isNotEmpty() } }
        return when (type) {
            JobApplicationType.INCOMPATIBLE_REQUIREMENTS -> INCOMPATIBLE_REQUIREMENTS_MESSAGE
            JobApplicationType.JOB_CLOSED -> apiMessage ?: JOB_CLOSED_MESSAGE
            JobApplicationType.ALREADY_APPLIED -> apiMessage ?: ALREADY_APPLIED_MESSAGE
            JobApplicationType.INCOMPLETE_CURRICULUM -> apiMessage ?: INCOMPLETE_CURRICULUM_MESSAGE
            JobApplicationType.GENERIC -> apiMessage ?: GENERIC_MESSAGE
        }
    }
}
