/*
 * Presents a statistics website in a WebView wrapped by a pull-to-refresh layout, checking
 * connectivity before the first load, after each page finishes and before each link navigation.
 * onCreateView installs a page client, a download listener, a back-key handler and a refresh
 * listener, all of which work through the shared webView and refreshLayout fields. checkConnection
 * answers true when online; otherwise it raises a non-cancelable Retry/Close alert and answers
 * false, so each offline call through hasConnection also shows that alert. A download offers three
 * choices: give the file URL to another app, load it through an online viewer inside this same
 * WebView, or cancel.
 */
package com.galbemex.csoapp.ui.slideshow;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.NetworkChecker;
import app.ui.slideshow.SlideshowCancelListener;
import app.ui.slideshow.SlideshowReloadListener;
import app.ui.slideshow.SlideshowShowListener;
import app.main.core.ui.slideshow.SlideshowViewModel;

import com.galbemex.csoapp.R;

import text.style.format.span.TextSpans;

public class SlideshowFragment extends Fragment {
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    public NetworkChecker connectionChecker;
    /**
     * Filled in by onDownloadStart and read by the dialog buttons afterwards, so it always holds
     * the latest download's URL when a choice is made.
     */
    public String pendingDownloadUrl = null;
    public String homeUrl = "https://www.csostat.gov.mm/";
    /**
     * Set on the three download-dialog buttons when that dialog appears.
     */
    public Typeface typeface;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        SlideshowViewModel viewModel =
                new ViewModelProvider(this).get(SlideshowViewModel.class);

        // The layout is expected to provide the webview and swipe views looked up next.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        webView = root.findViewById(R.id.webview);
        refreshLayout = root.findViewById(R.id.swipe);
        // Created once the fragment has a context and before any connection check in this method.
        connectionChecker = new NetworkChecker(requireContext());

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (webView.getUrl().contains("csostat.gov.mm")) {

                } else {

                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                // After each page the connection is checked again. Offline hides the WebView and
                // raises the alert, and a later successful page shows it again.
                if (!hasConnection(SlideshowFragment.this)) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }

                // Disables the swipe gesture for pages under the FileUpload path and enables it
                // for all others.
                if (url.startsWith("https://www.csostat.gov.mm/FileUpload/") || url.startsWith("https://www.csostat.gov.mm/FileUpload/cso/")) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }

                // Ends whichever spinner is running, whether from the first load, a link tap or a
                // swipe.
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Offline cancels the navigation by returning true. Online starts the spinner and
                // lets the WebView load the URL with the default handling.
                if (!hasConnection(SlideshowFragment.this)) {
                    refreshLayout.setRefreshing(false);
                    return true;
                } else {
                    refreshLayout.setRefreshing(true);
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });

        webView.setDownloadListener(new DownloadListener() {
                                        @Override
                                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                            // Stored on the fragment because the button callbacks
                                            // created below run after this method returns.
                                            pendingDownloadUrl = url;
                                            final AlertDialog.Builder choose = new AlertDialog.Builder(requireContext());
                                            // not cancelable, with a title and a message
                                            choose.setCancelable(false);
                                            choose.setTitle(TextSpans.colored("Please Choose", Color.BLACK));
                                            choose.setMessage(TextSpans.colored("Pdf Download?\nPdf Direct View ?", Color.BLACK));


                                            choose.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Passes the file URL untouched to any app able to
                                                    // handle ACTION_VIEW.
                                                    startActivity(new Intent(Intent.ACTION_VIEW)
                                                            .setData(Uri.parse(pendingDownloadUrl)));
                                                }
                                            });
                                            choose.setNegativeButton("View", (dialog, which) -> {

                                                // If offline, the alert appears and nothing is
                                                // loaded, yet refresh is still disabled below.
                                                if (hasConnection(SlideshowFragment.this)) {
                                                    refreshLayout.setRefreshing(false);
                                                    String filename = pendingDownloadUrl;
                                                    // The file link is appended as-is to the viewer's
                                                    // url parameter; for a link ending in b.pdf the
                                                    // result is the viewer address followed by that
                                                    // whole link.
                                                    String urlpdf = "https://drive.google.com/viewerng/viewer?url=" + filename;
                                                    // Opens the viewer in this same WebView, so the back
                                                    // key returns to the listing page.
                                                    webView.loadUrl(urlpdf);


                                                }
                                                // Refresh stays off until the next onPageFinished,
                                                // which turns it back on for the viewer page because
                                                // that URL lies outside the FileUpload path.
                                                refreshLayout.setEnabled(false);
                                            });
                                            // Cancel only stops the spinner and leaves the current
                                            // page as it is.
                                            choose.setNeutralButton("Cancel", (dialog, which) -> refreshLayout.setRefreshing(false));
                                            // Created before show so the show listener can style
                                            // the buttons, which getButton returns only once the
                                            // dialog is visible.
                                            final AlertDialog dialog = choose.create();

                                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                                                @Override
                                                public void onShow(DialogInterface dialogInterface) {
                                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(typeface);
                                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(typeface);
                                                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(typeface);

                                                }
                                            });
                                            dialog.show();
                                        }
                                    }
        );


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The back key walks the WebView's history first. With nothing to go back to it
                // returns false and the event reaches the host.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A reload skips shouldOverrideUrlLoading, so the connection check for a swipe
                // comes only from onPageFinished.
                webView.reload();
                refreshLayout.setRefreshing(true);


            }
        });

        // The home page loads only when online. Otherwise the alert is already showing and the
        // WebView stays blank.
        if (checkConnection()) {
            webView.loadUrl(homeUrl);
            refreshLayout.setRefreshing(true);
        }
        return root;
    }

    public final boolean checkConnection() {

        // Returns immediately when online, without building any dialog.
        if (connectionChecker.isOnline()) {
            return true;
        }
        // Every offline call builds and shows its own alert.
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // not cancelable, with a title and a message
        alert.setCancelable(false);
        alert.setTitle(TextSpans.colored("Alert", Color.BLACK));
        alert.setMessage(TextSpans.colored("Please Open Internet", Color.BLACK));


        alert.setPositiveButton("Retry", new SlideshowReloadListener(this));
        alert.setNegativeButton("Close", new SlideshowCancelListener(this));
        final AlertDialog dialog = alert.create();

        // The dialog itself is passed along because its buttons are only reachable after it is
        // shown.
        dialog.setOnShowListener(new SlideshowShowListener(this, dialog));


        dialog.show();

        // A false result tells callers to skip the load, cancel the navigation or hide the
        // WebView.
        return false;
    }

   /**
    * Static helper used from the anonymous callbacks; like checkConnection, it shows the alert
    * whenever the device is offline.
    */
   public static boolean hasConnection(SlideshowFragment fragment) {
        return fragment.checkConnection();
    }

}
