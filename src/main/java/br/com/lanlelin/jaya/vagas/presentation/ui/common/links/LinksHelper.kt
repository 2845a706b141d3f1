package br.com.lanlelin.jaya.vagas.presentation.ui.common.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants

/**
 * Opens a page of the app's site in the in-app browser.
 */
class LinksHelper {
    /** Starts LinksActivity on [type]; from a context that is not an activity, in a new task. */
    fun openLink(context: Context, type: WebTypeViews) {
        val intent = Intent(context, LinksActivity::class.java)
            .putExtra(AppConstants.BUNDLE_LINKS_VIEW_TYPE, type)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
