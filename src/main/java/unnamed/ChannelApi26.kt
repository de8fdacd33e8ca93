/*
 * The notification channel calls of the alert notifications, which exist from API 26 on. An alert
 * channel rings at high importance, vibrates and shows on the lock screen.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

object ChannelApi26 {
    /** Nothing has to be done before an alert channel is made; the step stays where callers take it. */
    fun beforeChannelCreate() {}

    fun createChannel(id: String, title: String) =
        NotificationChannel(id, title, NotificationManager.IMPORTANCE_HIGH)

    fun applyChannelSettings(channel: NotificationChannel) {
        channel.enableVibration(true)
    }

    fun completeChannelSettings(channel: NotificationChannel) {
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}
