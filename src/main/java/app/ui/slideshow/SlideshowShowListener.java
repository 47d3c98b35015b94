package app.ui.slideshow;

import android.content.DialogInterface;

import b.b.k.g_2;

import com.galbemex.csoapp.ui.slideshow.SlideshowFragment;

public class SlideshowShowListener implements DialogInterface.OnShowListener {
    public final SlideshowFragment fragment;
    public final g_2 dialog;

    public SlideshowShowListener(SlideshowFragment fragment, g_2 dialog) {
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
