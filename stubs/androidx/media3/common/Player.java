/*
 * Stand-in for media3's Player and its listener: the events this app forwards.
 */
package androidx.media3.common;

public interface Player {
    interface Listener {
        default void onEvents(Player player, FlagSet events) {
        }

        default void onTracksChanged(Tracks tracks) {
        }

        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        }
    }
}
