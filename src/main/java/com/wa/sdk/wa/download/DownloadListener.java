/*
 * Receives FileDownloader's events: a progress call per chunk read, then either completion or
 * failure.
 */
package com.wa.sdk.wa.download;

/**
 * Progress and end of a FileDownloader download; called on the download's thread.
 */
public interface DownloadListener {

    void onDownloadComplete(int downloadId);

    void onDownloadFailed(int downloadId, int downloadStatus, String reason);

    void onProgress(int downloadId, long bytesDownloaded, long bytesTotal, int progress);
}
