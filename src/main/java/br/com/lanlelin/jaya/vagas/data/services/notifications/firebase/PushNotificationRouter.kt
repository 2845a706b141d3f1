package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

import android.content.Intent
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.datasource.model.Job
import br.com.lanlelin.jaya.vagas.presentation.ui.common.links.ExtrasReader
import br.com.lanlelin.jaya.vagas.presentation.ui.common.search.details.SearchDetailsActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import notification.NotificationIntentData
import search.SearchTypeView

/**
 * Opens, over the session screen, the screen a tapped push notification names: the saved searches
 * (whose badges show the new results), the recommendations, a job opportunity's details, or the
 * dashboard with the tip of the day. The notification data is consumed, so a recreated activity
 * doesn't open it again.
 */
object PushNotificationRouter {

    /** The type of a message about new results of the user's saved searches. */
    const val SAVED_SEARCH_TYPE = "savedSearchResults"

    fun open(activity: SessionActivity, intent: Intent) {
        val data = ExtrasReader.getNotificationIntentData(intent) as? NotificationIntentData ?: return
        intent.removeExtra(AppConstants.BUNDLE_NOTIFICATION_INTENT_DATA)
        activity.onResumed { route(activity, data) }
    }

    private fun route(activity: SessionActivity, data: NotificationIntentData) {
        when (data.type) {
            SAVED_SEARCH_TYPE -> activity.findViewById<View>(R.id.menu_saved_searches_item)?.performClick()
            AppConstants.RECOMMENDED_JOBS_TYPE -> activity.findViewById<View>(R.id.menu_recommendations_item)?.performClick()
            AppConstants.OPEN_TIP_OF_DAY_NOTIFICATION -> activity.backToInitialMenuView()
            AppConstants.URL_JOB_OPPORTUNITY_NOTIFICATION -> data.id?.let {
                activity.startActivity(SearchDetailsActivity.intent(activity, Job(id = it), SearchTypeView.NOTIFICATION))
            }
        }
    }
}

/**
 * Runs action once the activity is resumed (at once when it already is): the menu's views exist
 * only from onStart on.
 */
internal fun LifecycleOwner.onResumed(action: () -> Unit) {
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)
            action()
        }
    })
}
