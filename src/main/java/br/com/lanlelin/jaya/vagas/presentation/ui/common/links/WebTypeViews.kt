package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import androidx.annotation.StringRes
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

/**
 * The pages the in-app browser opens, each with its title and its address.
 */
enum class WebTypeViews(@StringRes val titleId: Int, private val link: String) : LinksViewType {
    /** Help for a failed application. */
    BAD_SEND_HELP(R.string.links_title_bad_send_help, AppConstants.HELP_LINK),
    CURRICULUM(R.string.links_title_curriculum, AppConstants.UPDATE_CV_LINK),
    DIDNT_RECEIVE_EMAIL(R.string.links_title_didnt_receive_email, AppConstants.HELP_LINK),
    HELP(R.string.links_title_help, AppConstants.HELP_LINK),
    RECOVERY_PASSWORD(R.string.links_title_recovery_password, AppConstants.RECOVERY_PASSWORD_LINK),
    ROOT_DETECTOR_HELP(R.string.links_title_root_detector_help, helpArticle(AppConstants.HELP_ROOT_ARTICLE)),
    TAP_JACKING_HELP(R.string.links_title_tap_jacking_help, helpArticle(AppConstants.HELP_TAPPING_JACK_ARTICLE)),
    TERMS(R.string.links_title_terms, AppConstants.TERMS_LINK),
    USB_DEBUGGING_HELP(R.string.links_title_usb_debugging_help, helpArticle(AppConstants.HELP_USB_DEBUGGING_ARTICLE));

    /** The address to load. */
    fun url(): String = link
}

/** An article of the app's help centre. */
private fun helpArticle(article: String): String = "${AppConstants.HELP_LINK}/$article"
