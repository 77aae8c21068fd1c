// Stand-in for the streaming-extractor library (knows no service): an HTTP request (method, url, headers, body).
package extractor.downloader;

import java.util.List;
import java.util.Map;

public class Request {
    public String httpMethod;
    public String url;
    public Map<String, List<String>> headers;
    public byte[] dataToSend;
}
