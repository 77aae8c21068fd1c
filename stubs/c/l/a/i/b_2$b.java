// Stand-in for the StarrySky player library (not served), written from the app's callers:
// the chain's callback: the next interceptor, or the player when none is left.
package c.l.a.i;

import com.lzx.starrysky.provider.SongInfo;

public class b_2$b implements c_2.a_2 {
    public b_2 this$0;
    public SongInfo val$b;

    public b_2$b(b_2 chain, SongInfo songInfo) {
        this$0 = chain;
        val$b = songInfo;
    }

    @Override
    public void a() {
        this$0.c_4++;
        c.l.a.o.b_2.a("doCall#  validIndex++ ");
        this$0.a(val$b);
    }
}
