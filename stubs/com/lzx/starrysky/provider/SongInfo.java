// Stand-in for the player library's song item (com.lzx.starrysky, not served): the fields the app
// sets and reads, Parcelable and Serializable, equal by song id.
package com.lzx.starrysky.provider;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class SongInfo implements Parcelable, Serializable {
    private String id = "", name = "", url = "", artist = "", album = "", cover = "", type = "",
            site = "", downloadUrl = "", lyric = "", page = "";
    private long duration;

    public SongInfo() {
    }

    public void setSongId(String v) { id = v; }
    public String getSongId() { return id; }
    public void setSongName(String v) { name = v; }
    public String getSongName() { return name; }
    public void setSongUrl(String v) { url = v; }
    public String getSongUrl() { return url; }
    public void setArtist(String v) { artist = v; }
    public String getArtist() { return artist; }
    public void setAlbumName(String v) { album = v; }
    public String getAlbumName() { return album; }
    public void setSongCover(String v) { cover = v; }
    public String getSongCover() { return cover; }
    public void setType(String v) { type = v; }
    public String getType() { return type; }
    public void setSite(String v) { site = v; }
    public String getSite() { return site; }
    public void setDownloadUrl(String v) { downloadUrl = v; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setLyric(String v) { lyric = v; }
    public String getLyric() { return lyric; }
    public void setPage(String v) { page = v; }
    public void setDuration(long v) { duration = v; }

    @Override
    public boolean equals(Object o) {
        return o instanceof SongInfo && Objects.equals(id, ((SongInfo) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return id + " " + name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel d, int flags) {
        for (String s : new String[]{id, name, url, artist, album, cover, type, site, downloadUrl, lyric, page}) {
            d.writeString(s);
        }
        d.writeLong(duration);
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            SongInfo s = new SongInfo();
            s.id = in.readString();
            s.name = in.readString();
            s.url = in.readString();
            s.artist = in.readString();
            s.album = in.readString();
            s.cover = in.readString();
            s.type = in.readString();
            s.site = in.readString();
            s.downloadUrl = in.readString();
            s.lyric = in.readString();
            s.page = in.readString();
            s.duration = in.readLong();
            return s;
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
