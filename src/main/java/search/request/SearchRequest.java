package search.request;

/**
 * A search asked from a chat's search page: its words, the service path, its type and page size.
 */
public class SearchRequest {
    public final String key;
    public final String path;
    public final int type;
    public final int count;

    public SearchRequest(String key, String path, int type, int count) {
        this.key = key;
        this.path = path;
        this.type = type;
        this.count = count;
    }
}
