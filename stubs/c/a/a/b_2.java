// Stand-in for the streaming-extractor library's service key setting (a plain static value).
package c.a.a;

public class b_2 {
    public static String a;
}
