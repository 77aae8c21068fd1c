package app.recycler.span;

import androidx.recyclerview.widget.GridLayoutManager;

import app.recycler.wrapper.HeaderFooterAdapter;
import app.recycler.wrapper.HeaderFooterAdapter.HeaderAdapterWrapper;

//Tells the gridlayoutmanager that header and footer items will take up full span
public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final GridLayoutManager layoutManager;
    public final GridLayoutManager.SpanSizeLookup delegateLookup;
    public final HeaderMarker adapterHolder;

    public HeaderSpanSizeLookup(HeaderMarker adapterHolder,GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup delegateSpanSizeLookup) {
        this.adapterHolder = adapterHolder;
        this.layoutManager = layoutManager;
        this.delegateLookup = delegateSpanSizeLookup;
    }

    /**
     * Header and footer view types return layoutManager.getSpanCount(). Other positions defer to the lookup
     * installed before this one, or use 1 if there was none.
     */
    @Override
    public int getSpanSize(int position) {
        // Throws ClassCastException if any HeaderMarker other than HeaderAdapterWrapper is passed
        // in.
        HeaderFooterAdapter adapter = ((HeaderAdapterWrapper) adapterHolder).getAdapter();
        int itemViewType = adapter.getItemViewType(position);
        if (adapter.headerViews.get(itemViewType) != null) {
            return layoutManager.getSpanCount();
        }
        if (adapter.footerViews.get(itemViewType) != null) {
            return layoutManager.getSpanCount();
        }
        return delegateLookup != null ? delegateLookup.getSpanSize(position) : 1;
    }
}
