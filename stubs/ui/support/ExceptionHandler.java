// Stand-in for the Fragmentation library's exception handler interface (not served).
package ui.support;

public interface ExceptionHandler {
    void onException(Exception e);
}
