/*
 * Stand-in for media3's Tracks, the tracks a player has.
 */
package androidx.media3.common;

public final class Tracks {
}
