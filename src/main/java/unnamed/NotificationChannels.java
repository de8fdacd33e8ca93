/*
 * The notification channel of the background decoding service, ft8_bg: low importance and
 * without a badge, since its notification stays up while the service runs.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {
    /** Nothing has to be done before this channel is made; the step stays where callers take it. */
    public static void prepare() {
    }

    public static NotificationChannel create() {
        return new NotificationChannel("ft8_bg", "FT8 background decoding", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configure(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
