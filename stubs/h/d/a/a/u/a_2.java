// Stand-in for the streaming-extractor library (knows no service): a track in a music search result.
package h.d.a.a.u;

public class a_2 {
    public String name;

    public String b() {
        return name;
    }
}
