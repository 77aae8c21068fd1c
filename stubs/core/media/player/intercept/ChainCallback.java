// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the chain's callback: the next interceptor, or the player when none is left.
package core.media.player.intercept;

import com.lzx.starrysky.provider.SongInfo;
import core.media.player.PlayerLog;

public class ChainCallback implements PlayInterceptor.Callback {
    public InterceptorChain chain;
    public SongInfo song;

    public ChainCallback(InterceptorChain chain, SongInfo songInfo) {
        this.chain = chain;
        song = songInfo;
    }

    @Override
    public void onContinue() {
        chain.index++;
        PlayerLog.log("doCall#  validIndex++ ");
        chain.proceed(song);
    }
}
