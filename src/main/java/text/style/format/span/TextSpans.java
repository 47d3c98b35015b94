/*
 * Colors a whole string: the returned text carries a single ForegroundColorSpan covering index 0
 * up to the string's length, and it does not stretch over text added at either end.
 */
package text.style.format.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public final class TextSpans {

    public static CharSequence colored(String text, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
