/*
 * Bundles everything an episodes request takes: every field is final and set once in the
 * constructor, and there are only getters.
 */
package app.dream.com.data.model.series.Episodes;

/**
 * What an episodes request needs: the apiseries.php URL, the credentials and the series.
 */
public class EpisodesBody {
    private final String url;
    private final String userName;
    private final String password;
    private final String serId;
    private final String catId;

    /**
     * The arguments come in the order url, user, password, series id, category id. All are
     * strings, so swapping two is not caught at compile time.
     */
    public EpisodesBody(String url, String userName, String password, String serId, String catId) {
        this.url = url;
        this.userName = userName;
        this.password = password;
        this.serId = serId;
        this.catId = catId;
    }

    public String getUrl() { return url; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getSerId() { return serId; }
    public String getCatId() { return catId; }
}
