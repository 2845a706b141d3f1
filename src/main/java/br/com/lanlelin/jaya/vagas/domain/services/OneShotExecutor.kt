package br.com.lanlelin.jaya.vagas.domain.services

import android.content.Context

/**
 * Runs an action once per app version key: the first call for a new versionKey runs action;
 * later calls for the same key run otherwise instead.
 */
object OneShotExecutor {

    private const val FILE_NAME = "one_shot_executor"

    /**
     * currentVersionSavedKey keeps the version key seen last and executedSavedKey whether the
     * action already ran for it. A changed versionKey makes the action due again.
     */
    fun executeOneShotForVersion(
        context: Context,
        versionKey: Int,
        currentVersionSavedKey: String,
        executedSavedKey: String,
        action: () -> Unit,
        otherwise: () -> Unit = {}
    ) {
        val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val sameVersion = preferences.getInt(currentVersionSavedKey, Int.MIN_VALUE) == versionKey
        if (sameVersion && preferences.getBoolean(executedSavedKey, false)) {
            otherwise()
            return
        }
        preferences.edit()
            .putInt(currentVersionSavedKey, versionKey)
            .putBoolean(executedSavedKey, true)
            .apply()
        action()
    }
}
