/*
 * Drives a sign-up form. It builds the view model's form items from four field enums, attaches
 * option lists read from string resources, and loads document types and countries from the network
 * in one combined call. Each edit arrives through saveData, which stores the value, sets the
 * field's error state and, for the country field, narrows the document-type options to that
 * country. registerNewUser validates every field, builds a RegisterRequest by looking up the
 * chosen names in the loaded lists, and submits it. On success the same credentials are used to
 * log in, load the user and open home; a 422 response shows the duplicate view.
 */
package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.datasource.model.DocType
import br.com.lanlelin.jaya.vagas.datasource.model.DocumentsAndCountries
import br.com.lanlelin.jaya.vagas.datasource.model.LoginRequest
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterError
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterRequest
import br.com.lanlelin.jaya.vagas.domain.repository.AuthRepository
import br.com.lanlelin.jaya.vagas.domain.services.SchedulersProvider
import br.com.lanlelin.jaya.vagas.domain.services.ServiceObserver
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form.FieldItem
import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorMessages
import br.com.lanlelin.jaya.vagas.presentation.utils.ErrorUtils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.java.KoinJavaComponent.inject
import retrofit2.Response

import register.AddressRegisterField
import register.BasicRegisterField
import register.DuplicateRegisterInfo
import register.ExtraRegisterField
import register.FieldFocusState
import register.IdentityRegisterField
import register.RegisterViewModel

import validation.hasLetters
import validation.hasNumbers
import validation.isAValidCPF
import validation.isAValidEmail

/**
 * The form items belong to viewModel, and the UI reads them through the state flows below. The
 * view must be attached through onTakeView before any callback can reach it.
 */
