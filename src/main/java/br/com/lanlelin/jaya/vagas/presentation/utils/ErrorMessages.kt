package br.com.lanlelin.jaya.vagas.presentation.utils

/**
 * The alerts a screen shows when something fails. withRetry marks the alerts whose confirm button
 * repeats the failed action; the others only have an OK button.
 */
enum class ErrorMessages(val title: String, val message: String, val withRetry: Boolean) {
    ERROR_CONNECTION(
        "Sem conexão",
        "Não foi possível conectar. Verifique sua conexão com a internet e tente novamente.",
        false
    ),
    ERROR_CONNECTION_WITH_BUTTON(
        "Sem conexão",
        "Não foi possível conectar. Verifique sua conexão com a internet e tente novamente.",
        true
    ),
    ERROR_REQUEST_WITH_BUTTON(
        "Ops!",
        "Não foi possível concluir sua solicitação. Por favor, tente novamente.",
        true
    ),
    ERROR_GENERIC(
        "Ops!",
        "Ocorreu um erro inesperado. Por favor, tente novamente mais tarde.",
        false
    ),
    LOAD_FILE_ERROR(
        "Arquivo",
        "Não foi possível carregar o arquivo selecionado. Por favor, tente novamente.",
        false
    )
}
