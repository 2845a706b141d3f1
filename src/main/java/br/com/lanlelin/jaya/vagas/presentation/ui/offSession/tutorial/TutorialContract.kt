package br.com.lanlelin.jaya.vagas.presentation.ui.offSession.tutorial

import br.com.lanlelin.jaya.vagas.presentation.ui.base.Presenter

/**
 * What the tutorial screen asks of its presenter. The pager's page-change callback is the
 * presenter's pageChangeCallback.
 */
interface TutorialContract : Presenter {
    /** Builds one indicator dot per page and hands them to the view; the first one is selected. */
    fun setupPager(count: Int)
}
