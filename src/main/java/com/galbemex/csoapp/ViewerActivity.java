/*
 * Opens the page named by the starting intent's url extra in the WebView of the gallery layout,
 * with JavaScript enabled.
 */
package com.galbemex.csoapp;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

// Shows the intent's "url" extra in a WebView (MofiFragment's View).
public class ViewerActivity extends AppCompatActivity {
    /**
     * Public so the tests can read the last URL it loaded.
     */
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_gallery);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
