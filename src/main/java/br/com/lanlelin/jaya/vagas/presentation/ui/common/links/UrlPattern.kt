package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

/**
 * Parts of a URL that the in-app browser handles itself instead of loading it.
 */
enum class UrlPattern(val value: String) {
    /** An e-mail link: handed to the mail app. */
    MAIL_TO("mailto:"),

    /**
     * The app's site sent the user to its login page: the app session has to be renewed. The host
     * is part of the pattern, so login pages of other sites (social logins) are not caught.
     */
    LOGIN_REDIRECT("jobboard.example/login"),

    /** An invitation to the candidates' help centre. */
    HELP_PAGE(AppConstants.EMAIL_LINK_TYPE_HELP),

    /** A LinkedIn login or profile page. */
    LINKED_IN("linkedin")
}
