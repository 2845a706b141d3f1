package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.newRegister

import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionView
import register.DuplicateRegisterInfo

/**
 * The new sign-up form. It is attached to an OffSessionPresenter, so it must be an [OffSessionView].
 */
interface NewRegisterView : OffSessionView {
    /** The document or e-mail of [info] already belongs to an account. */
    fun showDuplicateRegisterView(info: DuplicateRegisterInfo)

    /** Signed up and logged in: the logged-in home. */
    fun openHomeView()
}
