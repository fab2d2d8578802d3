/*
 * Streams one URL into a file on a new thread named after the download id and reports to
 * DownloadListener. Every listener call, progress included, is made from that thread.
 */
package com.wa.sdk.wa.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file on its own thread. A failed download leaves no file behind; its
 * status is the HTTP response code, or -1 when no answer came.
 */
public class FileDownloader {

    public void download(final int downloadId, final String url, final File dest, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    File parent = dest.getParentFile();
                    // A missing parent folder is created first; if that fails, the download ends
                    // before any connection, with status -1.
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Can not create folder " + parent);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 15 seconds to connect and 15 between reads; a timeout is an IOException and
                    // ends as a failure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    try {
                        status = connection.getResponseCode();
                        // Only 200 counts; any other code, for example 404, fails with that code
                        // as the status.
                        if (status != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + status + " for " + url);
                        }
                        // This is -1 when the server sends no length; progress then stays 0 while
                        // the byte count still grows.
                        long total = connection.getContentLengthLong();
                        long done = 0;
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                            byte[] buffer = new byte[8192];
                            int count;
                            while ((count = in.read(buffer)) != -1) {
                                out.write(buffer, 0, count);
                                done += count;
                                // The percent comes from the bytes: 4096 of 16384 gives 25. It is
                                // computed in long, so large files do not overflow.
                                listener.onProgress(downloadId, done, total, total > 0 ? (int) (done * 100 / total) : 0);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    listener.onDownloadComplete(downloadId);
                } catch (IOException e) {
                    dest.delete();
                    // The reason is the exception's text, which for a bad status includes the HTTP
                    // code and URL.
                    listener.onDownloadFailed(downloadId, status, e.toString());
                }
            }
        }, "wa-download-" + downloadId).start();
    }
}
