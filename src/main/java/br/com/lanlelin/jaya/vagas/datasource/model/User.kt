package br.com.lanlelin.jaya.vagas.datasource.model

/**
 * The user record older versions of the app stored; the splash screen moves it into UserData.
 */
data class User(
    val id: Int = 0,
    val identity: String? = null,
    val name: String? = null,
    val _picture: String? = null,
    val token: String = "",
    val cvCompleted: Boolean? = null,
    val email: String? = null
)
