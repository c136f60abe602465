/*
 * Lists episodes in the player as rows that show season and name, and hands a tapped episode and
 * its position to the OnEpisodeClickListener. Rows can take focus only while menuType is
 * "menu_epis", which is the default; in that case the row at selectedPosition requests focus when
 * it is bound. The owner switches menuType and selectedPosition through the setters. Neither
 * setter rebinds, so changes show only when rows are next bound.
 */
package app.dream.com.ui.vod.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.series.Episodes.EpisodeModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.plustvnew.app.R;

import java.util.List;

public class AdapterEpisodesInPlayer extends RecyclerView.Adapter<AdapterEpisodesInPlayer.seasonsViewHolder>{


    private Context context;
    private List<EpisodeModel> episodes;
    /**
     * Starts as "menu_epis", so rows are focusable from the first bind until setMenuType changes
     * it.
     */
    private String menuType="menu_epis";
    private OnEpisodeClickListener listener;

    /**
     * Package-visible and 0 by default. A value outside the list range means no row requests
     * focus.
     */
    int selectedPosition;

    public interface OnEpisodeClickListener {
        void onEpisodeClick(EpisodeModel episode, int position);
    }


    public AdapterEpisodesInPlayer(Context context, List<EpisodeModel> episodes, OnEpisodeClickListener listener) {
        this.context = context;
        this.episodes = episodes;
        this.listener = listener;
    }

    public void setPlaceholder(Boolean placeholder) {
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
    }
    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public void onBindViewHolder(AdapterEpisodesInPlayer.seasonsViewHolder holder, int position) {
        EpisodeModel episode = episodes.get(position);
        // The label is the season, a dash, then the name; a season of 2 and a name of Pilot show
        // as 2-Pilot.
        holder.name.setText(episode.getSeason() + "-" +episode.getName());
        // The listener is set again on each bind. Focus marks the name as selected and swaps the
        // card background, and losing focus reverses both.
        holder.itemSeason.setOnFocusChangeListener((view, b) -> {
            if (b){
                holder.name.setSelected(true);
                holder.itemSeason.setBackground(ContextCompat.getDrawable(context, R.drawable.guide_background));
            }else{
                holder.name.setSelected(false);
                holder.itemSeason.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));
            }
        });
        // Items are focusable only while the episode menu is active.
        if (menuType.equals("menu_epis")) {
            holder.itemSeason.setFocusable(true);
        } else {
            holder.itemSeason.setFocusable(false);
        }
        // Both checks are needed because a row made non-focusable above cannot take focus.
        if (selectedPosition ==position && menuType.equals("menu_epis")) {
            holder.itemSeason.requestFocus();
        }

    }

    @Override
    public seasonsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (ZalApp.getDeviceType(context)) {
            case 0:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_series_episode_phone, parent, false);
                break;
            case 1:
            case 2:
            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.item_series_episode_tv, parent, false);
        }
        return new AdapterEpisodesInPlayer.seasonsViewHolder(itemView);
    }

    class seasonsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.itemSeason) CardView itemSeason;
        @BindView(R.id.name) TextView name;


        seasonsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.itemSeason)
        void click() {
            // Uses the holder's current adapter position for both the episode and the reported
            // index.
            listener.onEpisodeClick(episodes.get(getAdapterPosition()), getAdapterPosition());
        }
    }
    public void setMenuType(String menuType){
        this.menuType=menuType;
    }
}
