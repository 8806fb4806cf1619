/*
 * Generic read and write contract for a single value of type T.
 */
package app.prefs;

public interface PrefEntry<T> {

    T getValue();

    void setValue(T value);
}
