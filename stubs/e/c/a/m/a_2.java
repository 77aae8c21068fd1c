// Stand-in for the Fragmentation library's exception handler interface (not served).
package e.c.a.m;

public interface a_2 {
    void a(Exception e);
}
