// Stand-in for the streaming-extractor library (knows no service): an HTTP response. No extractor code
// runs a request, so nothing reads it.
package extractor.downloader;

import java.util.List;
import java.util.Map;

public class Response {
    public Response(int code, String message, Map<String, List<String>> headers, String body, String latestUrl) {
    }
}
