package br.com.lanlelin.jaya.vagas.presentation.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import br.com.lanlelin.jaya.vagas.VagasApplication
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Helpers for images and the e-mail app.
 */
class DrawableUtils {

    companion object {

        /**
         * A new empty JPEG file in the app's pictures folder, for the camera to write a photo to.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createImageFile(): File {
            val context = VagasApplication.instance
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
            if (!folder.exists() && !folder.mkdirs()) {
                throw IOException("Cannot create $folder")
            }
            return File.createTempFile("JPEG_${timeStamp}_", ".jpg", folder)
        }

        /**
         * The drawable (vector or bitmap) with that id, on every API level.
         */
        @JvmStatic
        fun getDrawableVector(context: Context, @DrawableRes id: Int): Drawable? =
            AppCompatResources.getDrawable(context, id)

        /**
         * Opens the user's e-mail app with a message to `to` already written.
         */
        @JvmStatic
        fun sendEmail(to: String, subject: String, body: String, activity: Activity) {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(activity, "Nenhum aplicativo de e-mail encontrado.", Toast.LENGTH_LONG).show()
            }
        }
    }
}
