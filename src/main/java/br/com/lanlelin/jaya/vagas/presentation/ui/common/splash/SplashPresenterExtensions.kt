package br.com.lanlelin.jaya.vagas.presentation.ui.common.splash

import app.session.Persistence

/**
 * The delete SplashPresenter calls with the type stored under [key] named. The type changes
 * nothing: it is the plain delete.
 */
internal fun <T> Persistence.delete(key: String): Boolean = delete(key)
