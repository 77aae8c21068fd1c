// Stand-in for the streaming-extractor library (knows no service): the downloader that runs its HTTP requests.
package extractor.downloader;

import java.io.IOException;

public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException, extractor.exceptions.ReCaptchaException;
}
