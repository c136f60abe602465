package app.dream.com.ui.vod.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.series.SeriesModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;

/**
 * The series of a category. Selecting one reports it; the selected row is drawn focused.
 */
public class AdapterSeries extends RecyclerView.Adapter<AdapterSeries.SeriesViewHolder> {

    public interface SeriesSelectListener {
        void onSeriesSelected(SeriesModel show, int position);
    }

    class SeriesViewHolder extends RecyclerView.ViewHolder {
        final View item;
        final TextView number;
        final TextView name;
        final ImageView poster;
        final ImageView favorite;

        SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.linear_channel_item);
            number = itemView.findViewById(R.id.tv_channel_num_item);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            poster = itemView.findViewById(R.id.img_channel_image_item);
            favorite = itemView.findViewById(R.id.img_channel_star_item);
            item.setOnClickListener(v -> {
                selectedPosition = getAdapterPosition();
                listener.onSeriesSelected(series.get(selectedPosition), selectedPosition);
                notifyDataSetChanged();
            });
        }
    }

    private final Context context;
    private final ArrayList<SeriesModel> series;
    private final SeriesSelectListener listener;
    private int selectedPosition;

    public AdapterSeries(Context context, ArrayList<SeriesModel> series, SeriesSelectListener listener) {
        this.context = context;
        this.series = series;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_channel_sub_menu_phone : R.layout.item_channel_sub_menu_tv;
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, int position) {
        SeriesModel show = series.get(position);
        holder.number.setText(String.valueOf(show.getNum()));
        holder.name.setText(show.getName());
        holder.favorite.setVisibility(show.getFavorite() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(show.getCover()).apply(new RequestOptions().placeholder(R.drawable.icon)).into(holder.poster);
        holder.item.setBackground(ContextCompat.getDrawable(context, position == selectedPosition
                ? R.drawable.item_channel_style_focused : R.drawable.item_channel_style_normal));
    }

    @Override
    public int getItemCount() {
        return series.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
