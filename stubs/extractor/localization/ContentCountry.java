// Stand-in for the streaming-extractor library (knows no service): the content country setting (DEFAULT = the default).
package extractor.localization;

public class ContentCountry {
    public static final ContentCountry DEFAULT = new ContentCountry();
}
