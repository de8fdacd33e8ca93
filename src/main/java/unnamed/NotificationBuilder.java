/*
 * Collects what a notification shows and makes the platform Notification from it. Callers may also
 * set fields on notification itself (icon, when, sound, stream, audio attributes, flags); build()
 * carries them over.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public final class NotificationBuilder {
    /** Longer titles and texts are cut to this many characters. */
    private static final int MAX_LENGTH = 5 * 1024;
    private final Context context;
    private final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public boolean onlyAlertOnce;
    /** Shows the notification of a foreground service at once instead of after a short delay. */
    public boolean foregroundImmediate;
    public String category;
    public boolean usesChronometer;
    public Bundle extras;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setCategory(category)
                .setUsesChronometer(usesChronometer);
        if (foregroundImmediate && Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        if (extras != null) {
            builder.addExtras(extras);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        built.sound = notification.sound;
        built.audioStreamType = notification.audioStreamType;
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
