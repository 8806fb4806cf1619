/*
 * Immutable page number and page size for a paged request.
 */
package request;

public class PageRequest {
    public final int page;
    public final int pageSize;

    public PageRequest(int page, int pageSize) {
        this.page = page;
        this.pageSize = pageSize;
    }
}