class NewRegisterPresenter(
    private val userRepository: AuthRepository,
    private val viewModel: RegisterViewModel,
    private val errorUtils: ErrorUtils
) : OffSessionPresenter(userRepository),
    RegisterActions, KoinComponent {

    /**
     * Set in onTakeView and cleared in detachView; every use is null-safe, so a callback that
     * arrives after detaching reaches no view.
     */
    private var view: NewRegisterView? = null

    /**
     * Kept so that RegisterResponseObserver can log in with the same identity and password once
     * sign-up succeeds.
     */
    private var registerRequestSaved: RegisterRequest? = null
    /**
     * Holds only the combined doc-types/countries subscription and is disposed in detachView.
     */
    private val zipDisposable = CompositeDisposable()
    private val threadExecutors: SchedulersProvider by inject(SchedulersProvider::class.java)

    /**
     * Reassigned at the end of init, after the field and option lists have been filled.
     */
    private val _formItemsState = MutableStateFlow(viewModel.getFormItems())
    val formItemsState = _formItemsState.asStateFlow()

    /**
     * The complete server list across all countries; filterDocTypeList selects from it by
     * countryId.
     */
    private var fullDocTypeList = SnapshotStateList<DocType>()
    /**
     * Countries without "Brasil"; selected names are mapped back to ids by exact name match
     * against this list.
     */
    var fullCountryList = mutableStateListOf<OptionItem>()

    /**
     * The UI collects this flow; countryComboBoxHandle changes the list's contents in place
     * instead of emitting a new list.
     */
    private var _docTypeOptionsState = MutableStateFlow(SnapshotStateList<DocType>())
    val docTypeOptionsState: StateFlow<SnapshotStateList<DocType>> = _docTypeOptionsState.asStateFlow()

    /**
     * A value of -1 means no field is focused, which is also what removeFocus sets.
     */
    val fieldFocusStateFlow = MutableStateFlow(FieldFocusState(fieldItemSelected = -1))

    /**
     * The fields must be built first, because the option builders find their items by type and
     * skip silently if none is found.
     */
    init {
        buildFieldList()
        buildIdiomList()
        buildRefugeeList()
        getDocumentsAndCountries()
        _formItemsState.value = viewModel.getFormItems()
    }

    /**
     * Items are appended in enum order: Basic, Identity, Address, Extra. Errors are then cleared
     * and focus goes to the email field.
     */
    private fun buildFieldList() {
        viewModel.getFormItems().apply {
            BasicRegisterField.entries.forEach { item ->
                add(item.registerFields)
            }
            IdentityRegisterField.entries.forEach { item ->
                add(item.registerFields)
            }
            AddressRegisterField.entries.forEach { item ->
                add(item.registerFields)
            }
            ExtraRegisterField.entries.forEach { item ->
                add(item.registerFields)
            }
        }
        cleanErrorHints()
        updateFieldFocusId(BasicRegisterField.EMAIL_FIELD.registerFields.id)
    }

    private fun buildIdiomList() {
        // Labels and values are paired by position, and zip drops entries beyond the shorter
        // array. A value of "3" gives OptionItem(3, label); a non-numeric value gives id 0.
        val firstColumn = context.resources.getStringArray(R.array.languages_array)
        val lastColumn = context.resources.getStringArray(R.array.languages_array_values)

        val result = firstColumn.zip(lastColumn).mapIndexed { _, (key, value) ->
            OptionItem(value.toIntOrNull() ?: 0, key)
        }

        // If there is no IDIOM item, the built list is discarded.
        viewModel.getFormItems().getByType("IDIOM")?.apply {
            optionListItem = SnapshotStateList<OptionItem>().apply {
                addAll(result)
            }
        }
    }

    /**
     * Same pairing as the language list, attached to the REFUGEE_COMBO_BOX item.
     */
    private fun buildRefugeeList() {
        val listItems = SnapshotStateList<OptionItem>()
        val firstColumn = context.resources.getStringArray(R.array.refugees_array)
        val lastColumn =
            context.resources.getStringArray(R.array.refugees_array_values)

        val result = firstColumn.zip(lastColumn).mapIndexed { _, (key, value) ->
            OptionItem(value.toIntOrNull() ?: 0, key)
        }

        listItems.addAll(result)
        viewModel.getFormItems().getByType("REFUGEE_COMBO_BOX")?.apply {
            optionListItem = listItems
        }
    }

    override fun detachView() {
        // After disposal a pending zip result is no longer delivered, so it cannot update the
        // lists once the view has gone.
        zipDisposable.dispose()
        view = null
        super.detachView()
    }

    override fun onTakeView(view: BaseView) {
        super.onTakeView(view)
        // The cast throws if the attached view is not a NewRegisterView.
        this.view = view as NewRegisterView
    }

    override fun removeFocus() {
        updateFieldFocusId(fieldId = -1)
    }

    override fun registerNewUser() {
        if (!fieldsAreValid()) return
        view?.showLoading()
        // If no country name matches, countryId is null, and filterDocTypeList then returns
        // nothing, so docTypeId is null as well.
        val country = fullCountryList.find { it.name == formValue(AddressRegisterField.COUNTRIES_FIELD) }
        val docType = formValue(IdentityRegisterField.DOC_TYPES_FIELD)
        registerRequestSaved = RegisterRequest(
            identity = formValue(BasicRegisterField.EMAIL_FIELD),
            password = formValue(BasicRegisterField.PASSWORD_FIELD),
            name = formValue(BasicRegisterField.NAME_FIELD),
            cpf = formValue(IdentityRegisterField.CPF_FIELD),
            dateBirth = formValue(IdentityRegisterField.BIRTH_DATE_FIELD),
            countryId = country?.id,
            docTypeId = filterDocTypeList(country?.id).find { it.name == docType }?.id,
            document = formValue(IdentityRegisterField.DOCUMENT_FIELD)
        )
        // The value is non-null because it was assigned just above; the observer's callbacks
        // handle the response.
        addSingleDisposable(userRepository.askForSignUp(registerRequestSaved!!)) { RegisterResponseObserver() }
    }

    /** The trimmed value the form holds for [field]. */
    private fun formValue(field: Enum<*>): String =
        viewModel.getFormItems().find { it.name == field.name }?.value?.trim().orEmpty()

    /**
     * The field is matched by id. The raw value is stored, but the trimmed value is what gets
     * validated.
     */
    override fun saveData(fieldItem: FieldItem) {
        viewModel.viewModelScope.launch {
            for (formItem in viewModel.getFormItems()) {
                if (formItem.id == fieldItem.fieldId) {
                    formItem.value = fieldItem.fieldValue

                    val result = hasErrorAndTypoMessage(formItem.id, fieldItem.fieldValue.trim())
                    formItem.hasError = result.first ?: false
                    formItem.setErrorHintLabel(result.second, context)
                }
            }
            // Runs after the loop inside the same coroutine, so the country value is already
            // stored when the options are refiltered.
            countryComboBoxHandle(fieldItem)
        }
    }

    private fun countryComboBoxHandle(fieldItem: FieldItem) {
        // Changing the country resets the doc-type field to its prompt text and replaces its
        // options with those matching the new country; an unknown country leaves the options
        // empty.
        if (fieldItem.isSameFieldType("COUNTRIES", fieldItem.fieldName)) {
            viewModel.getFormItems().getByType("DOC_TYPES")?.apply {
                value = "Selecione um documento"

                val selectedIdCountry = fullCountryList.find { it.name == fieldItem.fieldValue }?.id

                _docTypeOptionsState.value.clear()
                _docTypeOptionsState.value.addAll(filterDocTypeList(selectedIdCountry))
            }
        }
    }

    /**
     * Calling setErrorHintLabel without a message clears each field's hint.
     */
    private fun cleanErrorHints() {
        viewModel.viewModelScope.launch {
            viewModel.getFormItems().forEach {
                it.hasError = false
                it.setErrorHintLabel(context = context)
            }
        }
    }

    /**
     * Marks every field with its own result, then returns the list-wide hasErrors flag.
     */
    private fun fieldsAreValid(): Boolean {
        viewModel.viewModelScope.launch {
            viewModel.getFormItems().forEach {
                val result = hasErrorAndTypoMessage(it.id, it.value.trim())
                it.hasError = result.first ?: false
                it.setErrorHintLabel(result.second, context)
            }
        }

        return !viewModel.getFormItems().hasErrors
    }

    private fun rebaseCountryList(countriesRaw: List<OptionItem>) {
        fullCountryList.clear()
        // Brazil is excluded from the selectable countries.
        fullCountryList.addAll(countriesRaw.filter { it.name != "Brasil" })
    }

    private fun rebaseDocTypeList(docTypesRaw: List<DocType>) {
        fullDocTypeList.clear()
        fullDocTypeList.addAll(docTypesRaw)
    }

    /**
     * Stores the parsed errors on the view model and passes the cpf and identity errors, as text,
     * to the duplicate-register view.
     */
    private fun rebaseErrorList(errorList: RegisterError) {
        viewModel.errorsLintList = errorList
        val duplicateRegisterInfo = DuplicateRegisterInfo(
            errorList.errors.cpf.toString(),
            errorList.errors.identity.toString()
        )

        view?.showDuplicateRegisterView(duplicateRegisterInfo)

        if (!viewModel.hasErrorLints) {
            if (viewModel.isCurriculumError()) {
                view?.showDuplicateRegisterView(duplicateRegisterInfo)
            } else {
                view?.showDuplicateRegisterView(duplicateRegisterInfo)
            }
        }
    }

    /**
     * A null country id yields an empty list whatever the doc types are. A new list is returned,
     * so callers cannot change fullDocTypeList.
     */
    private fun filterDocTypeList(selectedIdCountry: Int?): MutableList<DocType> {
        val newDocTypeList = mutableListOf<DocType>()
        newDocTypeList.addAll(fullDocTypeList.filter {
            selectedIdCountry != null && it.countryId == selectedIdCountry
        })

        return newDocTypeList
    }

    private fun updateFieldFocusId(fieldId: Int) {
        // A new FieldFocusState replaces the old one, so collectors receive the change.
        fieldFocusStateFlow.update { FieldFocusState(fieldItemSelected = fieldId) }
    }

    /**
     * Emptiness and a format typo both count as errors, but only a typo gives a hint. An empty
     * email gives (true, ""), "a@" gives (true, the email typo text), and a valid email gives
     * (false, "").
     */
    private fun hasErrorAndTypoMessage(id: Int, value: String): Pair<Boolean, String> {
        val field = viewModel.getFormItems().find { it.id == id }
        val result = checkIfHasErrorsOnValue(value, field?.fieldType)
        val hasTypo = result.second.isNotEmpty()
        val hasError = result.first || hasTypo
        val errorHint = if (hasTypo) result.second else ""

        return Pair(hasError, errorHint)
    }

    // An empty value counts as an error; the typo message is only set for filled values
    private fun checkIfHasErrorsOnValue(
        fieldValue: String,
        fieldType: String? = String()
    ): Pair<Boolean, String> {
        var hasError = fieldValue.isEmpty()
        var errorMessage = String()

        // Any other type, including null, is checked only for emptiness. The "LOCAL" type is
        // validated as a CPF.
        when (fieldType) {
            "EMAIL" -> {
                if (!hasError && !isAValidEmail(fieldValue)) {
                    errorMessage = context.getString(R.string.new_register_email_typo)
                }
            }

            "PASSWORD" -> {
                if (!hasError && !isValidPasswordValue(fieldValue)) {
                    errorMessage = context.getString(R.string.new_register_password_typo)
                }
            }

            "LOCAL" -> {
                if (!hasError && !isAValidCPF(fieldValue)) {
                    errorMessage = context.getString(R.string.new_register_cpf_typo)
                }
            }

            else -> {}
        }

        return Pair(hasError, errorMessage)
    }

    private fun isValidPasswordValue(value: String): Boolean {
        // "abc1234" passes with 7 characters, letters and digits. "abcdefgh" fails for lack of
        // digits, and a 21-character value fails on length.
        return value.length in 7..20 && value.hasLetters() && value.hasNumbers()
    }

    /**
     * Both requests use the off-session token, run on the IO scheduler and deliver on the UI
     * scheduler.
     */
    private fun getDocumentsAndCountries() {
        val countriesAndDocsObserver = DocumentsAndCountriesObserver()

        val docTypes = networkApi.getDocTypes(
            sessionManager.offTokenAuthorization
        )
            .subscribeOn(threadExecutors.getIOScheduler())
            .observeOn(threadExecutors.getUIScheduler())

        val countries = networkApi.getCountries(sessionManager.offTokenAuthorization)
            .subscribeOn(threadExecutors.getIOScheduler())
            .observeOn(threadExecutors.getUIScheduler())

        // zip emits only when both requests have succeeded at the Rx level; if either one errors,
        // onError receives it and neither list is updated. HTTP error statuses still arrive as
        // Response objects in onSuccess.
        val zippedObservable = Single.zip(
            docTypes, countries
        ) { docTypeResponse, countryResponse ->
            DocumentsAndCountries(docTypeResponse, countryResponse)
        }

        zipDisposable.add(
            zippedObservable.subscribe(
                countriesAndDocsObserver::onSuccess,
                countriesAndDocsObserver::onError
            )
        )
    }

    /**
     * As the legacy form: a sign-up is followed by the login with the same credentials, the user's
     * data and the home; a 422 names the refused values in the duplicate view.
     */
    inner class RegisterResponseObserver :
        ServiceObserver<Void>(view, this@NewRegisterPresenter) {

        override fun onSuccess(response: Response<Void>) {
            when {
                // The first lambda passed to login sets showsCurriculum and loads the user; the
                // first lambda passed to getUser hides loading and opens home. The other callbacks
                // show a generic alert.
                response.isSuccessful -> registerRequestSaved?.let { request ->
                    firebaseAnalyticsManager.sendActionRegister(true, null)
                    login(LoginRequest(username = request.identity, password = request.password), {
                        VagasApplication.showsCurriculum = true
                        getUser({ view?.hideLoading(); view?.openHomeView() }, ::failedSignUpLogin, {})
                    }, { failedSignUpLogin() }, ::failedSignUpLogin, {})
                }
                // A 422 response carries the refused fields; loading is hidden before the
                // duplicate view is shown.
                response.code() == 422 -> {
                    view?.hideLoading()
                    rebaseErrorList(errorUtils.parseRegisterError(response))
                }
                else -> super.onSuccess(response)
            }
        }

        private fun failedSignUpLogin() {
            view?.hideLoading()
            view?.showAlert(null, ErrorMessages.ERROR_GENERIC)
        }
    }

    inner class DocumentsAndCountriesObserver :
        DisposableSingleObserver<DocumentsAndCountries<DocType, OptionItem>>() {
        override fun onSuccess(documentsAndCountries: DocumentsAndCountries<DocType, OptionItem>) {
            with(this@NewRegisterPresenter) {
                // If either response is unsuccessful, the screen returns to the tutorial and a new
                // off-session token is requested, and both lists keep their previous contents.
                if (!documentsAndCountries.docTypeResponse.isSuccessful || !documentsAndCountries.countryResponse.isSuccessful) {
                    viewOffSession?.backToTutorial()
                    generateOffToken(
                        {},
                        { viewOffSession?.showMessage("Falha ao tentar obter token de autorização") },
                        { viewOffSession?.showMessage("Falha ao tentar obter token de autorização") }
                    )
                    return
                }

                // A null body is treated as an empty list.
                rebaseCountryList(documentsAndCountries.countryResponse.body() ?: emptyList())
                rebaseDocTypeList(documentsAndCountries.docTypeResponse.body() ?: emptyList())
            }
        }

        override fun onError(e: Throwable) {
            // An Rx-level failure only returns to the tutorial, without requesting a new token.
            viewOffSession?.backToTutorial()
        }
    }
}
