package crypto

import android.util.Log

/**
 * The app's log: android.util.Log under one tag. A message with args is formatted printf-style,
 * e.g. Logger.i("Link: %s", url).
 */
object Logger {

    private const val TAG = "JobBoard"

    @JvmStatic
    fun d(message: String, vararg args: Any?) {
        Log.d(TAG, format(message, args))
    }

    @JvmStatic
    fun i(message: String, vararg args: Any?) {
        Log.i(TAG, format(message, args))
    }

    @JvmStatic
    fun e(message: String, vararg args: Any?) {
        Log.e(TAG, format(message, args))
    }

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
