/*
 * Binds the search history rows. Each row's TextView shows the TokenHolder's token, and the holder
 * is stored as the row's tag. The one shared click listener reads that tag to find which search
 * was tapped. The list is held by reference, so changes to it show after the owner notifies the
 * adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.TokenHolder;
import app.recycler.holder.ItemViewHolder;

import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;

import java.util.List;

/**
 * One row per past search; the row's tag is its TokenHolder.
 */
public class HistoryAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public Context context;
    public int layoutId;
    public List<TokenHolder> items;
    public RecyclerView recyclerView;
    /**
     * Null until the owner sets it, which leaves rows without a click handler. Set it before
     * binding so every row gets it.
     */
    public View.OnClickListener itemClickListener;

    public HistoryAdapter(Context context, int layoutId, List<TokenHolder> items, RecyclerView recyclerView) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.inflate(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        TokenHolder token = items.get(position);
        // The tag is set on every bind, so a recycled row never carries the previous item's token
        // to the listener.
        holder.itemView.setTag(token);
        ((TextView) holder.getView(R.id.title)).setText(token.token);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
