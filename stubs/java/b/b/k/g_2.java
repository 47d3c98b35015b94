// Stand-in for appcompat's AlertDialog under its minified names: a_2 the Builder, a_5 its params.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class g_2 extends AlertDialog {

    public g_2(Context context) {
        super(context, 0);
    }

    public Button c(int whichButton) {
        return getButton(whichButton);
    }

    public static class a_2 {
        public final Context context;
        public final Params a_5 = new Params();

        public a_2(Context context) {
            this.context = context;
        }

        public g_2 a() {
            g_2 dialog = new g_2(context);
            dialog.setTitle(a_5.f);
            dialog.setMessage(a_5.h);
            dialog.setButton(BUTTON_POSITIVE, a_5.i, a_5.j);
            dialog.setButton(BUTTON_NEGATIVE, a_5.k, a_5.l);
            dialog.setButton(BUTTON_NEUTRAL, a_5.m, a_5.n);
            dialog.setCancelable(a_5.o);
            return dialog;
        }
    }

    // f title, h message, i/j positive text and listener, k/l negative, m/n neutral, o cancelable
    public static class Params {
        public CharSequence f, h, i, k, m;
        public DialogInterface.OnClickListener j, l, n;
        public boolean o = true;
    }
}
