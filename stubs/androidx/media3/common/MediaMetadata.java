/*
 * Stand-in for media3's MediaMetadata, the metadata of a media item.
 */
package androidx.media3.common;

public final class MediaMetadata {
}
