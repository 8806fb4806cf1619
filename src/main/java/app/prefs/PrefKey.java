/*
 * Marker interface that declares no methods of its own.
 */
package app.prefs;

public interface PrefKey {
}
