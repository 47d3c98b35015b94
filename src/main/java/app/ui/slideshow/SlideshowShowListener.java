/*
 * Sets the fragment's current typeface on the three dialog buttons when the dialog appears. The
 * buttons only exist after the dialog is created, so this is done on show; AppTest checks the
 * positive button after changing the typeface.
 */
package app.ui.slideshow;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;

public class SlideshowShowListener implements DialogInterface.OnShowListener {
    public final SlideshowFragment fragment;
    public final AlertDialog dialog;

    public SlideshowShowListener(SlideshowFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(fragment.typeface);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(fragment.typeface);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTypeface(fragment.typeface);
    }
}
