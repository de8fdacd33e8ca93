/*
 * Bridges many single-method callback interfaces to one class. Each Dispatcher stores a kind code
 * and a target object, and each overridden method casts target to the type that callback needs and
 * forwards to it. A target of the wrong type therefore fails with ClassCastException only when the
 * callback runs. Only invoke(Player.Listener) and accept read kind, to choose between two
 * forwarding paths. Most of the logic is in onMethodCall, which serves channel calls for
 * MainActivity: alert notifications with a sound per choice, starting and stopping the decode
 * service, sound pickers whose replies are deferred, sound titles, and emailing a diagnostics
 * file.
 */
package unnamed

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import androidx.media3.common.FlagSet
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.media3.exoplayer.scheduler.RequirementsWatcher
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.RandomTrackSelection
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.FlacStreamMetadata
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Track
import androidx.media3.extractor.text.CuesWithTiming
import androidx.media3.extractor.text.SubtitleExtractor
import ca.dalvenex.deck.Ft8ForegroundService
import ca.dalvenex.deck.MainActivity
import ca.dalvenex.deck.R
import com.google.common.base.Function
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * kind matters only to the two methods that branch on it. target is the receiver that every
 * callback forwards to; it is cast on each call and never checked in advance.
 */
class Dispatcher(val kind: Int, val target: Any?):
        DefaultTrackSelector.TrackInfo.Factory<Nothing>, RequirementsWatcher.Listener,
        BinarySearchSeeker.SeekTimestampConverter, Callback,
        MethodCallHandler, Function<Any?, Any?>, CacheWriter.ProgressListener,
    ProgressiveMediaExtractor.Factory,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    ListenerSet.Event<Player.Listener>, ListenerSet.IterationFinishedEvent<Player.Listener>,
    Unregisterable, Consumer<CuesWithTiming> {

    /**
     * Forwards to DefaultTrackSelector.a with target as the Parameters. The unchecked cast of the
     * returned list is what lets this class satisfy the Factory<Nothing> signature.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup, support: IntArray): List<Nothing> =
        DefaultTrackSelector.a(target as DefaultTrackSelector.Parameters, rendererIndex, group, support) as List<Nothing>

    /**
     * Passes the watcher and requirement flags unchanged to DownloadManager.a, with target as the
     * DownloadManager.
     */
    override fun onRequirementsStateChanged(watcher: RequirementsWatcher, requirements: Int) =
        DownloadManager.a(target as DownloadManager, watcher, requirements)

    /**
     * Here target is itself a Dispatcher whose own target is the KeyEventRouter. A null reply, or
     * a reply without a usable handled field, reaches onHandled as false.
     */
    override fun onReply(reply: Any?) {
        val event = target as Dispatcher
        var handled = false
        if (reply != null) {
            try {
                // getBoolean throws JSONException when the key is missing or is not a boolean; the
                // catch logs it and leaves handled false.
                handled = (reply as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                Log.e(
                    "KeyEventChannel",
                    "Unable to unpack JSON message: $e"
                )
            }
        }
        (event.target as KeyEventRouter).onHandled(
            handled
        )
    }
    /**
     * Forwards the definition to RandomTrackSelection.Factory.a, with target as the factory.
     */
    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection =
        RandomTrackSelection.Factory.a(target as RandomTrackSelection.Factory, definition)

    /**
     * Forwards the listener and event flags to SimpleBasePlayer.s, with target as the player.
     */
    override fun invoke(
        listener: Player.Listener,
        flags: FlagSet
    ): Unit = SimpleBasePlayer.s(target as SimpleBasePlayer, listener,
    flags)
    /**
     * Exposes FragmentedMp4Extractor.modifyTrack as a one-argument function; the argument must be
     * a Track.
     */
    override fun apply(track: Any?): Any? =
        (target as FragmentedMp4Extractor).modifyTrack(track as Track)
    override fun invoke(
        player: Player.Listener
    ): Unit {
        // kind 10 means target is a Tracks and goes to SimpleBasePlayer.d; any other kind treats
        // target as MediaMetadata for SimpleBasePlayer.F.
        when (kind) {
            (10) -> SimpleBasePlayer.d(target as Tracks, player)
            else -> SimpleBasePlayer.F(target as MediaMetadata, player)
        }
    }
    override fun onMethodCall(
        call: MethodCallMessage, result: MethodResult
    ): Unit {
        // target must be the MainActivity. Every branch replies through result, except the two
        // pickers: when they launch successfully, they leave result with the activity instead.
        val activity = target as MainActivity
        val method = call.method
        when (method) {
            "notify" -> {
                // The permission request is asynchronous, so this call goes on to post the
                // notification without waiting. Until the user grants the permission, the
                // notification may not be shown.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED)
                        activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 7)
                }
                // Missing arguments fall back to the QSO alert with a default title and empty
                // text; sel chooses the sound.
                val kind = call.argument<String>("kind") ?: "qso"
                val title = call.argument<String>("title") ?: "QSO logged"
                val text = call.argument<String>("text") ?: ""
                val selUri = call.argument<String>("sel")
                val nm = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Default sound for each kind; any unknown kind uses the QSO sound.
                fun resForKind(k: String) = when (k) {
                    "dxcc" -> R.raw.alert_dxcc
                    "grid" -> R.raw.alert_grid
                    else -> R.raw.alert_qso
                }
                val channelTitle = when (kind) {
                    "dxcc" -> "New country worked"
                    "grid" -> "New grid square worked"
                    else -> "QSO logged"
                }
                // The channel id and sound are derived together because a channel's sound cannot
                // change after it is created, so each sound choice needs its own id. Examples:
                // kind grid with sel default gives deck_grid; kind dxcc with sel builtin:chime
                // gives deck_dxcc_b_chime; any other sel is parsed as a Uri after an optional uri:
                // prefix is removed.
                val (notifChannelId, soundUri) = run {
                    val baseId = when (kind) {
                        "dxcc" -> "deck_dxcc"
                        "grid" -> "deck_grid"
                        else -> "deck_qso_v3"
                    }
                    when {
                        // A null, empty or default sel keeps the base id and the kind's own sound.
                        selUri.isNullOrEmpty() || selUri == "default" -> Pair(baseId, MainActivity.resourceUri(activity, resForKind(kind)))
                        selUri.startsWith("builtin:") -> {
                            val name = selUri.removePrefix("builtin:")
                            // An unknown builtin name falls back to the kind's sound but still
                            // adds its name to the channel id.
                            val resId = when (name) {
                                "fanfare" -> R.raw.alert_dxcc
                                "chime" -> R.raw.alert_grid
                                "ding" -> R.raw.alert_qso
                                "applause" -> R.raw.applause
                                else -> resForKind(kind)
                            }
                            Pair("${baseId}_b_$name", MainActivity.resourceUri(activity, resId))
                        }
                        else -> {
                            val raw = selUri.removePrefix("uri:")
                            // If parsing throws, the base id and default sound are used; otherwise
                            // the id is keyed by the Uri's hashCode in hex.
                            val u = kotlin.runCatching { Uri.parse(raw) }.getOrNull()
                            if (u == null) Pair(baseId, MainActivity.resourceUri(activity, resForKind(kind)))
                            else Pair("${baseId}_u_${Integer.toHexString(u.hashCode())}", u)
                        }
                    }
                }
                // Channels exist only on API 26+. Registering an id that already exists does not
                // replace its sound, which is why the sound is encoded in the id. The _s2 suffix
                // is added both here and in the builder below, so the two must stay in step.
                if (Build.VERSION.SDK_INT >= 26) {
                    // Per-kind channel that carries the chosen sound.
                    val a = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                    // The sound is set between the settings calls and before
                    // createNotificationChannel, so it is already on the channel when the channel
                    // is registered.
                    ChannelApi26.beforeChannelCreate()
                    val ch = ChannelApi26.createChannel(notifChannelId + "_s2", channelTitle)
                    ChannelApi26.applyChannelSettings(ch)
                    ch.setSound(soundUri, a)
                    ChannelApi26.completeChannelSettings(ch)
                    nm.createNotificationChannel(ch)
                }
                // Request code kind.hashCode() keeps one PendingIntent per kind, and
                // FLAG_UPDATE_CURRENT refreshes it on reuse. A tap reopens MainActivity and clears
                // the activities above it.
                val open = android.app.PendingIntent.getActivity(
                    activity, kind.hashCode(),
                    android.content.Intent(activity, MainActivity::class.java)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                                or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP),
                    android.app.PendingIntent.FLAG_IMMUTABLE or android.app.PendingIntent.FLAG_UPDATE_CURRENT)
                // The sound is also set on the notification itself.
                val b = NotificationBuilder(activity, notifChannelId + "_s2")
                b.notification.icon = R.mipmap.ic_launcher
                // Title and text both pass through NotificationBuilder.limitLength before use.
                b.contentTitle = NotificationBuilder.limitLength(title)
                b.contentText = NotificationBuilder.limitLength(text)
                b.contentIntent = open
                b.setFlag(Notification.FLAG_AUTO_CANCEL, true)
                val n = b.notification
                // Sound, stream and attributes also sit on the Notification object because below
                // API 26 there are no channels to carry the sound.
                n.sound = soundUri
                n.audioStreamType = Notification.STREAM_DEFAULT
                n.audioAttributes = AudioAttributesApi21.build(
                    AudioAttributesApi21.setUsage(
                        AudioAttributesApi21.setContentType(AudioAttributesApi21.newBuilder(),
                            AudioAttributes.CONTENT_TYPE_SONIFICATION),
                        AudioAttributes.USAGE_NOTIFICATION))
                b.category = "event"
                val notif = b.build()
                // One fixed id per kind, so a new alert replaces the previous alert of the same
                // kind, while different kinds stay side by side.
                val note = when (kind) {
                    "dxcc" -> 4402
                    "grid" -> 4403
                    else -> 4401
                }
                // A failure to post is swallowed, and the caller still gets true.
                runCatching { nm.notify(note, notif) }
                result.success(true)
            }
            "consumeArmBg" -> {
                // Read-and-reset: returns the current armedMinutes and sets it to -1. If it was
                // 30, the first call returns 30 and a second call returns -1 until something sets
                // it again.
                val r = MainActivity.armedMinutes; MainActivity.armedMinutes = -1; result.success(r)
            }
            "start", "update" -> {
                // As in notify, the permission request does not hold back starting the service.
                if (Build.VERSION.SDK_INT >= 33 &&
                    activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 7)
                }
                val svc = android.content.Intent(activity, Ft8ForegroundService::class.java)
                svc.putExtra("title", call.argument<String>("title") ?: "Station Deck · FT8")
                svc.putExtra("text", call.argument<String>("text")
                    ?: "Decoding in background — screen can stay off")
                // stopAt is added only when the key is present. Any Number from the channel
                // becomes a Long, and an explicit null becomes -1.
                if (call.hasArgument("stopAtMillis"))
                    svc.putExtra("stopAt", (call.argument<Number>("stopAtMillis") ?: -1L).toLong())
                // From API 26, startForegroundService is used instead of startService. A start
                // that throws is answered with false.
                result.success(kotlin.runCatching {
                    if (Build.VERSION.SDK_INT >= 26) activity.startForegroundService(svc)
                    else activity.startService(svc)
                }.isSuccess)
            }
            "stop" -> {
                // Any error while stopping is swallowed, and the reply is still true.
                kotlin.runCatching {
                    activity.stopService(android.content.Intent(activity, Ft8ForegroundService::class.java))
                }
                result.success(true)
            }
            "killApp" -> {
                // Stop the foreground service and remove the task from Recents.
                kotlin.runCatching {
                    // The service is stopped before the task is removed. Each step swallows its
                    // own errors, so a failure in one does not skip the other.
                    activity.stopService(android.content.Intent(activity, Ft8ForegroundService::class.java))
                }
                kotlin.runCatching { activity.finishAndRemoveTask() }
                result.success(true)
            }
            "pickSystemSound" -> {
                // existingUri preselects a sound in the picker; if it fails to parse, that extra
                // is simply left out.
                val existing = call.argument<String>("existingUri")
                val intent = android.content.Intent(android.media.RingtoneManager.ACTION_RINGTONE_PICKER).apply {
                    putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_TYPE,
                        android.media.RingtoneManager.TYPE_NOTIFICATION)
                    putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_TITLE, "Choose alert sound")
                    putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
                    putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                    if (!existing.isNullOrEmpty())
                        kotlin.runCatching {
                            putExtra(android.media.RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, android.net.Uri.parse(existing))
                        }
                }
                // The reply is deferred: result is parked on the activity for a later answer. Only
                // a failed launch answers here, and it clears the parked callback first.
                activity.pendingPickerCallback = result
                kotlin.runCatching { activity.startActivityForResult(intent, 6101) }
                    .onFailure { activity.pendingPickerCallback = null; result.error("PICK_FAILED", it.message, null) }
            }
            "pickFileSound" -> {
                val intent = android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(android.content.Intent.CATEGORY_OPENABLE)
                    type = "audio/*"
                }
                activity.pendingPickerCallback = result
                kotlin.runCatching { activity.startActivityForResult(intent, 6102) }
                    .onFailure { activity.pendingPickerCallback = null; result.error("PICK_FAILED", it.message, null) }
            }
            "soundTitle" -> {
                // Human-readable title of a sound Uri: a built-in sound or a system
                // ringtone. No value for an empty Uri.
                val uriStr = call.argument<String>("uri") ?: ""
                // Built-in sounds are recognised only when an android.resource Uri ends in the
                // numeric resource id; for example, a segment equal to R.raw.alert_grid gives
                // Chime, and other resource Uris give null. Other schemes ask RingtoneManager, and
                // any failure yields null.
                val title: String? = if (uriStr.isEmpty()) null else {
                    val u = kotlin.runCatching { android.net.Uri.parse(uriStr) }.getOrNull()
                    if (u == null) null
                    else if (u.scheme == "android.resource") {
                        when (u.lastPathSegment) {
                            R.raw.alert_dxcc.toString() -> "Fanfare"
                            R.raw.alert_grid.toString() -> "Chime"
                            R.raw.alert_qso.toString() -> "Classic ding"
                            R.raw.applause.toString() -> "Applause"
                            else -> null
                        }
                    } else kotlin.runCatching { android.media.RingtoneManager.getRingtone(activity, u)?.getTitle(activity) }.getOrNull()
                }
                result.success(title)
            }
            "emailDiagnostics" -> {
                // Missing arguments become empty strings; an empty path is not a file, so the
                // reply is then false.
                val path = call.argument<String>("path") ?: ""
                val to = call.argument<String>("to") ?: ""
                val subject = call.argument<String>("subject") ?: ""
                val body = call.argument<String>("text") ?: ""
                val f = File(path)
                var launched = false
                if (f.isFile) {
                    // Map the file to a content:// Uri under the app's FileProvider roots.
                    val strategy = FileProvider.c(activity, "${activity.packageName}.fileprovider", 0)
                    val mapped = run {
                        // The canonical path resolves symlinks and .. segments, so the prefix
                        // match below compares real locations.
                        val filePath = try { f.canonicalPath } catch (e: IOException) {
                            Failures.raiseFor("Failed to resolve canonical path for ", f); return
                        }
                        // Longest-prefix match against the configured roots.
                        var bestRoot: String? = null
                        var bestName: String? = null
                        var bestFile: File? = null
                        // Both paths pass through FileProvider.a, and the root gets a trailing
                        // slash, so /x/files does not match /x/files2/a. The longest root wins:
                        // with logs at /x/files and zips at /x/files/zip, the file
                        // /x/files/zip/d.zip picks zips.
                        for ((name, fileObj) in strategy.roots) {
                            val root = fileObj.path
                            if (FileProvider.a(filePath).startsWith(
                                    FileProvider.a(root) + '/')
                                && (bestFile == null || root.length > bestFile.path.length))
                                { bestRoot = root; bestName = name; bestFile = fileObj }
                        }
                        if (bestFile == null) {
                            Failures.raise(StringConcat.join(
                                "Failed to find configured root that contains ", filePath)); return
                        }
                        val relative =
                            if (bestRoot!!.endsWith("/")) filePath.substring(bestRoot.length)
                            else filePath.substring(bestRoot.length + 1)
                        val encodedPath = Uri.encode(bestName) + "/" + Uri.encode(relative, "/")
                        Uri.Builder().scheme("content").authority(strategy.authority)
                            .encodedPath(encodedPath).build()
                    }
                    // EXTRA_EMAIL takes an array; an empty to argument still passes one empty
                    // address.
                    val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                        type = "application/zip"
                        putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(to))
                        putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
                        putExtra(android.content.Intent.EXTRA_TEXT, body)
                        putExtra(android.content.Intent.EXTRA_STREAM, mapped)
                        // Grant read on the content Uri so the receiving app can open it.
                        addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    // Let the user pick the sending app through a chooser.
                    try {
                        activity.startActivity(android.content.Intent.createChooser(send,
                            "Send diagnostics by email"))
                        launched = true
                    } catch (e: android.content.ActivityNotFoundException) {}
                }
                // The reply is false when the file is missing or no app can handle the chooser;
                // other exceptions propagate.
                result.success(launched)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Forwards the player id to ProgressiveMediaSource.Factory.a, with target as the
     * ExtractorsFactory.
     */
    override fun createProgressiveMediaExtractor(
        playerId: PlayerId
    ): ProgressiveMediaExtractor =
        ProgressiveMediaSource.Factory.a(target as ExtractorsFactory, playerId)

    /**
     * Forwards the three progress counts to ProgressiveDownloader.a, with target as the
     * downloader.
     */
    override fun onProgress(
        contentLength: Long, bytesCached: Long,
        newBytesCached: Long
    ): Unit =
        ProgressiveDownloader.a(target as ProgressiveDownloader, contentLength, bytesCached, newBytesCached)
    /**
     * Binary-search seeking in FLAC compares sample numbers, so the time in microseconds is
     * converted through the stream metadata held in target.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }

    override fun accept(cues: CuesWithTiming): Unit {
        // kind 14 routes cues to SubtitleExtractor.a; every other kind hands them to a CueSink's
        // onCues.
        when (kind) {
            (14)-> SubtitleExtractor.a(target as SubtitleExtractor, cues)
            else -> (target as CueSink).onCues(cues)
        }
    }
}
