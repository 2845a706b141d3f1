package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search.local

import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

/**
 * The activity hosting the location search; the presenter only needs it as a session screen.
 */
interface LocalActivityView : SessionView
