package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.login

import androidx.lifecycle.ViewModel
import br.com.lanlelin.jaya.vagas.datasource.model.OptionItem

/**
 * The languages an account requires at login, as the e-mail pre-verification returned them.
 */
class IdiomsViewModel : ViewModel() {
    /** True when the user has to choose one of [idiomList] before logging in. */
    var isRequired: Boolean = false

    private val idioms = mutableListOf<OptionItem>()

    val idiomList: List<OptionItem>
        get() = idioms

    fun setIdiomList(list: List<OptionItem>) {
        idioms.clear()
        idioms.addAll(list)
    }
}
