/*
 * Lists publications by title through TextAdapter, and when a row is tapped it passes that item's
 * code and type to the listener.
 */
package app.ui.adapter;

import android.content.Context;

import app.model.Option;
import app.model.PdfItem;

import java.util.List;

public class PdfAdapter extends TextAdapter<PdfItem> {

    public interface Listener {
        void onClick(String code, Option type);
    }

    /**
     * Must be set before rows are tapped, because onClick calls it without a check.
     */
    public Listener listener;

    public PdfAdapter(Context context, List<PdfItem> items) {
        super(context, items);
    }

    @Override
    public String text(PdfItem item) {
        return item.title;
    }

    @Override
    public void onClick(PdfItem item) {
        listener.onClick(item.code, item.type);
    }
}
