/*
 * Shows the top-level navigation list and opens MmsisActivity for the chosen entry. It reuses the
 * activity_mmsis layout with its section list hidden, fills one shared list from PdfLoader's
 * navigation listener, and sends errors to a message dialog. Pull-to-refresh reruns the same load
 * through the loader created in onViewCreated.
 */
package com.galbemex.csoapp.ui.mmsis;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.NavigationAdapter;
import com.data.loader.PdfLoader;
import com.data.loader.model.NavigationItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.galbemex.csoapp.R;

import java.util.ArrayList;
import java.util.List;

public class MmsisFragment extends Fragment {
    /**
     * Holds NavigationItem entries. The adapter keeps this instance, so the list is cleared and
     * refilled rather than replaced.
     */
    public List<NavigationItem> pdfList = new ArrayList<>();
    public NavigationAdapter pdfAdapter;

    public SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_mmsis, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView pdfView = view.findViewById(R.id.recyclerPdf);
        RecyclerView paginationView = view.findViewById(R.id.recyclerPagination);
        swipeRefresh = view.findViewById(R.id.mmsis_swipe);
        // The layout is shared with MmsisActivity, and its section list has no use here, so it is
        // hidden.
        paginationView.setVisibility(View.GONE);
        pdfView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        pdfAdapter = new NavigationAdapter(requireContext(), pdfList);
        pdfView.setAdapter(pdfAdapter);
        // The loader is local and reaches the refresh handler only through the lambda's capture.
        // The first load and every refresh therefore go through the same instance and listeners.
        PdfLoader pdfLoader = new PdfLoader();
        pdfLoader.errorListener = new PdfLoader.ErrorListener() {
            @Override
            public void onError(String error) {
                swipeRefresh.setRefreshing(false);
                showErrorDialog(error);
            }
        };
        pdfLoader.navigationListener = new PdfLoader.NavigationListener() {
            @Override
            public void onLoaded(List<NavigationItem> items) {
                swipeRefresh.setRefreshing(false);
                pdfList.clear();
                pdfList.addAll(items);
                pdfAdapter.notifyDataSetChanged();
            }
        };
        swipeRefresh.setRefreshing(true);
        // Both listeners are installed before this first load, which fetches the fixed code "001".
        pdfLoader.load("001");
        pdfAdapter.listener = this::openMmsisActivity;
        swipeRefresh.setOnRefreshListener(() -> reloadPdfList(pdfLoader));
    }
    public void reloadPdfList(PdfLoader pdfLoader) {
        swipeRefresh.setRefreshing(true);
        pdfLoader.load("001");
    }
    private void showErrorDialog(String error) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setMessage(error).create().show();
    }
    /**
     * Passes the tapped entry's code under the key that MmsisActivity reads in onCreate.
     */
    public final void openMmsisActivity(String navigationCode) {
        Intent intent = new Intent(requireContext(), MmsisActivity.class);
        intent.putExtra("navigation_code", navigationCode);
        startActivity(intent);
    }
}
