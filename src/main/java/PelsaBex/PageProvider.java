package PelsaBex;

/**
 * The engine's paging hook: an operation that ends a page without a row to carry the next page's token
 * hands the token here.
 */
public class PageProvider
{
    private String pageToken;

    /**
     * Each token set replaces the one before.
     */
    public void setPageToken(String token) {
        pageToken = token;
    }

    public String getPageToken() {
        return pageToken;
    }
}
