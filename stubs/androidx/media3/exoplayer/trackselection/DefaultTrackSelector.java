/*
 * Stand-in for media3's DefaultTrackSelector: one track info for each track of
 * a group.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public final class DefaultTrackSelector {
    public static final class Parameters {
    }

    /**
     * TrackInfo is concrete in this stub, unlike media3, where it is abstract.
     */
    public static class TrackInfo {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;
        public final int support;

        public TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, int support) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
            this.support = support;
        }

        public interface Factory<T extends TrackInfo> {
            List<T> create(int rendererIndex, TrackGroup trackGroup, int[] formatSupports);
        }
    }

    /**
     * Ignores parameters and keeps every track, unlike media3, which weighs each track against
     * them.
     */
    public static List<TrackInfo> a(Parameters parameters, int rendererIndex, TrackGroup group, int[] support) {
        List<TrackInfo> infos = new ArrayList<>();
        for (int i = 0; i < group.length; i++) {
            infos.add(new TrackInfo(rendererIndex, group, i, support[i]));
        }
        return infos;
    }
}
