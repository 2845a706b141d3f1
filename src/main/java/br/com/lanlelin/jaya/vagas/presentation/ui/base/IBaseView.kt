package br.com.lanlelin.jaya.vagas.presentation.ui.base

/**
 * Older name of BaseView, kept for the views and presenters that still use it.
 */
typealias IBaseView = BaseView
