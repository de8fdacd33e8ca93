/*
 * Stand-in for media3's RandomTrackSelection: the definition's tracks, of which
 * one is chosen at random.
 */
package androidx.media3.exoplayer.trackselection;

import java.util.Random;

public final class RandomTrackSelection extends ExoTrackSelection {
    /**
     * Fixed once made, unlike media3, which picks anew among allowed tracks on each update.
     */
    public final int selectedIndex;

    public RandomTrackSelection(ExoTrackSelection.Definition definition, int selectedIndex) {
        super(definition.group, definition.tracks);
        this.selectedIndex = selectedIndex;
    }

    public static final class Factory {
        private final Random random;

        public Factory(Random random) {
            this.random = random;
        }

        public static RandomTrackSelection a(Factory factory, ExoTrackSelection.Definition definition) {
            return new RandomTrackSelection(definition, factory.random.nextInt(definition.tracks.length));
        }
    }
}
