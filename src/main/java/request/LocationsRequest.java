/*
 * Immutable page number and page size for a paged request.
 */
package request;

public class LocationsRequest {
    public final int page;
    public final int pageSize;

    public LocationsRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
