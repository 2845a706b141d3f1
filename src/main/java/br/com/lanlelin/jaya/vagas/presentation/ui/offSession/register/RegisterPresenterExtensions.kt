package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.register

import br.com.lanlelin.jaya.vagas.VagasApplication
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionPresenter
import br.com.lanlelin.jaya.vagas.presentation.ui.offSession.OffSessionView

/*
 * Accessor-style call forms RegisterPresenter uses on Kotlin properties. Each one reads or writes
 * the property itself. (SessionManager's come from app.session.)
 */

internal fun OffSessionPresenter.getViewOffSession(): OffSessionView? = viewOffSession

internal fun OffSessionPresenter.setViewOffSession(view: OffSessionView?) {
    viewOffSession = view
}

internal fun VagasApplication.Companion.setShowsCurriculum(showsCurriculum: Boolean) {
    this.showsCurriculum = showsCurriculum
}

