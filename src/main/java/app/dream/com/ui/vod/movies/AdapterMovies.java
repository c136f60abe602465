package app.dream.com.ui.vod.movies;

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
import app.dream.com.data.model.movies.MoviesModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.ArrayList;

/**
 * The movies of a category. Selecting one reports it; the selected row is drawn focused.
 */
public class AdapterMovies extends RecyclerView.Adapter<AdapterMovies.MovieViewHolder> {

    public interface MovieClickListener {
        void onMovieSelected(MoviesModel movie, int position);
    }

    class MovieViewHolder extends RecyclerView.ViewHolder {
        final View item;
        final TextView number;
        final TextView name;
        final ImageView poster;
        final ImageView favorite;

        MovieViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.linear_channel_item);
            number = itemView.findViewById(R.id.tv_channel_num_item);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            poster = itemView.findViewById(R.id.img_channel_image_item);
            favorite = itemView.findViewById(R.id.img_channel_star_item);
            item.setOnClickListener(v -> {
                selectedPosition = getAdapterPosition();
                listener.onMovieSelected(movies.get(selectedPosition), selectedPosition);
                notifyDataSetChanged();
            });
        }
    }

    private final Context context;
    private final ArrayList<MoviesModel> movies;
    private final MovieClickListener listener;
    private int selectedPosition;

    public AdapterMovies(Context context, ArrayList<MoviesModel> movies, MovieClickListener listener) {
        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MovieViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_channel_sub_menu_phone : R.layout.item_channel_sub_menu_tv;
        return new MovieViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MovieViewHolder holder, int position) {
        MoviesModel movie = movies.get(position);
        holder.number.setText(String.valueOf(movie.getNum()));
        holder.name.setText(movie.getName());
        holder.favorite.setVisibility(movie.getFavorite() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(movie.getStreamIcon()).apply(new RequestOptions().placeholder(R.drawable.icon)).into(holder.poster);
        holder.item.setBackground(ContextCompat.getDrawable(context, position == selectedPosition
                ? R.drawable.item_channel_style_focused : R.drawable.item_channel_style_normal));
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
