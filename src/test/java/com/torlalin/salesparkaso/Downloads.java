/*
 * Replaces the system download service for tests. enqueue first registers the request with the
 * parent shadow, which gives the id, then copies the URL's content into the request's destination
 * on the calling thread, so the file is in place before enqueue returns, and finally marks the
 * shadow request successful or failed.
 */
package com.torlalin.salesparkaso;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the system's download service, which Robolectric does not run: fetches the
 * requested file into its destination at once and reports the download done.
 */
@Implements(DownloadManager.class)
public class Downloads extends ShadowDownloadManager {
    /**
     * The latest request, kept so that a test can check what the screen asked to download.
     */
    public static DownloadManager.Request last;

    @Implementation
    @Override
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        last = request;
        ShadowRequest download = shadowOf(request);
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            // Replacing an existing file lets the same destination be downloaded again without an
            // error.
            Files.copy(in, new File(download.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            download.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } catch (Exception e) {
            download.setStatus(DownloadManager.STATUS_FAILED);
        }
        return id;
    }

    @Implementation
    protected String getMimeTypeForDownloadedFile(long id) {
        // Every id reports a PDF, whatever was fetched.
        return "application/pdf";
    }
}
