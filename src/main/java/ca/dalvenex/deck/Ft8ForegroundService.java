/*
 * Keeps the app running as a started foreground service that shows a notification while it holds a
 * CPU wake lock and a Wi-Fi lock. Each start command reads the notification title, text and
 * optional stop time from the intent extras, posts the rebuilt notification, and takes each lock
 * only if it is not already held. onDestroy releases both locks and resets the timing fields, so
 * the next start begins fresh. The notification's chronometer counts up from the first start, or
 * counts down to the stop time when one is given.
 */
package ca.dalvenex.deck;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import unnamed.ForegroundServices;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;

public final class Ft8ForegroundService extends Service {
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public long startedAtMillis;
    public long stopAtMillis;
    public String notificationTitle = "ShackDeck FT8";
    public String notificationText = "Decoding in background — screen can stay off";

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, so the service runs only through start commands.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String extraText;
        String extraTitle;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare();
            NotificationChannel channel = NotificationChannels.create();
            NotificationChannels.configure(channel);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(channel);
        }
        // Stamped only while zero, so later start commands keep the original start time. onDestroy
        // resets it to zero.
        if (this.startedAtMillis == 0) {
            this.startedAtMillis = System.currentTimeMillis();
        }
        if (intent != null && (extraTitle = intent.getStringExtra("title")) != null) {
            this.notificationTitle = extraTitle;
        }
        if (intent != null && (extraText = intent.getStringExtra("text")) != null) {
            this.notificationText = extraText;
        }
        if (intent != null) {
            // A missing extra gives -1, which buildNotification treats as no stop time. A start
            // without stopAt therefore clears any earlier stop time.
            this.stopAtMillis = intent.getLongExtra("stopAt", -1L);
        }
        // API 29 and later go through the ForegroundServices helper. Older releases start in the
        // foreground directly with notification id 4207.
        if (Build.VERSION.SDK_INT >= 29) {
            ForegroundServices.startForeground(this, buildNotification());
        } else {
            startForeground(4207, buildNotification());
        }
        // The lock is created once and reused across start commands until onDestroy clears it.
        if (this.wakeLock == null) {
            this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "shackdeck:ft8decode");
        }
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock == null || !wakeLock.isHeld()) {
            try {
                PowerManager.WakeLock lock = this.wakeLock;
                if (lock != null) {
                    // The timeout of 43,200,000 ms is 12 hours, so the lock lapses on its own even
                    // if onDestroy never runs.
                    lock.acquire(43200000L);
                }
            } catch (Throwable error) {
                // An acquisition failure is discarded, so it does not abort the start command.
            }
        }
        if (this.wifiLock == null) {
            this.wifiLock = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL_LOW_LATENCY, "shackdeck:ft8decode");
        }
        WifiManager.WifiLock wifiLock = this.wifiLock;
        if (wifiLock == null || !wifiLock.isHeld()) {
            try {
                WifiManager.WifiLock lock = this.wifiLock;
                if (lock != null) {
                    // No timeout here, so only onDestroy releases the Wi-Fi lock.
                    lock.acquire();
                }
            } catch (Throwable error) {
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Each release has its own try block, so a failure on the wake lock still lets the Wi-Fi
        // lock be released. Release is called only on a lock that is held.
        try {
            PowerManager.WakeLock heldLock = this.wakeLock;
            if (heldLock != null && heldLock.isHeld()) {
                heldLock.release();
            }
        } catch (Throwable error) {
        }
        try {
            WifiManager.WifiLock heldLock = this.wifiLock;
            if (heldLock != null && heldLock.isHeld()) {
                heldLock.release();
            }
        } catch (Throwable error) {
        }
        // Clearing the fields makes the next start create new locks and take a new start time.
        this.wakeLock = null;
        this.wifiLock = null;
        this.startedAtMillis = 0L;
        this.stopAtMillis = 0L;
        super.onDestroy();
    }

    /**
     * Builds the notification from the current title and text fields each time it is called, so
     * updated extras take effect on the next start command.
     */
    public final Notification buildNotification() {
        NotificationBuilder builder = new NotificationBuilder(this, "ft8_bg");
        Notification notification = builder.notification;
        notification.icon = R.drawable.ic_stat_ft8;
        builder.contentTitle = NotificationBuilder.limitLength(this.notificationTitle);
        builder.contentText = NotificationBuilder.limitLength(this.notificationText);
        Intent intent = new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.onlyAlertOnce = true;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.foregroundImmediate = true;
        builder.category = "service";
        long stopAt = this.stopAtMillis;
        // Values of 0 or -1 fall to the count-up branch. For example, stopAt -1 shows the time
        // elapsed since startedAtMillis.
        if (stopAt > 0) {
            // Chronometer counts down to the scheduled stop time
            notification.when = stopAt;
            builder.usesChronometer = true;
            // Extras may not exist yet, so a bundle is created before the countdown key is put in.
            if (builder.extras == null) {
                builder.extras = new Bundle();
            }
            builder.extras.putBoolean("android.chronometerCountDown", true);
        } else {
            notification.when = this.startedAtMillis;
            builder.usesChronometer = true;
        }
        return builder.build();
    }
}
