// Stand-in for the streaming-extractor library (knows no service): the reCaptcha (HTTP 429) exception.
package extractor.exceptions;

public class ReCaptchaException extends Exception {
    public ReCaptchaException(String message, String url) {
        super(message);
    }
}
