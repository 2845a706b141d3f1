package security

import android.app.Activity
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import article.ArticleHelper
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.data.services.security.tappingJack.TappingJackDetector
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.WebTypeViews
import org.koin.java.KoinJavaComponent

/**
 * The alerts for device risks found while a screen is in use, each offering the help article about
 * its risk: a rooted device, and a touch that came through another app's overlay (tap-jacking),
 * which is dropped.
 */
object DeviceRiskAlerts {

    fun checkRoot(activity: Activity) {
        if (ScreenSecurity.deviceIsRooted(activity)) {
            show(activity, R.string.risk_root_title, R.string.risk_root_message, WebTypeViews.ROOT_DETECTOR_HELP)
        }
    }

    /** True when event came through an overlay: the caller drops it (the alert shows on its press). */
    fun isObscuredTouch(activity: Activity, event: MotionEvent): Boolean {
        if (!KoinJavaComponent.get<TappingJackDetector>(TappingJackDetector::class.java).isTouchObscured(event)) {
            return false
        }
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            show(activity, R.string.risk_tap_jacking_title, R.string.risk_tap_jacking_message, WebTypeViews.TAP_JACKING_HELP)
        }
        return true
    }

    private fun show(activity: Activity, title: Int, message: Int, help: WebTypeViews) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.risk_help) { _, _ -> ArticleHelper.getInstance().showArticle(activity, help) }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }
}
