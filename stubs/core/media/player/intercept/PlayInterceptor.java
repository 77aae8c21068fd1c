// Stand-in for the StarrySky player library (not served), written from the app's callers:
// an interceptor run before a song starts. It calls the callback to let the song go on.
package core.media.player.intercept;

import com.lzx.starrysky.provider.SongInfo;

public interface PlayInterceptor {
    void process(SongInfo songInfo, Callback callback);

    interface Callback {
        void onContinue();
    }
}
