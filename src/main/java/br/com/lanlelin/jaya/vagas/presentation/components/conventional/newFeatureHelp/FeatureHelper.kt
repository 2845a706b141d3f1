/*
 * Shows a FancyShowCaseView highlighting a view on SessionActivity to announce a feature, only
 * when that feature belongs to the current app version. showFancy builds and shows the showcase
 * and keeps it in a field, and isShowing and hideFancy read that field. While it is showing the
 * status bar is set dark green, and hideFancy restores the toolbar color.
 */
package br.com.lanlelin.jaya.vagas.presentation.components.conventional.newFeatureHelp

import android.view.Gravity
import android.view.View
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.data.services.notifications.firebase.onResumed
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import br.com.lanlelin.jaya.vagas.presentation.utils.changeStatusBarColor
import me.toptas.fancyshowcase.FancyShowCaseView

class FeatureHelper {
    /**
     * Replaced on each showFancy call that passes the version check; stays null until then.
     */
    private var fancy: FancyShowCaseView? = null

    /**
     * Restores the status bar color even when no showcase was ever built.
     */
    fun hideFancy(activity: SessionActivity) {
        changeStatusBarColor(R.color.toolbarColor, activity)
        fancy?.let {
            it.hide()
        }
    }

    fun isShowing() : Boolean {
       return fancy != null && fancy?.isShownBefore() == false
    }

    /** Shows over the session screen the showcase of this version's new feature, once per key. */
    fun showNewFeatures(activity: SessionActivity) = activity.onResumed {
        // If menu_settings_item is not in the layout, no showcase is shown.
        activity.findViewById<View>(R.id.menu_settings_item)?.let {
            showFancy(activity, it, 1.0, FeatureType.ACCOUNT_MANAGEMENT)
        }
    }

    /**
     * Does nothing when featureType.appVersion differs from AppConstants.APP_VERSION, so features
     * tied to other versions are skipped.
     */
    fun showFancy(
        activity: SessionActivity,
        focusView: View,
        focusCircleRadiusFactor: Double,
        featureType: FeatureType){
        if(featureType.appVersion == AppConstants.APP_VERSION) {
            fancy = FancyShowCaseView.Builder(activity)
                .focusOn(focusView)
                .title(activity.getString(featureType.message))
                .titleGravity(Gravity.CENTER)
                .closeOnTouch(true)
                .showOnce(featureType.showOnceKey)
                .focusCircleRadiusFactor(focusCircleRadiusFactor)
                .dismissListener(FeatureDismissListener(activity))
                .build()
            fancy?.show()
            // Checked after show(), so the status bar turns dark green only when isShowing reports
            // the showcase as not shown before.
            if (isShowing()) {
                changeStatusBarColor(R.color.colorDarkGreen, activity)
            }
        }
    }
}
