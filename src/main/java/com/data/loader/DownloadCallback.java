/*
 * Receives the result of a publication download on the main thread and writes the bytes to a file.
 * It reports the outcome to the PdfLoader's download listener as a single message: either the
 * saved file's absolute path or the error.
 */
package com.data.loader;

import net.remote.api.client.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Saves a downloaded publication as <dirPath>/<publicationCode>.pdf and tells the download listener.
public class DownloadCallback implements ApiClient.Callback {
    public final PdfLoader pdfLoader;
    public final String publicationCode;
    public final String dirPath;

    public DownloadCallback(PdfLoader pdfLoader, String publicationCode, String dirPath) {
        this.pdfLoader = pdfLoader;
        this.publicationCode = publicationCode;
        this.dirPath = dirPath;
    }

    @Override
    public void onResponse(byte[] body) {
        // For example, code census with a directory ending in CSO Pdf Download gives census.pdf
        // inside that directory.
        File file = new File(dirPath, publicationCode + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(body);
        } catch (IOException e) {
            // Removes the partly written file so no broken copy stays under the publication's
            // name.
            file.delete();
            onFailure(e.getMessage());
            // Returns here so the success message is not sent after the failure message.
            return;
        }
        // downloadListener is called without a check, so it must be set before a download starts.
        pdfLoader.downloadListener.onDownloaded("Downloaded to " + file.getAbsolutePath());
    }

    @Override
    public void onFailure(String error) {
        pdfLoader.downloadListener.onDownloaded("Download of " + publicationCode + " failed: " + error);
    }
}
