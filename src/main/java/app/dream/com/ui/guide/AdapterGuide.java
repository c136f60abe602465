/*
 * Binds the guide's channel list: each row shows a name and a nested horizontal list of programmes
 * backed by an AdapterEPG. Rows whose channel has no EPG yet ask the listener to fetch one and
 * show an empty programme list until rebound. The same listener object serves both the channel
 * events here and the programme events of the nested adapters.
 */
package app.dream.com.ui.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.data.model.guide.ChannelGuide;

import com.plustvnew.app.R;

import java.util.ArrayList;

/**
 * The guide's rows: a channel and its programmes. A row asks for its channel's EPG when it is
 * shown without one; focus shows the channel, a click plays it.
 */
public class AdapterGuide extends RecyclerView.Adapter<AdapterGuide.GuideViewHolder> {

    public interface OnChannelActionListener {
        void showChannelInfo(int position, ChannelGuide channel);

        void playChannel(ChannelGuide channel, int position);

        /**
         * Called from binding, once for each bind of a row whose EPG is still null, so the handler
         * may get repeats for the same channel.
         */
        void queueEpgRequest(int position, ChannelGuide channel);
    }

    class GuideViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView programmes;

        GuideViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            programmes = itemView.findViewById(R.id.guide_epg_rv);
            // Each row gets its own horizontal layout manager, created once with the holder and
            // kept across rebinds.
            programmes.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            name.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    listener.showChannelInfo(getAdapterPosition(), channels.get(getAdapterPosition()));
                }
            });
            name.setOnClickListener(v -> listener.playChannel(channels.get(getAdapterPosition()), getAdapterPosition()));
        }
    }

    private final Context context;
    private final ArrayList<ChannelGuide> channels;
    /**
     * Row whose name takes focus when bound; a change through setSelectedPosition takes effect
     * only on the next bind of that row.
     */
    private int selectedPosition;
    private final OnChannelActionListener listener;

    public AdapterGuide(Context context, ArrayList<ChannelGuide> channels, int selectedPosition, OnChannelActionListener listener) {
        this.context = context;
        this.channels = channels;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public GuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guide_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GuideViewHolder holder, int position) {
        ChannelGuide channel = channels.get(position);
        holder.name.setText(channel.getName());
        if (channel.getEpg() == null) {
            listener.queueEpgRequest(position, channel);
            // Clearing the nested adapter stops a recycled holder from showing the previous
            // channel's programmes.
            holder.programmes.setAdapter(null);
        } else {
            // The row position is passed as the stream position, so programme events carry the
            // channel row; the cast throws at bind time if the listener does not implement
            // OnEpgActionListener.
            holder.programmes.setAdapter(new AdapterEPG(context, channel.getEpg().getEpgListings(), position,
                    (AdapterEPG.OnEpgActionListener) listener));
        }
        if (position == selectedPosition) {
            holder.name.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
