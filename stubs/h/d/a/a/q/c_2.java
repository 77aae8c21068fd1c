// Stand-in for the streaming-extractor library (knows no service): the localization setting (b = the default).
package h.d.a.a.q;

public class c_2 {
    public static final c_2 b = new c_2();
}
