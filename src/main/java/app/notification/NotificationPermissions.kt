/*
 * Asks the user for the POST_NOTIFICATIONS runtime permission. askForAuth gives OneShotExecutor a
 * version number, two keys and two request paths, and the executor chooses which path runs. One
 * path requests whenever the permission is still missing. The other requests only on Android 13+
 * when the system says a rationale should be shown.
 */
package app.notification

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import br.com.lanlelin.jaya.vagas.domain.services.OneShotExecutor

object NotificationPermissions {

    fun askForAuth(activity: Activity) {
        val ctx = activity.baseContext

        OneShotExecutor.executeOneShotForVersion(
            ctx,
            407,
            "NotificationAuth",
            "NotificationAuthExecuted",
            { requestPermission(activity) },
            { requestPermissionIfRationale(activity) }
        )
    }

    /**
     * This needs API 33 and a true rationale flag; otherwise nothing happens.
     */
    private fun requestPermissionIfRationale(activity: Activity) {
        if (
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            activity.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                1
            )
        }
    }

    private fun requestPermission(activity: Activity) {
        val permission = ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )

        // The request is made only while the permission is still missing, and request code 1 comes
        // back in the activity's permission result callback.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                1
            )
        }
    }
}
