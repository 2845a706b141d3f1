package br.com.lanlelin.jaya.vagas.presentation.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * Opens addresses outside the app.
 */
object BrowserUtils {

    /**
     * Opens url in the user's browser; says so when the device has none.
     */
    @JvmStatic
    fun openInExternalBrowser(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Nenhum navegador encontrado para abrir o link.", Toast.LENGTH_LONG).show()
        }
    }
}
