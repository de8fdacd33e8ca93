/*
 * Stand-in for media3's PlayerId, which names one player.
 */
package androidx.media3.exoplayer.analytics;

public final class PlayerId {
}
