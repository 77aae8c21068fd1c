// Stand-in for the Fragmentation library's global settings (not served): d is the installed
// instance, a the debug flag, c the handler of fragment-transaction exceptions.
package e.c.a;

public class a_2 {
    public static volatile a_2 d;

    public boolean a;
    public e.c.a.m.a_2 c;

    public a_2(a_3 builder) {
        a = builder.a;
        c = builder.c;
    }

    public static class a_3 {
        public boolean a;
        public e.c.a.m.a_2 c;
    }
}
