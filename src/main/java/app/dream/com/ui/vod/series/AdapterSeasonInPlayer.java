/*
 * Lists season numbers in the player and reports both focus and taps on a season to the
 * OnSeasonActionListener. Rows are focusable only when menuType equals "menu_seas". Because
 * menuType starts empty, they are not focusable until setMenuType is called; after that, the row
 * at selectedPosition requests focus when bound. Neither setter rebinds rows, so their effect
 * shows on the next bind.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.plustvnew.app.R;

import java.util.List;

public class AdapterSeasonInPlayer extends RecyclerView.Adapter<AdapterSeasonInPlayer.seasonsViewHolder> {

    private Context context;
    private List<Integer> seasons;
    private OnSeasonActionListener listener;

    private int selectedPosition;
    private String menuType = "";


    public interface OnSeasonActionListener {
        void onSeasonFocused(Integer season, int position);

        void onSeasonClick(Integer season, int position);
    }

    public AdapterSeasonInPlayer(Context context, List<Integer> seasons, OnSeasonActionListener listener) {
        this.context = context;
        this.seasons = seasons;
        this.listener = listener;
    }
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
    }
    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @Override
    public void onBindViewHolder(seasonsViewHolder holder, int position) {
        Integer season = seasons.get(position);
        // Season 3 is shown as "season - 3".
        holder.name.setText("season - "+ season);
        // The text color is set on every bind so that reused holders start from the same color.
        holder.name.setTextColor(-1);
        // The lambda captures this bind's season and position. On focus it passes them to
        // onSeasonFocused, selects the name and swaps the background.
        holder.itemSeason.setOnFocusChangeListener((view, b) -> {
            if (b){
                holder.name.setSelected(true);
                holder.itemSeason.setBackground(ContextCompat.getDrawable(context, R.drawable.guide_background));
                listener.onSeasonFocused(season,position);
            }else{
                holder.itemSeason.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));
                holder.name.setSelected(false);
            }
        });
        // Items are focusable only while the season menu is active.
        if (menuType.equals("menu_seas")) {
            holder.itemSeason.setFocusable(true);
        } else {
            holder.itemSeason.setFocusable(false);
        }
        // Requests focus only when the row was also made focusable above, since otherwise the
        // request would not take.
        if (selectedPosition==position && menuType.equals("menu_seas")) {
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
        return new seasonsViewHolder(itemView);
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
            // Unlike the focus callback, a tap reads the season at the holder's current adapter
            // position.
            listener.onSeasonClick(seasons.get(getAdapterPosition()),getAdapterPosition());
        }
    }

    /**
     * Only "menu_seas" makes rows focusable. Any other string, including the default empty one,
     * keeps them unfocusable.
     */
    public void setMenuType(String menuType){
        this.menuType=menuType;
    }
}
