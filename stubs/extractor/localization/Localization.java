// Stand-in for the streaming-extractor library (knows no service): the localization setting (DEFAULT = the default).
package extractor.localization;

public class Localization {
    public static final Localization DEFAULT = new Localization();
}
