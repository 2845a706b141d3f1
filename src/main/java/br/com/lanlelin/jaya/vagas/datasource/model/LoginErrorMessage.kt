package br.com.lanlelin.jaya.vagas.datasource.model

/** The login refusals the app explains, by the keys the server puts in the error description. */
enum class LoginErrorMessage(val errorKey: List<String>, val message: String) {
    DUPLICATED_EMAIL(
        listOf("email_duplicado"),
        "Este e-mail está ligado a mais de uma conta. Entre com o seu nome de usuário."
    ),
    INCOMPLETE_PROFILE(
        listOf("cadastro_incompleto"),
        "Seu cadastro está incompleto. Complete-o no site para entrar pelo aplicativo."
    ),
    UNAVAILABLE_SERVICE(
        listOf("servico_indisponivel"),
        "Serviço indisponível no momento. Tente novamente mais tarde."
    ),
    EXPIRED_PASSWORD(
        listOf("senha_expirada"),
        "Sua senha expirou. Crie uma nova senha para entrar."
    )
}
