package cache

import android.content.Context

/**
 * Logout step: empties the app's cache folder (downloaded images, WebView cache files...).
 */
object CacheCleaner {

    /**
     * True when everything inside the cache folder was deleted.
     */
    fun clear(context: Context): Boolean =
        context.cacheDir.listFiles()?.all { it.deleteRecursively() } ?: true
}
