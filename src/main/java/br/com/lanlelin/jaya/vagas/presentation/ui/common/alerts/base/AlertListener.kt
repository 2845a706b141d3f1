package br.com.lanlelin.jaya.vagas.presentation.ui.common.alerts.base

/**
 * Called when the user asks to repeat a request that failed.
 */
interface AlertListener {
    fun onRetry()
}
