/*
 * Logs analytics events through FirebaseAnalytics. Each public method maps to one constant event
 * name, and those with a detail build their one-entry Bundle through param, which caps the value's
 * length. All sends go through log, which passes a null Bundle for events with no detail. The only
 * state besides the analytics instance is a flag in the given SharedPreferences, which
 * sendActionRegister reads and then sets, so that only a successful sign-up seen before the flag
 * is set carries the first-register parameter.
 */
package app.session

import android.content.SharedPreferences
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events. Each send* call logs one named event, with its details as
 * event parameters.
 */
class FirebaseAnalyticsManager(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val preferences: SharedPreferences
) {

    fun sendCurriculumView() = log(CURRICULUM_VIEW)

    fun sendTouchCloseInCurriculumView() = log(TOUCH_CLOSE_CURRICULUM)

    fun sendTouchCloseInHelpView() = log(TOUCH_CLOSE_HELP)

    fun sendTouchCloseInTermsView() = log(TOUCH_CLOSE_TERMS)

    fun sendTouchSavedSearchOn() = log(TOUCH_SAVED_SEARCH_ON)

    fun sendTouchSavedSearchOff() = log(TOUCH_SAVED_SEARCH_OFF)

    /**
     * A sign-up attempt and whether it worked; extra, when given, goes along as its detail. The
     * first successful sign-up on this install is marked as such.
     */
    fun sendActionRegister(success: Boolean, extra: Any?) {
        val params = Bundle().apply {
            // Success is sent as the text "true" or "false", not as a boolean parameter.
            putString(PARAM_SUCCESS, success.toString())
            // The detail is the text of extra's toString, not cut to MAX_PARAM_LENGTH; a null
            // extra adds no detail key at all.
            extra?.let { putString(PARAM_DETAIL, it.toString()) }
        }
        // The flag is checked only on success, so failed attempts never use it up.
        if (success && !preferences.getBoolean(FIRST_REGISTER_SENT, false)) {
            params.putString(PARAM_FIRST, true.toString())
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the next call in this process already reads true.
            preferences.edit().putBoolean(FIRST_REGISTER_SENT, true).apply()
        }
        log(ACTION_REGISTER, params)
    }

    /**
     * The job id goes through param, so at most its first 100 characters are logged.
     */
    fun sendBuildMatchByDay(jobId: String) = log(BUILD_MATCH_BY_DAY, param(PARAM_JOB_ID, jobId))

    fun sendSeeMatchByDay(jobId: String) = log(SEE_MATCH_BY_DAY, param(PARAM_JOB_ID, jobId))

    /**
     * A 120-character title, for example, is logged as its first 100 characters.
     */
    fun sendTouchTipOfTheDay(title: String) = log(TOUCH_TIP_OF_THE_DAY, param(PARAM_TITLE, title))

    fun sendTipOfTheDayView(title: String) = log(TIP_OF_THE_DAY_VIEW, param(PARAM_TITLE, title))

    fun sendTouchSharedTipOfTheDay(title: String) =
        log(TOUCH_SHARED_TIP_OF_THE_DAY, param(PARAM_TITLE, title))

    private fun param(name: String, value: String) = Bundle().apply {
        // Analytics keeps at most 100 characters of a parameter value.
        putString(name, value.take(MAX_PARAM_LENGTH))
    }

    /**
     * With a null Bundle the event is logged with no parameters.
     */
    private fun log(event: String, params: Bundle? = null) {
        firebaseAnalytics.logEvent(event, params)
    }

    private companion object {
        const val CURRICULUM_VIEW = "curriculum_view"
        const val TOUCH_CLOSE_CURRICULUM = "touch_close_curriculum"
        const val TOUCH_CLOSE_HELP = "touch_close_help"
        const val TOUCH_CLOSE_TERMS = "touch_close_terms"
        const val TOUCH_SAVED_SEARCH_ON = "touch_saved_search_on"
        const val TOUCH_SAVED_SEARCH_OFF = "touch_saved_search_off"
        const val ACTION_REGISTER = "action_register"
        const val BUILD_MATCH_BY_DAY = "build_match_by_day"
        const val SEE_MATCH_BY_DAY = "see_match_by_day"
        const val TOUCH_TIP_OF_THE_DAY = "touch_tip_of_the_day"
        const val TIP_OF_THE_DAY_VIEW = "tip_of_the_day_view"
        const val TOUCH_SHARED_TIP_OF_THE_DAY = "touch_shared_tip_of_the_day"

        const val PARAM_SUCCESS = "success"
        const val PARAM_DETAIL = "detail"
        const val PARAM_FIRST = "first_register"
        const val PARAM_JOB_ID = "job_id"
        const val PARAM_TITLE = "title"
        const val MAX_PARAM_LENGTH = 100

        /**
         * A preferences key, not an event name; if the preferences file is cleared, the next
         * successful sign-up counts as the first again.
         */
        const val FIRST_REGISTER_SENT = "analytics_first_register_sent"
    }
}
