/*
 * Each test starts an HTTP server on a free local port, points ApiClient at it through mmsis.url
 * and records every request URI. answers holds bodies written with single quotes, which the
 * handler turns into double quotes before sending. Tests drive MmsisFragment and MmsisActivity
 * through their lists and dialogs, and wait on the refresh indicator or on files before asserting.
 */
package com.galbemex.csoapp;

import static com.galbemex.csoapp.AppTest.click;
import static com.galbemex.csoapp.AppTest.message;
import static com.galbemex.csoapp.AppTest.shownDialog;
import static com.galbemex.csoapp.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbemex.csoapp.ui.mmsis.MmsisActivity;
import com.galbemex.csoapp.ui.mmsis.MmsisFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The MMSIS screens against a local server that answers the contract's requests from `answers`.
@RunWith(RobolectricTestRunner.class)
public class MmsisTest {
    /**
     * A page template where %1$s becomes one word used as the publication's code, title and type
     * value. The two sections share key 101 and differ only in title and summary.
     */
    static final String PAGE = "{'navigation': [], 'sections': [{'key': '101', 'title': '1', 'summary': '1'}, {'key': '101',"
            + " 'title': '2', 'summary': '2'}], 'pdfs': [{'code': '%1$s', 'title': '%1$s', 'type': {'key': 'code', 'value': '%1$s'}}]}";
    /**
     * Keys are the request path plus query exactly as ApiClient builds it, so any difference in
     * encoding or order gets a 404.
     */
    Map<String, String> answers = new HashMap<>();
    /**
     * Holds request URIs in arrival order, so index 1 is the second request.
     */
    List<String> requests = new ArrayList<>();
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The category screen's request: two navigation entries, and empty publication and section
        // lists.
        answers.put("/contents/?key=001&title=&summary=", "{'navigation': [{'code': '101', 'title': 'Population'},"
                + " {'code': '102', 'title': 'Economy'}], 'pdfs': [], 'sections': []}");
        // The first page of category 101 lists one publication, census.
        answers.put("/contents/?key=101&title=&summary=", String.format(PAGE, "census"));
        // Asking for the page titled 2 returns the same template with labour as its publication.
        answers.put("/contents/?key=101&title=2&summary=2", String.format(PAGE, "labour"));
        // The download answer; its body is only a short text starting with a PDF header.
        answers.put("/publication?code=census", "%PDF-1.4 census");
        // Port 0 lets the system pick a free port, and the real port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().toString();
            requests.add(request);
            String answer = answers.get(request);
            // An unknown request gets the body not here with status 404.
            byte[] body = (answer != null ? answer.replace('\'', '"') : "not here").getBytes("UTF-8");
            exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Sends ApiClient's requests for the site to this server from now on.
        System.setProperty("mmsis.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the redirect so other tests are not sent to a stopped server.
        System.clearProperty("mmsis.url");
    }

    /**
     * Measuring and laying out the list makes RecyclerView create its rows, so the child at the
     * given index exists before it is clicked.
     */
    static void tap(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(row).performClick();
    }

    static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row)).getText().toString();
    }

    /**
     * Opens the publications screen for a category code and waits until its first load has
     * finished.
     */
    MmsisActivity publications(String code) throws Exception {
        MmsisActivity activity = Robolectric.buildActivity(MmsisActivity.class,
                new Intent().putExtra("navigation_code", code)).setup().get();
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        return activity;
    }

    @Test
    public void categoriesAreListedAndOpen() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MmsisFragment fragment = new MmsisFragment();
        main.show(fragment);
        // Waits for the view to exist and for the category load to finish before reading the list.
        waitFor(() -> fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing());
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerPdf);
        assertEquals("Economy", text(list, 1));
        tap(list, 1);
        // Tapping Economy starts a screen carrying its code, 102.
        assertEquals("102", shadowOf(main).getNextStartedActivity().getStringExtra("navigation_code"));
    }

    @Test
    public void publicationsAndTheirPagesAreListed() throws Exception {
        MmsisActivity activity = publications("101");
        RecyclerView pages = activity.findViewById(R.id.recyclerPagination);
        RecyclerView list = activity.findViewById(R.id.recyclerPdf);
        assertEquals("census", text(list, 0));
        assertEquals("2", text(pages, 1));
        // Tapping the second page sends that page's title and summary as the second request, and
        // the list is then replaced with labour.
        tap(pages, 1);
        waitFor(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals("/contents/?key=101&title=2&summary=2", requests.get(1));
        assertEquals("labour", activity.pdfList.get(0).title);
    }

    @Test
    public void unknownCategoryShowsTheError() throws Exception {
        // Code 999 has no answer, so the server's 404 becomes the failure message shown in a
        // dialog.
        publications("999");
        assertEquals("MMSIS answered 404: not here", message(shownDialog()));
    }

    @Test
    public void downloadSavesThenOpensThePublication() throws Exception {
        MmsisActivity activity = publications("101");
        RecyclerView list = activity.findViewById(R.id.recyclerPdf);
        // The location the test expects the download to be saved to.
        File file = new File(Environment.getExternalStorageDirectory(), "CSO Pdf Download/census.pdf");
        tap(list, 0);
        // Tapping a publication that is not yet saved asks first, and the positive button starts
        // the download.
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        // The file is written when the posted answer runs, so the test polls for it.
        waitFor(() -> file.exists());
        assertTrue(message(shownDialog()).contains(file.getPath()));
        // A second tap on the saved publication opens the viewer with its path, and the request
        // count of two shows that no new download was sent.
        tap(list, 0);
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("file_path"));
        assertEquals(2, requests.size());
    }

    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        // With no download answer the server returns 404, so the download fails and no file should
        // remain.
        answers.remove("/publication?code=census");
        MmsisActivity activity = publications("101");
        tap(activity.findViewById(R.id.recyclerPdf), 0);
        click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> message(shownDialog()).contains("failed"));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "CSO Pdf Download/census.pdf").exists());
    }
}
