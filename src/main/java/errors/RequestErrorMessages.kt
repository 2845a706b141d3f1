package errors

/**
 * Messages about a server request: the generic failure and the answers to an account deletion
 * request.
 */
enum class RequestErrorMessages(val title: String, val message: String) {
    ERROR_REQUEST(
        "Ops!",
        "Não foi possível concluir sua solicitação. Deseja tentar novamente?"
    ),
    ACCOUNT_DELETION_ERROR(
        "Exclusão de conta",
        "Não foi possível solicitar a exclusão da sua conta. Por favor, tente novamente mais tarde."
    ),
    ACCOUNT_DELETION_SUCCESS(
        "Exclusão de conta",
        "Sua solicitação de exclusão de conta foi recebida. Você foi desconectado."
    ),
    ACCOUNT_DELETION_IN_PROGRESS(
        "Exclusão de conta",
        "Já existe uma solicitação de exclusão da sua conta em andamento."
    )
}
