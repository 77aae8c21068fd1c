// Stand-in for the Fragmentation library's global settings (not served): the installed instance,
// the debug flag and the handler of fragment-transaction exceptions.
package ui.support;

public class Fragmentation {
    public static volatile Fragmentation instance;

    public boolean debug;
    public ExceptionHandler handler;

    public Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        handler = builder.handler;
    }

    public static class FragmentationBuilder {
        public boolean debug;
        public ExceptionHandler handler;
    }
}
