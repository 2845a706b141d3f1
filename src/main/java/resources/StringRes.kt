package resources

import br.com.lanlelin.jaya.vagas.R as AppR

/** String resource ids the code names here (res/values/strings.xml). */
object StringRes {
    const val VERSION_PREFIX = AppR.string.version_prefix
    const val RATE_TITLE = AppR.string.rate_title
    const val so_name = AppR.string.so_name
    const val tip_shared_title = AppR.string.tip_shared_title
    const val new_register_email_typo = AppR.string.new_register_email_typo
    const val new_register_password_typo = AppR.string.new_register_password_typo
    const val new_register_cpf_typo = AppR.string.new_register_cpf_typo
}
