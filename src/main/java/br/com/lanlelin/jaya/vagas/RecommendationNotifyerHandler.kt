package br.com.lanlelin.jaya.vagas

import android.content.Context
import br.com.lanlelin.jaya.vagas.datasource.model.Job

/**
 * Holds the user's recommended jobs for the whole app and decides when the "new
 * recommendations" banner (the menu badge) may be shown: when the last update brought a job that
 * the previous updates had not, across app launches.
 */
class RecommendationNotifyerHandler {

    @Volatile
    var list: List<Job> = emptyList()
        private set

    @Volatile
    private var hasNewRecommendations = false

    fun cleanList() {
        list = emptyList()
        hasNewRecommendations = false
    }

    /**
     * Replaces the list, and remembers its job ids so the next update can tell which jobs are new.
     */
    fun updateList(list: List<Job>, context: Context) {
        val preferences = preferences(context)
        val known = preferences.getStringSet(KNOWN_IDS, emptySet()) ?: emptySet()
        val ids = list.map { it.id }.toSet()
        hasNewRecommendations = ids.any { it !in known }
        preferences.edit().putStringSet(KNOWN_IDS, known + ids).apply()
        this.list = list.toList()
    }

    /**
     * The user applied to jobId: it leaves the list, and it no longer counts as new.
     */
    fun removeRecommendationJobApplied(jobId: String, context: Context) {
        list = list.filter { it.id != jobId }
        if (list.isEmpty()) {
            hasNewRecommendations = false
        }
        val preferences = preferences(context)
        val known = preferences.getStringSet(KNOWN_IDS, emptySet()) ?: emptySet()
        preferences.edit().putStringSet(KNOWN_IDS, known + jobId).apply()
    }

    fun verifyIfNotifyerBannerCanBeShown(): Boolean = hasNewRecommendations && list.isNotEmpty()

    private fun preferences(context: Context) =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private companion object {
        const val FILE_NAME = "recommendations"
        const val KNOWN_IDS = "known_recommendation_ids"
    }
}
