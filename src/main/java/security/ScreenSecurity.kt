package security

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.WindowManager
import br.com.lanlelin.jaya.vagas.data.services.security.deviceDetector.DeviceDetectorPresenter
import org.koin.java.KoinJavaComponent
import java.io.File

/**
 * Device and screen protections.
 */
object ScreenSecurity {

    private val SU_PATHS = listOf(
        "/system/bin/su",
        "/system/xbin/su",
        "/sbin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su"
    )

    private val ROOT_PACKAGES = listOf(
        "com.topjohnwu.magisk",
        "eu.chainfire.supersu",
        "com.koushikdutta.superuser",
        "com.noshufou.android.su"
    )

    /**
     * True when the device shows a sign of root: a test-keys build, an su binary, or a root
     * manager app installed.
     */
    fun deviceIsRooted(context: Context): Boolean =
        Build.TAGS?.contains("test-keys") == true ||
            SU_PATHS.any { File(it).exists() } ||
            ROOT_PACKAGES.any { isInstalled(context, it) }

    /**
     * Keeps the activity's window out of screenshots, screen recordings and the recents preview.
     */
    fun protectAgainstScreenshot(activity: Activity) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Collects this device's security data (root, versions, model) and sends it to the API; the
     * session manager then counts the device as verified.
     */
    fun collectDeviceData(context: Context) {
        KoinJavaComponent.get<DeviceDetectorPresenter>(DeviceDetectorPresenter::class.java)
            .collectDeviceData(context)
    }

    @Suppress("DEPRECATION")
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
