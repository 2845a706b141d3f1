/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken stores the new token and then hands it to
 * DeviceTokenRegistrar. onMessageReceived reads only the message's data map: it reports the type
 * to analytics, records saved-search counts, and goes on to showNotification only when a title or
 * a body is present. showNotification checks that notifications are enabled, makes sure the
 * channel exists and builds an intent to SessionActivity or SplashActivity carrying the
 * NotificationIntentData and the notification id. It wraps that intent in a PendingIntent keyed by
 * the same id.
 */
package br.com.lanlelin.jaya.vagas.data.services.notifications.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.session.SessionManager
import br.com.lanlelin.jaya.vagas.R
import br.com.lanlelin.jaya.vagas.presentation.ui.common.splash.SplashActivity
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchNotifications
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity
import br.com.lanlelin.jaya.vagas.presentation.utils.AppConstants
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import events.AnalyticsNotifications
import notification.NotificationIntentData
import org.koin.android.ext.android.inject

/**
 * Receives push messages. A new registration token is stored and sent to the API; a message becomes a notification
 * whose tap opens the app on the screen the message's type names (NotificationIntentData, read by the opened
 * activity). Logged-in users land in SessionActivity, everyone else goes through SplashActivity.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val tokenRegistration: DeviceTokenRegistrar by inject()
    private val sessionManager: SessionManager by inject()
    private val analyticsNotifications: AnalyticsNotifications by inject()

    override fun onNewToken(token: String) {
        // Stored first, so FirebaseTokenStore holds the token for later sends, such as after
        // login.
        FirebaseTokenStore(this).saveFrmToken(token)
        tokenRegistration.sendRegistrationToServer(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        val title = data[KEY_TITLE]
        val body = data[KEY_BODY]
        val type = data[KEY_TYPE]
        // Analytics gets an empty type when the message has none.
        analyticsNotifications.onNotificationReceived(type.orEmpty())
        // Saved-search results are recorded before the title and body check, so a data-only
        // message still updates the badges. A missing or non-numeric id skips this step, a missing
        // count counts as 1, and the source may be null.
        if (type == PushNotificationRouter.SAVED_SEARCH_TYPE) {
            data[KEY_ID]?.toIntOrNull()?.let {
                SavedSearchNotifications.add(this, it, data[KEY_COUNT]?.toIntOrNull() ?: 1, data[KEY_SOURCE]?.toIntOrNull())
            }
        }
        // Empty strings count as missing here, so a message with neither title nor body is not
        // shown.
        if (title.isNullOrEmpty() && body.isNullOrEmpty()) {
            return
        }
        // Two deliveries with the same messageId get the same id, so the second replaces the first
        // notification. When there is no messageId, the text of the data map is hashed.
        val notificationId = (message.messageId ?: data.toString()).hashCode()
        // A missing title falls back to the default string, and a missing body becomes empty.
        showNotification(
            notificationId,
            title ?: getString(R.string.notification_default_title),
            body.orEmpty(),
            NotificationIntentData(type, data[KEY_ID], data[KEY_URL])
        )
    }

    private fun showNotification(notificationId: Int, title: String, body: String, intentData: NotificationIntentData) {
        val manager = NotificationManagerCompat.from(this)
        // When the user has turned notifications off, nothing is built.
        if (!manager.areNotificationsEnabled()) {
            return
        }
        // Runs for every notification; creating a channel that already exists does not reset the
        // user's settings for it.
        createChannel()
        // Login state is read when the notification is shown, not when it is tapped.
        val target = if (sessionManager.isLogged()) SessionActivity::class.java else SplashActivity::class.java
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TOP reuses an
        // instance already in the task.
        val intent = Intent(this, target)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(AppConstants.BUNDLE_NOTIFICATION_INTENT_DATA, intentData)
            .putExtra(AppConstants.BUNDLE_NOTIFICATION_INTENT_ID, notificationId)
        // Using notificationId as the request code gives each notification its own PendingIntent,
        // and FLAG_UPDATE_CURRENT replaces the extras when an id is reused.
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // BigTextStyle shows the whole body when expanded, and auto-cancel removes the
        // notification once tapped.
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)
    }

    private fun createChannel() {
        // Notification channels exist only from API 26; older versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply { description = getString(R.string.notification_channel_description) }
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
    }

    /**
     * CHANNEL_ID names the channel, and the KEY_ values are keys of the message's data map.
     */
    private companion object {
        const val CHANNEL_ID = "vagas_push"
        const val KEY_TYPE = "type"
        const val KEY_TITLE = "title"
        const val KEY_BODY = "body"
        const val KEY_ID = "id"
        const val KEY_URL = "url"
        const val KEY_COUNT = "count"
        const val KEY_SOURCE = "source"
    }
}
