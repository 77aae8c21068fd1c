// Stand-in for the streaming-extractor library (knows no service): the reCaptcha (HTTP 429) exception.
package h.d.a.a.n;

public class f_2 extends Exception {
    public f_2(String message, String url) {
        super(message);
    }
}
