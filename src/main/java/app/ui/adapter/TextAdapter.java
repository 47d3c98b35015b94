/*
 * Base for lists with one line of text per row: a subclass supplies the text and the tap action,
 * and this adapter fills each platform text row with text(item) on bind. It routes that row's
 * click to onClick(item). The list reference is kept as given and read at bind time, so rows
 * reflect changes to it only after the adapter is notified.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// A list with a line of text a row (Android's simple_list_item_1); a tap calls onClick with the row's item.
public abstract class TextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<T> items;

    public TextAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public abstract String text(T item);

    public abstract void onClick(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params and leaves adding the row to RecyclerView.
        View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass is created here.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so the click listener below captures the item bound at this position.
        final T item = items.get(position);
        ((TextView) holder.itemView).setText(text(item));
        // A fresh listener on each bind makes a recycled row act on the item it now shows, not on
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextAdapter.this.onClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
