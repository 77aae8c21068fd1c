// Stand-in for the streaming-extractor library (knows no service): an album in a music search result.
package h.d.a.a.u;

public class k {
    public String name;

    public String b() {
        return name;
    }
}
