/*
 * Generic RecyclerView adapter that shows one name per category, taken through the name function,
 * and passes a clicked category to onClick. It reuses the category row layout and hides that
 * layout's lock and picture views.
 */
package app.dream.com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;

import com.plustvnew.app.R;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A list of category names on the home screen; a click opens the category. The movie and series
 * category lists are this list with their own listener.
 */
public class CategoryNamesAdapter<T> extends RecyclerView.Adapter<CategoryNamesAdapter<T>.CategoryViewHolder> {

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            // Hidden once, when the holder is made; binding never shows them again, so recycled
            // rows stay plain.
            itemView.findViewById(R.id.lockImg).setVisibility(View.GONE);
            itemView.findViewById(R.id.img_channel_image_item).setVisibility(View.GONE);
            // The position is read at click time, so a recycled holder passes the category it
            // currently shows.
            itemView.findViewById(R.id.linear_channel_item).setOnClickListener(v ->
                    onClick.accept(categories.get(getAdapterPosition())));
        }
    }

    private final Context context;
    private final List<T> categories;
    private final Function<T, String> name;
    private final Consumer<T> onClick;

    /**
     * The caller's list is kept, not copied, and the protected constructor means subclasses or
     * package classes build it.
     */
    protected CategoryNamesAdapter(Context context, List<T> categories, Function<T, String> name, Consumer<T> onClick) {
        this.context = context;
        this.categories = categories;
        this.name = name;
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A getDeviceType of 0 selects the phone row; any other value selects the TV row.
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_category_sub_menu_phone : R.layout.item_category_sub_menu_tv;
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.name.setText(name.apply(categories.get(position)));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
