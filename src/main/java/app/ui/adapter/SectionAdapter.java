/*
 * Lists sections by title through TextAdapter and narrows each row to the width of its text. A tap
 * hands the whole Section, with its key, title and summary, to the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Item;
import app.model.Section;

import java.util.List;

public class SectionAdapter extends TextAdapter<Section> {

    public interface Listener {
        void onClick(Item item);
    }

    /**
     * Must be set before rows are tapped, because onClick calls it directly.
     */
    public Listener listener;

    public SectionAdapter(Context context, List<Section> items) {
        super(context, items);
    }

    // pages stand side by side in their horizontal list
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The inflated row already carries layout params from the parent, so only the width is
        // changed; wrap content makes each row only as wide as its title.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return holder;
    }

    @Override
    public String text(Section item) {
        return item.title;
    }

    @Override
    public void onClick(Section item) {
        listener.onClick(item);
    }
}
