package br.com.lanlelin.jaya.vagas.presentation.ui.common.search.search

import br.com.lanlelin.jaya.vagas.datasource.database.Role.Role
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionView

/**
 * The search screen as SearchPresenter sees it: the role field's suggestions.
 */
interface RolesView : SessionView {

    fun updateRoleList(roles: Set<Role>)
}
