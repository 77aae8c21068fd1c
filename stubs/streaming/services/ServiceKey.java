// Stand-in for the streaming-extractor library's service key setting (a plain static value).
package streaming.services;

public class ServiceKey {
    public static String value;
}
