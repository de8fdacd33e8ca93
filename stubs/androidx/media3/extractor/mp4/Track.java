/*
 * Stand-in for media3's Track, one track of an MP4 file.
 */
package androidx.media3.extractor.mp4;

public final class Track {
}
