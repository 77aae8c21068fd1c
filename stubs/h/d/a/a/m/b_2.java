// Stand-in for the streaming-extractor library (knows no service): an HTTP request (method, url, headers, body).
package h.d.a.a.m;

import java.util.List;
import java.util.Map;

public class b_2 {
    public final String a;
    public final String b;
    public final Map<String, List<String>> c_4;
    public final byte[] d;

    public b_2(String method, String url, Map<String, List<String>> headers, byte[] body) {
        a = method;
        b = url;
        c_4 = headers;
        d = body;
    }
}
