package app.dream.com.data.model.guide;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's programme listings, as player_api.php's get_short_epg and get_simple_data_table give
 * them.
 */
public class Epg {
    @SerializedName("epg_listings")
    private List<EpgListing> epgListings;

    public List<EpgListing> getEpgListings() { return epgListings; }
    public void setEpgListings(ArrayList<EpgListing> epgListings) { this.epgListings = epgListings; }
}
