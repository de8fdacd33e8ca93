/*
 * Stand-in for media3's CuesWithTiming, cues with their time.
 */
package androidx.media3.extractor.text;

public final class CuesWithTiming {
}
