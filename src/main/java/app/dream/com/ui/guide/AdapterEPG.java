/*
 * Binds a list of EPG listings to rows showing title and start time. Each row's focus and click go
 * to an OnEpgActionListener, together with the row's position and the channel position this
 * adapter was built with.
 */
package app.dream.com.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.data.model.guide.EpgListing;

import com.plustvnew.app.R;

import java.util.List;

/**
 * One channel's programmes in the guide. Focus shows a programme's details; a click on one with an
 * archive plays it from the catch-up.
 */
public class AdapterEPG extends RecyclerView.Adapter<AdapterEPG.EpgViewHolder> {

    /**
     * AdapterGuide casts its own listener to this type, so the guide screen's listener has to
     * implement it.
     */
    public interface OnEpgActionListener {
        void playTimeshift(EpgListing epg, int epgPos, int streamPos);

        void showEpgDetails(EpgListing epg, int position);
    }

    class EpgViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;

        EpgViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.epg_name);
            time = itemView.findViewById(R.id.epg_time_s);
            View item = itemView.findViewById(R.id.linear_epg_item);
            // Reads the listing at the holder's current adapter position when the event fires, so
            // a recycled holder reports the row it shows now, not the one it was created for.
            item.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    listener.showEpgDetails(listings.get(getAdapterPosition()), getAdapterPosition());
                }
            });
            item.setOnClickListener(v -> {
                EpgListing listing = listings.get(getAdapterPosition());
                // Programmes whose archive flag is anything other than 1 ignore the click.
                if (listing.getHas_archive() == 1) {
                    listener.playTimeshift(listing, getAdapterPosition(), streamPosition);
                }
            });
        }
    }

    private final Context context;
    private final List<EpgListing> listings;
    /**
     * The channel row these listings belong to; passed through to playTimeshift so the handler
     * knows the channel as well as the programme.
     */
    private final int streamPosition;
    private final OnEpgActionListener listener;

    public AdapterEPG(Context context, List<EpgListing> listings, int streamPosition, OnEpgActionListener listener) {
        this.context = context;
        this.listings = listings;
        this.streamPosition = streamPosition;
        this.listener = listener;
    }

    @NonNull
    @Override
    public EpgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpgViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_phone_new_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EpgViewHolder holder, int position) {
        holder.name.setText(listings.get(position).getTitle());
        // The start value is shown as stored, with no formatting.
        holder.time.setText(listings.get(position).getStart());
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }
}
