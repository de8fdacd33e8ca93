/*
 * Stand-in for media3's ProgressiveMediaSource: its factory's extractor.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.extractor.ExtractorsFactory;

public final class ProgressiveMediaSource {
    public static final class Factory {
        public static ProgressiveMediaExtractor a(ExtractorsFactory extractorsFactory, PlayerId playerId) {
            // Keeps playerId, which media3's factory ignores when it builds its extractor.
            return new ProgressiveMediaExtractor(extractorsFactory.createExtractors(), playerId);
        }
    }
}
