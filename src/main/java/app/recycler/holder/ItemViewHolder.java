/*
 * Wraps an inflated row view for RecyclerView and remembers child lookups. inflate builds the row
 * from a layout resource, and getView finds a child by id on first use, then serves it from
 * viewCache.
 */
package app.recycler.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public SparseArray<View> viewCache;

    public ItemViewHolder(Context context, View itemView) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray<>();
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A cached null counts as a miss, so an id that is absent from the layout is searched for
        // again on every call.
        T v = (T) viewCache.get(id);
        if (v == null) {
            v = rootView.findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }


    public static ItemViewHolder inflate(Context context, ViewGroup parent, int layoutResId) {
        // attachToRoot is false, so parent only supplies layout params; RecyclerView attaches the
        // row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ItemViewHolder(context, itemView);
    }
}
