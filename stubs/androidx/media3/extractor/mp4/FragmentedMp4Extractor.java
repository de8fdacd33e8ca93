/*
 * Stand-in for media3's FragmentedMp4Extractor: it takes each track as read,
 * unmodified.
 */
package androidx.media3.extractor.mp4;

import java.util.ArrayList;
import java.util.List;

public final class FragmentedMp4Extractor {
    public final List<Track> tracks = new ArrayList<>();

    public Track modifyTrack(Track track) {
        tracks.add(track);
        return track;
    }
}
