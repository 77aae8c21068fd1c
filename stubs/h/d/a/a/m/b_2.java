// Stand-in for the streaming-extractor library (knows no service): an HTTP request (method, url, headers, body).
package h.d.a.a.m;

import java.util.List;
import java.util.Map;

public class b_2 {
    public String a;
    public String b;
    public Map<String, List<String>> c_4;
    public byte[] d;
}
