// Stand-in for the streaming-extractor library (knows no service): a track in a music search result.
package h.d.a.a.u;

public class a_2 {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String b() {
        return name;
    }
}
