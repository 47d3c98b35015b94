/*
 * Handles a button that gives up. It dismisses the dialog and stops the slideshow fragment's
 * refresh indicator, which AppTest checks after the negative button.
 */
package app.ui.slideshow;

import android.content.DialogInterface;

import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;

public class SlideshowCancelListener implements DialogInterface.OnClickListener {
    public final SlideshowFragment fragment;

    public SlideshowCancelListener(SlideshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refreshLayout.setRefreshing(false);
    }
}
