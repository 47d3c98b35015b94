/*
 * Handles a dialog retry button. When the fragment's checkConnection returns true, it reloads the
 * fragment's home URL and shows its refresh indicator; when it returns false, nothing is loaded
 * here.
 */
package app.ui.mopfi;

import android.content.DialogInterface;

import com.galbemex.csoapp.ui.mopfi.MofiFragment;

public class MofiReloadListener implements DialogInterface.OnClickListener {
    public final MofiFragment fragment;

    public MofiReloadListener(MofiFragment fragment) {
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
