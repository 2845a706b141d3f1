package br.com.lanlelin.jaya.vagas.presentation.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import crypto.Logger
import java.io.File
import java.io.IOException

/**
 * Turns a picked content Uri into a file the app can upload.
 */
class FileResolver(private val context: Context) {

    /**
     * A copy of the Uri's content in the app's cache, or null when it can't be read.
     */
    fun getFile(uri: Uri): File? {
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getMediaType(uri))
        val file = File(context.cacheDir, "picked_${System.currentTimeMillis()}.${extension ?: "tmp"}")
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file
        } catch (e: IOException) {
            Logger.e("FileResolver cannot copy $uri: ${e.message}")
            file.delete()
            null
        } catch (e: SecurityException) {
            Logger.e("FileResolver no access to $uri: ${e.message}")
            file.delete()
            null
        }
    }

    /**
     * The MIME type of the Uri's content ("image/jpeg"...), or "" when unknown.
     */
    fun getMediaType(uri: Uri): String {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            return context.contentResolver.getType(uri) ?: ""
        }
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: ""
    }
}
