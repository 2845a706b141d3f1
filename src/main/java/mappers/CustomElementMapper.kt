package mappers

import br.com.lanlelin.jaya.vagas.datasource.model.JobApplicationErrorItem

/** Analytics parameters of a failed job application. */
object CustomElementMapper {

    /** A request error: its status code (or other error code) and description. */
    fun errorToCustomElement(code: Int, description: String): CustomElement =
        CustomElement(mapOf("codigo_erro" to code.toString(), "descricao_erro" to description))

    /** The reasons of a refused application (HTTP 422): their codes and messages, comma-joined. */
    fun jobResponseToCustomElement(errors: List<JobApplicationErrorItem>): CustomElement =
        CustomElement(
            mapOf(
                "codigo_erro" to errors.mapNotNull { it.code }.joinToString(","),
                "descricao_erro" to errors.mapNotNull { it.message }.joinToString(",")
            )
        )
}
