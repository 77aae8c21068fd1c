/*
 * Declares an empty generic marker interface with no members.
 */
package app.recycler.holder;

public interface Section<T> {
}
