package br.com.lanlelin.jaya.vagas.presentation.ui.base

/**
 * A presenter is bound to one view at a time: onTakeView when the screen is ready, detachView when
 * it goes away.
 */
interface Presenter {
    fun onTakeView(view: BaseView)
    fun detachView()
}
