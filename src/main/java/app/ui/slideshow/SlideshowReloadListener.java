/*
 * Handles the retry button. When checkConnection returns true, it loads the fragment's home URL
 * and turns its refresh indicator on; when it returns false, nothing is loaded.
 */
package app.ui.slideshow;

import android.content.DialogInterface;

import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;

public class SlideshowReloadListener implements DialogInterface.OnClickListener {
    public final SlideshowFragment fragment;

    public SlideshowReloadListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.checkConnection()) {
            fragment.webView.loadUrl(fragment.homeUrl);
            fragment.refreshLayout.setRefreshing(true);
        }
    }
}
