// Stand-in for the streaming-extractor library (knows no service): the downloader that runs its HTTP requests.
package h.d.a.a.m;

import java.io.IOException;

public abstract class a_2 {
    public abstract c_2 a(b_2 request) throws IOException, h.d.a.a.n.f_2;
}
