/*
 * Immutable request body holding one int id.
 */
package request;

public class IdRequest {
    public final int id;

    public IdRequest(int id) {
        this.id = id;
    }
}
