/*
 * Shows a website in a WebView inside a pull-to-refresh layout, and checks connectivity before the
 * first load, after each page finishes and before each link navigation. onCreateView wires a page
 * client, a download listener, a back-key handler and a refresh listener, and all of them share
 * the webView and refreshLayout fields. checkConnection returns true when online; otherwise it
 * shows a non-cancelable alert with Retry and Close and returns false. Every offline check through
 * hasConnection therefore also puts up that alert. A download opens a three-way dialog: hand the
 * URL to another app, open it through an online viewer in ViewerActivity, or cancel.
 */
package com.galbemex.csoapp.ui.mopfi;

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
import app.ui.mopfi.MofiCancelListener;
import app.ui.mopfi.MofiReloadListener;
import app.ui.mopfi.MofiShowListener;
import app.main.core.ui.mopfi.MofiViewModel;

import com.galbemex.csoapp.R;
import com.galbemex.csoapp.ViewerActivity;

import text.style.format.span.TextSpans;

public class MofiFragment extends Fragment {
    public WebView webView;
    public SwipeRefreshLayout refreshLayout;
    public NetworkChecker connectionChecker;
    /**
     * Set by onDownloadStart and read later by the dialog buttons, so it holds the URL of the most
     * recent download when a button is pressed.
     */
    public String pendingDownloadUrl = null;
    /**
     * Request code used when ViewerActivity is started for a PDF.
     */
    private static final int VIEW_PDF_CODE = 101;
    public String homeUrl = "https://www.mopfi.gov.mm/";
    /**
     * Applied to the three download-dialog buttons once that dialog is shown.
     */
    public Typeface typeface;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        MofiViewModel viewModel =
                new ViewModelProvider(this).get(MofiViewModel.class);

        // The inflated layout must contain the webview and swipe ids looked up below.
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        webView = root.findViewById(R.id.webview);
        refreshLayout = root.findViewById(R.id.swipe);
        // Built here because it needs an attached context, and it must exist before the first
        // checkConnection call at the end of this method.
        connectionChecker = new NetworkChecker(requireContext());

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url)
            {
                super.onLoadResource(view, url);
                if (webView.getUrl().contains("mopfi.gov.mm")) {

                }
                else {

                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The connection is checked again after every page. When offline the WebView is
                // hidden and the alert appears; a later successful page makes it visible again.
                if (!hasConnection(MofiFragment.this)) {
                    webView.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.VISIBLE);
                }

                // Pull-to-refresh is turned off while the page is under the PDF upload path and
                // turned back on for any other page.
                if (url.startsWith("https://www.mopfi.gov.mm/sites/default/files/upload_pdf/") || url.startsWith("https://www.mopfi.gov.mm/sites/default/files/upload_pdf/")) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }

                // Stops the spinner that was started by the initial load, a link navigation or a
                // swipe.
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation while offline. When online the spinner
                // starts, and the default handling lets the WebView load the URL itself.
                if (!hasConnection(MofiFragment.this)) {
                    refreshLayout.setRefreshing(false);
                    return true;
                }else {
                    refreshLayout.setRefreshing(true);
                    return super.shouldOverrideUrlLoading(view, url);
                }

            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Kept in a field because the button listeners below run later and read it from
                // there.
                pendingDownloadUrl = url;
                final AlertDialog.Builder choose = new AlertDialog.Builder(requireContext());
                // not cancelable, with a title and a message
                choose.setCancelable(false);
                choose.setTitle(TextSpans.colored("Please Choose", Color.BLACK));
                choose.setMessage(TextSpans.colored("Pdf Download?\nPdf Direct View", Color.BLACK));
                choose.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the raw file URL to whichever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse(pendingDownloadUrl)));
                    }
                });
                choose.setNegativeButton("View", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // When offline the check shows the alert and nothing opens, but refresh is
                        // still disabled below.
                        if (hasConnection(MofiFragment.this)) {
                            refreshLayout.setRefreshing(false);
                            String filename = pendingDownloadUrl;
                            // The file URL is appended as-is as the viewer's url parameter, so a
                            // link ending in a.pdf becomes the viewer address followed by that
                            // full link.
                            String urlpdf = "https://drive.google.com/viewerng/viewer?url=" + filename;
                            Intent intent = new Intent(requireContext(), ViewerActivity.class);
                            intent.putExtra("url", urlpdf);
                            // ViewerActivity receives the viewer address under the url extra.
                            startActivityForResult(intent, VIEW_PDF_CODE);
                        }
                        refreshLayout.setEnabled(false);
                    }


                });
                choose.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // The dialog is created first so the show listener can reach its buttons, because
                // getButton only returns them once the dialog is showing.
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
       });


        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back steps through the page history first. At the start of history it returns
                // false, so the key goes on to the host activity.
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
                // A reload does not pass through shouldOverrideUrlLoading, so no check runs here,
                // but onPageFinished still runs one when the page ends.
                webView.reload();
                refreshLayout.setRefreshing(true);


            }
        });

        // Loads the home page only when online. Otherwise the alert is already up and the WebView
        // has no page yet.
        if (checkConnection()){
            webView.loadUrl(homeUrl);
            refreshLayout.setRefreshing(true);
        }
        return root;
    }


    public final boolean checkConnection() {

        // When online it returns at once with no dialog.
        if (connectionChecker.isOnline()) {
            return true;
        }
        // A new alert is built on every offline call.
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // not cancelable, with a title and a message
        alert.setCancelable(false);
        alert.setTitle(TextSpans.colored("Alert", Color.BLACK));
        alert.setMessage(TextSpans.colored("Please Open Internet", Color.BLACK));


        alert.setPositiveButton("Retry", new MofiReloadListener(this));
        alert.setNegativeButton("Close", new MofiCancelListener(this));
        final AlertDialog dialog = alert.create();

        // The show listener gets the dialog as well as the fragment, since the buttons exist only
        // after show.
        dialog.setOnShowListener(new MofiShowListener(this, dialog));


        dialog.show();

        // False makes callers skip the home load, cancel a navigation or hide the WebView.
        return false;
    }

    /**
     * Static wrapper called from the anonymous callbacks; it has the same side effect of showing
     * the alert when offline.
     */
    public static boolean hasConnection(MofiFragment fragment) {
        return fragment.checkConnection();
    }


}
