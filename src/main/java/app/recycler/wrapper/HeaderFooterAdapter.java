package app.recycler.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.recycler.holder.ItemViewHolder;
import app.recycler.span.HeaderMarker;
import app.recycler.span.HeaderSpanSizeLookup;

/**
 * Wraps an inner adapter with header views before its items and footer views after. The positions
 * run [headers][inner items][footers].
 */
public class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public RecyclerView.Adapter innerAdapter;
    public androidx.collection.SparseArrayCompat<View> headerViews;
    public androidx.collection.SparseArrayCompat<View> footerViews;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.headerViews = new androidx.collection.SparseArrayCompat<>(10);
        this.footerViews = new androidx.collection.SparseArrayCompat<>(10);
        this.innerAdapter = innerAdapter;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * Everything past the headers and the inner items is a footer. With 2 headers and 5 inner
     * items, position 7 is the first footer and getItemCount() is 8 with one footer.
     */
    public final boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerItemCount();
    }

    public final boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public final int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    /**
     * onCreateViewHolder and the span lookup look header and footer view types up again in
     * headerViews and footerViews. These types must therefore never equal an inner adapter view
     * type, or inner items would be created and sized as headers.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Compact pending removals before reading the header key at this index
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getInnerItemCount());
        } else {
            // The inner adapter sees positions shifted by the header count. With 2 headers,
            // position 2 is inner position 0.
            return innerAdapter.getItemViewType(position - getHeaderCount());
        }
    }

    /**
     * Only a GridLayoutManager gets the full-span lookup. The previous lookup is chained so inner
     * items keep their own spans.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        HeaderMarker headerMarker = new HeaderAdapterWrapper();  //An identifier object
        //Tell the data adapter this is working with a recycler view
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        //Get the layout manager for the recyclerview
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) { //If it's a gridlayoutmanager, change spanSizeLookup
            GridLayoutManager glm = (GridLayoutManager) lm;
            //Remember any span lookups that may have already been assigned.
            GridLayoutManager.SpanSizeLookup delegateSpanSizeLookup = glm.getSpanSizeLookup();
            //Assign the span lookup to one that identifies if headers should be stretched.
            glm.setSpanSizeLookup(new HeaderSpanSizeLookup(headerMarker, glm, delegateSpanSizeLookup));
            //Re-apply the current span count.
            glm.setSpanCount(glm.getSpanCount());
        }
    }

    /**
     * Header and footer holders wrap fixed views handed in at creation, so there is nothing to
     * bind for them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        } else {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    /**
     * The stored header or footer View becomes the holder's itemView rather than a fresh
     * inflation, so each one can back only a single holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType, null) != null) {
            return new ItemViewHolder(parent.getContext(), headerViews.get(viewType, null));
        }
        if (footerViews.get(viewType, null) != null) {
            return new ItemViewHolder(parent.getContext(), footerViews.get(viewType, null));
        }
        return innerAdapter.onCreateViewHolder(parent,viewType);
    }

    /**
     * The inner adapter is notified first. Full-span params are set only for header and footer
     * positions, and only when the params are StaggeredGridLayoutManager ones.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        final int position = holder.getLayoutPosition();
        boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);

        if (isHeaderOrFooter) {  //Makes it so that headers and footers will take up all the horizontal space
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }


    // Marker handed to the span lookup; gives it access to this adapter
    public class HeaderAdapterWrapper implements HeaderMarker{

        public HeaderFooterAdapter<T> getAdapter() {
            return HeaderFooterAdapter.this;
        }

    }
}
