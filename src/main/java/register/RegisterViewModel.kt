package register

import androidx.lifecycle.ViewModel
import br.com.lanlelin.jaya.vagas.datasource.model.RegisterError

/**
 * The state of the new sign-up form: its fields and the errors the server gave for the last
 * sign-up.
 */
class RegisterViewModel : ViewModel() {
    private val formItems = FormItems()

    fun getFormItems(): FormItems = formItems

    /** The errors of the last refused sign-up, null before any. */
    var errorsLintList: RegisterError? = null

    /** True when the server refused a field's value (CPF, login or birth date). */
    val hasErrorLints: Boolean
        get() = errorsLintList?.errors?.let {
            !it.cpf.isNullOrEmpty() || !it.identity.isNullOrEmpty() || !it.dateBirth.isNullOrEmpty()
        } ?: false

    /** True when the duplicate document belongs to a curriculum. */
    fun isCurriculumError(): Boolean = errorsLintList?.errors?.isCurriculum ?: false
}
