package ca.dalvenex.deck

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: MainActivity is launched with arm_bg_minutes, and the UI side sends a few calls
 * on shackdeck/ft8bg and prints each reply. Run it with `mvn -B test -Dtest=UiSideExample`.
 */
@RunWith(RobolectricTestRunner::class)
class UiSideExample {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent().putExtra("arm_bg_minutes", 30)).setup().get()
        val ui = UiSide(activity)
        val calls = listOf(
            "consumeArmBg" to arrayOf(),
            "consumeArmBg" to arrayOf(),
            "notify" to arrayOf("kind" to "grid", "title" to "New grid", "text" to "FN31 worked", "sel" to "builtin:chime"),
            "soundTitle" to arrayOf("uri" to MainActivity.resourceUri(activity, R.raw.alert_grid).toString()),
            "start" to arrayOf("title" to "FT8 14.074", "text" to "Decoding", "stopAtMillis" to System.currentTimeMillis() + 600_000),
            "stop" to arrayOf(),
            "reboot" to arrayOf<Pair<String, Any?>>())
        for ((method, args) in calls) {
            println("$method ${args.toMap()} -> ${ui.call(method, *args)}")
        }
    }
}
