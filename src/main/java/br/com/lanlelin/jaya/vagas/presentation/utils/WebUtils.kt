package br.com.lanlelin.jaya.vagas.presentation.utils

import android.content.ContentResolver
import android.content.Context

/**
 * Holds the application context and its content resolver for the in-app browser's helpers
 * (registered in Koin; no screen reads it).
 */
class WebUtils(val context: Context, val contentResolver: ContentResolver)
