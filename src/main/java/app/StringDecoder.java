package app;

/**
 * The hidden-string decoder. Hidden strings stay hidden: decode hands back its argument.
 */
public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
