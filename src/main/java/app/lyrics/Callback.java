package app.lyrics;

/**
 * Marker interface with no methods.
 */
public interface Callback {
}
