/*
 * Robolectric tests of the background service. A UI call makes the activity start a service
 * intent, and the test passes that intent to a service it builds itself. It then checks the
 * foreground notification, the wake and Wi-Fi locks, and the recorded start time across start,
 * update, stop and a later restart.
 */
package ca.dalvenex.deck

import android.app.Notification
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Ft8ServiceTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val ui = UiSide(activity)

    /** Sends the call and hands the service intent that it asked for to the service, as Android would. */
    private fun send(method: String, vararg args: Pair<String, Any?>): Intent {
        // Each call must answer true before the service intent it started is taken.
        assertEquals(true, ui.call(method, *args).value)
        return shadowOf(activity).nextStartedService
    }

    private fun serve(intent: Intent) =
        Robolectric.buildService(Ft8ForegroundService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun startPostsTheOngoingCountdownGoesForegroundAndTakesBothLocks() {
        val stopAt = System.currentTimeMillis() + 600_000
        val intent = send("start", "title" to "FT8 20m", "text" to "Decoding", "stopAtMillis" to stopAt)
        // stopAtMillis travels in the intent as stopAt, then becomes the notification's when,
        // which is shown as a chronometer counting down to it.
        assertEquals(stopAt, intent.getLongExtra("stopAt", 0))
        val service = serve(intent).get()
        val shadow = shadowOf(service)
        val n = shadow.lastForegroundNotification
        assertEquals(4207, shadow.lastForegroundNotificationId)
        assertEquals("ft8_bg", n.channelId)
        assertEquals("FT8 20m", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Decoding", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(stopAt, n.`when`)
        assertTrue(n.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER))
        assertTrue(n.extras.getBoolean("android.chronometerCountDown"))
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(2131165280, n.smallIcon.resId)
        assertTrue(service.wakeLock.isHeld)
        assertTrue(service.wifiLock.isHeld)
    }

    @Test
    fun withoutStopTimeItCountsUpFromTheFirstStartAndUpdateKeepsLocksAndStartTime() {
        val controller = serve(send("start"))
        val service = controller.get()
        val started = service.startedAtMillis
        val locks = listOf(service.wakeLock, service.wifiLock)
        val update = send("update", "text" to "Now 40m")
        // The pause makes a freshly read clock differ from the first start time, so equal values
        // show that the update kept it.
        Thread.sleep(2)
        controller.withIntent(update).startCommand(0, 2)
        val n = shadowOf(service).lastForegroundNotification
        assertEquals(started, n.`when`)
        assertFalse(n.extras.getBoolean("android.chronometerCountDown"))
        assertEquals("Now 40m", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(started, service.startedAtMillis)
        // The update must reuse the same lock objects rather than take new ones.
        assertEquals(locks, listOf(service.wakeLock, service.wifiLock))
    }

    @Test
    fun stopEndsTheServiceWhichReleasesBothLocksAndStartsAfresh() {
        val controller = serve(send("start"))
        val service = controller.get()
        val wake = service.wakeLock
        val wifi = service.wifiLock
        assertEquals(true, ui.call("stop").value)
        assertEquals(Ft8ForegroundService::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
        // Destroying the service releases both locks, clears wakeLock and sets startedAtMillis to
        // zero; a later startCommand on the same instance takes new locks and a new start time.
        controller.destroy()
        assertFalse(wake.isHeld)
        assertFalse(wifi.isHeld)
        assertEquals(null, service.wakeLock)
        assertEquals(0L, service.startedAtMillis)
        controller.startCommand(0, 2)
        assertNotSame(wake, service.wakeLock)
        assertTrue(service.wakeLock.isHeld && service.wifiLock.isHeld)
        assertTrue(service.startedAtMillis > 0)
    }
}
