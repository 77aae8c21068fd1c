/*
 * Binds songs to rows. Each row shows the song's name and artist and loads its cover, with
 * default_art as the placeholder. The song is stored as the row's tag so click handlers can find
 * it. With no clickListener set, a tap hands the whole items list and the tapped index to the
 * media player. The "more" popup builds a SongMenuListener for the bound song, which is why
 * context must be an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.lyrics.SongMenuListener;
import app.recycler.holder.ItemViewHolder;

import com.lzx.starrysky.provider.SongInfo;
import com.mydownloadmp3.twomusicdownloader.mp3downloader.R;
import core.media.player.MediaManager;
import core.media.player.control.MediaPlayerImpl;

import java.util.List;

import support.util.NetUtils;

/**
 * One row per song: cover, title and artist, with the song as the row's tag. Without a click
 * listener a tap plays the list from that song. Downloaded songs get a "more" button that opens
 * the song menu (delete, set ringtone).
 */
public class SongListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public Context context;
    public int layoutId;
    public List<SongInfo> items;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;

    public SongListAdapter(Context context, int layoutId, List<SongInfo> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ItemViewHolder.inflate(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final SongInfo song = items.get(position);
        holder.itemView.setTag(song);
        ((TextView) holder.getView(R.id.title)).setText(song.getSongName());
        ((TextView) holder.getView(R.id.artists)).setText(song.getArtist());
        // default_art shows while the cover loads or when it cannot be loaded.
        NetUtils.loadImage(song.getSongCover(), holder.getView(R.id.cover), R.drawable.default_art);
        // The default listener finds the position with indexOf on the tag, which is the first
        // equal song in items. It then starts playback of the whole list from there.
        holder.itemView.setOnClickListener(clickListener != null ? clickListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MediaPlayerImpl) MediaManager.getInstance()).playMusic(items, items.indexOf((SongInfo) v.getTag()));
            }
        });
        // May be null, which clears any long-click handler left on a recycled row.
        holder.itemView.setOnLongClickListener(longClickListener);
        View more = holder.getView(R.id.song_more);
        // Only layouts that include song_more get the menu button.
        if (more != null) {
            // Only songs whose type equals this literal get the menu. Other rows hide the button.
            boolean local = "down3load".equals(song.getType());
            more.setVisibility(local ? View.VISIBLE : View.GONE);
            // The listener is cleared for other songs, so a recycled row cannot open the menu for
            // a song that has none.
            more.setOnClickListener(!local ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu menu = new PopupMenu(context, v);
                    menu.inflate(R.menu.song_item_menu);
                    // The cast needs the adapter to have been built with an Activity context.
                    menu.setOnMenuItemClickListener(new SongMenuListener((Activity) context, song));
                    menu.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
