/*
 * Collects the sign-up fields and sends them to the injected presenter as one RegisterRequest. The
 * presenter is attached in onCreate and answers through the RegisterView callbacks. The countries
 * and all document types arrive first and are kept here. Choosing a country asks the presenter to
 * filter the document types, and its answer fills countryDocTypes. Whether the chosen country's
 * name equals BRAZIL decides which fields are shown and sent: the CPF alone, or a document type
 * plus a document. Refusals come back as field errors or as a duplicate alert.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionActivity
import org.koin.android.ext.android.inject

/**
 * The sign-up form: Brazilians give their CPF, everyone else a document of a type of their
 * country. After the sign-up the presenter logs in and the home screen opens.
 */
class RegisterActivity : OffSessionActivity(), RegisterView {

    private val presenter: RegisterPresenter by inject()
    /**
     * Lazy, so the lookups run only after setContentView. The order of the ids fixes the indices
     * the getters below read, so a new field belongs at the end of the list.
     */
    private val fields by lazy {
        listOf(R.id.register_name, R.id.register_identity, R.id.register_password, R.id.register_birth_date,
            R.id.register_cpf, R.id.register_document).map { findViewById<EditText>(it) }
    }
    private val name get() = fields[0]
    private val identity get() = fields[1]
    private val password get() = fields[2]
    private val birthDate get() = fields[3]
    private val cpf get() = fields[4]
    private val document get() = fields[5]
    private lateinit var countryView: TextView
    private lateinit var docTypeView: TextView
    /**
     * Empty until the presenter calls saveCountriesList, so a tap before that offers an empty
     * choice.
     */
    private var countries: List<OptionItem> = listOf()
    private var docTypes: List<DocType> = listOf()
    /**
     * Holds only the types of the chosen country; buildDocTypesByCountry replaces it after each
     * selectCountry.
     */
    private var countryDocTypes: List<DocType> = listOf()
    private var country: OptionItem? = null
    private var docType: DocType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_activity)
        countryView = findViewById(R.id.register_country)
        docTypeView = findViewById(R.id.register_doc_type)
        // Attached before getDocumentsAndCountries runs, so its answers have a view to reach.
        presenter.onTakeView(this)
        countryView.setOnClickListener {
            choose(getString(R.string.register_country), countries.map { it.name }) { selectCountry(countries[it]) }
        }
        docTypeView.setOnClickListener {
            choose(getString(R.string.register_doc_type), countryDocTypes.map { it.name }) {
                docType = countryDocTypes[it]
                docTypeView.text = countryDocTypes[it].name
            }
        }
        findViewById<View>(R.id.register_button).setOnClickListener { register() }
        presenter.getDocumentsAndCountries()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun selectCountry(selected: OptionItem) {
        country = selected
        countryView.text = selected.name
        val brazilian = isBrazil()
        // A Brazilian country shows only the CPF. Any other country shows the doc type chooser and
        // the document field, and those two always share one visibility.
        cpf.visibility = if (brazilian) View.VISIBLE else View.GONE
        docTypeView.visibility = if (brazilian) View.GONE else View.VISIBLE
        document.visibility = docTypeView.visibility
        // Clears the type chosen for the previous country, so register never sends a type from
        // another country.
        docType = null
        docTypeView.setText(R.string.register_doc_type)
        presenter.getDocTypesByCountry(docTypes, selected)
    }

    /**
     * With no country chosen this is false, so register takes the non-Brazilian branch, with
     * countryId null and docTypeId null unless a type was picked.
     */
    private fun isBrazil() = country?.name == BRAZIL

    private fun register() {
        val brazilian = isBrazil()
        // The password is sent exactly as typed, while the other texts are trimmed. For a
        // Brazilian the CPF goes through presenter.buildCpf and docTypeId and document are null;
        // for anyone else the CPF is null.
        presenter.register(
            RegisterRequest(
                identity = identity.text.toString().trim(),
                password = password.text.toString(),
                name = name.text.toString().trim(),
                cpf = if (brazilian) presenter.buildCpf(cpf.text.toString().trim()) else null,
                dateBirth = birthDate.text.toString().trim(),
                countryId = country?.id,
                docTypeId = if (brazilian) null else docType?.id,
                document = if (brazilian) null else document.text.toString().trim()
            )
        )
    }

    /**
     * Empties all six inputs, hidden ones included; the chosen country and document type are kept.
     */
    override fun resetAllFields() = fields.forEach { it.text = null }

    override fun openHomeView() = openHome()

    override fun buildDocTypesByCountry(docTypes: ArrayList<DocType>) {
        countryDocTypes = docTypes
    }

    override fun buildPersonalIdInvalid() {
        cpf.error = getString(R.string.register_cpf_invalid)
        cpf.requestFocus()
    }

    override fun buildUserExists() {
        identity.error = getString(R.string.register_user_exists)
        identity.requestFocus()
    }

    override fun buildDateBirthInvalid() {
        birthDate.error = getString(R.string.register_birth_date_invalid)
        birthDate.requestFocus()
    }

    override fun showDuplicateCurriculumView() = showDuplicate(R.string.register_duplicate_curriculum)

    override fun showDuplicateRegisterView() = showDuplicate(R.string.register_duplicate_account)

    /**
     * The alert's OK button gets an empty action.
     */
    private fun showDuplicate(message: Int) = viewHelper.showAlert(
        getString(R.string.register_duplicate_title), getString(message), OK, {}, null
    )

    override fun saveCountriesList(countries: List<OptionItem>) {
        this.countries = countries
    }

    override fun saveDocTypesList(docTypes: List<DocType>) {
        this.docTypes = docTypes
    }

    private companion object {
        const val BRAZIL = "Brasil"
        const val OK = "OK"
    }
}
