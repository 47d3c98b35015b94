/*
 * Lists the publications for one navigation code passed in the launching intent, beside a second
 * list of sections. PdfLoader fills both shared lists through its result listener. Tapping a
 * section installs a new listener and requests that section's contents from the remote API.
 * Tapping a publication either opens an already downloaded file in MmsisViewer or asks for
 * confirmation and then downloads it. Each request turns on the swipe-refresh spinner, each
 * listener callback turns it off, and errors appear in a plain message dialog.
 */
package com.galbemex.csoapp.ui.mmsis;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.PdfAdapter;
import app.ui.adapter.SectionAdapter;
import com.data.loader.DownloadCallback;
import com.data.loader.PdfListCallback;
import com.data.loader.PdfLoader;
import app.model.Item;
import app.model.Option;
import app.model.PdfItem;
import app.model.Section;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.galbemex.csoapp.MmsisViewer;
import com.galbemex.csoapp.R;

import net.remote.api.client.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MmsisActivity extends AppCompatActivity {

    /**
     * The adapters are built around these exact list instances, so results are copied in with
     * clear and addAll rather than by replacing the references; a new list would leave the
     * adapters showing the old data.
     */
    public List<PdfItem> pdfList = new ArrayList<>();
    public List<Section> paginationList = new ArrayList<>();

    public PdfAdapter pdfAdapter;
    public SectionAdapter paginationAdapter;
    public PdfLoader pdfLoader;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * Read from the "navigation_code" extra that MmsisFragment puts on the intent; it is null if
     * that extra is absent.
     */
    public String navigationCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmsis);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras the activity keeps its layout and up button but creates no adapters,
        // loader or listeners, so the screen stays empty.
        if (bundle == null) {
            return;
        }

        navigationCode = bundle.getString("navigation_code");

        RecyclerView pdfView = findViewById(R.id.recyclerPdf);
        RecyclerView paginationView = findViewById(R.id.recyclerPagination);
        swipeRefresh = findViewById(R.id.mmsis_swipe);

        pdfView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        pdfAdapter = new PdfAdapter(this, pdfList);
        pdfView.setAdapter(pdfAdapter);

        paginationAdapter = new SectionAdapter(this, paginationList);
        paginationView.setAdapter(paginationAdapter);

        pdfLoader = new PdfLoader();
        // The result listener is set before load is called, so the first response already has a
        // handler; fetchPdfList later replaces it with an equivalent one.
        pdfLoader.resultListener = new PdfLoader.ResultListener() {
            @Override
            public void onLoaded(List<PdfItem> items, List<Section> sections) {
                swipeRefresh.setRefreshing(false);

                pdfList.clear();
                pdfList.addAll(items);
                pdfAdapter.notifyDataSetChanged();

                paginationList.clear();
                paginationList.addAll(sections);
                paginationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                swipeRefresh.setRefreshing(false);
                showErrorDialog(MmsisActivity.this, errorMsg);
            }
        };

        swipeRefresh.setRefreshing(true);
        pdfLoader.load(navigationCode);

        pdfAdapter.listener = this::downloadPdf;
        paginationAdapter.listener = MmsisActivity.this::fetchPdfList;

        swipeRefresh.setOnRefreshListener(() -> {
            // A null code falls back to the loader's reload instead of a load by code.
            if (navigationCode == null) {
                pdfLoader.reload();
            } else {
                pdfLoader.load(navigationCode);
            }
        });
    }

    /**
     * Shows the spinner, installs a result listener that refills both lists, then enqueues a
     * contents request built from the item's key, title and summary. The request's callback holds
     * the same loader.
     */
    public final void fetchPdfList(Item item) {
        swipeRefresh.setRefreshing(true);

        pdfLoader.resultListener = new PdfLoader.ResultListener() {
            @Override
            public void onLoaded(List<PdfItem> items, List<Section> sections) {
                swipeRefresh.setRefreshing(false);

                pdfList.clear();
                pdfList.addAll(items);
                pdfAdapter.notifyDataSetChanged();

                paginationList.clear();
                paginationList.addAll(sections);
                paginationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                swipeRefresh.setRefreshing(false);
                showErrorDialog(MmsisActivity.this, errorMsg);
            }
        };

        ApiClient.create("https://www.mmsis.gov.mm/contents/")
                .fetchContents(item.key, item.title, item.summary)
                .enqueue(new PdfListCallback(pdfLoader));
    }

    public final void downloadPdf(String publicationCode, Option type) {
        // Downloads go to a fixed folder at the root of external storage. For publicationCode "A1"
        // the file checked is that folder plus "/A1.pdf", and if it is found the network is
        // skipped entirely.
        File file = new File(Environment.getExternalStorageDirectory(), "CSO Pdf Download");
        if (!file.exists()) {
            file.mkdir();
        }

        String dirPath = file.getAbsolutePath();
        file = new File(dirPath, publicationCode + ".pdf");
        if (file.exists()) {
            String filePath = file.getAbsolutePath();
            openPdfViewer(this, filePath);
            return;
        }

        // The lambda captures dirPath and not file, because file is reassigned above and so cannot
        // be captured.
        DialogInterface.OnClickListener onYesClickListener = (dialog, which) -> startDownload(publicationCode, type, dirPath);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder
                .setTitle("Download Confirmation")
                .setMessage(String.format("Are you sure to download %s?", publicationCode))
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", onYesClickListener)
                .create()
                .show();
    }

    /**
     * The progress dialog cannot be cancelled, so it stays up until the download listener fires.
     * The listener is installed before the request is enqueued, and the callback receives the code
     * and folder that name the target file.
     */
    public final void startDownload(String publicationCode, Option type, String dirPath) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Downloading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        pdfLoader.downloadListener = new PdfLoader.DownloadListener() {
            @Override
            public void onDownloaded(String error) {
                progressDialog.dismiss();
                showErrorDialog(MmsisActivity.this, error);
            }
        };

        ApiClient.create("https://www.mmsis.gov.mm/")
                .download("publication", type.key, type.value)
                .enqueue(new DownloadCallback(pdfLoader, publicationCode, dirPath));
    }

    /**
     * These helpers are static and take the activity explicitly, so listener callbacks call them
     * with MmsisActivity.this. The path travels as the "file_path" extra.
     */
    public static void openPdfViewer(MmsisActivity activity, String filePath) {
        Intent intent = new Intent(activity, MmsisViewer.class);
        intent.putExtra("file_path", filePath);
        activity.startActivity(intent);
    }

    public static void showErrorDialog(MmsisActivity activity, String errorMsg) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder
                .setMessage(errorMsg)
                .create()
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
