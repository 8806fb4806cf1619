/*
 * A request class with no fields or methods at all.
 */
package request;

public class EmptyRequest {
}
