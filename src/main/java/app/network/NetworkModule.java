/*
 * Empty final class that declares no fields, constructors or methods.
 */
package app.network;

public final class NetworkModule {
}
