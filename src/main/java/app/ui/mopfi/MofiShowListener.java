package app.ui.mopfi;

import android.content.DialogInterface;

import b.b.k.g_2;

import com.galbemex.csoapp.ui.mopfi.MofiFragment;

public class MofiShowListener implements DialogInterface.OnShowListener {
    public final MofiFragment fragment;
    public final g_2 dialog;

    public MofiShowListener(MofiFragment fragment, g_2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        dialog.c(g_2.BUTTON_POSITIVE).setTypeface(fragment.typeface);
        dialog.c(g_2.BUTTON_NEGATIVE).setTypeface(fragment.typeface);
        dialog.c(g_2.BUTTON_NEUTRAL).setTypeface(fragment.typeface);
    }
}
