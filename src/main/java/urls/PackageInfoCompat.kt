package urls

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * getPackageInfo for every API level: the flags overload taking PackageInfoFlags from API 33 on,
 * the Int one before.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
