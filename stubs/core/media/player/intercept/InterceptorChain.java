// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the interceptor chain. It runs the interceptors from index, then hands the song to the player.
package core.media.player.intercept;

import com.lzx.starrysky.provider.SongInfo;
import core.media.player.control.MediaPlayerImpl;

import java.util.List;

public class InterceptorChain {
    public int index;
    private final List<PlayInterceptor> interceptors;
    private final MediaPlayerImpl player;

    public InterceptorChain(List<PlayInterceptor> interceptors, MediaPlayerImpl player) {
        this.interceptors = interceptors;
        this.player = player;
    }

    public void proceed(SongInfo songInfo) {
        if (index < interceptors.size()) {
            interceptors.get(index).process(songInfo, new ChainCallback(this, songInfo));
        } else {
            index = 0;
            player.start(songInfo);
        }
    }
}
