/*
 * Stand-in for media3's SimpleBasePlayer: the listener calls it makes.
 */
package androidx.media3.common;

/**
 * SimpleBasePlayer is concrete in this stub, unlike media3, where it is abstract.
 */
public class SimpleBasePlayer implements Player {
    public static void s(SimpleBasePlayer player, Player.Listener listener, FlagSet events) {
        listener.onEvents(player, events);
    }

    public static void d(Tracks tracks, Player.Listener listener) {
        listener.onTracksChanged(tracks);
    }

    public static void F(MediaMetadata mediaMetadata, Player.Listener listener) {
        listener.onMediaMetadataChanged(mediaMetadata);
    }
}
