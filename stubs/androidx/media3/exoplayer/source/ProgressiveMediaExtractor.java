/*
 * Stand-in for media3's ProgressiveMediaExtractor: the extractors it tries, for
 * one player.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.analytics.PlayerId;

public final class ProgressiveMediaExtractor {
    public final Object[] extractors;
    public final PlayerId playerId;

    public ProgressiveMediaExtractor(Object[] extractors, PlayerId playerId) {
        this.extractors = extractors;
        this.playerId = playerId;
    }

    public interface Factory {
        ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId);
    }
}
