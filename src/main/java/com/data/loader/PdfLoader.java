/*
 * Starts an asynchronous contents request for a category code and remembers the code for reload.
 * PdfListCallback parses the answer and calls the listener fields set on this object, and
 * DownloadCallback reports downloads through downloadListener. The listeners are read when the
 * answer arrives on the main thread, not when load is called.
 */
package com.data.loader;

import app.model.PdfItem;
import app.model.Section;
import com.data.loader.model.NavigationItem;

import net.remote.api.client.ApiClient;

import java.util.List;

// Loads MMSIS contents and tells whichever listeners are set (PdfListCallback, DownloadCallback).
public class PdfLoader {

    public interface ErrorListener {
        void onError(String error);
    }

    public interface NavigationListener {
        void onLoaded(List<NavigationItem> items);
    }

    public interface ResultListener {
        void onLoaded(List<PdfItem> items, List<Section> sections);

        void onError(String error);
    }

    public interface DownloadListener {
        void onDownloaded(String message);
    }

    public ErrorListener errorListener;
    public NavigationListener navigationListener;
    public ResultListener resultListener;
    public DownloadListener downloadListener;
    /**
     * The last code passed to load; reload sends it again.
     */
    public String code;

    public void load(String code) {
        this.code = code;
        // Title and summary are sent empty, so the query becomes key, the code, then empty title
        // and summary, which is the form MmsisTest's answers expect.
        ApiClient.create("https://www.mmsis.gov.mm/contents/")
                .fetchContents(code, "", "")
                .enqueue(new PdfListCallback(this));
    }

    public void reload() {
        load(code);
    }
}
