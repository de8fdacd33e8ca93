/*
 * Robolectric tests that drive MainActivity through UiSide, which sends each call on the
 * activity's method channel and records every answer. Each test launches the activity with
 * arm_bg_minutes set to 30, then checks both the answers and the Android side effects: posted
 * notifications and their channels, started activities and services, picker results fed back, and
 * the intent handed to a chooser.
 */
package ca.dalvenex.deck

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelCallsTest {
    /**
     * The controller is kept as a field so that newIntent can later deliver more launch intents to
     * the same activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java,
        Intent().putExtra("arm_bg_minutes", 30))
    private lateinit var activity: MainActivity
    private lateinit var ui: UiSide

    @Before
    fun start() {
        // armedMinutes is read through the class rather than an instance, so it outlives one
        // activity; resetting it to -1 before setup keeps a value from an earlier test from
        // showing up.
        MainActivity.armedMinutes = -1
        activity = controller.setup().get()
        ui = UiSide(activity)
    }

    @Test
    fun armedMinutesComeFromLaunchAndNewIntentsAndAreConsumedOnce() {
        // Launch gives 30 and the first call consumes it, so the second call sees -1; a new intent
        // with 0 leaves -1, while one with 15 arms again.
        assertEquals(30, ui.call("consumeArmBg").value)
        assertEquals(-1, ui.call("consumeArmBg").value)
        controller.newIntent(Intent().putExtra("arm_bg_minutes", 0))
        assertEquals(-1, ui.call("consumeArmBg").value)
        controller.newIntent(Intent().putExtra("arm_bg_minutes", 15))
        assertEquals(15, ui.call("consumeArmBg").value)
    }

    @Test
    fun notifyPostsOneAlertPerKindOnTheChannelOfItsSound() {
        val nm = activity.getSystemService(NotificationManager::class.java)!!
        fun sound(res: Int) = MainActivity.resourceUri(activity, res)
        // Each row holds kind, sel, notification id, expected channel id and expected sound. The
        // channel id grows with the selection: b_ plus the name for builtin:, and for uri: u_ plus
        // the hex of the Uri's hashCode, so each selection expects its own channel.
        val cases = listOf(
            listOf("qso", null, 4401, "deck_qso_v3_s2", sound(R.raw.alert_qso)),
            listOf("dxcc", "builtin:chime", 4402, "deck_dxcc_b_chime_s2", sound(R.raw.alert_grid)),
            listOf("grid", "builtin:nope", 4403, "deck_grid_b_nope_s2", sound(R.raw.alert_grid)),
            listOf("qso", "uri:content://media/7", 4401,
                "deck_qso_v3_u_" + Integer.toHexString(Uri.parse("content://media/7").hashCode()) + "_s2",
                Uri.parse("content://media/7")))
        // Destructuring a five-element List works because Kotlin lists supply component1 to
        // component5; the elements are Any?, hence the casts to Int and String below.
        for ((kind, sel, id, channel, uri) in cases) {
            assertEquals(true, ui.call("notify", "kind" to kind, "title" to "T $kind", "text" to "x", "sel" to sel).value)
            val n = shadowOf(nm).getNotification(id as Int)
            assertEquals("T $kind", n.extras.getCharSequence("android.title").toString())
            assertEquals(channel, n.channelId)
            assertEquals(uri, n.sound)
            // From API 26 the channel's own sound is the one that plays, so the sound is checked
            // on the channel as well as on the notification.
            assertEquals(uri, nm.getNotificationChannel(channel as String).sound)
            assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(channel).importance)
        }
    }

    @Test
    fun killAppStopsTheServiceAndRemovesTheTask() {
        assertEquals(true, ui.call("killApp").value)
        // killApp is expected to stop the foreground service and finish the activity in the same
        // call.
        assertEquals(Ft8ForegroundService::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun systemSoundPickerAnswersTheParkedCallbackOnce() {
        val reply = ui.call("pickSystemSound", "existingUri" to "content://media/1")
        // The picker starts with request code 6101, and no answer comes until its result arrives.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(6101, started.requestCode)
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, started.intent.action)
        assertEquals(listOf<String>(), reply.answers)
        val picked = Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/9"))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked)
        // The same result is delivered twice, yet only one answer is expected, so the parked
        // callback must be dropped after its first use.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, picked)
        assertEquals(listOf("success(content://media/9)"), reply.answers)

        val cancelled = ui.call("pickSystemSound")
        // A cancelled result answers null even though its intent carries a picked Uri.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_CANCELED, picked)
        assertEquals(listOf("success(null)"), cancelled.answers)
    }

    @Test
    fun fileSoundPickerTakesThePermissionAndAnswersWithTheUri() {
        val reply = ui.call("pickFileSound")
        val started = shadowOf(activity).nextStartedActivityForResult
        // The file picker uses request code 6102 and asks for any audio type.
        assertEquals(6102, started.requestCode)
        assertEquals("audio/*", started.intent.type)
        val uri = Uri.parse("content://docs/tone.ogg")
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(listOf("success($uri)"), reply.answers)
        assertEquals(uri, activity.contentResolver.persistedUriPermissions.single().uri)

        val noData = ui.call("pickFileSound")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent())
        // An OK result that carries no data answers null rather than an error.
        assertEquals(listOf("success(null)"), noData.answers)
    }

    @Test
    fun soundTitleNamesBuiltInSounds() {
        fun title(uri: String) = ui.call("soundTitle", "uri" to uri).value
        assertEquals("Fanfare", title(MainActivity.resourceUri(activity, R.raw.alert_dxcc).toString()))
        assertEquals("Applause", title(MainActivity.resourceUri(activity, R.raw.applause).toString()))
        // A resource that is not one of the built-in sounds is expected to have no title.
        assertNull(title(MainActivity.resourceUri(activity, R.mipmap.ic_launcher).toString()))
        assertNull(title(""))
    }

    @Test
    fun emailDiagnosticsSendsTheFileThroughTheFileProvider() {
        val zip = File(activity.filesDir, "zip/d.zip").apply { parentFile!!.mkdirs(); writeText("z") }
        // The zip sits under filesDir/zip, which the expected content Uri exposes under the zips
        // path, and the send intent arrives wrapped in a chooser.
        val reply = ui.call("emailDiagnostics", "path" to zip.path, "to" to "op@example.org", "subject" to "diag")
        assertEquals(true, reply.value)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Uri.parse("content://ca.dalvenex.deck.fileprovider/zips/d.zip"),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals("op@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // A path to a file that does not exist answers false, while an existing file in cacheDir
        // makes the call throw IllegalArgumentException.
        assertEquals(false, ui.call("emailDiagnostics", "path" to File(activity.filesDir, "none.zip").path).value)
        val outside = File(activity.cacheDir, "d.zip").apply { writeText("z") }
        assertThrows(IllegalArgumentException::class.java) { ui.call("emailDiagnostics", "path" to outside.path) }
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        // A method name that the channel does not serve answers notImplemented exactly once.
        assertEquals(listOf("notImplemented"), ui.call("reboot").answers)
    }
}
