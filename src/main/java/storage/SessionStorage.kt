package storage

import android.content.Context
import android.webkit.WebStorage

/**
 * Logout step: deletes what the in-app browser's pages stored (local and session storage, Web
 * SQL), so the next user's pages start clean.
 */
object SessionStorage {

    fun clear(context: Context): Boolean {
        WebStorage.getInstance().deleteAllData()
        return true
    }
}
