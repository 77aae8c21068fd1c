// Stand-in for the streaming-extractor library (knows no service): an album in a music search result.
package h.d.a.a.u;

public class k {
    public final String name;

    public k(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }
}
