// Stand-in for the streaming-extractor library (knows no service): the content country setting (b = the default).
package h.d.a.a.q;

public class a_2 {
    public static final a_2 b = new a_2();
}
