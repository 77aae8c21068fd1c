// Stand-in for the streaming-extractor library (knows no service): an HTTP response.
package h.d.a.a.m;

import java.util.List;
import java.util.Map;

public class c_2 {
    public final int code;
    public final String message;
    public final Map<String, List<String>> headers;
    public final String body;
    public final String latestUrl;

    public c_2(int code, String message, Map<String, List<String>> headers, String body, String latestUrl) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.latestUrl = latestUrl;
    }
}
