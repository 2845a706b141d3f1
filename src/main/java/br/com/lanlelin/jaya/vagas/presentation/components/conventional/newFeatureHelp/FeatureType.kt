package br.com.lanlelin.jaya.vagas.presentation.components.conventional.newFeatureHelp

import androidx.annotation.StringRes
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

/**
 * A feature to present with the showcase overlay: the app version that introduced it (only
 * features of the current version are shown), the text to show, and the key under which the
 * overlay remembers that it was shown once.
 */
class FeatureType(
    val appVersion: String,
    @StringRes val message: Int,
    val showOnceKey: String
) {
    companion object {
        /** Account management and deletion, new in Settings. */
        val ACCOUNT_MANAGEMENT = FeatureType(
            AppConstants.APP_VERSION, R.string.feature_account_management, "featureAccountManagement"
        )
    }
}
