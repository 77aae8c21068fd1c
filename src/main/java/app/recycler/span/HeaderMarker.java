package app.recycler.span;

/**
 * Declares no methods; HeaderSpanSizeLookup casts it to HeaderAdapterWrapper.
 */
public interface HeaderMarker {  //Defines classes for which to alter the span sizes
}
