package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister

import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form.FieldItem
import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the new sign-up form sends to its presenter.
 */
interface RegisterActions : Presenter {
    /** No field has the focus any more. */
    fun removeFocus()

    fun registerNewUser()

    /** Stores what the user typed or chose in a field and validates it. */
    fun saveData(fieldItem: FieldItem)
}
