/*
 * Checks, under Robolectric, that callbacks reach the objects they serve. One helper presses Back
 * on a freshly set-up MainActivity whose key-event channel answers at once, and reports whether
 * the activity ended up finishing. The other tests build a Dispatcher around a media3 object, call
 * it through a library callback method, and then check the state that object recorded or the value
 * returned.
 */
package unnamed

import android.view.KeyEvent
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.datasource.a
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import ca.dalvenex.deck.MainActivity
import java.util.AbstractMap.SimpleEntry
import java.util.Random
import java.util.function.BiConsumer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LibraryCallbacksTest {
    /** Presses Back with the UI side answering each key event with reply; true when the activity's own handling ran. */
    private fun backReachesActivity(reply: Any?): Boolean {
        // setup() takes the activity through create, start and resume, so it is ready to receive
        // key events.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The outgoing message is ignored, and the callback is answered with reply inside the
        // channel call itself.
        activity.keyEventChannel = BiConsumer { _, callback -> callback.onReply(reply) }
        // Whatever the reply is, the press itself must be reported as consumed.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // This is read after the key is released, so true means the Back press ended with the
        // activity finishing.
        return activity.isFinishing
    }

    @Test
    fun keyEventReplyReachesTheRouter() {
        // Only a handled field holding the boolean true keeps the activity alive. False, a null
        // reply, the string "yes" and an object without the field all let Back finish it.
        assertFalse(backReachesActivity(JSONObject("""{"handled": true}""")))
        assertTrue(backReachesActivity(JSONObject("""{"handled": false}""")))
        assertTrue(backReachesActivity(null))
        assertTrue(backReachesActivity(JSONObject("""{"handled": "yes"}""")))
        // ShadowLog keeps the logs of the whole test, so any earlier message with this prefix
        // would also pass. The "yes" reply is the first malformed reply sent.
        assertTrue(ShadowLog.getLogsForTag("KeyEventChannel").any { it.msg.startsWith("Unable to unpack JSON message") })
        assertTrue(backReachesActivity(JSONObject("{}")))
    }

    @Test
    fun trackAndDownloadCallbacksReachTheirTargets() {
        val group = TrackGroup(2)
        // Renderer 3 and a group of two tracks with supports 4 and 0 give one info per track: (3,
        // 0, 4) and (3, 1, 0).
        val infos = (Dispatcher(0, DefaultTrackSelector.Parameters()).create(3, group, intArrayOf(4, 0)) as List<*>)
            .map { it as DefaultTrackSelector.TrackInfo }
        assertEquals(listOf(Triple(3, 0, 4), Triple(3, 1, 0)), infos.map { Triple(it.rendererIndex, it.trackIndex, it.support) })

        val manager = DownloadManager()
        Dispatcher(0, manager).onRequirementsStateChanged(RequirementsWatcher(), 8)
        assertEquals(8, manager.notMetRequirements)

        // Random(1) is seeded, so the pick is the same on every run. With tracks 0 and 1, it must
        // lie in 0..1.
        val selection = Dispatcher(0, RandomTrackSelection.Factory(Random(1)))
            .createAdaptiveTrackSelection(ExoTrackSelection.Definition(group, 0, 1)) as RandomTrackSelection
        assertSame(group, selection.group)
        assertTrue(selection.selectedIndex in 0..1)

        val downloader = ProgressiveDownloader()
        // 50 bytes cached of 200 gives 50 × 100 / 200 = 25 percent.
        Dispatcher(0, downloader).onProgress(200, 50, 10)
        assertEquals(25f, downloader.percentDownloaded)
        // A length of -1 is not positive, so the percentage becomes -1. The 60 bytes cached are
        // still recorded.
        Dispatcher(0, downloader).onProgress(-1, 60, 10)
        assertEquals(-1f, downloader.percentDownloaded)
        assertEquals(60, downloader.bytesDownloaded)
    }

    @Test
    fun playerEventsReachTheListener() {
        val got = ArrayList<Any>()
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: FlagSet) { got += player; got += events }
            override fun onTracksChanged(tracks: Tracks) { got += tracks }
            override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) { got += mediaMetadata }
        }
        val player = SimpleBasePlayer()
        val flags = FlagSet()
        val tracks = Tracks()
        val metadata = MediaMetadata()
        Dispatcher(0, player).invoke(listener, flags)
        Dispatcher(10, tracks).invoke(listener)
        Dispatcher(3, metadata).invoke(listener)
        // The whole ordered list must match, which rules out lost, extra and repeated callbacks.
        assertEquals(listOf(player, flags, tracks, metadata), got)
    }

    @Test
    fun extractorCallbacksReachTheirTargets() {
        val extractor = FragmentedMp4Extractor()
        val track = Track()
        // The track comes back as the same object, recorded exactly once.
        assertSame(track, Dispatcher(0, extractor).apply(track))
        assertEquals(listOf(track), extractor.tracks)

        val made = arrayOf<Any>("mp3", "flac")
        val playerId = PlayerId()
        // The array and the player id must reach the built extractor as the same objects.
        val progressive = Dispatcher(0, ExtractorsFactory { made }).createProgressiveMediaExtractor(playerId)
        assertSame(made, progressive.extractors)
        assertSame(playerId, progressive.playerId)

        val flac = Dispatcher(0, FlacStreamMetadata(44_100, 88_200))
        // Sample = timeUs × 44100 / 1,000,000, clamped to 0..totalSamples − 1. So 500,000 µs gives
        // 22,050, and 5 s gives 220,500, capped at 88,199. -1 µs gives -44,100 / 1,000,000, which
        // truncates to 0.
        assertEquals(22_050, flac.timeUsToTargetTime(500_000))
        assertEquals(88_199, flac.timeUsToTargetTime(5_000_000))
        assertEquals(0, flac.timeUsToTargetTime(-1))

        val cues = CuesWithTiming()
        val subtitles = SubtitleExtractor()
        val sink = CueSink()
        Dispatcher(14, subtitles).accept(cues)
        Dispatcher(0, sink).accept(cues)
        // Each list holds the cues exactly once, so neither call reached the other target.
        assertEquals(listOf(cues), subtitles.cues)
        assertEquals(listOf(cues), sink.cues)
    }

    @Test
    fun headerPredicatesPassOnlyNonNullKeysAndNames() {
        assertTrue(a(0).apply(SimpleEntry("Accept", listOf("*/*"))))
        assertFalse(a(0).apply(SimpleEntry(null, listOf("HTTP/1.1 200"))))
        assertTrue(a(1).apply("Accept"))
        assertFalse(a(1).apply(null))
    }
}
