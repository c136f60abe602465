/*
 * Lists one day's programmes with title and start time, and tells a listener which programme was
 * focused or clicked and, for programmes with an archive, that the archive was chosen. As in the
 * day adapter, the owner sets selectedPosition and focusable, each rebind gives focus back to the
 * selected row, and focusing a row updates selectedPosition. The owner changes the shared list in
 * place, then calls notifyDataSetChanged.
 */
package app.dream.com.ui.newGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.guide.EpgListing;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plustvnew.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AdapterEPG extends RecyclerView.Adapter<AdapterEPG.EpgListingViewHolder>
{

    private Context context;
    private ArrayList<EpgListing> listings;

    private int selectedPosition;
    /**
     * Starts true so the programme list, not the day list, holds focus first.
     */
    private Boolean focusable = true;
    private OnEpgListener listener;

    public AdapterEPG(Context context, ArrayList<EpgListing> listings, int selectedPosition, OnEpgListener listener)
    {
        this.context = context;
        this.listings = listings;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public interface OnEpgListener
    {
        void onEpgSelected(EpgListing epgListing, int position);
        void onArchiveSelected(EpgListing epgListing, int position);
    }

    @Override
    public int getItemCount()
    {
        return listings.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final EpgListingViewHolder viewHolder, final int position)
    {
        final EpgListing listing = listings.get(position);
        viewHolder.epg_name.setText(listing.getTitle());

        // Timestamps are strings of seconds; a non-numeric value throws NumberFormatException
        // during binding.
        long start = Long.parseLong(listing.getStartTimestamp());
        long stop = Long.parseLong(listing.getStopTimestamp());

        // Seconds are multiplied by 1000 for Date, so 1700000000 becomes 1700000000000 ms, then
        // formatted as a 12-hour time in the device time zone.
        java.util.Date time = new java.util.Date(start*1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", new Locale("en"));

        String startTime = sdf.format(time);
        viewHolder.epg_time_s.setText(startTime);

        java.util.Date time2 = new java.util.Date(stop*1000);
        String stopTime = sdf.format(time2);

        int has_archive = listing.getHas_archive();
        // Only the value 1 marks an archive; any other value means a click never reaches
        // onArchiveSelected.
        boolean archive = has_archive == 1;


        // Selection is always reported first, so the description updates even when the archive
        // handler then opens the player.
        viewHolder.linear_epg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEpgSelected(listing, position);
                if (archive)
                    listener.onArchiveSelected(listing, position);
            }
        });

        viewHolder.linear_epg_item.setOnFocusChangeListener(( view,  hasFocus) -> {

            if (hasFocus){
                selectedPosition = position;
                // Focused archive rows get the plain guide background and all others the
                // red-bordered one, so the two kinds look different under focus.
                if (archive)
                    viewHolder.linear_epg_item.setBackground(ContextCompat.getDrawable(context, R.drawable.guide_background));
                else
                    viewHolder.linear_epg_item.setBackground(ContextCompat.getDrawable(context, R.drawable.guide_background_border_red));
                if (listings.size()>0){
                    listener.onEpgSelected(listings.get(position), position);
                }

            }
            else {
                viewHolder.linear_epg_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));

            }
        });
        viewHolder.linear_epg_item.setFocusable(focusable);
        // Focus is requested only while the list is focusable, so the selected programme does not
        // take focus away from the day list.
        if (selectedPosition == position && focusable)
        {
            viewHolder.linear_epg_item.requestFocus();
        }



    }

    @NonNull
    @Override
    public EpgListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Type 0 gets the phone layout; every other value gets the tv layout.
        int deviceType = ZalApp.getDeviceType(context);

        switch (deviceType)
        {
            case 0:
                return new EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_phone_new_2, parent, false));
            case 1:
                return new EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_tv_new_2, parent, false));
            case 2:
                return new EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_tv_new_2, parent, false));
            default:
                return new EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_tv_new_2, parent, false));
        }
    }

    class EpgListingViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.linear_epg_item)
        LinearLayout linear_epg_item;

        @BindView(R.id.epg_name)
        TextView epg_name;

        @BindView(R.id.epg_time_s)
        TextView epg_time_s;

        EpgListingViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setFocusable(Boolean focusable)
    {
        this.focusable = focusable;
    }

    public void setSelectedPosition(int position)
    {
        this.selectedPosition = position;
    }
}
