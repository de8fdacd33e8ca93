/*
 * Stand-in for media3's ProgressiveDownloader: it records the bytes cached and
 * the percentage of the content length they make, -1 while that length is unknown.
 */
package androidx.media3.exoplayer.offline;

public final class ProgressiveDownloader {
    public long bytesDownloaded;
    public float percentDownloaded;

    public static void a(ProgressiveDownloader downloader, long contentLength, long bytesCached, long newBytesCached) {
        downloader.bytesDownloaded = bytesCached;
        downloader.percentDownloaded = contentLength > 0 ? bytesCached * 100f / contentLength : -1;
    }
}
