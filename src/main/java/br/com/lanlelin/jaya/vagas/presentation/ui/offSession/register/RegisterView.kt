package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register

import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionView

/**
 * The sign-up form. It is attached to an OffSessionPresenter, so it must be an [OffSessionView].
 */
interface RegisterView : OffSessionView {
    fun resetAllFields()

    fun openHomeView()

    /** The document types of the chosen country. */
    fun buildDocTypesByCountry(docTypes: ArrayList<DocType>)

    /** The CPF was refused. */
    fun buildPersonalIdInvalid()

    /** An account with this e-mail or login already exists. */
    fun buildUserExists()

    fun buildDateBirthInvalid()

    /** The document already belongs to a curriculum. */
    fun showDuplicateCurriculumView()

    /** The document already belongs to an account. */
    fun showDuplicateRegisterView()

    fun saveCountriesList(countries: List<OptionItem>)

    fun saveDocTypesList(docTypes: List<DocType>)
}
