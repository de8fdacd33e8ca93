/*
 * Stand-in for media3's ExoTrackSelection: tracks of one group.
 */
package androidx.media3.exoplayer.trackselection;

import androidx.media3.common.TrackGroup;

/**
 * A class in this stub, unlike media3, where ExoTrackSelection is an interface.
 */
public class ExoTrackSelection {
    public final TrackGroup group;
    public final int[] tracks;

    public ExoTrackSelection(TrackGroup group, int[] tracks) {
        this.group = group;
        this.tracks = tracks;
    }

    public static final class Definition {
        public final TrackGroup group;
        public final int[] tracks;

        public Definition(TrackGroup group, int... tracks) {
            this.group = group;
            this.tracks = tracks;
        }
    }
}
