package br.com.lanlelin.jaya.vagas.presentation.utils

import android.util.Patterns

/**
 * Checks the form of an e-mail address.
 */
object EmailValidator {

    @JvmStatic
    fun isValidEmail(email: String): Boolean =
        email.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
}
