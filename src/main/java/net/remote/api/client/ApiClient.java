/*
 * Builds and runs one GET per instance: create chooses the base URL, fetchContents or download
 * sets the query (and download also sets a path), and enqueue sends the request on a new thread
 * and answers on the main thread. A query call must come before enqueue, because enqueue reads the
 * query pairs together with the base and path. The mmsis.url system property redirects requests
 * meant for the site to another host, and the tests use it to reach a local server.
 */
package net.remote.api.client;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

// GET requests to MMSIS. The mmsis.url setting, when set, takes the place of the real site.
public class ApiClient {
    /**
     * The prefix that create swaps for mmsis.url when that property is set.
     */
    public static final String SITE = "https://www.mmsis.gov.mm/";

    public interface Callback {
        void onResponse(byte[] body);

        void onFailure(String error);
    }

    public String baseUrl;
    public String path = "";
    /**
     * Names and values alternate: each even index holds a name, and the odd index after it holds
     * that name's value.
     */
    public String[] query;

    public ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static ApiClient create(String baseUrl) {
        // For example, with the property set to a server root ending in a slash, SITE followed by
        // contents/ becomes that root followed by contents/, and the rest of the path is kept.
        String site = System.getProperty("mmsis.url");
        // A base that does not start with SITE is kept as given, even when the property is set.
        if (site != null && baseUrl.startsWith(SITE)) {
            baseUrl = site + baseUrl.substring(SITE.length());
        }
        return new ApiClient(baseUrl);
    }

    public ApiClient fetchContents(String key, String title, String summary) {
        // With key 101 and an empty title and summary, this yields ?key=101&title=&summary= once
        // enqueued.
        query = new String[]{"key", key, "title", title, "summary", summary};
        return this;
    }

    /**
     * path is appended after the base, and key and value form the only query pair. For example,
     * path publication with key code and value census gives publication?code=census.
     */
    public ApiClient download(String path, String key, String value) {
        this.path = path;
        query = new String[]{key, value};
        return this;
    }

    // Runs the request off the main thread; answers on it: the body of a 200, else the failure.
    public void enqueue(final Callback callback) {
        // Created on the calling thread and bound to the main looper, so results reach the main
        // thread whichever thread started the request.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Base and path are joined exactly as they are, with no slash added between
                    // them.
                    StringBuilder url = new StringBuilder(baseUrl + path);
                    for (int i = 0; i < query.length; i += 2) {
                        // The first pair starts with ? and later pairs with &. Names and values
                        // are form-encoded as UTF-8, so a space becomes +.
                        url.append(i == 0 ? '?' : '&').append(URLEncoder.encode(query[i], "UTF-8"))
                                .append('=').append(URLEncoder.encode(query[i + 1], "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    final int status = connection.getResponseCode();
                    // A non-200 answer is read from the error stream, which may be null; in that
                    // case read returns an empty body.
                    final byte[] body = read(status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
                    if (status == HttpURLConnection.HTTP_OK) {
                        // Both outcomes are posted, so callbacks run on the main thread and can
                        // touch views.
                        main.post(() -> callback.onResponse(body));
                    } else {
                        // For example, a 404 with the body not here gives MMSIS answered 404: not
                        // here, which MmsisTest expects.
                        main.post(() -> callback.onFailure("MMSIS answered " + status + ": " + new String(body, StandardCharsets.UTF_8).trim()));
                    }
                } catch (final IOException e) {
                    // Unreachable hosts, malformed URLs and read errors all end up here, because
                    // each is an IOException.
                    main.post(() -> callback.onFailure("No connection to MMSIS: " + e.getMessage()));
                }
            }
        }).start();
    }

    /**
     * Reads a stream to its end into a byte array and closes it. A null stream gives an empty
     * array, so a missing error stream passes as an empty body.
     */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
