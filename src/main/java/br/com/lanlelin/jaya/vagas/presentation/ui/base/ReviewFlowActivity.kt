package br.com.lanlelin.jaya.vagas.presentation.ui.base

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * An activity from which the user can be asked to review the app.
 */
interface ReviewFlowActivity {

    companion object {
        /**
         * Opens the app's page in the store app, or in the browser when there is no store app,
         * where the user can rate it.
         */
        @JvmStatic
        fun startReviewFlow(activity: Activity) {
            val packageName = activity.packageName
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
                )
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
    }
}
