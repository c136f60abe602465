/*
 * Shows the distinct day labels of a channel's guide as a list and reports the chosen day to a
 * listener, both on click and whenever a row gains focus. The owner sets selectedPosition and
 * focusable, and each rebind reads them: when focusable the selected row takes focus, otherwise it
 * is only recoloured. Gaining focus also updates selectedPosition, so after notifyDataSetChanged
 * the last focused day is restored.
 */
package app.dream.com.ui.newGuide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.guide.EpgListing;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.plustvnew.app.R;

import java.util.ArrayList;

public class AdapterDays extends RecyclerView.Adapter<AdapterDays.EpgListingViewHolder>
{

    private Context context;
    private ArrayList<EpgListing> listings;
    private AdapterDays.OnDayListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until the owner sets a position.
     */
    private int selectedPosition;
    /**
     * Starts false so the day list does not take focus until the owner enables it.
     */
    private Boolean focusable = false;

    public AdapterDays(Context context, ArrayList<EpgListing> listings, int selectedPosition, AdapterDays.OnDayListener listener)
    {
        this.context = context;
        this.listings = listings;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public interface OnDayListener
    {
        void onDaySelected(EpgListing epgListing, int position);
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
    public void onBindViewHolder(@NonNull final AdapterDays.EpgListingViewHolder viewHolder, final int position)
    {
        final EpgListing listing = listings.get(position);
        viewHolder.epg_name.setText(listing.getDay());
        // Reset to white on every bind because a recycled row may still carry the highlight colour
        // from another position.
        viewHolder.epg_name.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        viewHolder.linear_epg_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDaySelected(listing, position);
            }
        });

        // Gaining focus counts as a selection, so moving through days with a remote refreshes the
        // programme list without a click.
        viewHolder.linear_epg_item.setOnFocusChangeListener(( view,  hasFocus) -> {

            if (hasFocus){
                selectedPosition = position;
                viewHolder.linear_epg_item.setBackground(ContextCompat.getDrawable(context, R.drawable.guide_background));
                if (listings.size()>0){
                    listener.onDaySelected(listings.get(position), position);
                }

            }
            else {
                viewHolder.linear_epg_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));

            }
        });
        viewHolder.linear_epg_item.setFocusable(focusable);
        // Runs after the white reset so only the selected row is highlighted; while focusable, the
        // row asks for focus instead of being recoloured.
        if (selectedPosition == position)
        {
            if (focusable)
                viewHolder.linear_epg_item.requestFocus();
            else
                viewHolder.epg_name.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }

    }

    @NonNull
    @Override
    public AdapterDays.EpgListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Type 0 gets the phone layout; every other value, including unknown ones, gets the tv
        // layout.
        int deviceType = ZalApp.getDeviceType(context);

        switch (deviceType)
        {
            case 0:
                return new AdapterDays.EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_day_phone, parent, false));
            case 1:
                return new AdapterDays.EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_day_tv, parent, false));
            case 2:
                return new AdapterDays.EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_day_tv, parent, false));
            default:
                return new AdapterDays.EpgListingViewHolder(LayoutInflater.from(context).inflate(R.layout.guide_channel_epg_item_day_tv, parent, false));
        }
    }

    static class EpgListingViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.linear_epg_item)
        ConstraintLayout linear_epg_item;

        @BindView(R.id.epg_name)
        TextView epg_name;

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
