// Stand-in for the streaming-extractor library (knows no service): an HTTP response. No extractor code
// runs a request, so nothing reads it.
package h.d.a.a.m;

import java.util.List;
import java.util.Map;

public class c_2 {
    public c_2(int code, String message, Map<String, List<String>> headers, String body, String latestUrl) {
    }
}
