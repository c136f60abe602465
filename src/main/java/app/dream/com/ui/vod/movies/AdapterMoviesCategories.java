package app.dream.com.ui.vod.movies;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;

import com.plustvnew.app.R;

import java.util.List;

/**
 * The movie categories on the home screen; a click opens the category.
 */
public class AdapterMoviesCategories extends RecyclerView.Adapter<AdapterMoviesCategories.CategoryViewHolder> {

    public interface MovieCategoryListener {
        void onMovieCategoryClick(MoviesCategoriesModel category);

        void onLiveCategoryIndexSelected(int index);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            itemView.findViewById(R.id.lockImg).setVisibility(View.GONE);
            itemView.findViewById(R.id.img_channel_image_item).setVisibility(View.GONE);
            itemView.findViewById(R.id.linear_channel_item).setOnClickListener(v ->
                    listener.onMovieCategoryClick(categories.get(getAdapterPosition())));
        }
    }

    private final Context context;
    private final List<MoviesCategoriesModel> categories;
    private final MovieCategoryListener listener;

    public AdapterMoviesCategories(Context context, List<MoviesCategoriesModel> categories, MovieCategoryListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_category_sub_menu_phone : R.layout.item_category_sub_menu_tv;
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.name.setText(categories.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
