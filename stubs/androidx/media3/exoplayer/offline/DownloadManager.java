/*
 * Stand-in for media3's DownloadManager: it records which requirements are not
 * met.
 */
package androidx.media3.exoplayer.offline;

import androidx.media3.exoplayer.scheduler.RequirementsWatcher;

public final class DownloadManager {
    public int notMetRequirements;

    public static void a(DownloadManager manager, RequirementsWatcher watcher, int notMetRequirements) {
        manager.notMetRequirements = notMetRequirements;
    }
}
