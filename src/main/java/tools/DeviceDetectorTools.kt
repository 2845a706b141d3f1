package tools

import android.content.Context
import android.provider.Settings

/**
 * Checks of the device's developer settings that the app treats as a security risk.
 */
class DeviceDetectorTools {

    /** True when USB debugging (adb) is switched on in the developer options. */
    fun isUsbDebuggingEnabled(context: Context): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
}
