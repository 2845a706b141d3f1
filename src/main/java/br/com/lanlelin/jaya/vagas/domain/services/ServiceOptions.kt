package br.com.lanlelin.jaya.vagas.domain.services

import br.com.lanlelin.jaya.vagas.presentation.ui.base.BaseView

/**
 * How a ServiceObserver reports failures: to view, or, when none is given (the default), to no
 * screen at all, so the request runs silently and only the observer's own callbacks react.
 */
class ServiceOptions(val view: BaseView? = null)
