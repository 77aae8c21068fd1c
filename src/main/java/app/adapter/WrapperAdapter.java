/*
 * Merges ad slots into another adapter's list. adItems maps an absolute adapter position to its
 * ad. getItemCount, getItemViewType and onBindViewHolder all convert between outer and inner
 * positions by counting the ad keys before a position. Ad rows get a FrameLayout holder of their
 * own, and the ad view is moved into whichever frame is bound.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and inserts ad views at absolute positions (the keys of adItems). An ad is
 * shown only once the list reaches its position; the inner positions shift past shown ads.
 */
public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An inner adapter's view types must not equal this value, or its rows would be treated as
     * ads.
     */
    public static final int TYPE_AD = 300000;

    public RecyclerView.Adapter innerAdapter;
    /**
     * SparseArrayCompat keeps its keys in ascending order, so both counting loops can stop at the
     * first key that is too large.
     */
    public SparseArrayCompat<AdItem> adItems = new SparseArrayCompat<>();

    public WrapperAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public int getItemCount() {
        int count = innerAdapter.getItemCount();
        // An ad counts only when its key is at most the running count. Example: 5 inner items and
        // ads at 2 and 10 give 6, since 10 > 6. Ads at 2 and 6 give 7, and the second ad fills the
        // last slot.
        for (int i = 0; i < adItems.size() && adItems.keyAt(i) <= count; i++) {
            count++;
        }
        return count;
    }

    /** Ads placed before this position; they are all shown when position is in the list. */
    public int adsBefore(int position) {
        int n = 0;
        // Example: ads at 2 and 5 and position 7 give 2, so position 7 binds inner item 5.
        while (n < adItems.size() && adItems.keyAt(n) < position) {
            n++;
        }
        return n;
    }

    @Override
    public int getItemViewType(int position) {
        if (adItems.get(position) != null) {
            return TYPE_AD;
        }
        return innerAdapter.getItemViewType(position - adsBefore(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // A full-width, wrap-height frame, so the ad view sets the row height.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdItem ad = adItems.get(position);
        if (ad == null) {
            innerAdapter.onBindViewHolder(holder, position - adsBefore(position));
            return;
        }
        FrameLayout frame = (FrameLayout) holder.itemView;
        frame.removeAllViews();
        // A View can have only one parent. When a different frame binds the same ad, the view is
        // detached from the old frame first.
        if (ad.adView.getParent() != null) {
            ((ViewGroup) ad.adView.getParent()).removeView(ad.adView);
        }
        frame.addView(ad.adView);
    }

    public static class AdItem {
        public View adView;

        public AdItem(View adView, int position) {
            this.adView = adView;
        }
    }
}
