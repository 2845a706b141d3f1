package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register

import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the sign-up form asks of its presenter. The login after a sign-up is the one every
 * off-session presenter has (OffSessionContract), so it is not repeated here.
 */
interface RegisterContract : Presenter {
    /** The CPF without its mask. */
    fun buildCpf(cpf: String): String

    /** Sends the view the document types of [country]. */
    fun getDocTypesByCountry(docTypes: List<DocType>?, country: OptionItem?)

    /** Loads the document types and the countries for the form. */
    fun getDocumentsAndCountries()

    /** Signs up, then logs in with the same credentials and loads the user. */
    fun register(registerRequest: RegisterRequest)
}
