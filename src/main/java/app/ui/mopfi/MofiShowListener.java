/*
 * Applies the fragment's typeface to the dialog's positive, negative and neutral buttons when the
 * dialog is shown. The buttons exist only once the dialog has been created, so this work runs on
 * show rather than while the dialog is being built.
 */
package app.ui.mopfi;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galbemex.csoapp.ui.mopfi.MofiFragment;

public class MofiShowListener implements DialogInterface.OnShowListener {
    public final MofiFragment fragment;
    public final AlertDialog dialog;

    public MofiShowListener(MofiFragment fragment, AlertDialog dialog) {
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
