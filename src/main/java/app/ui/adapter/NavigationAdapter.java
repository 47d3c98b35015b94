/*
 * Lists navigation items by title through TextAdapter, and when a row is tapped it hands that
 * item's code to the listener.
 */
package app.ui.adapter;

import android.content.Context;

import com.data.loader.model.NavigationItem;

import java.util.List;

public class NavigationAdapter extends TextAdapter<NavigationItem> {

    public interface Listener {
        void onClick(String code);
    }

    /**
     * Must be set before any row is tapped, because onClick calls it directly.
     */
    public Listener listener;

    public NavigationAdapter(Context context, List<NavigationItem> items) {
        super(context, items);
    }

    @Override
    public String text(NavigationItem item) {
        return item.title;
    }

    @Override
    public void onClick(NavigationItem item) {
        listener.onClick(item.code);
    }
}
