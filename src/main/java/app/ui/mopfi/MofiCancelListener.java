/*
 * Handles a dialog button that gives up. It closes the dialog and turns off the refresh indicator
 * of the fragment it was built with.
 */
package app.ui.mopfi;

import android.content.DialogInterface;

import com.galbemex.csoapp.ui.mopfi.MofiFragment;

public class MofiCancelListener implements DialogInterface.OnClickListener {
    public final MofiFragment fragment;

    public MofiCancelListener(MofiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.refreshLayout.setRefreshing(false);
    }
}
